/*
 * List-row counterpart of the folder grid: binds Folder objects to rows with a thumbnail, a name
 * and one detail line joining page count and date. Recycled rows keep a ListItemViewHolder in
 * their tag, selection is shown by tinting the row container, and thumbnails load through the
 * shared ImageLoader.
 */
package paperwork.scanner.photo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import paperwork.scanner.photo.R;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.Folder;

@SuppressLint("InflateParams")
public class ListItemAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	/**
	 * Raw list whose elements are cast to Folder in getView.
	 */
	List items;
	Context context ; 

	public ListItemAdapter(Context applicationContext, List files)
	{
		context = applicationContext;
		items = files;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int i)
	{
		// Always returns null; callers must read the Folder from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg)
	{
		ListItemViewHolder holder;
		if (v == null)
		{
			holder = new ListItemViewHolder(this);
			v = inflater.inflate(R.layout.listitem_main, null);
			holder.thumbnail = (ImageView) v.findViewById(R.id.listitem_image);
			holder.nameText = (TextView) v.findViewById(R.id.listitem_name);
			holder.detailText = (TextView) v.findViewById(R.id.listitem_other);
			holder.container =  (LinearLayout) v.findViewById(R.id.listitemlinear);
			v.setTag(holder);
		}
		else
		{
			holder = (ListItemViewHolder) v.getTag();
		}
		// A null entry returns the row without setting text, image or colour.
		if (items.get(i) != null)
		{
			Folder folder = (Folder) items.get(i);

			String parentFolder = folder.getName();
			String filename = folder.getThumbnailName();
			// Built as documentsDir, the folder name, a slash, then the thumbnail file name.
			String thumbPath = AppHelper.documentsDir + parentFolder + "/" + filename;

			int pageCount = folder.getPageCount();

			if (folder.isSelected())
			{
				holder.container.setBackgroundColor(Color.rgb(165, 230, 255));
			}
			else
			{
				// Reset so a reused row loses an earlier highlight.
				holder.container.setBackgroundColor(Color.TRANSPARENT);
			}

			ImageLoader.getInstance().displayImage("file://" + thumbPath, holder.thumbnail, AppHelper.imageOptions, new ListImageListener(this));
			// Singular only for exactly 1: a count of 3 with date D gives "3 pages  D", with two
			// spaces before the date.
			if (pageCount == 1)
			{
				holder.detailText.setText(pageCount + " page" + "  " + folder.getDate());
			}
			else
			{
				holder.detailText.setText(pageCount + " pages" + "  " + folder.getDate());
			}
			holder.nameText.setText(parentFolder);
		}
		return v;
	}
}
