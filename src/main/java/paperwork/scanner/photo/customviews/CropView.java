/*
 * Crop editor view: it draws the bitmap unscaled with a QuadCropDrawable on top, and a touch moves
 * one of the drawable's corner points. The drawable owns the live corners. corners() reads them in
 * TL, TR, BR, BL order, which both the nearest-corner search and getPoint rely on. Full and fit
 * modes replace all four corners at once and redraw.
 */
package paperwork.scanner.photo.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import paperwork.scanner.photo.helper.QuadCropDrawable;

/**
 * Shows the picture at its own size with the crop outline through four corners; a drag moves the
 * corner nearest to the touch, kept inside the picture.
 */
public class CropView extends View {
	private final Bitmap bitmap;
	// The corners found on the picture, which fit mode returns to.
	private final Point[] fitCorners;
	private final QuadCropDrawable quad;
	private Point dragged;

	public CropView(Context context, Bitmap bitmap, Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
		super(context);
		this.bitmap = bitmap;
		// The points are copied, so later changes to the passed or dragged points leave fit mode's
		// corners as they were found.
		this.fitCorners = new Point[]{new Point(topLeft), new Point(topRight), new Point(bottomRight), new Point(bottomLeft)};
		this.quad = new QuadCropDrawable(context, topLeft, topRight, bottomRight, bottomLeft);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
		quad.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are clamped to 0..width and 0..height, so a drag past the edge stops the corner
		// on it; for example, (250, 300) on a 200x100 picture becomes (200, 100).
		int x = Math.max(0, Math.min(bitmap.getWidth(), (int) event.getX()));
		int y = Math.max(0, Math.min(bitmap.getHeight(), (int) event.getY()));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragged = null;
			for (Point corner : corners()) {
				// The nearest corner is chosen by straight-line distance. On a tie, the earlier
				// corner in TL, TR, BR, BL order wins, since only a strictly smaller distance
				// replaces it.
				if (dragged == null || distance(corner, x, y) < distance(dragged, x, y)) {
					dragged = corner;
				}
			}
		}
		if (dragged != null) {
			// dragged is the drawable's own Point, so set moves the outline directly. This also
			// runs on the press itself, so the chosen corner jumps to the finger.
			dragged.set(x, y);
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dragged = null;
		}
		return true;
	}

	private static double distance(Point p, int x, int y) {
		return Math.hypot(p.x - x, p.y - y);
	}

	private Point[] corners() {
		return new Point[]{quad.getTopLeft(), quad.getTopRight(), quad.getBottomRight(), quad.getBottomLeft()};
	}

	public void setFullMode() {
		// The right and bottom edges use the bitmap's full width and height, the same limits a
		// touch is clamped to.
		setCorners(new Point(0, 0), new Point(bitmap.getWidth(), 0), new Point(bitmap.getWidth(), bitmap.getHeight()), new Point(0, bitmap.getHeight()));
	}

	public void setFitMode() {
		// Fresh copies are made each time, so dragging after fit mode never alters fitCorners.
		setCorners(new Point(fitCorners[0]), new Point(fitCorners[1]), new Point(fitCorners[2]), new Point(fitCorners[3]));
	}

	private void setCorners(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
		quad.setTopLeft(topLeft);
		quad.setTopRight(topRight);
		quad.setBottomRight(bottomRight);
		quad.setBottomLeft(bottomLeft);
		invalidate();
	}

	/**
	 * The corners in this view's pixels: TL, TR, BR, BL as x,y.
	 */
	public int[] getPoint() {
		int[] points = new int[8];
		Point[] corners = corners();
		for (int n = 0; n < 4; n++) {
			points[2 * n] = corners[n].x;
			points[2 * n + 1] = corners[n].y;
		}
		return points;
	}
}
