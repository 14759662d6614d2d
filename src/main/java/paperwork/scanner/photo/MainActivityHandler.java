/*
 * Turns results from background threads into changes on the main folder screen. Message 0 ends a
 * deletion, 1 redraws the folder list in the current layout, and 3 ends a conversion by sharing
 * the produced files. Each handled case dismisses the progress dialog if one exists. listType 0
 * picks the grid adapter or view, and any other value picks the list one.
 */
package paperwork.scanner.photo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 删除完成：清空选中项并刷新列表
                MainActivity.selectedItems.clear();
                // Only the adapter for the visible layout is told the data changed, since
                // DeleteFilesRunnable already edited folderItems.
                if (activity.listType == 0) {
                    activity.gridAdapter.notifyDataSetChanged();
                } else {
                    activity.listAdapter.notifyDataSetChanged();
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // exitSelectMode runs last, after the adapters and the progress dialog are
                // updated.
                activity.exitSelectMode();
                break;

            case 1:
                if (activity.listType == 0) {
                    // Unlike case 0, this rebuilds the view through showGridView or showListView
                    // instead of only notifying an adapter.
                    activity.showGridView();
                } else {
                    activity.showListView();
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;

            case 3:
                // 转换完成后分享生成的文件
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Clearing pdfThread and menuPopup drops both references once conversion is done.
                activity.pdfThread = null;
                activity.menuPopup = null;
                Toast.makeText(activity.context, activity.getString(R.string.convert_success), Toast.LENGTH_LONG).show();
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                // With ACTION_SEND_MULTIPLE, EXTRA_STREAM must be a list of Uri values, so
                // pdfUris has to hold one.
                emailIntent.putExtra(Intent.EXTRA_STREAM, activity.pdfUris);
                // The generic octet-stream type lets any app that accepts files appear in the
                // chooser titled Export.
                emailIntent.setType("application/octet-stream");
                emailIntent
                        .putExtra(Intent.EXTRA_TEXT, "I am using " + activity.getString(R.string.app_name));
                activity.startActivity(Intent.createChooser(emailIntent, "Export"));
                break;
        }
        // Any other message code only reaches the base Handler.
        super.handleMessage(msg);
    }

}
