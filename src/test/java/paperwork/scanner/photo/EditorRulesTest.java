/*
 * Checks the editor's edge rules: how the result dialog writes the PDF's size, what an
 * out-of-range stored JPEG quality turns into, when leaving the editor asks first, and how the
 * page list reports a failed save. Each test starts from EditorTest.openEditor, which wipes
 * storage and opens the three-page "Report" document. It then clicks views or posts to the
 * editor's handler, and idles the main looper so queued work runs before a dialog, toast or file
 * is checked. The output quality is read back through EditorTest.pdfPage as the first JPEG
 * quantiser value.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static paperwork.scanner.photo.EditorTest.openEditor;
import static paperwork.scanner.photo.EditorTest.pdfPage;
import static paperwork.scanner.photo.EditorTest.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.PdfQualityPrefs;
import paperwork.scanner.photo.model.AppPreferences;

/** The rules the editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    @Test
    public void resultDialogGivesThePdfSizeInBKbOrMb() throws Exception {
        EditPDFActivity editor = openEditor();
        File pdf = new File(AppHelper.baseDir + "Report.pdf");
        // Each size sits at a unit edge: 1024 still shows in bytes, 1536 is 1.5 × 1024 and shows
        // as 1.5 KB, and 2621440 is 2.5 × 1048576 and shows as 2.5 MB.
        long[] sizes = {1024, 1536, 2621440};
        String[] shown = {"(1024 B)", "(1.5 KB)", "(2.5 MB)"};
        for (int i = 0; i < sizes.length; i++) {
            // Opening the file with "rw" creates it if needed, and setLength gives it exactly this
            // size, so the test needs no real PDF content.
            try (RandomAccessFile file = new RandomAccessFile(pdf, "rw")) {
                file.setLength(sizes[i]);
            }
            editor.pdfFileName = "Report.pdf";
            // Message 3 is posted straight to the handler with pdfFileName set by hand; idling the
            // main looper runs it, and the assertion expects the result dialog to give the file
            // name and its size.
            editor.handler.sendEmptyMessage(3);
            shadowOf(Looper.getMainLooper()).idle();
            String message = shadowOf(editor.resultDialog).getMessage().toString();
            // The name, the bracketed size and a line break must appear together, which pins the
            // format of the dialog's first line.
            assertTrue(message, message.contains("Report.pdf " + shown[i] + "\n"));
        }
        // A failed build (no file name) shows the error toast instead.
        AppPreferences.getInstance(editor).setDocumentFlag("Report", false);
        editor.pdfFileName = null;
        editor.handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error convert file to PDF!", ShadowToast.getTextOfLatestToast());
        // The flag was cleared before this run, so this shows that message 3 sets it even when no
        // file name was given.
        assertTrue(AppPreferences.getInstance(editor).getBoolean("Report", false));
    }

    @Test
    public void storedQualityOutside10To100FallsBackTo100() throws Exception {
        EditPDFActivity editor = openEditor();
        // "Don't ask again" in the quality dialog: from then on the PDF is made at once.
        editor.findViewById(R.id.ivMakePdf).performClick();
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking the box answers at once with a toast, while the dialog stays open until its
        // negative button starts the build.
        quality.findViewById(R.id.quality_show_dialog_cb).performClick();
        assertEquals("If you want to enable it,go Settings to change!", ShadowToast.getTextOfLatestToast());
        quality.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The bar left untouched: the 70 that the dialog shows, which quantises the DC by 10.
        waitFor(() -> editor.resultDialog != null && editor.resultDialog.isShowing());
        // Element 3 of pdfPage is the DC quantiser of page 2's JPEG; 10 belongs to the bar's
        // starting value of 70.
        assertEquals(10, pdfPage(new PdfReader(AppHelper.baseDir + "Report.pdf"), 2)[3]);
        // Two values lie outside 10..100 and one sits on its lower edge: 5 and 150 fall back to
        // 100 (quantiser 1), while 10 is kept (quantiser 80), so 10 is inside the allowed range.
        int[] stored = {5, 10, 150};
        // The JPEG's DC quantiser: 1 at quality 100, 80 at quality 10.
        int[] dcQuantiser = {1, 80, 1};
        for (int i = 0; i < stored.length; i++) {
            waitFor(() -> editor.resultDialog != null && editor.resultDialog.isShowing());
            // From the second round on, the result dialog still being the latest dialog shows that
            // the click raised no quality dialog, as the ticked box asked.
            assertSame(editor.resultDialog, ShadowAlertDialog.getLatestAlertDialog());
            // Dismissing it makes the next round wait for the dialog of the new build rather than
            // pass on this one.
            editor.resultDialog.dismiss();
            AppPreferences.getInstance(editor).putInt(PdfQualityPrefs.qualityKey, stored[i]);
            editor.findViewById(R.id.ivMakePdf).performClick();
            waitFor(() -> editor.convertThread == null);
            PdfReader reader = new PdfReader(AppHelper.baseDir + "Report.pdf");
            assertEquals(dcQuantiser[i], pdfPage(reader, 2)[3]);
        }
    }

    @Test
    public void leavingAsksOnlyWhileThePdfIsOutOfDate() throws Exception {
        EditPDFActivity editor = openEditor();
        // openEditor wiped storage, so "Report" has no converted flag; the back key therefore
        // raises a prompt, held in resultDialog.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = editor.resultDialog;
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // The positive button sets pendingConvert and opens the quality dialog, recognised by its
        // seek bar.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.pendingConvert);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.quality_pdf_value_sb));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The on-screen back arrow raises the same prompt; its negative button leaves without
        // converting and goes home.
        editor.findViewById(R.id.ivBack).performClick();
        editor.resultDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertHome(editor);

        EditPDFActivity converted = openEditor();
        // The flag is set after the editor opened, so it is read when the key is handled; with it
        // set, no new dialog appears and the editor goes straight home.
        AppPreferences.getInstance(converted).setDocumentFlag("Report", true);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        converted.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertHome(converted);
    }

    @Test
    public void pageListSaveOfAVanishedFolderIsReported() throws Exception {
        EditPDFActivity editor = openEditor();
        ListPhotoDragDropActivity list = EditorTest.openPageList(editor);
        // The folder is removed only after the list has loaded its pages, so the save runs against
        // a folder that no longer exists.
        AppHelper.deleteRecursive(new File(AppHelper.documentsDir + "Report"));
        list.findViewById(R.id.ivSave).performClick();
        waitFor(() -> list.getString(R.string.save_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the list is not saving, its progress dialog is hidden and it stays
        // open.
        assertFalse(list.isSaving || list.progressDialog.isShowing() || list.isFinishing());
    }

    /**
     * Consumes the next started intent and expects MainActivity with FLAG_ACTIVITY_CLEAR_TOP as
     * its only flag, and the editor finishing.
     */
    static void assertHome(EditPDFActivity editor) {
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(editor.isFinishing());
    }
}
