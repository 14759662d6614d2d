/*
 * Runs the camera screen's lifecycle. onCreate wires the preview surface, tap-to-focus, the
 * shutter and a receiver for the document-saved broadcast, and starts a cache cleanup thread.
 * onResume opens the shared static camera and onPause releases it. The camera and the surface can
 * become ready in either order, so both onResume and PreviewSurfaceCallback attach the preview.
 * The shutter goes through autofocus before the JPEG callback fires.
 */
package paperwork.scanner.photo;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

/**
 * Camera screen: a live preview that focuses on a tap; the shutter focuses, then takes the picture
 * that PictureTakenCallback hands on to the crop screen.
 */
public class CameraPreviewActivity extends Activity implements View.OnClickListener {
    // Opened while the screen is shown and released when it is hidden.
    static Camera camera;
    Context context;
    // No raw data is wanted, only the JPEG.
    Camera.PictureCallback rawCallback;
    Camera.PictureCallback jpegCallback = new PictureTakenCallback(this);
    private SurfaceHolder holder;
    private CameraFinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera);
        this.context = this;
        // Cache cleanup runs on its own thread, so the screen opens without waiting on file work.
        new Thread(new CacheCleanupRunnable(this)).start();
        SurfaceView preview = (SurfaceView) findViewById(R.id.svPreview);
        preview.setOnClickListener(new AutoFocusClickListener(this));
        this.holder = preview.getHolder();
        this.holder.addCallback(new PreviewSurfaceCallback(this));
        findViewById(R.id.ivTakePhoto).setOnClickListener(this);
        this.finishReceiver = new CameraFinishReceiver(this);
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the app; onDestroy
        // unregisters it.
        registerReceiver(this.finishReceiver, new IntentFilter(SavePhotoHandler.ACTION_DOCUMENT_SAVED), RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera cannot be opened; the exception is only logged
            // and camera may stay null, which the shutter check allows for.
            camera = Camera.open();
            // The screen is held in portrait and the sensor is landscape, as PictureTakenCallback
            // turns the picture.
            camera.setDisplayOrientation(90);
            // The holder's surface may not exist yet; PreviewSurfaceCallback repeats these two
            // steps once it does.
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause frees the device while the screen is hidden; the null check covers
        // an open that failed.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Set to null so the surface callback and the shutter skip a released camera.
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.finishReceiver);
    }

    // The shutter: focus first, TakePictureAutoFocusCallback then takes the picture.
    @Override
    public void onClick(View v) {
        try {
            if (camera != null) {
                camera.autoFocus(new TakePictureAutoFocusCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
