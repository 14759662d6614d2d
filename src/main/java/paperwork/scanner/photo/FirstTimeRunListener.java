/*
 * Dialog button handler that clears the first-run preference flag and then calls the activity's
 * rateApp, passing the activity itself.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class FirstTimeRunListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FirstTimeRunListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.preferences.putBoolean("first_time_running_version_2.0.8", false);

        activity.rateApp(activity);
    }
}
