/*
 * Shows page-size choices as rows with an icon and a radio button. Each item is a HashMap whose
 * "image" key holds a drawable resource id and whose "selected" key holds a Boolean; getView reads
 * both and reuses rows through a PageSizeViewHolder kept in the view tag.
 */
package paperwork.scanner.photo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.HashMap;

import paperwork.scanner.photo.R;

@SuppressLint("InflateParams")
public class PageSizeAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList items;
	Context context;

	public PageSizeAdapter(Context context, ArrayList filters)
	{
		this.context = context;
		items = filters;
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
		return items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg)
	{
		PageSizeViewHolder holder = null;
		try
		{
			if (v == null)
			{
				holder = new PageSizeViewHolder(this);
				// Passing the parent with attachToRoot false gives the row layout parameters
				// suited to the parent without attaching it; the list attaches the returned row
				// itself.
				v = inflater.inflate(R.layout.pagesize_item, vg, false);
				holder.icon = (ImageView) v.findViewById(R.id.pagesize_item_image);
				holder.radio = (RadioButton) v.findViewById(R.id.pagesize_item_rb);

				v.setTag(holder);
			}
			else
			{
				holder = (PageSizeViewHolder) v.getTag();
			}

			holder.icon.setImageResource((Integer) ((HashMap) items.get(i)).get("image"));
			if ((Boolean) ((HashMap) items.get(i)).get("selected"))
			{
				holder.radio.setChecked(true);
			}
			else
			{
				holder.radio.setChecked(false);
			}
		}
		catch (Exception exception)
		{
			// Any failure, such as a missing key or a wrong value type, makes getView return null
			// instead of a row.
			exception.printStackTrace();
			return null;
		}
		return v;
	}
}
