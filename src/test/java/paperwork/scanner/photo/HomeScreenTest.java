package paperwork.scanner.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Before
    public void setUp() {
        Fixtures.reset();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static AbsListView shown(Activity a) {
        View grid = a.findViewById(R.id.main_grid);
        return (AbsListView) (grid != null ? grid : a.findViewById(R.id.main_list));
    }

    static View row(Activity a, int i) {
        AbsListView list = shown(a);
        return list.getAdapter().getView(i, null, list);
    }

    static String names(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < shown(a).getAdapter().getCount(); i++) {
            View v = row(a, i);
            TextView name = v.findViewById(R.id.tvGriditemFolderName);
            s.append(i > 0 ? "|" : "").append((name != null ? name : (TextView) v.findViewById(R.id.listitem_name)).getText());
        }
        return s.toString();
    }

    static View menu(MainActivity a, int id) {
        a.findViewById(R.id.main_setlist).performClick();
        assertTrue(a.menuPopup.isShowing());
        return a.menuPopup.getContentView().findViewById(id);
    }

    static void longPress(Activity a, int i) {
        AbsListView list = shown(a);
        list.getOnItemLongClickListener().onItemLongClick(list, row(a, i), i, i);
    }

    static void tap(Activity a, int i) {
        shown(a).performItemClick(row(a, i), i, i);
    }

    @Test
    public void browseShowsFoldersWithPagesAndFirstPageThumbnail() throws Exception {
        Fixtures.page("Invoices", "202401011200001001.jpg", Color.BLUE, 60, 80);
        Fixtures.page("Invoices", "202403151030001000.jpg", Color.RED, 60, 80);
        Fixtures.page("Receipts", "202501020304051000.jpg");
        new File(AppHelper.documentsDir + "Empty").mkdirs();
        Fixtures.page("Notes", "1234.jpg");

        MainActivity a = start();

        assertEquals("Receipts|Invoices", names(a));
        View cell = row(a, 1);
        assertEquals("2024-03-15", ((TextView) cell.findViewById(R.id.tvGriditem_time)).getText().toString());
        assertEquals("2 pages", ((TextView) cell.findViewById(R.id.tvGriditemNumerOfPage)).getText().toString());
        ImageView thumb = cell.findViewById(R.id.ivGriditemImageThumb);
        // the first page by index (red), not the first by name (blue); the stub is light grey
        Fixtures.idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable
                && Fixtures.isColor(((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5), Color.RED));
    }

    @Test
    public void layoutAndSortOrderFromTheMenuShowAtOnceAndAfterRestart() throws Exception {
        Fixtures.page("New Document(10)", "202405010000001000.jpg");
        Fixtures.page("New Document(2)", "202401010000001000.jpg");
        Fixtures.page("alpha", "202301010000001000.jpg");
        MainActivity a = start();
        assertNotNull(a.findViewById(R.id.main_grid));
        assertEquals("New Document(10)|New Document(2)|alpha", names(a));

        menu(a, R.id.mainviewgrid).performClick(); // labelled "List"
        menu(a, R.id.mainorder2).performClick(); // "By name"
        assertNotNull(a.findViewById(R.id.main_list));
        assertEquals("alpha|New Document(2)|New Document(10)", names(a));

        MainActivity b = start();
        assertNotNull(b.findViewById(R.id.main_list));
        assertEquals("alpha|New Document(2)|New Document(10)", names(b));
        menu(b, R.id.mainviewlist).performClick(); // "Grid"
        menu(b, R.id.mainorder1).performClick(); // "By date"
        assertNotNull(b.findViewById(R.id.main_grid));
        assertEquals("New Document(10)|New Document(2)|alpha", names(b));
        assertEquals("New Document(10)|New Document(2)|alpha", names(start()));
    }

    @Test
    public void searchFiltersByNameInAnyCaseAndBackShowsAllAgain() throws Exception {
        Fixtures.page("Receipts", "202403010000001000.jpg");
        Fixtures.page("Invoice March", "202402010000001000.jpg");
        Fixtures.page("old invoices", "202401010000001000.jpg");
        MainActivity a = start();
        menu(a, R.id.mainorder2).performClick(); // by name, kept while searching
        a.findViewById(R.id.main_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_relative).getVisibility());
        EditText field = a.findViewById(R.id.search_text);
        field.setText("INVOICE");
        assertEquals("Invoice March|old invoices", names(a));
        a.findViewById(R.id.search_text_delete).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(3, shown(a).getAdapter().getCount());
        field.setText("rec");
        assertEquals("Receipts", names(a));
        a.findViewById(R.id.mainback).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.search_relative).getVisibility());
        assertEquals("Invoice March|old invoices|Receipts", names(a));

        a.findViewById(R.id.main_search).performClick();
        field.setText("march");
        assertEquals("Invoice March", names(a));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Invoice March|old invoices|Receipts", names(a));
        assertFalse(a.isFinishing());

        // a long press on a result leaves search with that document selected
        a.findViewById(R.id.main_search).performClick();
        field.setText("rec");
        longPress(a, 0);
        assertEquals(3, shown(a).getAdapter().getCount());
        a.findViewById(R.id.mainedit).performClick();
        assertEquals("Receipts", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_edittext)).getText().toString());
    }

    @Test
    public void selectRenameAndDeleteInGridAndList() throws Exception {
        Fixtures.page("A", "202403010000001000.jpg");
        Fixtures.page("B", "202402010000001000.jpg");
        Fixtures.page("C", "202401010000001000.jpg");
        MainActivity a = start();
        TextView count = a.findViewById(R.id.selecttext);
        longPress(a, 0);
        assertEquals("1", count.getText().toString());
        tap(a, 1);
        assertEquals("2", count.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.mainedit).getVisibility());
        tap(a, 1);
        assertEquals("1", count.getText().toString());

        String[] tries = {"A", "C", "Renamed"};
        for (String name : tries) {
            a.findViewById(R.id.mainedit).performClick();
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) rename.findViewById(R.id.rename_edittext)).setText(name);
            Fixtures.press(rename, AlertDialog.BUTTON_POSITIVE);
            if (name.equals("A")) {
                assertNull(ShadowToast.getTextOfLatestToast());
            } else if (name.equals("C")) {
                assertEquals(a.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
            }
        }
        assertTrue(new File(AppHelper.documentsDir + "C/202401010000001000.jpg").exists());
        assertFalse(new File(AppHelper.documentsDir + "A").exists());
        assertTrue(new File(AppHelper.documentsDir + "Renamed/202403010000001000.jpg").exists());
        assertEquals("Renamed|B|C", names(a));

        a.findViewById(R.id.mainback2).performClick();
        menu(a, R.id.mainviewgrid).performClick(); // the list, which the next start shows alone
        MainActivity b = start();
        count = b.findViewById(R.id.selecttext);
        longPress(b, 2);
        tap(b, 0);
        assertEquals("2", count.getText().toString());
        b.findViewById(R.id.maindelete).performClick();
        Fixtures.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE); // "OK"
        Fixtures.idleUntil(() -> !b.isSelecting);
        assertEquals("B", names(b));
        assertFalse(new File(AppHelper.documentsDir + "Renamed").exists());
        assertFalse(new File(AppHelper.documentsDir + "C").exists());
        assertTrue(new File(AppHelper.documentsDir + "B").exists());
    }

    @Test
    public void shareMakesOnePdfPerSelectedFolderAndOffersThemAll() throws Exception {
        Fixtures.page("Trip", "202403010000001000.jpg");
        Fixtures.page("Trip", "202403010000004001.jpg");
        Fixtures.page("Bills", "202402010000002000.jpg");
        MainActivity a = start();
        longPress(a, 0);
        tap(a, 1);
        a.findViewById(R.id.mainshare).performClick();
        Fixtures.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals(AppHelper.baseDir + "Trip.pdf", uris.get(0).getPath());
        assertEquals(AppHelper.baseDir + "Bills.pdf", uris.get(1).getPath());
        PdfReader trip = new PdfReader(uris.get(0).getPath());
        assertEquals(2, trip.getNumberOfPages());
        assertEquals(842, trip.getPageSize(1).getHeight(), 1); // A4, then A5
        assertEquals(595, trip.getPageSize(2).getHeight(), 1);
        assertEquals(1008, new PdfReader(uris.get(1).getPath()).getPageSize(1).getHeight(), 1); // Legal
    }

    @Test
    public void backKeyLeavesSearchThenSelectionThenExitsOnSecondPressAndUpdateDialogUntilAButton() throws Exception {
        Fixtures.page("A", "202403010000001000.jpg");
        MainActivity a = start();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertTrue(shadowOf(update).getTitle().toString().endsWith("2.0.8"));
        update.cancel();
        MainActivity b = start();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(update, again);
        Fixtures.press(again, AlertDialog.BUTTON_NEGATIVE); // rate 5 stars: the store page
        assertEquals("market://details?id=paperwork.scanner.photo", shadowOf(b).getNextStartedActivity().getDataString());
        MainActivity c = start();
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        c.findViewById(R.id.main_search).performClick();
        assertTrue(c.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, c.findViewById(R.id.search_relative).getVisibility());
        longPress(c, 0);
        c.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, c.findViewById(R.id.selecttext).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        c.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(c.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        c.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(c.isFinishing());
    }

    @Test
    public void menuExtrasOpenSettingsAboutMoreAppsAndBuyPro() throws Exception {
        MainActivity a = start();
        menu(a, R.id.mainset).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(a.menuPopup);
        menu(a, R.id.about_btn).performClick();
        String about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(about, about.startsWith(a.getString(R.string.app_name)) && about.endsWith("2.0.8"));
        menu(a, R.id.more_app_btn).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        menu(a, R.id.buy_pro_btn).performClick();
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.buy_pro), shadowOf(buy).getTitle().toString());
        Fixtures.press(buy, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=paperwork.scanner.photo.pro", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** The gallery: serves one picture and its stored orientation. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] {90});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraAndGalleryButtonsOpenCaptureAndCropWithTheTurnedPicture() throws Exception {
        Bitmap landscape = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        landscape.eraseColor(Color.BLUE); // left half black
        new android.graphics.Canvas(landscape).drawRect(0, 0, 40, 40, new android.graphics.Paint());
        new File(AppHelper.baseDir).mkdirs();
        Gallery.picture = new File(AppHelper.baseDir + "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            landscape.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        MainActivity a = start();

        a.findViewById(R.id.ivMainCamera).performClick();
        assertEquals(CameraPreviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.addPageMode);

        a.findViewById(R.id.ivMainGallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/picked.jpg")));
        Bitmap source = MyApplication.sourceBitmap;
        assertEquals(40, source.getWidth());
        assertEquals(80, source.getHeight());
        assertTrue(Fixtures.isColor(source.getPixel(20, 10), Color.BLACK)); // turned clockwise: the left half is on top
        assertTrue(Fixtures.isColor(source.getPixel(20, 70), Color.BLUE));
        assertEquals(DetectPDFActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
