/*
 * Saves the dialog checkbox state under showDialogKey on every change, and shows a long toast
 * pointing to Settings whenever the box becomes checked.
 */
package paperwork.scanner.photo.helper;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Toast;

import paperwork.scanner.photo.model.AppPreferences;

final class QualityFlagListener implements CompoundButton.OnCheckedChangeListener {

    final AppPreferences settings;
    final Activity activity;
    QualityFlagListener(AppPreferences settings,Activity activity){
        this.settings=settings;
        this.activity=activity;
    }
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {

        // The flag is written immediately, with no OK needed.
        settings.putBoolean(PdfQualityPrefs.showDialogKey, checked);
        if(checked)
            Toast.makeText(activity, "If you want to enable it,go Settings to change!", Toast.LENGTH_LONG).show();
    }


}
