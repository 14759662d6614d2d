/*
 * Runs off the UI thread. For each selected folder it deletes the folder under
 * AppHelper.documentsDir, drops it from MainActivity.folderItems, and then posts message 0 so
 * MainActivityHandler refreshes the views.
 */
package paperwork.scanner.photo;

import android.os.Message;

import java.io.File;

import paperwork.scanner.photo.helper.AppHelper;

class DeleteFilesRunnable implements Runnable {
    final DeleteConfirmListener parent;

    DeleteFilesRunnable(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    public void run() {
        for (int n = 0; n < MainActivity.selectedItems.size(); n++) {
            AppHelper.deleteRecursive(new File(AppHelper.documentsDir + MainActivity.selectedItems.get(n).getName()));
            MainActivity.folderItems.remove(MainActivity.selectedItems.get(n));
        }
        // What 0 is the code MainActivityHandler treats as deletion finished.
        Message msg = new Message();
        msg.what = 0;
        parent.activity.handler.sendMessage(msg);
    }
}
