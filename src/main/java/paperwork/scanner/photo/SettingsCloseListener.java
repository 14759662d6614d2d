/*
 * Click handler that closes the SettingsActivity it was built with.
 */
package paperwork.scanner.photo;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
