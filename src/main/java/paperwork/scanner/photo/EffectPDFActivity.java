/*
 * onCreate decodes the cached JPEG named by the "path" extra and maps the eight corner values from
 * the "data" extra onto an upright rectangle with cropPage. It then turns the page by
 * MyApplication.rotation, filters it with process using the stored "process" setting, and shows
 * the result. Save hands the bitmap on through MyApplication.bitmap: to SavePhotoActivity for a
 * new document, or in add-page mode to addPage, which writes the next page file and returns to
 * EditPDFActivity.
 */
package paperwork.scanner.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.model.Folder;
import paperwork.scanner.photo.model.MyApplication;

/**
 * Clean-up screen: cuts the chosen quadrilateral out of the picture into an upright rectangle,
 * turns it, applies the "process" setting and saves it as a new document or, in addPageMode, as the
 * open document's next page.
 */
public class EffectPDFActivity extends Activity implements View.OnClickListener {
    Bitmap resultBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_effectpdf);
        findViewById(R.id.ivCancel).setOnClickListener(this);
        findViewById(R.id.ivSave).setOnClickListener(this);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        Bitmap page = cropPage(source, getIntent().getIntArrayExtra("data"));
        if (MyApplication.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(MyApplication.rotation);
            // For 90 or 270 degrees the rotated copy swaps width and height, because createBitmap
            // sizes it to the turned bounds.
            page = Bitmap.createBitmap(page, 0, 0, page.getWidth(), page.getHeight(), matrix, true);
        }
        this.resultBitmap = process(page, AppPreferences.getInstance(this).getInt("process", 0));
        ((ImageView) findViewById(R.id.ivEffectImage)).setImageBitmap(this.resultBitmap);
    }

    // Corners are TL, TR, BR, BL as x,y. The rectangle takes the longer of each pair of opposite
    // edges.
    static Bitmap cropPage(Bitmap source, int[] c) {
        // Take corners (0,0), (300,10), (310,400), (5,390). Top is hypot(300,10)≈300.2 and bottom
        // is hypot(305,10)≈305.2, so width is 305. Left is hypot(5,390)≈390.0 and right is
        // hypot(10,390)≈390.1, so height is 390.
        int width = (int) Math.max(Math.hypot(c[2] - c[0], c[3] - c[1]), Math.hypot(c[4] - c[6], c[5] - c[7]));
        int height = (int) Math.max(Math.hypot(c[6] - c[0], c[7] - c[1]), Math.hypot(c[4] - c[2], c[5] - c[3]));
        float[] src = new float[8];
        for (int n = 0; n < 8; n++) {
            src[n] = c[n];
        }
        // The destination corners use the same TL, TR, BR, BL order, so each source corner lands
        // on the matching rectangle corner.
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        // With four point pairs the matrix is a full perspective transform, which straightens a
        // page photographed at an angle.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        // Clamped to at least 1x1, because createBitmap throws for a zero size, which occurs when
        // corners coincide.
        Bitmap page = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // The whole source is drawn through the matrix, so anything outside the quadrilateral
        // falls off the canvas; filtering smooths the resampling.
        new Canvas(page).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return page;
    }

    // 0 keeps the colours, 1 is grayscale, 2 is black and white.
    static Bitmap process(Bitmap page, int process) {
        if (process == 0) {
            return page;
        }
        Bitmap gray = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted gray, so red, green and blue end up equal.
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(gray).drawBitmap(page, 0, 0, paint);
        if (process == 2) {
            int[] pixels = new int[gray.getWidth() * gray.getHeight()];
            gray.getPixels(pixels, 0, gray.getWidth(), 0, 0, gray.getWidth(), gray.getHeight());
            for (int n = 0; n < pixels.length; n++) {
                // With equal channels, the low byte (blue) is the gray level. Below 128 becomes
                // opaque black and the rest opaque white; for example 0xFF7F7F7F gives black and
                // 0xFF808080 gives white.
                pixels[n] = (pixels[n] & 0xFF) < 128 ? 0xFF000000 : 0xFFFFFFFF;
            }
            gray.setPixels(pixels, 0, gray.getWidth(), 0, 0, gray.getWidth(), gray.getHeight());
        }
        return gray;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                finish();
                break;
            case R.id.ivSave:
                MyApplication.bitmap = this.resultBitmap;
                if (!MyApplication.addPageMode) {
                    startActivity(new Intent(this, SavePhotoActivity.class));
                } else {
                    addPage();
                }
                break;
        }
    }

    // Writes the page after the open document's last one, marks its PDF out of date and returns
    // to the editor.
    private void addPage() {
        File folder = new File(AppHelper.documentsDir + MyApplication.currentFolderName);
        // next is one past the highest three-digit counter (characters 15 to 17) among existing
        // pages, and 0 for an empty folder; for example, counters 000 and 004 give 005.
        int next = 0;
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("[0-9]{18}.jpg")) {
                    next = Math.max(next, Integer.parseInt(name.substring(15, 18)) + 1);
                }
            }
        }
        // 14 digits of time, then the page size index, then the zero-padded counter; with a
        // one-digit index this makes the 18 digits that EditPDFActivity.loadPages looks for.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + MyApplication.pageSizeIndex + String.format("%03d", next) + ".jpg";
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(folder, fileName)))) {
            MyApplication.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
            e.printStackTrace();
            // On a failed write, nothing else changes: the page count, the PDF flag and the screen
            // stay as they were.
            Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // The page count is only increased when the in-memory list exists and holds the stored
        // index.
        if (MainActivity.folderItems != null && MyApplication.currentFolderIndex < MainActivity.folderItems.size()) {
            Folder document = MainActivity.folderItems.get(MyApplication.currentFolderIndex);
            document.setPageCount(document.getPageCount() + 1);
        }
        // Marks the PDF as out of date, so leaving the editor offers to convert first.
        AppPreferences.getInstance(this).setDocumentFlag(MyApplication.currentFolderName, false);
        MyApplication.needsRefresh = true;
        Intent intent = new Intent(this, EditPDFActivity.class);
        // CLEAR_TOP brings back the editor already in the task and closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
