/*
 * Drives MainActivity: listing document folders from storage, layout and sort choices kept across
 * restarts, search, selection with rename and delete, sharing folders as PDFs, the update dialog
 * and back key, menu extras, and the camera and gallery entries. The @Before method resets
 * storage, static MyApplication state and the image loader caches, because all of them outlive a
 * single test. Pages are JPEGs with 18-digit names: a 14-digit timestamp, one page-size digit and
 * a three-digit page number. The read helpers work on whichever list view the current layout
 * shows, and they are also used by HomeRulesTest.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static paperwork.scanner.photo.R.id.*;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.lowagie.text.pdf.PdfReader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.List;
import java.util.function.BooleanSupplier;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.MyApplication;

/** The home screen's jobs; its helpers serve the other tests too. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static void reset() {
        AppHelper.deleteRecursive(new File(AppHelper.baseDir));
        MyApplication.sourceBitmap = null;
        // Set to true here so that the camera test shows the camera button clearing it.
        MyApplication.addPageMode = true;
        if (ImageLoader.getInstance().isInited()) { // it outlives a test
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /**
     * A 60 × 80 page filled with one colour, so a thumbnail test can tell which page it shows.
     */
    static void page(String folder, String name, int color) throws IOException {
        new File(AppHelper.documentsDir + folder).mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(AppHelper.documentsDir + folder + "/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** A page JPEG; a name of 8 digits is the day of page 000. */
    static void page(String folder, String name) throws IOException {
        // Eight digits get six zero time digits, size digit 1 and page number 000; any other name
        // is written as given, which lets tests write invalid names.
        page(folder, name.length() == 8 ? name + "0000001000.jpg" : name, Color.GRAY);
    }

    static boolean shows(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    /**
     * setup runs the activity through create, start and resume; a null intent is allowed.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every call builds a new MainActivity, so each one counts as another launch.
     */
    static MainActivity start() { return open(MainActivity.class, null); }

    /**
     * Consumes the intent, so each call returns the next one started.
     */
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    static void started(Activity a, Class<?> screen) { assertEquals(screen.getName(), next(a).getComponent().getClassName()); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Returns what onKeyDown returned, which tells whether the key was handled.
     */
    static boolean back(Activity a) {
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * The text of the latest toast, or null when none has been shown yet.
     */
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Going through the decor view lets the same lookup work for activities and dialogs.
     */
    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    static AbsListView shown(Activity a) {
        // The grid layout, the list layout and the PDF list each have their own view id, so the
        // first one found is the view on screen.
        View v = a.findViewById(main_grid);
        v = v != null ? v : a.findViewById(main_list);
        return (AbsListView) (v != null ? v : a.findViewById(lvPdflist));
    }

    /**
     * Builds a fresh row from the adapter with no view to recycle, so rows that are not laid out
     * can be read too.
     */
    static View row(Activity a, int i) { return shown(a).getAdapter().getView(i, null, shown(a)); }

    static String names(Activity a) {
        String s = "";
        for (int i = 0; i < shown(a).getCount(); i++) {
            // Each row layout carries only one of these three name ids; names are joined with "|",
            // as in "Receipts|Invoices".
            for (int id : new int[] {tvGriditemFolderName, listitem_name, tvPdfname}) {
                s += row(a, i).findViewById(id) != null ? (i > 0 ? "|" : "") + text(row(a, i), id) : "";
            }
        }
        return s;
    }

    static void menu(Activity a, int id) {
        click(a, main_setlist);
        // Both screens keep their popup in a menuPopup field; the one opened by main_setlist must
        // be showing before an item in it is clicked.
        PopupWindow popup = a instanceof MainActivity ? ((MainActivity) a).menuPopup : ((ListPdfActivity) a).menuPopup;
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
    }

    static void longPress(Activity a, int i) {
        // Calls the listener directly, with the position also used as the id.
        shown(a).getOnItemLongClickListener().onItemLongClick(shown(a), row(a, i), i, i);
    }

    static void tap(Activity a, int i) { shown(a).performItemClick(row(a, i), i, i); }

    /** Presses a button of the latest dialog, which hands it to its listener through the main looper. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean isColor(int pixel, int color) {
        // Compares only the red and blue channels, allowing a summed difference under 60 for JPEG
        // error: (250, 0, 4) against red (255, 0, 0) gives 5 + 4 = 9.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s on nanoTime, idling the main looper and sleeping 10 ms between
        // checks.
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("not reached in 10 s", condition.getAsBoolean());
    }
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void browseShowsFoldersWithPages() throws Exception {
        page("Invoices", "202401011200001001.jpg", Color.BLUE);
        // This red file is page 000 of "Invoices", while the blue one is page 001.
        page("Invoices", "202403151030001000.jpg", Color.RED);
        page("Receipts", "202501020304051000.jpg");
        // A folder with no pages is not listed.
        new File(AppHelper.documentsDir + "Empty").mkdirs();
        // 17 digits, 19 digits and a .png ending are not pages, so "Notes" is not listed either.
        for (String notAPage : new String[] {"20240315103000100.jpg", "2024031510300010000.jpg", "202403151030001000.png"}) {
            page("Notes", notAPage);
        }
        MainActivity a = start();
        // The default order puts the newest folder first, and neither "Empty" nor "Notes" appears.
        assertEquals("Receipts|Invoices", names(a));
        View cell = row(a, 1);
        // The date shown comes from page 000's timestamp, not from the other page's.
        assertEquals("2024-03-15", text(cell, tvGriditem_time));
        assertEquals("2 pages", text(cell, tvGriditemNumerOfPage));
        ImageView thumb = cell.findViewById(ivGriditemImageThumb); // page 000: red
        // The thumbnail loads later; its colour shows it is page 000.
        idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable
                && isColor(((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5), Color.RED));
    }

    @Test
    public void layoutAndSortOrderKeptAcrossRestart() throws Exception {
        page("New Document(10)", "20240501");
        page("New Document(2)", "20240101");
        page("alpha", "20230101");
        MainActivity a = start();
        // By date, newest first.
        assertEquals("New Document(10)|New Document(2)|alpha", names(a));
        menu(a, mainviewgrid); // labelled "List"
        menu(a, mainorder2); // "By name"
        assertNotNull(a.findViewById(main_list));
        // By name the order ignores case and compares numbers by value, so "(2)" comes before
        // "(10)" and "alpha" comes first.
        assertEquals("alpha|New Document(2)|New Document(10)", names(a));
        // A new activity shows the same layout and order, so both are stored.
        MainActivity b = start();
        assertNotNull(b.findViewById(main_list));
        assertEquals("alpha|New Document(2)|New Document(10)", names(b));
        menu(b, mainviewlist); // "Grid"
        menu(b, mainorder1); // "By date"
        assertNotNull(b.findViewById(main_grid));
        assertEquals("New Document(10)|New Document(2)|alpha", names(b));
    }

    @Test
    public void searchFiltersByNameAndBackShowsAll() throws Exception {
        page("Receipts", "20240301");
        page("Invoice March", "20240201");
        page("old invoices", "20240101");
        new File(AppHelper.documentsDir + "invoice list.txt").createNewFile(); // a plain file is no document
        MainActivity a = start();
        menu(a, mainorder2); // by name, kept while searching
        click(a, main_search);
        EditText field = a.findViewById(search_text);
        // Matching ignores case and finds the text anywhere in the name.
        field.setText("INVOICE");
        assertEquals("Invoice March|old invoices", names(a));
        // Clearing the field lists all three documents again.
        click(a, search_text_delete);
        assertEquals(3, shown(a).getCount());
        field.setText("rec");
        assertEquals("Receipts", names(a));
        // Leaving search shows every document and keeps the chosen name order.
        click(a, mainback);
        assertEquals("Invoice March|old invoices|Receipts", names(a));
        click(a, main_search);
        field.setText("rec");
        // Position 0 of the filtered list is "Receipts"; the long press ends the search and keeps
        // that document selected.
        longPress(a, 0); // leaves search with this document selected
        assertEquals(3, shown(a).getCount());
        click(a, mainedit);
        // The rename dialog offers "Receipts", though position 0 of the full list is another
        // document, so selection follows the document and not its position.
        assertEquals("Receipts", text(dialog().getWindow().getDecorView(), rename_edittext));
    }

    @Test
    public void selectRenameAndDeleteInGridAndList() throws Exception {
        page("A", "20240301");
        page("B", "20240201");
        page("C", "20240101");
        MainActivity a = start();
        longPress(a, 0);
        tap(a, 1);
        // The count shows the number of selected documents.
        assertEquals("2", text(a, selecttext));
        // Rename is hidden while more than one document is selected.
        assertEquals(View.INVISIBLE, a.findViewById(mainedit).getVisibility());
        // Tapping a selected document again deselects it, leaving only "A".
        tap(a, 1);
        for (String name : new String[] {"A", "C", "Renamed"}) { // the same, an existing, a new name
            click(a, mainedit);
            ((EditText) dialog().findViewById(rename_edittext)).setText(name);
            press(AlertDialog.BUTTON_POSITIVE);
            // Renaming to the same name shows no toast at all, renaming to an existing name shows
            // file_exists, and a new name shows save_success.
            assertEquals(name.equals("A") ? null : a.getString(name.equals("C") ? R.string.file_exists : R.string.save_success), toast());
        }
        // The renamed folder keeps its page file under the same name.
        assertTrue(new File(AppHelper.documentsDir + "Renamed/202403010000001000.jpg").exists());
        // The renamed document keeps its place in the date order.
        assertEquals("Renamed|B|C", names(a));
        // Leaves selection before the menu is used.
        click(a, mainback2);
        menu(a, mainviewgrid); // the list, which the next start shows alone
        MainActivity b = start();
        // Positions 2 and 0 are "C" and "Renamed", so two are selected.
        longPress(b, 2);
        tap(b, 0);
        assertEquals("2", text(b, selecttext));
        click(b, maindelete);
        // The delete dialog's negative button is the one that confirms.
        press(AlertDialog.BUTTON_NEGATIVE); // "OK"
        // The delete has finished once the screen leaves selection mode.
        idleUntil(() -> !b.isSelecting);
        assertEquals("B", names(b));
        // Only "B" is left on disk as well as on screen.
        assertArrayEquals(new String[] {"B"}, new File(AppHelper.documentsDir).list());
    }

    @Test
    public void shareMakesOnePdfPerFolderSizedByThePageSizeDigit() throws Exception {
        for (int i = 0; i < 7; i++) {
            // Page i gets size digit "0123459".charAt(i) and page number 00i, so the PDF's pages
            // follow the digits in order.
            page("Sizes", "20240301000000" + "0123459".charAt(i) + "00" + i + ".jpg");
        }
        page("Bills", "20240201");
        MainActivity a = start();
        longPress(a, 0);
        tap(a, 1);
        click(a, mainshare);
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started intent is a chooser wrapping one ACTION_SEND_MULTIPLE intent.
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> pdfs = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One PDF per selected folder, named after it in the base directory and listed in screen
        // order.
        assertEquals(AppHelper.baseDir + "Sizes.pdf", pdfs.get(0).getPath());
        assertEquals(AppHelper.baseDir + "Bills.pdf", pdfs.get(1).getPath());
        PdfReader pdf = new PdfReader(pdfs.get(0).getPath());
        String sizes = "";
        for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
            sizes += (int) pdf.getPageSize(i).getWidth() + "x" + (int) pdf.getPageSize(i).getHeight() + " ";
        }
        // Letter, A4, Legal, A3, A5, the card, and A4 for any other digit
        assertEquals("612x792 595x842 612x1008 842x1191 420x595 241x156 595x842 ", sizes);
        assertEquals(1, new PdfReader(pdfs.get(1).getPath()).getNumberOfPages());
    }

    @Test
    public void updateDialogAndBackKey() throws Exception {
        page("A", "20240301");
        start();
        AlertDialog update = dialog();
        // The title ends with the app's version.
        assertTrue(shadowOf(update).getTitle().toString().endsWith("2.0.8"));
        // Cancelling is not an answer, so the next start asks again.
        update.cancel();
        MainActivity b = start();
        assertNotSame(update, update = dialog()); // asked again
        // The negative button answers the dialog and opens the store page.
        press(AlertDialog.BUTTON_NEGATIVE); // "rate 5 stars": the store page
        assertEquals("market://details?id=paperwork.scanner.photo", next(b).getDataString());
        MainActivity c = start();
        // After that answer a third start shows no new dialog: the latest is still the one
        // answered.
        assertSame(update, dialog());
        click(c, main_search);
        // In search, back closes the search and is handled.
        assertTrue(back(c));
        assertFalse(shows(c, search_relative));
        longPress(c, 0);
        // In selection, back only leaves selection and shows no toast.
        back(c);
        assertFalse(shows(c, selecttext));
        assertNull(toast());
        back(c);
        // The first plain back press asks for a second one with a toast.
        assertEquals(c.getString(R.string.press_again_to_exit), toast());
        // Waiting 2.6 s lets the second-press window run out, so the next press counts as a first
        // press again.
        Thread.sleep(2600); // too late for a second press
        back(c);
        assertFalse(c.isFinishing());
        // That press showed the toast a second time instead of closing.
        assertEquals(2, ShadowToast.shownToastCount());
        back(c);
        // A press right after the toast finishes the activity.
        assertTrue(c.isFinishing());
    }

    @Test
    public void menuExtras() throws Exception {
        MainActivity a = start();
        menu(a, mainset);
        started(a, SettingsActivity.class);
        menu(a, about_btn);
        // The about dialog gives the app name and, on the next line, its version.
        assertEquals(a.getString(R.string.app_name) + "\nVersion 2.0.8", shadowOf(dialog()).getMessage().toString());
        menu(a, more_app_btn);
        // More apps opens a store search for the publisher.
        assertTrue(next(a).getDataString().startsWith("market://search?q=pub:"));
        menu(a, buy_pro_btn);
        assertEquals(a.getString(R.string.buy_pro), shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the buy dialog opens the store page of the pro app.
        assertEquals("market://details?id=paperwork.scanner.photo.pro", next(a).getDataString());
    }

    @Test
    public void cameraAndGalleryOpenCaptureAndCrop() throws Exception {
        Bitmap landscape = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        landscape.eraseColor(Color.BLUE);
        // A default Paint fills black, so the left 40 × 40 half is black and the right half stays
        // blue.
        new Canvas(landscape).drawRect(0, 0, 40, 40, new Paint()); // left half black
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        landscape.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        MainActivity a = start();
        click(a, ivMainCamera);
        started(a, CameraPreviewActivity.class);
        // reset set addPageMode to true, so this shows the camera button clears it.
        assertFalse(MyApplication.addPageMode);

        click(a, ivMainGallery);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://gallery.test/7"); // a gallery picture stored at 90 degrees
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        // The cursor answers 90 for any column, so the picture's stored orientation reads as 90
        // degrees.
        shadowOf(a.getContentResolver()).setCursor(picked, new BaseCursor() {
            public int getCount() { return 1; }
            public boolean moveToFirst() { return true; }
            public int getInt(int column) { return 90; }
            public void close() { }
        });
        // Delivers the picked URI as the gallery would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap source = MyApplication.sourceBitmap;
        // The 80 × 40 picture turned by 90 degrees becomes 40 wide and 80 tall.
        assertEquals(40, source.getWidth());
        assertTrue(isColor(source.getPixel(20, 10), Color.BLACK)); // turned clockwise: the left half on top
        assertTrue(isColor(source.getPixel(20, 70), Color.BLUE));
        // After the picture is loaded, the detection screen opens with it in
        // MyApplication.sourceBitmap.
        started(a, DetectPDFActivity.class);
    }
}
