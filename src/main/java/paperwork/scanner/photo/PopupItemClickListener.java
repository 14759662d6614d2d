/*
 * Handles a choice in the page size popup. It shows the chosen name, stores the position as the
 * global MyApplication.pageSizeIndex and moves the "selected" mark in the activity's pageSizeItems
 * to that row. It then refreshes the adapter and closes the dialog if one is open.
 */
package paperwork.scanner.photo;

import android.view.View;
import android.widget.AdapterView;

import paperwork.scanner.photo.adapter.PageSizeAdapter;
import paperwork.scanner.photo.model.MyApplication;

class PopupItemClickListener implements AdapterView.OnItemClickListener{
	final DetectPDFClickListener listener;
	final PageSizeAdapter adapter;
	
	PopupItemClickListener(DetectPDFClickListener listener,PageSizeAdapter adapter){
		this.listener=listener;
		this.adapter=adapter;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		listener.activity.pageSizeText.setText(listener.activity.pageSizeNames[position]);
		// The position is used directly as the index into both pageSizeNames and pageSizeItems.
		MyApplication.pageSizeIndex=position;

		// Assumes pageSizeItems holds at least six maps. All are cleared first so only the chosen
		// one stays selected.
		for(int i=0;i<6;i++){
			listener.activity.pageSizeItems.get(i).put("selected", false);
		}
		listener.activity.pageSizeItems.get(position).put("selected", true);
		adapter.notifyDataSetChanged();
		if(listener.activity.pageSizeDialog!=null)
		listener.activity.pageSizeDialog.dismiss();
	}
}
