/*
 * Drives the editor and its page list from a real home screen tap, and provides the helpers that
 * EditorRulesTest reuses. openEditor clears storage and static state, writes three JPEG pages of
 * known sizes into the "Report" folder, starts MainActivity, taps the document and builds the
 * editor from the intent that tap started. The tests then check how pages are shown and rotated,
 * the PDF that is built (page sizes chosen by a digit in each file name, quality read from the
 * JPEG's quantiser), the share and open intents, and how the page list deletes, reorders and saves
 * pages by renumbering the last three digits of each file name. The static home field carries the
 * home screen from openEditor to tests that build the editor again by hand.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lowagie.text.pdf.PRStream;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import paperwork.scanner.photo.customviews.DragGridView;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.model.MyApplication;

/** Jobs 12-14: the editor, its PDF and its page list, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    // Pages 000-002 (size digits 1, 0, 5); their timestamps are out of page order.
    static final String[] PAGES = {"202405010900031000.jpg", "202405010900010001.jpg", "202405010900025002.jpg"};
    /**
     * Width and height of each entry of PAGES, in the same order: page 000 is 40 × 60 and page 001
     * is 60 × 30, so the shown widths tell the pages apart.
     */
    static final int[][] SIZES = {{40, 60}, {60, 30}, {50, 50}};
    /**
     * Set by every openEditor call and used as the context for an editor intent built without the
     * home screen's tap.
     */
    static MainActivity home;

    /**
     * Makes the folder if it is missing and writes a blank JPEG, since only the image's dimensions
     * matter to the tests.
     */
    static void writePage(File folder, String name, int width, int height) throws Exception {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    // Makes the document "Report" (and more folders if named) on a clean storage, starts the home
    // screen and taps the document.
    static EditPDFActivity openEditor(String... otherFolders) throws Exception {
        // Removing the whole base directory keeps PDFs and folders from an earlier test out of
        // this one.
        AppHelper.deleteRecursive(new File(AppHelper.baseDir));
        // The image loader outlives a test; earlier tests used the same paths.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // These MyApplication flags are static and survive from one test to the next in the same
        // process, so each editor starts from the same state.
        MyApplication.addPageMode = false;
        MyApplication.isOrderChanged = false;
        MyApplication.photoClicked = false;
        for (int i = 0; i < PAGES.length; i++) {
            // Each page gets its width and height from the matching entry of SIZES.
            writePage(new File(AppHelper.documentsDir + "Report"), PAGES[i], SIZES[i][0], SIZES[i][1]);
        }
        for (String name : otherFolders) {
            // Each extra folder gets one 20 × 20 page whose name carries size digit 1 and page
            // number 000.
            writePage(new File(AppHelper.documentsDir + name), "202401010000001000.jpg", 20, 20);
        }
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.main_grid);
        // The document is found by name because the home screen's order depends on the stored
        // sort; the cell view comes fresh from the adapter so the click does not depend on layout.
        for (int i = 0; i < MainActivity.folderItems.size(); i++) {
            if (MainActivity.folderItems.get(i).getName().equals("Report")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Building the editor from the intent the tap started hands it whatever the home screen
        // put in that intent.
        EditPDFActivity editor = Robolectric.buildActivity(EditPDFActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 s, idling the main looper and sleeping 10 ms between checks so other
        // threads can progress; the last call of the condition fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String path(String name) {
        // The absolute form that EditPDFActivity.pagePaths holds and the pager's page views are
        // tagged with.
        return AppHelper.documentsDir + "Report/" + name;
    }

    // The bitmap the pager's view of the page shows, once the image loader has put it there.
    static Bitmap shownPage(EditPDFActivity editor, String name) throws Exception {
        View page = editor.viewPager.findViewWithTag(path(name));
        // The drawable becomes a FastBitmapDrawable only once the image loader has delivered the
        // bitmap, so this wait comes before the bitmap is read.
        waitFor(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() instanceof FastBitmapDrawable);
        return ((FastBitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    @Test
    public void editorShowsPagesAndRotatesOne() throws Exception {
        EditPDFActivity editor = openEditor();
        assertEquals("Report", text(editor, R.id.tvDocName));
        // Page numbering starts at 1 and counts every page of the folder.
        assertEquals("1/3", text(editor, R.id.tvPageNumber));
        // PAGES is listed in page-number order while its timestamps are not, so this shows that
        // pages are ordered by the last three digits of the name.
        assertEquals(Arrays.asList(path(PAGES[0]), path(PAGES[1]), path(PAGES[2])), EditPDFActivity.pagePaths);

        assertEquals(40, shownPage(editor, PAGES[0]).getWidth());
        editor.viewPager.setCurrentItem(1);
        assertEquals("2/3", text(editor, R.id.tvPageNumber));
        assertEquals(60, shownPage(editor, PAGES[1]).getWidth());
        // Waiting for page 002 as well shows that the pager keeps its neighbour loaded, not only
        // the current page.
        shownPage(editor, PAGES[2]); // the neighbour page has loaded too
        editor.findViewById(R.id.ivRotate).performClick();
        // Rotation ends when the rotating flag is cleared and the progress dialog has been hidden;
        // both are needed before the file is read.
        waitFor(() -> !editor.rotating && editor.progressDialog != null && !editor.progressDialog.isShowing());
        Bitmap turned = BitmapFactory.decodeFile(path(PAGES[1]));
        // The current page, 60 × 30 on disk, is rewritten as 30 × 60, while page 000 keeps its
        // width of 40.
        assertEquals(30, turned.getWidth());
        assertEquals(60, turned.getHeight());
        assertEquals(40, BitmapFactory.decodeFile(path(PAGES[0])).getWidth());
        Bitmap shown = ((FastBitmapDrawable) editor.pageView.getDrawable()).getBitmap();
        // The page view's bitmap now has twice its width as height, within 2 pixels for scaling
        // rounding.
        assertEquals(2 * shown.getWidth(), shown.getHeight(), 2);

        editor.findViewById(R.id.ivAddPage).performClick();
        // Adding a page opens the camera screen and sets addPageMode; the capture itself is not
        // run.
        assertEquals(CameraPreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApplication.addPageMode);
        // The captured page, written as the next page, shows last when the editor comes back.
        writePage(new File(AppHelper.documentsDir + "Report"), "202301010000001003.jpg", 30, 30);
        // An editor built again from a plain intent reloads the folder: the new file's page number
        // 003 puts it last, though its timestamp is earlier than the others, and the count becomes
        // 4.
        EditPDFActivity back = Robolectric.buildActivity(EditPDFActivity.class, new Intent(home, EditPDFActivity.class)).setup().get();
        assertEquals("1/4", text(back, R.id.tvPageNumber));
        assertEquals(path("202301010000001003.jpg"), EditPDFActivity.pagePaths.get(3));
    }

    // The PDF's page n: its page size, and the width and first luminance quantiser of its JPEG.
    static int[] pdfPage(PdfReader reader, int n) throws Exception {
        // Takes the first entry of the page's XObject resources, so it reads one image per page.
        PdfDictionary images = reader.getPageN(n).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        PRStream image = (PRStream) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
        // Raw bytes are the stored JPEG data, which still holds its quantisation tables.
        byte[] jpeg = PdfReader.getStreamBytesRaw(image);
        int q = 0;
        // Scans for the JPEG marker that opens a quantisation table, 0xFF followed by 0xDB.
        while (!(jpeg[q] == (byte) 0xFF && jpeg[q + 1] == (byte) 0xDB)) {
            q++;
        }
        // After the marker come two length bytes and one precision and table byte, so q + 5 is the
        // table's first entry, the DC quantiser; masking with 0xFF reads it unsigned.
        return new int[]{(int) reader.getPageSize(n).getWidth(), (int) reader.getPageSize(n).getHeight(),
                image.getAsNumber(PdfName.WIDTH).intValue(), jpeg[q + 5] & 0xFF};
    }

    @Test
    public void makesSharesAndOpensThePdf() throws Exception {
        EditPDFActivity editor = openEditor();
        editor.findViewById(R.id.ivMakePdf).performClick();
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = (SeekBar) quality.findViewById(R.id.quality_pdf_value_sb);
        // Bar progress p stands for quality (p + 1) × 10, so 2 is 30%.
        bar.setProgress(2);
        // setProgress does not call onStopTrackingTouch, so it is called by hand as a finger lift
        // would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("30% (High Compression)", ((TextView) quality.findViewById(R.id.current_quality_value_tv)).getText().toString());
        // The negative button starts the build; the result dialog shows once the PDF is written.
        quality.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> editor.resultDialog != null && editor.resultDialog.isShowing());

        File pdf = new File(AppHelper.baseDir + "Report.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(3, reader.getNumberOfPages());
        // Page sizes from the digits 1 (A4), 0 (Letter), 5 (card); quality 30 quantises the DC by 27.
        assertEquals("[595, 842, 40, 27]", Arrays.toString(pdfPage(reader, 1)));
        assertEquals("[612, 792, 60, 27]", Arrays.toString(pdfPage(reader, 2)));
        assertEquals("[241, 156, 50, 27]", Arrays.toString(pdfPage(reader, 3)));
        String message = shadowOf(editor.resultDialog).getMessage().toString();
        // The message gives the PDF's path with its size in brackets, a blank line, then the
        // folder the JPEGs stay in.
        assertTrue(message, message.startsWith("PDF file saved in: /SDCard/PdfScanner/Report.pdf ("));
        assertTrue(message, message.endsWith("B)\n\nJPEG files saved in: /SDCard/PdfScanner/Documents/Report/"));
        // The document's flag is now set, so leaving the editor no longer asks, as EditorRulesTest
        // checks.
        assertTrue(AppPreferences.getInstance(editor).getBoolean("Report", false));

        AlertDialog result = editor.resultDialog;
        // In the result dialog the negative button shares: a chooser wrapping ACTION_SEND whose
        // EXTRA_STREAM is the PDF's file URI.
        result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The neutral button opens the PDF with an ACTION_VIEW intent typed application/pdf.
        result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(pdf), open.getData());
        assertEquals("application/pdf", open.getType());
        // The positive button only closes the dialog.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.isShowing());
    }

    /**
     * The page list is started for a result; peeking leaves that request queued, so backToEditor
     * can later match the list's answer to it.
     */
    static ListPhotoDragDropActivity openPageList(EditPDFActivity editor) {
        editor.findViewById(R.id.ivPageList).performClick();
        ListPhotoDragDropActivity list = Robolectric.buildActivity(ListPhotoDragDropActivity.class,
                shadowOf(editor).peekNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static void backToEditor(EditPDFActivity editor, ListPhotoDragDropActivity list) throws Exception {
        // The list finishes only after its save has run, so the result is complete before it is
        // handed over.
        waitFor(list::isFinishing);
        // Consumes the editor's started-for-result request and delivers the list's result code and
        // intent to it, as the system would on return.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static void touch(DragGridView grid, int action, View cell) {
        long now = SystemClock.uptimeMillis();
        // One event at the cell's horizontal middle and a third of its height down; the cell's
        // left and top are relative to the grid, which receives the event.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 3f, 0));
    }

    static String[] pageFiles() {
        String[] names = new File(AppHelper.documentsDir + "Report").list();
        // File.list returns names in no fixed order, so they are sorted before being compared.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void pageListReordersDeletesAndSaves() throws Exception {
        // The extra "Archive" folder is what remains on the home screen once every page of
        // "Report" is deleted.
        EditPDFActivity editor = openEditor("Archive");
        ListPhotoDragDropActivity list = openPageList(editor);
        DragGridView grid = (DragGridView) list.findViewById(R.id.drag_grid);
        assertEquals(3, grid.getChildCount());
        // Cells are labelled from 1, so the third cell shows 3.
        assertEquals("3", ((TextView) grid.getChildAt(2).findViewById(R.id.listphoto_text)).getText().toString());
        // Deletes page 000; the save then renumbers the rest from 000 and keeps each name's other
        // digits.
        grid.getChildAt(0).findViewById(R.id.listphoto_delete).performClick();
        list.findViewById(R.id.ivSave).performClick();
        backToEditor(editor, list);
        assertEquals("[202405010900010000.jpg, 202405010900025001.jpg]", Arrays.toString(pageFiles()));
        // The home screen's entry for the current folder counts the pages that are left.
        assertEquals(2, MainActivity.folderItems.get(MyApplication.currentFolderIndex).getPageCount());

        // Long press on page 2, drag it over page 1, lift, save.
        list = openPageList(editor);
        grid = (DragGridView) list.findViewById(R.id.drag_grid);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(1));
        // Idling past the long-press timeout lets the grid start the drag before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The cell that was hidden while dragged is visible again after the drop.
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
        list.findViewById(R.id.ivSave).performClick();
        backToEditor(editor, list);
        // The two pages have swapped numbers: the file that was page 001 is now page 000.
        assertEquals("[202405010900010001.jpg, 202405010900025000.jpg]", Arrays.toString(pageFiles()));
        // The folder's thumbnail follows page 000, so it changes with the reorder.
        assertEquals("202405010900025000.jpg", MainActivity.folderItems.get(MyApplication.currentFolderIndex).getThumbnailName());
        assertEquals("1/2", text(editor, R.id.tvPageNumber));
        // After the list returns, the editor reloads its pages and shows the first one.
        assertEquals(path("202405010900025000.jpg"), EditPDFActivity.pagePaths.get(0));

        // A tapped page becomes the editor's current page.
        list = openPageList(editor);
        ((DragGridView) list.findViewById(R.id.drag_grid)).getChildAt(1).findViewById(R.id.listphoto_photo).performClick();
        backToEditor(editor, list);
        // Tapping the second cell makes it the current page, so the editor shows 2 of 2.
        assertEquals("2/2", text(editor, R.id.tvPageNumber));

        // Deleting every page removes the folder and goes home.
        list = openPageList(editor);
        grid = (DragGridView) list.findViewById(R.id.drag_grid);
        // The later cell is deleted first, so index 0 still points at the remaining page when the
        // second delete is clicked.
        grid.getChildAt(1).findViewById(R.id.listphoto_delete).performClick();
        grid.getChildAt(0).findViewById(R.id.listphoto_delete).performClick();
        list.findViewById(R.id.ivSave).performClick();
        // With no pages left the list sends no result to the editor; it starts the home screen
        // itself and finishes.
        waitFor(list::isFinishing);
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertFalse(new File(AppHelper.documentsDir + "Report").exists());
        // Only "Archive" is left, so the home list no longer holds the deleted folder.
        assertEquals(1, MainActivity.folderItems.size());
        assertEquals("Archive", MainActivity.folderItems.get(0).getName());
    }
}
