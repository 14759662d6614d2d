/*
 * Finishes the one CameraPreviewActivity it was built with, on any broadcast it receives. The
 * intent's action and extras are never checked, so the filter it is registered with decides when
 * this runs.
 */
package paperwork.scanner.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CameraFinishReceiver extends BroadcastReceiver {
    final CameraPreviewActivity activity;

    public CameraFinishReceiver(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    // 收到广播时关闭相机预览界面
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
