/*
 * Draws a crop frame for a quadrilateral given by four corner Points. The frame is a solid outline
 * plus dashed grid lines at the quarter, half and three-quarter points of opposite edges. draw
 * reads the current corner values on every call, so callers can move corners through the setters
 * or through the Point objects the getters return and then redraw.
 */
package paperwork.scanner.photo.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class QuadCropDrawable extends Drawable{
	/**
	 * All four corners must be non-null before draw runs.
	 */
	private Point topLeft, bottomRight,topRight,bottomLeft;
	/**
	 * Pixel widths of the outline and of the dashed grid lines; the two colours are opaque ARGB
	 * values.
	 */
	private int strokeWidth = 10;
	private int gridWidth = 5;
	private int strokeColor = 0xFFD93926;
	private int gridColor = 0xFFFFA000;
	private Paint paint;
	public Point getBottomLeft() {
		return bottomLeft;
	}
	public void setBottomLeft(Point bottomLeft) {
		this.bottomLeft = bottomLeft;
	}

	public QuadCropDrawable(Context context, Point topLeft, Point topRight,Point bottomRight, Point bottomLeft){

		paint = new Paint();
		paint.setARGB(200, 50, 50, 50);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(strokeColor);

		this.topLeft=topLeft;
		this.bottomRight=bottomRight;
		this.topRight=topRight;
		this.bottomLeft=bottomLeft;
	}

	public Point getTopLeft() {
		return topLeft;
	}
	public void setTopLeft(Point topLeft) {
		this.topLeft = topLeft;
	}
	public Point getBottomRight() {
		return bottomRight;
	}
	public void setBottomRight(Point bottomRight) {
		this.bottomRight = bottomRight;
	}
	public Point getTopRight() {
		return topRight;
	}
	public void setTopRight(Point topRight) {
		this.topRight = topRight;
	}
	/**
	 * Alpha and colour filters are ignored; draw always uses the fixed colours.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void draw(Canvas canvas) {
		// The outline runs top-left, top-right, bottom-right, bottom-left and closes back, so
		// swapped corners make it cross itself.
		Path path = new Path();
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setColor(strokeColor);
		mPaint.setStrokeWidth(strokeWidth);
		
		path.moveTo(topLeft.x, topLeft.y);
		path.lineTo(topRight.x, topRight.y);
		path.lineTo(bottomRight.x, bottomRight.y);
		path.lineTo(bottomLeft.x, bottomLeft.y);
		path.close();
		canvas.drawPath(path, mPaint);
		
		// Dashes of 10 px with 10 px gaps, starting 1 px into the pattern.
		DashPathEffect dashPath = new DashPathEffect(new float[]{10,10,10,10}, 1);
		
	
		
		Paint gPaint = new Paint();
		gPaint.setStyle(Paint.Style.STROKE);
		gPaint.setAntiAlias(true);
		gPaint.setColor(gridColor);
		gPaint.setStrokeWidth(gridWidth);
		gPaint.setPathEffect(dashPath);
		
		// These three lines join points on the top edge to the matching points on the bottom edge;
		// Point coordinates are ints, so each /2 truncates.
		Path pathhGrid=new Path();
		
		
		// The centre line joins the midpoint of the top edge to the midpoint of the bottom edge.
		pathhGrid.moveTo((topLeft.x+topRight.x)/2, (topLeft.y+topRight.y)/2);
		pathhGrid.lineTo((bottomLeft.x+bottomRight.x)/2, (bottomLeft.y+bottomRight.y)/2);
		
		canvas.drawPath(pathhGrid, gPaint);
		
		Path pathh1Grid=new Path();
		// The quarter line lies halfway between the left corner and the midpoint on each edge:
		// with topLeft (0,0) and topRight (400,0), the top end is at (200+0)/2 = 100, and the
		// mirrored line below starts at (200+400)/2 = 300.
		pathh1Grid.moveTo((((topLeft.x+topRight.x)/2 +topLeft.x)/2), (((topLeft.y+topRight.y)/2 + topLeft.y)/2));
		pathh1Grid.lineTo((((bottomLeft.x+bottomRight.x)/2 +bottomLeft.x)/2), (((bottomLeft.y+bottomRight.y)/2+ bottomLeft.y)/2));
		canvas.drawPath(pathh1Grid, gPaint);
		
		Path pathh2Grid=new Path();
		pathh2Grid.moveTo((((topLeft.x+topRight.x)/2 +topRight.x)/2), (((topLeft.y+topRight.y)/2 + topRight.y)/2));
		pathh2Grid.lineTo((((bottomLeft.x+bottomRight.x)/2 +bottomRight.x)/2), (((bottomLeft.y+bottomRight.y)/2+ bottomRight.y)/2));
		canvas.drawPath(pathh2Grid, gPaint);
		
		// The same three lines run the other way, from the left edge to the right edge, which
		// splits the quadrilateral into a dashed 4x4 grid.
		Path pathvGrid=new Path();
		pathvGrid.moveTo((topLeft.x+bottomLeft.x)/2, (topLeft.y+bottomLeft.y)/2);
		pathvGrid.lineTo((topRight.x+bottomRight.x)/2, (topRight.y+bottomRight.y)/2);
		
		canvas.drawPath(pathvGrid, gPaint);
		
		Path pathv1Grid=new Path();
		pathv1Grid.moveTo((((topLeft.x+bottomLeft.x)/2 +topLeft.x)/2), (((topLeft.y+bottomLeft.y)/2 + topLeft.y)/2));
		pathv1Grid.lineTo((((topRight.x+bottomRight.x)/2 +topRight.x)/2), (((topRight.y+bottomRight.y)/2+ topRight.y)/2));
		canvas.drawPath(pathv1Grid, gPaint);
		
		Path pathv2Grid=new Path();
		pathv2Grid.moveTo((((topLeft.x+bottomLeft.x)/2 +bottomLeft.x)/2), (((topLeft.y+bottomLeft.y)/2 + bottomLeft.y)/2));
		pathv2Grid.lineTo((((topRight.x+bottomRight.x)/2 +bottomRight.x)/2), (((topRight.y+bottomRight.y)/2+ bottomRight.y)/2));
		canvas.drawPath(pathv2Grid, gPaint);
		
		
       
	}
}
