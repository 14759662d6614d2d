/*
 * Puts one folder with one JPEG page under AppHelper.documentsDir and launches MainActivity. It
 * then checks that the home grid shows exactly that folder, with its name, time text and page
 * count read back from storage.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import paperwork.scanner.photo.helper.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsADocumentFolderFromStorage() throws Exception {
        // Empties the app's storage first, so the grid holds only the folder made here.
        AppHelper.deleteRecursive(new File(AppHelper.baseDir));
        File folder = new File(AppHelper.documentsDir + "Invoices");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "202403151030001000.jpg"))) {
            // A real 40x60 JPEG, so the page file decodes as an image.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // setup() takes the activity through create, start, resume and visible before the grid is
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.main_grid);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Invoices", ((TextView) cell.findViewById(R.id.tvGriditemFolderName)).getText().toString());
        assertEquals("2024-03-15", ((TextView) cell.findViewById(R.id.tvGriditem_time)).getText().toString());
        assertEquals("1 page", ((TextView) cell.findViewById(R.id.tvGriditemNumerOfPage)).getText().toString());
    }
}
