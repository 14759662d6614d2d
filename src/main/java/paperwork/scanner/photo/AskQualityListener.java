/*
 * Writes the settings screen's quality switch into preferences as the inverse flag that
 * EditPDFActivity.convertDocument reads before a conversion.
 */
package paperwork.scanner.photo;

import android.widget.CompoundButton;

import paperwork.scanner.photo.helper.PdfQualityPrefs;

/**
 * The switch turns the quality question before each PDF on and off; the stored flag means "don't
 * ask".
 */
class AskQualityListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AskQualityListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Checked means ask, so the switch being on stores false.
        activity.preferences.putBoolean(PdfQualityPrefs.showDialogKey, !checked);
    }
}
