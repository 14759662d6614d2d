/*
 * Shows photo paths as numbered grid cells for reordering and deleting pages. moveItem reorders
 * the backing list, marks the order as changed in MyApplication, and remembers the moved position
 * so getView can hide that cell while setShowDragged is false; each cell wires a click, touch and
 * delete listener that act on this adapter.
 */
package paperwork.scanner.photo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import paperwork.scanner.photo.R;
import paperwork.scanner.photo.model.MyApplication;

@SuppressLint({
		"ViewHolder", "ClickableViewAccessibility", "InflateParams"
})
public class PhotoDragDropAdapter extends ArrayAdapter
{
	Context context;
	List items;
	private int movedPosition;
	private boolean showDragged = false;
	private boolean reordered = false;
	// Pointer position at ACTION_DOWN, written by PhotoTouchListener to measure how far the finger
	// has moved.
	int dragStartY;
	int dragStartX;
	int screenWidth;
	int screenHeight;
	private DisplayImageOptions imageOptions;

	public PhotoDragDropAdapter(Context context, List items, int screenWidth, int screenHeight)
	{
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(
				R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// Inserts a copy first, then removes the original, shifting indexes to match. With A,B,C,D,E,
	// moving 1 to 3 adds B at 4, giving A,B,C,D,B,E, then removes index 1, leaving A,C,D,B,E with
	// B at 3; moving 3 to 1 adds D at 1 and removes index 4, leaving A,D,B,C,E.
	public void moveItem(int oldPosition, int newPosition)
	{
		MyApplication.isOrderChanged = true;
		movedPosition = newPosition;
		String photo = (String) items.get(oldPosition);
		if (oldPosition < newPosition)
		{
			items.add(newPosition + 1, photo);
			items.remove(oldPosition);
		}
		else
		{
			items.add(newPosition, photo);
			items.remove(oldPosition + 1);
		}
		reordered = true;
		notifyDataSetChanged();

	}

	public void setShowDragged(boolean show)
	{
		showDragged = show;
	}

	@Override
	public int getCount()
	{
		return (items.size());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Every call inflates a new cell and ignores convertView, so each cell's listeners and
		// position tag always match the current list.
		View row = LayoutInflater.from(context).inflate(R.layout.griditem_drag_drop, null);
		row.setTag(position);

		String photopath = (String) items.get(position);

		ImageView image = (ImageView) row.findViewById(R.id.listphoto_photo);

		image.setOnClickListener(new PhotoClickListener(this, position));
		image.setOnTouchListener(new PhotoTouchListener(this));
		TextView text = (TextView) row.findViewById(R.id.listphoto_text);
		// Labels are 1-based: position 0 shows "1".
		text.setText(position + 1 + "");
		ImageView delImage = (ImageView) row.findViewById(R.id.listphoto_delete);
		delImage.setOnClickListener(new PhotoDeleteListener(this, position));
		image.setImageResource(R.drawable.icon);

		ImageLoader.getInstance().displayImage("file://" + photopath, image, imageOptions,
				new DragDropImageListener(this));

		// Hide the item that was just moved until the drag finishes
		if ((reordered && position == movedPosition && showDragged == false))
		{
			row.setVisibility(View.INVISIBLE);
		}

		return (row);
	}

}
