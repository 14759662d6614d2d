/*
 * Confirms deletion of the selected folders. It shows a progress dialog, starts
 * DeleteFilesRunnable on a new thread, and then dismisses the confirmation dialog. The runnable's
 * message to MainActivityHandler later clears the selection and dismisses the progress dialog.
 */
package paperwork.scanner.photo;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DeleteConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The progress dialog is stored on the activity before the thread starts, so the
            // handler can dismiss it when deletion ends.
            activity.progressDialog = ProgressDialog.show(activity.context, null, activity.getString(R.string.deleting));
            // 在后台线程中删除选中的文件夹
            new Thread(new DeleteFilesRunnable(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity.dialog != null) activity.dialog.dismiss();
    }
}
