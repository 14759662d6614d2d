package paperwork.scanner.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.MyApplication;

/** Shared set-up for the home, PDF list and settings tests: real files, real JPEGs, the main looper. */
final class Fixtures {
    static void reset() {
        AppHelper.deleteRecursive(new File(AppHelper.baseDir));
        MyApplication.sourceBitmap = null;
        MyApplication.needsRefresh = false;
        MyApplication.addPageMode = true;
    }

    /** A page JPEG of one colour in documentsDir/folder/name. */
    static File page(String folder, String name, int color, int w, int h) throws Exception {
        File dir = new File(AppHelper.documentsDir + folder);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static File page(String folder, String name) throws Exception {
        return page(folder, name, 0xFF808080, 60, 80);
    }

    /** Presses a dialog button; AlertDialog hands the press to its listener through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean isColor(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }
}
