/*
 * Handles a pick in the processing-mode list on the settings screen. It shows the chosen name,
 * marks only that entry as selected, saves its position under "process", refreshes the list and
 * closes the dialog.
 */
package paperwork.scanner.photo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import paperwork.scanner.photo.adapter.ProcessAdapter;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;
    final ProcessAdapter adapter;
    final AlertDialog dialog;

    ProcessItemClickListener(SettingsActivity activity, ProcessAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    // 选中处理方式后更新显示、标记选中项并保存设置
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.processText.setText(activity.processNames[position]);
        // Exactly three entries are cleared, so processItems must hold at least three, and
        // position must index both processItems and processNames.
        for (int n = 0; n < 3; n++) {
            activity.processItems.get(n).put("selected", false);
        }
        activity.processItems.get(position).put("selected", true);
        activity.preferences.putInt("process", position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
