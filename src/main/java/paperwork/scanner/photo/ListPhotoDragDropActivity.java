/*
 * Shows the photo paths passed in the launching Intent's "mlist" extra in a DragGridView, titled
 * with the "folder_name" extra, and saves them on a background thread. Several collections and the
 * title view are public static fields that other classes can reach, and initData resets the
 * collections on each creation. startSaving shows a progress dialog and runs SavePhotosRunnable on
 * a new Thread. messageHandler is a SaveResultHandler built with this activity.
 */
package paperwork.scanner.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import paperwork.scanner.photo.adapter.PhotoDragDropAdapter;
import paperwork.scanner.photo.customviews.DragGridView;
import paperwork.scanner.photo.model.MyApplication;
import paperwork.scanner.photo.helper.AppHelper;

@SuppressLint("HandlerLeak")
public class ListPhotoDragDropActivity extends Activity implements View.OnClickListener {
    /**
     * initData replaces it with the "mlist" extra, and that same list is handed to
     * PhotoDragDropAdapter.
     */
    static List pendingPhotos = null;
    public static List photoPaths;
    public static HashMap thumbnailCache;
    public static HashMap pathMap;
    public static TextView docNameText;
    Context context;
    DragGridView gridView;
    PhotoDragDropAdapter photoAdapter = null;
    ProgressDialog progressDialog;
    String photoPath;
    private ImageView backButton;
    private ImageView saveButton;
    private String folderName;
    Comparator sortComparator = new ListPhotoPageNumberComparator(this);
    /**
     * startSaving checks this flag before starting a save but does not set it itself.
     */
    boolean isSaving = false;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, which is the main thread.
     */
    Handler messageHandler = new SaveResultHandler(this);

    private void bindClickListeners() {
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    private void findViews() {
        docNameText = (TextView) findViewById(R.id.tvDocName);
        this.gridView = (DragGridView) findViewById(R.id.drag_grid);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.saveButton = (ImageView) findViewById(R.id.ivSave);
    }

    /**
     * The adapter receives the screen width and height in pixels, read from the default display.
     * this.context must already be set, as onCreate does before calling this method, otherwise the
     * adapter receives null.
     */
    private void initData() {
        pendingPhotos = new ArrayList();
        photoPaths = new ArrayList();
        thumbnailCache = new HashMap();
        pathMap = new HashMap();
        Intent intent = getIntent();
        // This extra replaces the empty list created just above.
        pendingPhotos = intent.getStringArrayListExtra("mlist");
        this.folderName = intent.getExtras().getString("folder_name");
        this.photoPath = intent.getExtras().getString("photo_path");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.photoAdapter = new PhotoDragDropAdapter(this.context, pendingPhotos, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The progress dialog is shown on the UI thread before the work moves to a new thread that
     * runs SavePhotosRunnable with this activity.
     */
    private void startSaving() {
        if (!this.isSaving) {
            this.progressDialog = ProgressDialog.show(this.context, null, getString(R.string.saving));
            new Thread(new SavePhotosRunnable(this)).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSave:
                startSaving();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_listphotodragdrop);
        // Set before initData, which passes it to the adapter, and before any startSaving call,
        // which uses it for the dialog.
        this.context = this;
        AppHelper.setupBannerAd(this);
        findViews();
        initData();
        bindClickListeners();
        // folderName is known only after initData has read the extras.
        docNameText.setText(this.folderName);
        this.gridView.setBackgroundResource(R.drawable.main_bg);
        // A transparent selector, so the grid draws no selection highlight.
        this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.gridView.setAdapter(this.photoAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the hardware back key clears MyApplication.photoClicked. The ivBack button finishes
        // without changing it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.photoClicked = false;
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
