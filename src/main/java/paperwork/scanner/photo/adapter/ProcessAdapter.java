/*
 * Lists processing options as rows of a name and a radio button, each item being a HashMap read by
 * its "name" and "selected" keys; rows are recycled through a ProcessViewHolder in the view tag.
 */
package paperwork.scanner.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import paperwork.scanner.photo.R;

public class ProcessAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList items;
	Context context;

	public ProcessAdapter(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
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
		ProcessViewHolder holder;
		if (v == null)
		{
			holder = new ProcessViewHolder(this);
			v = inflater.inflate(R.layout.process_item, null);
			holder.nameText =  (TextView) v.findViewById(R.id.process_item_text);
			holder.radio =  (RadioButton) v.findViewById(R.id.process_item_rb);
			v.setTag(holder);
		}
		else
		{
			holder = (ProcessViewHolder) v.getTag();
		}
		// Appending "" turns any value into text, so a missing name shows as "null".
		holder.nameText.setText(((HashMap) items.get(i)).get("name")+"");
		// The "selected" value is unboxed, so a missing key throws NullPointerException.
		holder.radio.setChecked((Boolean) ((HashMap)items.get(i)).get("selected"));
		return v;
	}
}
