/*
 * End-to-end Robolectric tests that walk the capture flow screen by screen: camera or gallery, the
 * crop screen, clean-up, naming, and finally the editor and the home grid. Each screen is built
 * from the intent the previous one started, through started and next, while the MyApplication
 * static fields carry pictures between screens. The camera's focus and picture callbacks are fired
 * by hand through the shadow camera.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import paperwork.scanner.photo.customviews.CropView;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.model.MyApplication;

/** Jobs 9-11 as a user runs them: camera, crop screen, clean-up and save. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    // A light page on a dark background in a 600x800 picture: TL, TR, BR, BL as x,y.
    static final int[] PAGE = {140, 120, 460, 140, 480, 680, 120, 660};

    @Before
    public void reset() {
        AppHelper.deleteRecursive(new File(AppHelper.baseDir));
        MyApplication.sourceBitmap = null;
        MyApplication.sourceImage = null;
        MyApplication.bitmap = null;
        MyApplication.rotation = 0;
        MyApplication.addPageMode = false;
    }

    // The page with a dark bar across its upper part, so "upright" can be seen.
    static Bitmap picture(int width, int height, int[] c) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With null corners nothing else is drawn, giving a picture with no page in it.
        bitmap.eraseColor(Color.rgb(40, 40, 45));
        if (c != null) {
            Path path = new Path();
            path.moveTo(c[0], c[1]);
            path.lineTo(c[2], c[3]);
            path.lineTo(c[4], c[5]);
            path.lineTo(c[6], c[7]);
            path.close();
            Paint paint = new Paint();
            paint.setColor(Color.rgb(235, 235, 225));
            new Canvas(bitmap).drawPath(path, paint);
            paint.setColor(Color.rgb(30, 30, 30));
            // The bar's rectangle is fixed in picture pixels, so it lies inside the page only for
            // pictures laid out like PAGE in 600x800.
            new Canvas(bitmap).drawRect(200, 200, 400, 240, paint);
        }
        return bitmap;
    }

    static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 keeps the JPEG loss small enough for the colour and grey checks after
        // decoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 seconds, running pending main-looper work each round. The 10 ms
        // sleeps give background threads time to finish, and the test fails with "timed out" after
        // the deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Intent started(Activity from, Class<?> expected) {
        // Takes the next started intent off the shadow's queue, so each call uses one intent up;
        // its component class must match, or the test fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Builds and sets up the expected activity with that very intent.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    static int grey(int pixel) {
        // The three channels are averaged with integer division; for example, (235, 235, 225)
        // gives 231.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }

    @Test
    public void shutterFocusesTakesThePictureAndOpensTheCropScreenUpright() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A file left in the external cache before the camera opens. The test then waits until it
        // is gone, so opening the camera screen must clear that cache.
        File stale = new File(main.getExternalCacheDir(), "old.jpg");
        new FileOutputStream(stale).close();
        main.findViewById(R.id.ivMainCamera).performClick();
        ActivityController<CameraPreviewActivity> controller = Robolectric.buildActivity(CameraPreviewActivity.class, started(main, CameraPreviewActivity.class)).setup();
        CameraPreviewActivity screen = controller.get();
        idleUntil(() -> !stale.exists());
        Camera camera = CameraPreviewActivity.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // Display orientation 90 shows the sensor's landscape preview upright in portrait.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // Tapping the preview only focuses; even after the focus callback, no activity is started.
        screen.findViewById(R.id.svPreview).performClick();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The sensor's landscape JPEG with a red mark at its top left; Robolectric's camera
        // hands over no bytes, so the picture callback is fed this one.
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(shot).drawRect(0, 0, 60, 60, red);
        byte[] data = jpeg(shot);
        // Wraps the screen's own callback so it receives this JPEG; the field is replaced before
        // the shutter is tapped.
        Camera.PictureCallback pictureTaken = screen.jpegCallback;
        screen.jpegCallback = (bytes, cam) -> pictureTaken.onPictureTaken(data, cam);

        // The shutter focuses first and the picture follows from the focus callback, which is why
        // a second autofocus callback is fired.
        screen.findViewById(R.id.ivTakePhoto).performClick();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);

        started(screen, DetectPDFActivity.class);
        // The 400x300 shot arrives as 300x400, turned clockwise, so the red top-left mark moves to
        // (270, 30) and (30, 30) is white.
        Bitmap upright = MyApplication.sourceBitmap;
        assertEquals(300, upright.getWidth());
        assertEquals(400, upright.getHeight());
        // The mark is now at the top right.
        assertTrue(Color.red(upright.getPixel(270, 30)) > 200 && Color.green(upright.getPixel(270, 30)) < 60);
        assertTrue(grey(upright.getPixel(30, 30)) > 240);

        // Pausing the screen releases the camera and clears the static field.
        controller.pause();
        assertNull(CameraPreviewActivity.camera);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void importedPictureShowsItsFoundCornersToMoveTurnAndPassOn() throws Exception {
        File file = new File(AppHelper.baseDir, "page.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(picture(600, 800, PAGE)));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivMainGallery).performClick();
        // The gallery request is answered with the file's URI, as if the user had picked it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        DetectPDFActivity crop = next(main, DetectPDFActivity.class);
        assertTrue(new File(crop.imagePath).exists());
        // The copy kept for detection is 320 px wide whatever the picture's width.
        assertEquals(320, BitmapFactory.decodeByteArray(MyApplication.sourceImage, 0, MyApplication.sourceImage.length).getWidth());

        idleUntil(() -> crop.imageContainer.getChildCount() > 0);
        CropView view = (CropView) crop.imageContainer.getChildAt(0);
        int[] shown = view.getPoint();
        // The found corners are in that 320-wide scale, PAGE times 320/600; for example, x 140
        // becomes about 75. The view shows the same corners at the display scale, both within 4
        // px.
        for (int n = 0; n < 8; n++) {
            assertEquals(PAGE[n] * 320 / 600f, crop.detectedCorners[n], 4);
            assertEquals(PAGE[n] * crop.scaleFactor, shown[n], 4);
        }
        // The full button toggles: the first press spans the whole view, and the second returns
        // the found corners.
        crop.findViewById(R.id.ivCropSelectorFull).performClick();
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        assertEquals(Arrays.toString(new int[]{0, 0, w, 0, w, h, 0, h}), Arrays.toString(view.getPoint()));
        crop.findViewById(R.id.ivCropSelectorFull).performClick();
        assertEquals(Arrays.toString(shown), Arrays.toString(view.getPoint()));

        crop.findViewById(R.id.ivRotate).performClick();
        // The turn is animated, so the looper is advanced two seconds before the view's angle is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(90f, view.getRotation(), 0.01f);

        crop.findViewById(R.id.ivSave).performClick();
        Intent effect = started(crop, EffectPDFActivity.class);
        assertEquals(crop.imagePath, effect.getStringExtra("path"));
        // The corners passed on are back in the 600x800 picture's pixels, within 10 px of PAGE,
        // while the 90 degree turn travels through MyApplication.rotation.
        int[] corners = effect.getIntArrayExtra("data");
        for (int n = 0; n < 8; n++) {
            assertEquals(PAGE[n], corners[n], 10);
        }
        assertEquals(90, MyApplication.rotation);
    }

    @Test
    public void photographedPageIsCroppedCleanedAndSavedAsANewDocument() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Size index 2 is stored before the crop screen opens, and that screen must show it as
        // Legal.
        AppPreferences.getInstance(home.get()).putInt("pagesize", 2);
        home.get().findViewById(R.id.ivMainCamera).performClick();
        CameraPreviewActivity camera = next(home.get(), CameraPreviewActivity.class);
        // The page is encoded a quarter turn counter-clockwise, the way the sensor delivers it,
        // and the camera screen must turn it back.
        Matrix sideways = new Matrix();
        sideways.postRotate(-90);
        Bitmap page = picture(600, 800, PAGE);
        camera.jpegCallback.onPictureTaken(jpeg(Bitmap.createBitmap(page, 0, 0, 600, 800, sideways, true)), CameraPreviewActivity.camera);

        DetectPDFActivity crop = next(camera, DetectPDFActivity.class);
        idleUntil(() -> crop.imageContainer.getChildCount() > 0);
        assertEquals("Legal", crop.pageSizeText.getText().toString());
        crop.findViewById(R.id.tvPageSize).performClick();
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) sizes.findViewById(R.id.pagesize_list);
        // Six sizes are offered. Clicking entry 3 selects A3, updates the label and closes the
        // dialog.
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("A3", crop.pageSizeText.getText().toString());
        assertFalse(sizes.isShowing());
        crop.findViewById(R.id.ivSave).performClick();

        EffectPDFActivity effect = next(crop, EffectPDFActivity.class);
        effect.findViewById(R.id.ivSave).performClick();
        SavePhotoActivity save = next(effect, SavePhotoActivity.class);
        assertEquals("New Document(1)", save.editText.getText().toString());
        save.findViewById(R.id.ivSave).performClick();
        // Saving runs in the background, so the test idles until the next activity is started; by
        // then the camera and crop screens must be finishing.
        idleUntil(() -> shadowOf(save).peekNextStartedActivity() != null);
        assertTrue(camera.isFinishing());
        assertTrue(crop.isFinishing());

        String[] names = new File(AppHelper.documentsDir + "New Document(1)").list();
        assertEquals(1, names.length);
        // The name ends in 3 for the A3 pick and 000 for the first page, after fourteen leading
        // digits.
        assertTrue(names[0], names[0].matches("[0-9]{14}3000\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(AppHelper.documentsDir + "New Document(1)/" + names[0]);
        int w = saved.getWidth();
        int h = saved.getHeight();
        // The height follows the right edge, TR to BR: hypot(20, 540) is about 540. The width
        // follows the bottom edge, BL to BR: hypot(360, 20) is about 360.
        assertEquals(Math.hypot(PAGE[4] - PAGE[2], PAGE[5] - PAGE[3]), h, 10);
        assertEquals(Math.hypot(PAGE[4] - PAGE[6], PAGE[5] - PAGE[7]), w, 10);
        // Points near the four corners and low in the middle must be light, and the point a sixth
        // of the way down must be dark. Since the bar is near the page's top, this shows the page
        // came out upright.
        for (int[] p : new int[][]{{w / 25, h / 25}, {w * 24 / 25, h / 25}, {w / 25, h * 24 / 25}, {w * 24 / 25, h * 24 / 25}, {w / 2, h * 5 / 6}}) {
            assertTrue(grey(saved.getPixel(p[0], p[1])) > 180);
        }
        assertTrue(grey(saved.getPixel(w / 2, h / 6)) < 80);

        EditPDFActivity editor = next(save, EditPDFActivity.class);
        assertEquals("New Document(1)", ((TextView) editor.findViewById(R.id.tvDocName)).getText().toString());
        assertEquals("1/1", ((TextView) editor.findViewById(R.id.tvPageNumber)).getText().toString());
        // Back on the editor brings up resultDialog, and its negative button must lead to the home
        // screen.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.resultDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(editor, MainActivity.class);
        // Pausing and resuming the home screen reloads the grid, which must now list the one new
        // document.
        home.pause().resume();
        GridView grid = (GridView) home.get().findViewById(R.id.main_grid);
        assertEquals(1, grid.getAdapter().getCount());
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvGriditemFolderName);
        assertEquals("New Document(1)", name.getText().toString());
    }
}
