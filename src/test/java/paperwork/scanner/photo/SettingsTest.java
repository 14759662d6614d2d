/*
 * Checks the settings screen under Robolectric. Page size and processing are chosen from list
 * dialogs, and the quality-dialog choice is toggled from both its dialog and a switch. A second
 * SettingsActivity must then show what was stored in AppPreferences. A further test checks that ad
 * banners stay hidden when no ad is served.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.*;
import static paperwork.scanner.photo.HomeScreenTest.*;
import static paperwork.scanner.photo.R.id.*;

import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import paperwork.scanner.photo.helper.PdfQualityPrefs;
import paperwork.scanner.photo.model.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Picks an entry of the page size or processing dialog; returns how many it offered. */
    static int pick(SettingsActivity s, int row, int position) {
        click(s, row);
        ListView list = dialog().findViewById(pagesize_list);
        // Clicks the entry as a tap would, with the adapter's own row view and the position as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(dialog().isShowing());
        return list.getCount();
    }

    @Test
    public void settingsChosenAndKept() throws Exception {
        MainActivity home = start();
        menu(home, mainset);
        SettingsActivity s = open(SettingsActivity.class, next(home));
        assertEquals("A4", text(s, tvPageSizeValue));
        assertEquals(6, pick(s, llPageSize, 5));
        assertEquals(3, pick(s, llProcess, 2));
        AppPreferences prefs = AppPreferences.getInstance(s);
        assertEquals(5, prefs.getInt("pagesize", -1));
        assertEquals(2, prefs.getInt("process", -1));
        click(s, llQuality);
        ((CheckBox) dialog().findViewById(quality_show_dialog_cb)).setChecked(true); // don't ask again
        // Ticking the box stores the flag at once, before OK is pressed.
        assertTrue(prefs.getBoolean(PdfQualityPrefs.showDialogKey, false));
        assertTrue(toast().contains("Settings"));
        press(android.app.AlertDialog.BUTTON_NEGATIVE); // OK
        // The switch shows the opposite of the stored flag: true means don't ask, so the switch is
        // off.
        assertFalse(((Switch) s.findViewById(swQualityDialog)).isChecked());
        click(s, ivClose);
        assertTrue(s.isFinishing());

        SettingsActivity again = open(SettingsActivity.class, null);
        assertEquals("Card (241x156 pt)", text(again, tvPageSizeValue));
        assertEquals("Black and white", text(again, tvProcessValue));
        Switch ask = again.findViewById(swQualityDialog);
        assertFalse(ask.isChecked());
        ask.setChecked(true); // ask about the quality again
        // Turning the switch on writes false, the inverse again.
        assertFalse(prefs.getBoolean(PdfQualityPrefs.showDialogKey, true));
    }

    @Test
    public void bannerHidesWhenNoAdIsServed() {
        MainActivity home = start();
        // The AdView stub reports no fill through a posted callback, after which the banner must
        // be hidden.
        assertFalse(shows(home, adView));
        click(home, ivPdf);
        ListPdfActivity pdfs = open(ListPdfActivity.class, next(home));
        assertFalse(shows(pdfs, adView));
        click(pdfs, main_search);
        assertTrue(shows(pdfs, search_relative));
    }
}
