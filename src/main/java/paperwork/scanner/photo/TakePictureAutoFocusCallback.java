/*
 * Autofocus callback that takes a picture only after focus succeeds, passing the activity's raw
 * and JPEG callbacks and no shutter callback. A failed focus takes no picture.
 */
package paperwork.scanner.photo;

import android.hardware.Camera;

class TakePictureAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraPreviewActivity activity;

    TakePictureAutoFocusCallback(CameraPreviewActivity activity) {
        this.activity = activity;
    }


    public void onAutoFocus(boolean success, Camera camera) {
        // 自动对焦成功后，执行拍照回调。
        if (success) {
            try {
                // An exception from takePicture is only printed, and no picture results.
                camera.takePicture(null, activity.rawCallback, activity.jpegCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
