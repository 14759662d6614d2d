/*
 * Brings the settings screen's quality switch back in line with the stored flag each time the
 * quality dialog closes.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;
import android.widget.Switch;

import paperwork.scanner.photo.helper.PdfQualityPrefs;

/**
 * The quality dialog stores "don't ask again" at once; when it closes, the switch shows that flag.
 */
class QualityDialogDismissListener implements DialogInterface.OnDismissListener {
    final SettingsActivity activity;

    QualityDialogDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The switch shows the opposite of the stored "don't ask" flag, which is false by default, so
     * a missing value shows the switch on.
     */
    public void onDismiss(DialogInterface dialog) {
        ((Switch) activity.findViewById(R.id.swQualityDialog))
                .setChecked(!activity.preferences.getBoolean(PdfQualityPrefs.showDialogKey, false));
    }
}
