/*
 * Runs when the camera delivers a shot and replaces the shared MyApplication.sourceBitmap with the
 * new, rotated picture. The intent that is started carries no image data, so the next screen
 * depends on that static field having been set here.
 */
package paperwork.scanner.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import paperwork.scanner.photo.helper.BitmapUtils;
import paperwork.scanner.photo.model.MyApplication;

/**
 * Takes the camera JPEG, turns it to portrait, keeps it in MyApplication.sourceBitmap and opens
 * DetectPDFActivity.
 */
class PictureTakenCallback implements Camera.PictureCallback {
    final CameraPreviewActivity activity;

    PictureTakenCallback(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    public void onPictureTaken(byte[] data, Camera camera)
    {
        try
        {
            // The previous bitmap is recycled first to free its pixel memory before a new full
            // picture is decoded.
            if(MyApplication.sourceBitmap != null)
            {
                if(!MyApplication.sourceBitmap.isRecycled())
                    MyApplication.sourceBitmap.recycle();
                MyApplication.sourceBitmap = null;
            }
            MyApplication.sourceBitmap = BitmapUtils.decodeSampled(data);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // The first 90-degree turn always happens, so a 4000x3000 capture becomes 3000x4000.
            matrix.postRotate(90F);
            MyApplication.sourceBitmap = Bitmap.createBitmap(MyApplication.sourceBitmap, 0, 0, MyApplication.sourceBitmap.getWidth(), MyApplication.sourceBitmap.getHeight(), matrix, true);
            // Keep the picture in portrait orientation
            if(MyApplication.sourceBitmap.getWidth() > MyApplication.sourceBitmap.getHeight())
            {
                // A picture still wider than tall gets a second 90-degree turn, making 180 degrees
                // in total from the decoded image.
                android.graphics.Matrix matrix1 = new android.graphics.Matrix();
                matrix1.postRotate(90F);
                MyApplication.sourceBitmap = Bitmap.createBitmap(MyApplication.sourceBitmap, 0, 0, MyApplication.sourceBitmap.getWidth(), MyApplication.sourceBitmap.getHeight(), matrix1, true);
            }
            if(MyApplication.sourceBitmap != null)
            {
                Intent intent = new Intent(activity.context, DetectPDFActivity.class);
                activity.startActivity(intent);
            }
        }
        catch(Exception exception)
        {
            // A failure is only printed: no screen is started, and sourceBitmap may be null or
            // hold an unrotated result.
            exception.printStackTrace();
        }
    }
}
