/*
 * Writes ListPhotoDragDropActivity's edits to disk on a worker thread. photoPaths names the files
 * to delete, and pendingPhotos gives the page order used for renumbering. It also edits the
 * current folder's entry in the shared MainActivity.folderItems, found via
 * MyApplication.currentFolderIndex, so that index must still point at this folder while the job
 * runs.
 */
package paperwork.scanner.photo;

import android.os.Message;

import java.io.File;

import paperwork.scanner.photo.helper.BitmapUtils;
import paperwork.scanner.photo.model.MyApplication;

/**
 * Background save. Deletes the photos in photoPaths, renumbers the remaining ones if the order
 * changed, then sends 0 (folder kept), 2 (folder emptied and removed) or 3 (failed) to
 * messageHandler.
 */
class SavePhotosRunnable implements Runnable {

    final ListPhotoDragDropActivity activity;

    SavePhotosRunnable(ListPhotoDragDropActivity activity)
    {
        this.activity = activity;
    }


    public void run()
    {
        try
        {
            // Both flags are set before any file change, so they are already raised if a later
            // step throws.
            MyApplication.needsRefresh = true;
            activity.isSaving = true;
            for(int i = 0; i < ListPhotoDragDropActivity.photoPaths.size(); i++)
            {
                File file = new File((String)ListPhotoDragDropActivity.photoPaths.get(i));
                // Paths that no longer exist are skipped, so the page count drops only for files
                // actually found.
                if(!file.exists())
                    continue;
                file.delete();
                MainActivity.folderItems.get(MyApplication.currentFolderIndex).setPageCount(MainActivity.folderItems.get(MyApplication.currentFolderIndex).getPageCount() - 1);
            }

            if(MyApplication.isOrderChanged)
            {
                MyApplication.isOrderChanged = false;
                // Move every photo aside first so the renumbered names cannot collide
                for(int i = 0; i < ListPhotoDragDropActivity.pendingPhotos.size(); i++)
                {
                    File file1 = new File((String)ListPhotoDragDropActivity.pendingPhotos.get(i));
                    file1.renameTo(new File(ListPhotoDragDropActivity.pendingPhotos.get(i) + ".temp"));
                }

                for(int i = 0; i < ListPhotoDragDropActivity.pendingPhotos.size(); i++)
                {
                    File file2 = new File(ListPhotoDragDropActivity.pendingPhotos.get(i) + ".temp");
                    String s;
                    // The index is padded to three digits: 7 becomes "007", 42 becomes "042", and
                    // 123 stays "123"; indices past 999 get four digits.
                    if(i < 10)
                        s = "00" + i;
                    else
                    if(i < 100)
                        s = "0" + i;
                    else
                        s = "" + i;
                    // The new name keeps the first 15 characters of the old name and appends the
                    // padded index and ".jpg". That gives the 18-digit form that the exporter and
                    // the page comparator read.
                    file2.renameTo(new File(activity.photoPath + "/" + file2.getName().substring(0, 15) + s + ".jpg"));
                }

            }
            File dir = new File(activity.photoPath);
            String[] names = dir.list();
            // The directory's names are sorted with BitmapUtils.sortByFileName, and the first one
            // becomes the folder's thumbnail.
            if(names.length > 0)
            {
                BitmapUtils.sortByFileName(names);
                MainActivity.folderItems.get(MyApplication.currentFolderIndex).setThumbnailName(names[0]);
                Message message = new Message();
                message.what = 0;
                activity.messageHandler.sendMessage(message);
            } else
            {
                // An emptied folder is deleted and removed from folderItems, which moves every
                // later folder down one index.
                dir.delete();
                MainActivity.folderItems.remove(MyApplication.currentFolderIndex);
                Message message1 = new Message();
                message1.what = 2;
                activity.messageHandler.sendMessage(message1);
            }
        }
        catch(Exception exception)
        {
            // Failures are printed and sent as 3, which clears isSaving.
            exception.printStackTrace();
            activity.messageHandler.sendEmptyMessage(3);
        }
    }
}
