/*
 * Binds a list of Folder objects to grid cells showing a thumbnail, name, date and page count.
 * getView reuses recycled cells through a FolderViewHolder stored as the view's tag, picks a
 * background from the selection state and page count, and hands the thumbnail file to the shared
 * ImageLoader.
 */
package paperwork.scanner.photo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import paperwork.scanner.photo.R;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.Folder;

@SuppressLint("InflateParams")
public class FolderGridAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	/**
	 * Raw list whose elements are cast to Folder in getView; entries may be null.
	 */
	List folders;
	Context context ; 

	public FolderGridAdapter(Context applicationContext, List files)
	{
		context = applicationContext;
		folders = files;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return folders.size();
	}

	@Override
	public Object getItem(int i)
	{
		// Always returns null, so callers cannot fetch a Folder through the adapter and must use
		// their own list.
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
		FolderViewHolder holder;
		if (v == null)
		{
			holder = new FolderViewHolder(this);
			v = inflater.inflate(R.layout.griditem_main, null);
			holder.thumbnail = (ImageView) v.findViewById(R.id.ivGriditemImageThumb);
			holder.nameText = (TextView) v.findViewById(R.id.tvGriditemFolderName);
			holder.dateText = (TextView) v.findViewById(R.id.tvGriditem_time);
			holder.pageCountText = (TextView) v.findViewById(R.id.tvGriditemNumerOfPage);
			v.setTag(holder);
		}
		else
		{
			holder = (FolderViewHolder) v.getTag();
		}
		// A null entry returns the cell without binding any text or image.
		if (folders.get(i) != null)
		{
			Folder folder = (Folder) folders.get(i);

			String parentFolder = folder.getName();
			String filename = folder.getThumbnailName();
			// The thumbnail lives in a folder named after the document, e.g. documentsDir +
			// "Receipts" + "/" + the thumbnail file name.
			String thumbPath = AppHelper.documentsDir + parentFolder + "/" + filename;

			int pageCount = folder.getPageCount();

			if (folder.isSelected())
			{
				holder.thumbnail.setBackgroundResource(R.drawable.paper_shadow4);
			}
			else
			{
				// 1 page picks paper1_shadow, 2 picks paper2_shadow, and any other count,
				// including 0, picks paper_shadow.
				if (pageCount == 1)
				{
					holder.thumbnail.setBackgroundResource(R.drawable.paper1_shadow);
				}
				else if (pageCount == 2)
				{
					holder.thumbnail.setBackgroundResource(R.drawable.paper2_shadow);
				}
				else
				{
					holder.thumbnail.setBackgroundResource(R.drawable.paper_shadow);
				}
			}

			ImageLoader.getInstance().displayImage("file://" + thumbPath, holder.thumbnail, AppHelper.imageOptions, new FolderImageListener(this));
			// Only a count of exactly 1 is singular; 0 shows "0 pages" and 5 shows "5 pages".
			if (pageCount == 1)
			{
				holder.pageCountText.setText(String.valueOf(pageCount) + " page");
			}
			else
			{
				holder.pageCountText.setText(String.valueOf(pageCount) + " pages");
			}
			holder.nameText.setText(parentFolder);
			holder.dateText.setText(folder.getDate());
		}
		return v;
	}
}
