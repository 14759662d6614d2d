/*
 * Handles message 0 on the crop screen, sent when corner detection ends. It dismisses the progress
 * dialog and re-enables the buttons. It maps the detected corners to source-bitmap pixels, shrinks
 * the bitmap and corners to fit the container when needed, and adds a new CropView built from
 * them. Corner data moves from detectedCorners through cornerPoints into the four Point fields,
 * passed top-left, top-right, bottom-right, bottom-left. The scaleFactor set here is what
 * DetectPDFClickListener divides by on save.
 */
package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import paperwork.scanner.photo.customviews.CropView;
import paperwork.scanner.photo.model.MyApplication;

class DetectPDFHandler extends Handler {
    final DetectPDFActivity activity;

    DetectPDFHandler(DetectPDFActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Clearing isProcessing is what lets DetectPDFClickListener act on clicks again.
                activity.isProcessing = false;
                // 检测到的角点基于宽度为 320 的图像，需换算到原图尺寸
                float scaleFactor = (float) MyApplication.sourceBitmap.getWidth() / 320;

                // 未检测到角点时使用整张图片
                if (activity.detectedCorners[0] == 0 && activity.detectedCorners[1] == 0 && activity.detectedCorners[2] == 0 && activity.detectedCorners[3] == 0 && activity.detectedCorners[4] == 0 && activity.detectedCorners[5] == 0 && activity.detectedCorners[6] == 0 && activity.detectedCorners[7] == 0) {
                    activity.cornerPoints[0] = 0;
                    activity.cornerPoints[1] = 0;
                    activity.cornerPoints[2] = MyApplication.sourceBitmap.getWidth();
                    activity.cornerPoints[3] = 0;
                    activity.cornerPoints[4] = MyApplication.sourceBitmap.getWidth();
                    activity.cornerPoints[5] = MyApplication.sourceBitmap.getHeight();
                    activity.cornerPoints[6] = 0;
                    activity.cornerPoints[7] = MyApplication.sourceBitmap.getHeight();
                } else {
                    for (int n = 0; n < 8; n++) {
                        // The int cast drops the fractional part after scaling.
                        activity.cornerPoints[n] = (int) ((activity.detectedCorners[n]) * scaleFactor);
                    }
                }

                activity.topLeft = new Point(activity.cornerPoints[0], activity.cornerPoints[1]);
                activity.topRight = new Point(activity.cornerPoints[2], activity.cornerPoints[3]);
                activity.bottomRight = new Point(activity.cornerPoints[4], activity.cornerPoints[5]);
                activity.bottomLeft = new Point(activity.cornerPoints[6], activity.cornerPoints[7]);

                // 图片大于容器时缩放图片和角点
                if (MyApplication.sourceBitmap.getHeight() > activity.imageContainer.getMeasuredHeight() || MyApplication.sourceBitmap.getWidth() > activity.imageContainer.getMeasuredWidth()) {
                    activity.scaleFactor = (float) (activity.imageContainer.getMeasuredHeight()) / MyApplication.sourceBitmap.getHeight();
                    if (MyApplication.sourceBitmap.getWidth() * activity.scaleFactor > activity.imageContainer.getMeasuredWidth()) {
                        activity.scaleFactor = (float) activity.imageContainer.getMeasuredWidth() / MyApplication.sourceBitmap.getWidth();
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(activity.scaleFactor, activity.scaleFactor);
                    try {
                        // A failure here is only printed, and the corner scaling below still runs.
                        activity.displayBitmap = Bitmap.createBitmap(MyApplication.sourceBitmap, 0, 0, MyApplication.sourceBitmap.getWidth(), MyApplication.sourceBitmap.getHeight(), matrix, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int n = 0; n < 8; n++) {
                        // The corners use the same factor as the bitmap so they stay on the same
                        // image points. With 0.4, a corner at (2000, 3000) lands at (800, 1200).
                        activity.cornerPoints[n] = (int) (activity.cornerPoints[n] * activity.scaleFactor);
                    }
                    activity.topLeft = new Point(activity.cornerPoints[0], activity.cornerPoints[1]);
                    activity.topRight = new Point(activity.cornerPoints[2], activity.cornerPoints[3]);
                    activity.bottomRight = new Point(activity.cornerPoints[4], activity.cornerPoints[5]);
                    activity.bottomLeft = new Point(activity.cornerPoints[6], activity.cornerPoints[7]);
                } else {
                    // When the source already fits, it is shown as is and the corners stay in
                    // source pixels.
                    activity.displayBitmap = MyApplication.sourceBitmap;
                }

                try {
                    activity.cropView = new CropView(activity.context, activity.displayBitmap, activity.topLeft, activity.topRight, activity.bottomRight, activity.bottomLeft);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adding the view to the container is what makes it appear. DetectPDFClickListener
                // then works on this same cropView instance.
                activity.imageContainer.addView(activity.cropView);
                break;
        }
        // Any other message code only reaches the base Handler.
        super.handleMessage(msg);
    }
}
