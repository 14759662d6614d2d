/*
 * Background task that writes MyApplication.bitmap as a JPEG into the target folder. It adds the
 * new page to MainActivity.folderItems as a Folder, re-sorts that list, and records the folder as
 * current in statics and preferences. It then posts the outcome to SavePhotoHandler: 0 after
 * success, 1 on any exception.
 */
package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;

import paperwork.scanner.photo.model.Folder;
import paperwork.scanner.photo.model.MyApplication;

class SaveBitmapRunnable implements Runnable {
    final SavePhotoActivity activity;
    final File file;

    SaveBitmapRunnable(SavePhotoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public void run() {
        // 以时间戳命名，将图片保存到目标文件夹
        File targetFile = new File(file.getPath() + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Timestamp(System.currentTimeMillis())).substring(0, 14) + MyApplication.pageSizeIndex + "000.jpg");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile))) {
            MyApplication.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The folder's date text is cut from the name's first eight digits as yyyy-MM-dd, so
            // it depends on the stamp format above.
            Folder folderItem = new Folder(file.getName(), targetFile.getName().substring(0, 4) + "-" + targetFile.getName().substring(4, 6) + "-" + targetFile.getName().substring(6, 8), 1, targetFile.getName(), false);
            MainActivity.folderItems.add(folderItem);

            // 按当前的排序方式重新排序
            if (MainActivity.sortType == 0) {
                Collections.sort(MainActivity.folderItems, MainActivity.sortByDateComparator);
            } else {
                Collections.sort(MainActivity.folderItems, MainActivity.sortByNameComparator);
            }

            MyApplication.currentFolderName = file.getName();
            activity.preferences.putString("folder_path", MyApplication.currentFolderName);
            // The folder name is also used as a preference key, with false stored under it.
            activity.preferences.putBoolean(MyApplication.currentFolderName, false);
            MyApplication.currentFolderIndex = MainActivity.folderItems.indexOf(folderItem);
            MyApplication.needsRefresh = true;
            // An interrupt during this pause lands in the catch, which reports a failure.
            Thread.sleep(500);
            Message msg = new Message();
            msg.what = 0;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any failure, whether I/O or interrupt, is logged and sent to SavePhotoHandler as 1.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        }

    }
}
