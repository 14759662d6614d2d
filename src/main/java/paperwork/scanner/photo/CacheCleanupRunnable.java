/*
 * Background task that removes each top-level entry of the activity's external cache directory and
 * logs whether each delete succeeded.
 */
package paperwork.scanner.photo;

import java.io.File;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.DebugLog;

class CacheCleanupRunnable implements Runnable {
    final CameraPreviewActivity activity;

    CacheCleanupRunnable(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    // 删除外部缓存目录中的所有文件
    public void run() {
        try {
            File cache = activity.getExternalCacheDir();
            File[] files = cache.listFiles();
            for (int n = 0; n < files.length; n++) {
                // AppHelper.deleteRecursive handles each entry. A failed delete is only logged,
                // and the loop goes on to the next entry.
                if (AppHelper.deleteRecursive(files[n])) {
                    DebugLog.logInfo("File", "delete success");
                } else {
                    DebugLog.logInfo("File", "delete failue");
                }
            }
        } catch (Exception e) {
            // An exception, such as one from a null directory or listing, ends the loop early and
            // is only printed.
            e.printStackTrace();
        }
    }
}
