/*
 * Handles a pick in the page-size list on the settings screen. It shows the chosen name, marks
 * only that entry as selected, saves its position under "pagesize", refreshes the list and closes
 * the dialog.
 */
package paperwork.scanner.photo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import paperwork.scanner.photo.adapter.PageSizeAdapter;

class PageSizeItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;
    final PageSizeAdapter adapter;
    final AlertDialog dialog;

    PageSizeItemClickListener(SettingsActivity activity, PageSizeAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    // 选中页面尺寸后更新显示、标记选中项并保存设置
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pageSizeText.setText(activity.pageSizeNames[position]);
        // The loop clears the first six entries, so pageSizeItems must hold at least six. position
        // must also be a valid index into pageSizeItems and pageSizeNames.
        for (int n = 0; n < 6; n++) {
            activity.pageSizeItems.get(n).put("selected", false);
        }
        activity.pageSizeItems.get(position).put("selected", true);
        activity.preferences.putInt("pagesize", position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
