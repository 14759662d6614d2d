/*
 * Handles SaveBitmapRunnable's result on the save screen. On 0 it dismisses the progress dialog,
 * broadcasts ACTION_DOCUMENT_SAVED, opens EditPDFActivity and finishes this screen. On 1 it
 * dismisses the progress dialog and shows a failure toast without leaving the screen.
 */
package paperwork.scanner.photo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SavePhotoHandler extends Handler {
    // Finishes the camera and crop screens once a new document is saved.
    static final String ACTION_DOCUMENT_SAVED = "paperwork.scanner.photo.DOCUMENT_SAVED";
    final SavePhotoActivity activity;

    SavePhotoHandler(SavePhotoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction(ACTION_DOCUMENT_SAVED);
                // The broadcast goes out before the new screen starts and before this one
                // finishes.
                activity.sendBroadcast(intent);
                Intent i = new Intent(activity.context, EditPDFActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an EditPDFActivity already in the task to the top
                // by finishing the activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                activity.finish();
                break;
            // Sent by SaveBitmapRunnable when the page could not be written.
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                break;
        }
        super.handleMessage(msg);
    }
}
