/*
 * onCreate wires the crop screen's buttons and loads the stored page size. It then writes
 * MyApplication.sourceBitmap twice: full size as a JPEG in the external cache, and as a smaller
 * JPEG byte array in MyApplication.sourceImage. Edge detection then runs in EdgeDetectTask on a
 * worker thread behind a progress dialog. The screen listens for the document-saved broadcast, and
 * onDestroy unregisters it and dismisses any dialog still showing.
 */
package paperwork.scanner.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import paperwork.scanner.photo.customviews.CropView;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.BitmapUtils;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.model.MyApplication;

/**
 * Crop screen: finds the page's corners in MyApplication.sourceBitmap on a worker thread, then lets
 * the user move them, turn the page and choose its size before EffectPDFActivity cuts it out.
 */
public class DetectPDFActivity extends Activity {
    Context context;
    Handler handler = new DetectPDFHandler(this);
    ProgressDialog progressDialog;
    boolean isProcessing;
    // Corners found in the 320 px wide copy, then in source and display pixels.
    int[] detectedCorners;
    /**
     * Eight ints, an x,y pair for each corner.
     */
    int[] cornerPoints = new int[8];
    Point topLeft;
    Point topRight;
    Point bottomRight;
    Point bottomLeft;
    // Display pixels per source pixel; stays 1 when the picture fits the container.
    float scaleFactor = 1;
    Bitmap displayBitmap;
    CropView cropView;
    RelativeLayout imageContainer;
    ImageView selectorImage;
    // The outline starts on the found corners.
    boolean isFitMode = true;
    int rotation;
    // The full-size picture as a JPEG in the external cache, which EffectPDFActivity crops.
    String imagePath;
    TextView pageSizeText;
    String[] pageSizeNames;
    ArrayList<HashMap<String, Object>> pageSizeItems;
    AlertDialog pageSizeDialog;
    private ActivityFinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detectpdf);
        this.context = this;
        this.imageContainer = (RelativeLayout) findViewById(R.id.imageContainer);
        this.selectorImage = (ImageView) findViewById(R.id.ivCropSelectorFull);
        this.pageSizeText = (TextView) findViewById(R.id.tvPageSize);
        DetectPDFClickListener clickListener = new DetectPDFClickListener(this);
        PressHighlightListener highlightListener = new PressHighlightListener(this);
        // All five controls share one click listener, which tells them apart by view, and one
        // touch listener for the press highlight.
        for (int id : new int[]{R.id.ivCancel, R.id.ivCropSelectorFull, R.id.ivRotate, R.id.ivSave, R.id.tvPageSize}) {
            View button = findViewById(id);
            button.setOnClickListener(clickListener);
            button.setOnTouchListener(highlightListener);
        }

        // Defaults to index 1 when nothing is stored. The same index picks the name shown and is
        // copied to MyApplication.pageSizeIndex, which EffectPDFActivity.addPage writes into new
        // page file names.
        int pageSize = AppPreferences.getInstance(this).getInt("pagesize", 1);
        MyApplication.pageSizeIndex = pageSize;
        this.pageSizeNames = getResources().getStringArray(R.array.pagesize_names);
        this.pageSizeItems = AppHelper.pageSizeItems(pageSize);
        this.pageSizeText.setText(this.pageSizeNames[pageSize]);

        this.finishReceiver = new ActivityFinishReceiver(this);
        // Registered before the file work, so that even when the setup below fails and finishes
        // the activity, the unregisterReceiver in onDestroy has a matching registration.
        registerReceiver(this.finishReceiver, new IntentFilter(SavePhotoHandler.ACTION_DOCUMENT_SAVED), RECEIVER_NOT_EXPORTED);

        try {
            // Named by the current time in milliseconds, so each capture gets its own file in the
            // external cache.
            File imageFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                MyApplication.sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            this.imagePath = imageFile.getPath();
            ByteArrayOutputStream small = new ByteArrayOutputStream();
            // The scaled copy goes into MyApplication.sourceImage as JPEG bytes held in memory,
            // not on disk.
            BitmapUtils.scaleToWidth(MyApplication.sourceBitmap).compress(Bitmap.CompressFormat.JPEG, 100, small);
            MyApplication.sourceImage = small.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
        new Thread(new EdgeDetectTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.finishReceiver);
        // The dialog can still be showing if the activity is destroyed before detection finishes;
        // dismissing it here stops the window from outliving the activity.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
