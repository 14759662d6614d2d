/*
 * Asks the camera held in CameraPreviewActivity's static camera field to focus when the view is
 * tapped. The callback ignores the result. A null camera is skipped, and any exception is only
 * printed.
 */
package paperwork.scanner.photo;

import android.view.View;

class AutoFocusClickListener implements View.OnClickListener {
    final CameraPreviewActivity activity;

    AutoFocusClickListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            if (CameraPreviewActivity.camera != null) {
                CameraPreviewActivity.camera.autoFocus(new NoOpAutoFocusCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
