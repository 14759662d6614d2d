package paperwork.scanner.photo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import paperwork.scanner.photo.adapter.PhotoDragDropAdapter;
import paperwork.scanner.photo.model.MyApplication;

/**
 * Handles results on the handler's looper: 1 rebuilds the grid from pendingPhotos, 0 ends a save
 * and returns to the editor, 2 ends a save that emptied the folder and goes back to MainActivity,
 * 3 ends a save that failed.
 */
class SaveResultHandler extends Handler {

    final ListPhotoDragDropActivity activity;

    SaveResultHandler(ListPhotoDragDropActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            if(activity.progressDialog != null)
                activity.progressDialog.dismiss();
            // The adapter gets the full width and height of the default display.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displaymetrics);
            activity.photoAdapter = new PhotoDragDropAdapter(activity.context, ListPhotoDragDropActivity.pendingPhotos, displaymetrics.widthPixels, displaymetrics.heightPixels);
            activity.gridView.setAdapter(activity.photoAdapter);
            break;

        case 0:
            ImageLoader.getInstance().clearMemoryCache();
            // Clears the flag that SavePhotosRunnable set when the save began.
            activity.isSaving = false;
            if(activity.progressDialog != null)
                activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.save_success), Toast.LENGTH_LONG).show();
            Intent intent2 = new Intent(activity, EditPDFActivity.class);
            // This intent is only handed back as the result and is not started here.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // photoPaths is static and outlives the activity, so it is emptied before leaving.
            ListPhotoDragDropActivity.photoPaths.clear();
            activity.setResult(1, intent2);
            activity.finish();
            break;

        case 2:
            ImageLoader.getInstance().clearMemoryCache();
            activity.isSaving = false;
            if(activity.progressDialog != null)
                activity.progressDialog.dismiss();
            MyApplication.needsRefresh = true;
            Toast.makeText(activity, activity.getString(R.string.save_success), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, MainActivity.class);
            // Returns to an existing MainActivity and drops the screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ListPhotoDragDropActivity.photoPaths.clear();
            activity.startActivity(intent);
            activity.finish();
            break;

        case 3:
            activity.isSaving = false;
            if(activity.progressDialog != null)
                activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
            break;
        }
        super.handleMessage(message);
    }
}
