/*
 * A surface callback for the camera screen that attaches the static CameraPreviewActivity.camera
 * to the new surface and starts the preview.
 */
package paperwork.scanner.photo;

import android.view.SurfaceHolder;

/**
 * Starts the preview once the surface exists; the camera may have been opened before it.
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final CameraPreviewActivity activity;

    PreviewSurfaceCallback(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // camera is null before the open in onResume or after the release in onPause, and then
            // nothing is attached here; onResume attaches the preview itself.
            if (CameraPreviewActivity.camera != null) {
                CameraPreviewActivity.camera.setPreviewDisplay(holder);
                CameraPreviewActivity.camera.startPreview();
            }
        } catch (Exception e) {
            // A failure is only logged, and the screen is left without a preview.
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
