/*
 * Checks two rules reached from the home screen: when AppRater.checkAndShow offers the rating
 * dialog, and how the quality seek bar in Settings steps and keeps its value. The rater reads a
 * launch count and the first launch time from the "apprater2" preferences, which the test
 * backdates between calls. Both tests reuse the helpers imported from HomeScreenTest.
 */
package paperwork.scanner.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static paperwork.scanner.photo.HomeScreenTest.*;
import static paperwork.scanner.photo.R.id.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import paperwork.scanner.photo.helper.AppRater;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    /**
     * Returns the latest dialog only while it is showing and holds the b1 button, and null
     * otherwise, so any other dialog counts as no rating dialog.
     */
    static Dialog rating() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.isShowing() && d.findViewById(b1) != null ? d : null;
    }

    @Test
    public void ratingAfterFiveLaunchesAndTwoDays() throws Exception {
        MainActivity a = start(); // launch 1
        SharedPreferences rater = a.getSharedPreferences("apprater2", 0);
        // Two days in milliseconds: 2 × 24 × 3600 × 1000 = 172,800,000.
        long twoDays = 2 * 24 * 3600 * 1000L;
        // commit writes synchronously, so the next checkAndShow already reads the backdated time.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - twoDays).commit();
        // Each call counts one more launch; even with two days passed, nothing shows before the
        // fifth.
        for (int launch = 2; launch <= 4; launch++) {
            AppRater.checkAndShow(a);
            assertNull(rating());
        }
        AppRater.checkAndShow(a); // 5
        // "Later" closes the dialog without ending the offers, so it can come back.
        rating().findViewById(b2).performClick(); // later
        assertNull(rating());
        // A minute short of two days gives no dialog though the launch count has been reached, so
        // both conditions are needed.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - twoDays + 60_000).commit();
        AppRater.checkAndShow(a); // a minute short of two days
        assertNull(rating());
        rater.edit().putLong("date_firstlaunch", 1).commit();
        AppRater.checkAndShow(a);
        rating().findViewById(b1).performClick(); // rate now: the store page
        assertEquals("market://details?id=paperwork.scanner.photo", next(a).getDataString());
        AppRater.checkAndShow(a);
        // After "no thanks" the next call shows nothing, though the first launch lies far in the
        // past.
        rating().findViewById(b3).performClick(); // no thanks
        AppRater.checkAndShow(a);
        assertNull(rating());
    }

    @Test
    public void qualitySeekBarStepsOfTen() {
        SettingsActivity settings = open(SettingsActivity.class, null);
        click(settings, llQuality);
        SeekBar bar = dialog().findViewById(quality_pdf_value_sb);
        TextView label = dialog().findViewById(current_quality_value_tv);
        // Progress 6 stands for 70%, as quality = (progress + 1) × 10.
        assertEquals(6, bar.getProgress());
        assertEquals("70% (Low Compression)", label.getText().toString());
        // Up to 40% is labelled High, from 50% Low, with 10% Highest and 100% No Compression.
        String[] labels = {"10% (Highest Compression)", "40% (High Compression)", "50% (Low Compression)", "100% (No Compression)"};
        int[] steps = {0, 3, 4, 9};
        for (int i = 0; i < 4; i++) {
            bar.setProgress(steps[i]);
            assertEquals(labels[i], label.getText().toString());
        }
        bar.setProgress(1);
        // Only the stop-tracking call stores the value, which the reopened dialog then shows as
        // progress 1 and 20%.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(settings, llQuality);
        assertEquals(1, ((SeekBar) dialog().findViewById(quality_pdf_value_sb)).getProgress());
        assertEquals("20% (High Compression)", text(dialog().getWindow().getDecorView(), current_quality_value_tv));
    }
}
