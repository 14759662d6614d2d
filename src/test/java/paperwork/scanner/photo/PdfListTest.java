/*
 * Drives the PDF list end to end under Robolectric. Real PDFs are written into AppHelper.baseDir
 * and ListPdfActivity is opened from the home screen. One test then walks through listing, both
 * orders, search, sharing, viewing with and without a reader, deleting, a vanished folder,
 * settings and the double-back exit. The steps share state on purpose: the order chosen in one
 * activity must hold in a second, and files deleted early shape later lists. The screen helpers
 * are imported statically from HomeScreenTest.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static paperwork.scanner.photo.HomeScreenTest.*;
import static paperwork.scanner.photo.R.id.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.EditText;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;

import paperwork.scanner.photo.helper.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class PdfListTest {
    /**
     * Writes a PDF with one paragraph per page, so 3 gives a three-page file; close() must run for
     * the file to be complete and readable by the list.
     */
    static File pdf(String name, int pages) throws Exception {
        File file = new File(AppHelper.baseDir, name);
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < pages; i++) {
            document.newPage();
            document.add(new Paragraph("page"));
        }
        document.close();
        return file;
    }

    @Test
    public void pdfListShowsSortsSearchesSharesOpensAndDeletes() throws Exception {
        reset();
        MainActivity home = start();
        File alpha = pdf("alpha.pdf", 1);
        File beta = pdf("Beta.pdf", 3);
        // Pushes Beta's modification time far into the past, so alpha, written just now, is the
        // newest file.
        beta.setLastModified(1_000_000_000_000L);
        // A non-PDF file in the same folder, which the list must leave out.
        new File(AppHelper.baseDir, "notes.txt").createNewFile();
        click(home, ivPdf);
        ListPdfActivity a = open(ListPdfActivity.class, next(home));
        assertEquals("alpha.pdf|Beta.pdf", names(a)); // newest first
        // Row 1 is Beta, and its count shows the pages written by pdf(), with two spaces before
        // Page.
        assertEquals("3  Page", text(row(a, 1), tvNoOfPage));
        assertEquals(Formatter.formatShortFileSize(a, beta.length()), text(row(a, 1), tvPdfSize));
        click(a, main_search);
        ((EditText) a.findViewById(search_text)).setText("A");
        back(a); // leaving the search keeps the order too
        assertEquals("alpha.pdf|Beta.pdf", names(a));
        menu(a, mainorder2); // by name
        assertEquals("Beta.pdf|alpha.pdf", names(a));
        click(a, main_search);
        ((EditText) a.findViewById(search_text)).setText("A"); // search keeps the chosen order
        assertEquals("Beta.pdf|alpha.pdf", names(a));
        // A second activity started with no intent still shows the name order, so the chosen order
        // outlives the first screen.
        ListPdfActivity b = open(ListPdfActivity.class, null);
        assertEquals("Beta.pdf|alpha.pdf", names(b));
        click(b, main_search);
        ((EditText) b.findViewById(search_text)).setText("ALP");
        // Uppercase ALP still finds alpha.pdf, so the search ignores case.
        assertEquals("alpha.pdf", names(b));

        row(b, 0).findViewById(imgSharepdf).performClick();
        // The share click starts a chooser, and the ACTION_SEND intent rides in its EXTRA_INTENT.
        Intent send = next(b).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(alpha), send.getParcelableExtra(Intent.EXTRA_STREAM));
        row(b, 0).findViewById(imgPdfView).performClick();
        Intent view = next(b);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(alpha), view.getData());
        shadowOf(b.getApplication()).checkActivities(true); // no PDF reader
        row(b, 0).findViewById(imgPdfView).performClick();
        assertEquals("Please install PDF Reader application!", toast());

        row(b, 0).findViewById(imgDeletePdf).performClick();
        press(AlertDialog.BUTTON_POSITIVE); // Cancel
        assertTrue(alpha.exists());
        row(b, 0).findViewById(imgDeletePdf).performClick();
        press(AlertDialog.BUTTON_NEGATIVE); // OK
        assertFalse(alpha.exists());
        // Empty because the search for ALP is still active and alpha is gone.
        assertEquals("", names(b));
        back(b); // leaves search
        assertEquals("Beta.pdf", names(b));
        AppHelper.deleteRecursive(new File(AppHelper.baseDir)); // the folder gone while searching
        click(b, main_search);
        ((EditText) b.findViewById(search_text)).setText("B");
        // With the folder removed, the search just yields nothing and throws no exception.
        assertEquals("", names(b));
        back(b);
        menu(b, mainset);
        started(b, SettingsActivity.class);
        back(b);
        assertEquals(b.getString(R.string.press_again_to_exit), toast());
        assertFalse(b.isFinishing());
        back(b);
        assertTrue(b.isFinishing());
    }
}
