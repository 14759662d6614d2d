/*
 * Robolectric tests for the capture rules one at a time: cropping a picture with no page found,
 * CropView's drag and modes, the clean-up in EffectPDFActivity, page naming when adding to a
 * document, and the name checks in SavePhotoActivity. Each test starts with AppHelper.baseDir
 * emptied and the static capture state reset. The tests borrow CaptureTest's picture, jpeg and
 * idleUntil helpers.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import paperwork.scanner.photo.customviews.CropView;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.model.MyApplication;

/** The rules jobs 9-11 rest on. */
@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {
    @Before
    public void reset() {
        // Removing baseDir clears the documents left by earlier tests, which would otherwise shift
        // the next document number and the page indices.
        AppHelper.deleteRecursive(new File(AppHelper.baseDir));
        // Static fields survive between tests in one process, so the two that steer the crop and
        // save flow are reset.
        MyApplication.rotation = 0;
        MyApplication.addPageMode = false;
    }

    /**
     * A uniform dark picture has no page in it, so detectedCorners stays all zeros and the crop
     * view must start on the whole picture.
     */
    @Test
    public void pictureWithoutAPageIsOfferedWholeAtScreenScale() throws Exception {
        // 1600 high fits the 414 px container by height, 1600 wide the 320 px one by width, and
        // 200x150 fits as it is.
        for (int[] size : new int[][]{{1200, 1600}, {1600, 1200}, {200, 150}}) {
            MyApplication.sourceBitmap = CaptureTest.picture(size[0], size[1], null);
            DetectPDFActivity crop = Robolectric.buildActivity(DetectPDFActivity.class, new Intent()).setup().get();
            CaptureTest.idleUntil(() -> crop.imageContainer.getChildCount() > 0);
            assertArrayEquals(new int[8], crop.detectedCorners);
            // The expected scale is the smaller of the two fits, capped at 1. For example,
            // 1200x1600 gives min(320/1200, 414/1600) = min(0.267, 0.259) = 0.259, and 200x150
            // gives 1.
            float scale = Math.min(1, Math.min((float) crop.imageContainer.getMeasuredWidth() / size[0], (float) crop.imageContainer.getMeasuredHeight() / size[1]));
            assertEquals(scale, crop.scaleFactor, 0.001f);
            int w = crop.displayBitmap.getWidth();
            int h = crop.displayBitmap.getHeight();
            // A tolerance of 1 allows the display bitmap's size to be rounded either way.
            assertEquals(size[0] * scale, w, 1);
            assertEquals(size[1] * scale, h, 1);
            int[] shown = ((CropView) crop.imageContainer.getChildAt(0)).getPoint();
            crop.findViewById(R.id.ivSave).performClick();
            // The corners sent to the next screen are in the full picture's pixels. They are
            // checked to within 5 px because mapping display corners back multiplies any rounding
            // by 1/scale, about 3.9 at 0.259.
            int[] data = shadowOf(crop).getNextStartedActivity().getIntArrayExtra("data");
            int[] display = {0, 0, w, 0, w, h, 0, h};
            int[] whole = {0, 0, size[0], 0, size[0], size[1], 0, size[1]};
            for (int n = 0; n < 8; n++) {
                assertEquals(display[n], shown[n], 1);
                assertEquals(whole[n], data[n], 5);
            }
        }
    }

    /**
     * Sends one event at view coordinates through dispatchTouchEvent, so CropView's onTouchEvent
     * handles it as it would a finger.
     */
    static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cropViewDrawsItsOutlineDragsTheNearestCornerAndSwitchesFullAndFit() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        CropView view = new CropView(RuntimeEnvironment.getApplication(), bitmap, new Point(20, 10), new Point(180, 10), new Point(180, 90), new Point(20, 90));
        // Measuring with zero specs is enough, since CropView ignores the specs and takes the
        // bitmap's size.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertEquals(200, view.getWidth());
        Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // (40, 10) lies on the top edge between (20, 10) and (180, 10), so it must carry the
        // outline's colour. (45, 40) inside and (5, 5) outside must keep the picture's blue, so
        // the outline has no fill.
        assertEquals(0xFFD93926, screen.getPixel(40, 10));
        assertEquals(Color.BLUE, screen.getPixel(45, 40));
        assertEquals(Color.BLUE, screen.getPixel(5, 5));

        // The press at (30, 20) is about 14 px from TL (20, 10) and 150 px from TR, so TL follows
        // to (5, 3). The press at (170, 80) picks BR (180, 90), and the move to (250, 300) is
        // clamped to (200, 100).
        touch(view, MotionEvent.ACTION_DOWN, 30, 20);
        touch(view, MotionEvent.ACTION_MOVE, 5, 3);
        touch(view, MotionEvent.ACTION_UP, 5, 3);
        touch(view, MotionEvent.ACTION_DOWN, 170, 80);
        touch(view, MotionEvent.ACTION_MOVE, 250, 300);
        touch(view, MotionEvent.ACTION_UP, 250, 300);
        assertArrayEquals(new int[]{5, 3, 180, 10, 200, 100, 20, 90}, view.getPoint());

        // Full mode ignores the drags, and fit mode returns the constructor's corners, not the
        // dragged ones.
        view.setFullMode();
        assertArrayEquals(new int[]{0, 0, 200, 0, 200, 100, 0, 100}, view.getPoint());
        view.setFitMode();
        assertArrayEquals(new int[]{20, 10, 180, 10, 180, 90, 20, 90}, view.getPoint());
    }

    /**
     * Writes a 600x800 JPEG of the test page into baseDir and opens EffectPDFActivity on it with
     * the given corners, through the same path and data extras the crop screen sends.
     */
    static EffectPDFActivity cleanUp(int[] corners) throws Exception {
        File file = new File(AppHelper.baseDir, "picture.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CaptureTest.jpeg(CaptureTest.picture(600, 800, CaptureTest.PAGE)));
        }
        Intent intent = new Intent().putExtra("path", file.getPath()).putExtra("data", corners);
        return Robolectric.buildActivity(EffectPDFActivity.class, intent).setup().get();
    }

    @Test
    public void quadrilateralIsCutUprightTurnedAndProcessed() throws Exception {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // With process 1, the page must come out light and grey, with red equal to blue at each
        // checked point.
        preferences.putInt("process", 1);
        Bitmap page = cleanUp(CaptureTest.PAGE).resultBitmap;
        // The longer of each pair of opposite edges: 360 (bottom) by 540.
        assertEquals(360, page.getWidth());
        assertEquals(540, page.getHeight());
        // Points 3 px inside each corner and one below the bar must be light, showing no dark
        // background was cut in.
        for (int[] p : new int[][]{{3, 3}, {356, 3}, {356, 536}, {3, 536}, {180, 450}}) {
            int pixel = page.getPixel(p[0], p[1]);
            assertTrue(Color.red(pixel) > 200);
            assertEquals(Color.red(pixel), Color.blue(pixel));
        }
        // The bar across the page's upper part.
        assertTrue(Color.red(page.getPixel(180, 90)) < 80);

        // With rotation 90 and process 2, the size swaps to 540x360 and the checked points are
        // pure black or pure white.
        MyApplication.rotation = 90;
        preferences.putInt("process", 2);
        EffectPDFActivity effect = cleanUp(CaptureTest.PAGE);
        Bitmap turned = effect.resultBitmap;
        // The image view must show the very bitmap exposed as resultBitmap.
        assertSame(turned, ((BitmapDrawable) ((ImageView) effect.findViewById(R.id.ivEffectImage)).getDrawable()).getBitmap());
        assertEquals(540, turned.getWidth());
        assertEquals(360, turned.getHeight());
        // Turned clockwise, the top is now on the right.
        assertEquals(Color.BLACK, turned.getPixel(450, 180));
        assertEquals(Color.WHITE, turned.getPixel(90, 180));
        assertEquals(Color.WHITE, turned.getPixel(3, 3));
    }

    @Test
    public void addedPageIsNamedWithTheNextIndexAndTheChosenSize() throws Exception {
        // Two existing pages whose names end in 1000 and 1001 make 2 the next page index for this
        // document.
        File document = new File(AppHelper.documentsDir + "Letters");
        document.mkdirs();
        for (String name : new String[]{"202401021030001000.jpg", "202401021030001001.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(document, name))) {
                Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Building MainActivity loads the folder list, so MainActivity.folderItems holds this
        // document at index 0.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The flag is set to true first, so the check further down proves that saving a page
        // clears it.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("Letters", true);
        MyApplication.addPageMode = true;
        MyApplication.currentFolderName = "Letters";
        MyApplication.currentFolderIndex = 0;
        // Index 4 must appear as the size digit in the new page's name.
        MyApplication.pageSizeIndex = 4;

        EffectPDFActivity effect = cleanUp(CaptureTest.PAGE);
        effect.findViewById(R.id.ivSave).performClick();

        String[] names = document.list();
        assertEquals(3, names.length);
        Arrays.sort(names);
        // The new page sorts last and ends in 4 for the size and 002 for the index after 000 and
        // 001.
        assertTrue(names[2], names[2].matches("[0-9]{14}4002\\.jpg"));
        assertEquals(3, MainActivity.folderItems.get(0).getPageCount());
        assertFalse(AppPreferences.getInstance(effect).getBoolean("Letters", true));
        Intent editor = CaptureTest.started(effect, EditPDFActivity.class);
        // The editor must be started with CLEAR_TOP, which is checked by masking the flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, editor.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void emptyExistingAndTooLongNamesAreRefused() throws Exception {
        // An existing "New Document(1)" folder makes the suggested name move on to (2).
        new File(AppHelper.documentsDir + "New Document(1)").mkdirs();
        SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class).setup().get();
        assertEquals("New Document(2)", save.editText.getText().toString());

        save.findViewById(R.id.ivClearText).performClick();
        assertEquals("", save.editText.getText().toString());
        save.findViewById(R.id.ivSave).performClick();
        assertEquals(save.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());

        save.editText.setText("New Document(1)");
        save.findViewById(R.id.ivSave).performClick();
        assertEquals(save.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
        // A refused name never opens the progress dialog or creates a folder; documentsDir still
        // holds only the folder made above.
        assertNull(save.progressDialog);
        assertEquals(1, new File(AppHelper.documentsDir).list().length);

        // A name longer than a file name may be: the page can't be written, which is said.
        MyApplication.bitmap = CaptureTest.picture(60, 80, null);
        save.editText.setText("A".repeat(300));
        save.findViewById(R.id.ivSave).performClick();
        // The failure is reported from the background save, so the test idles until the
        // save_failed toast appears. The screen then stays open with its progress dialog hidden.
        CaptureTest.idleUntil(() -> save.getString(R.string.save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(save.progressDialog.isShowing());
        assertFalse(save.isFinishing());
    }
}
