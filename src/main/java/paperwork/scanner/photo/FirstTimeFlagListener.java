/*
 * Dialog button handler that writes false under the first-run preference key. FirstTimeRunListener
 * makes the same write before it starts the rating flow.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class FirstTimeFlagListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FirstTimeFlagListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.preferences.putBoolean("first_time_running_version_2.0.8", false);
    }
}
