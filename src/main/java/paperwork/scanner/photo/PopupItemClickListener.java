package paperwork.scanner.photo;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import paperwork.scanner.photo.adapter.PageSizeAdapter;
import paperwork.scanner.photo.model.MyApplication;

/**
 * Applies a page-size choice from the popup: updates the label and the global index, and leaves
 * exactly one item selected.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener{
	final PageSizeClickListener listener;
	final PageSizeAdapter adapter;
	
	PopupItemClickListener(PageSizeClickListener listener,PageSizeAdapter adapter){
		this.listener=listener;
		this.adapter=adapter;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		listener.activity.sizeText.setText(listener.activity.sizeNames[position]);
		MyApplication.pageSizeIndex=position;

		// Assumes sizeItems holds at least six maps. All are cleared first so only the chosen one
		// stays selected.
		for(int i=0;i<6;i++){
			((HashMap) listener.activity.sizeItems.get(i)).put("selected", false);
		}
		((HashMap) listener.activity.sizeItems.get(position)).put("selected", true);
		adapter.notifyDataSetChanged();
		if(listener.activity.popupDialog!=null)
		listener.activity.popupDialog.dismiss();
	}
}
