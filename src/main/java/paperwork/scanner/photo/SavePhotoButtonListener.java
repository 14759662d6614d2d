/*
 * Click handler that calls save on the SavePhotoActivity it was built with.
 */
package paperwork.scanner.photo;

import android.view.View;

class SavePhotoButtonListener implements View.OnClickListener {
    final SavePhotoActivity activity;

    SavePhotoButtonListener(SavePhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.save();
    }
}
