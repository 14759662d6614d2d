/*
 * Dialog button handler that dismisses the activity's dialog field, whichever dialog's button was
 * pressed. It does nothing when that field is null.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class SafeDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SafeDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (activity.dialog != null) activity.dialog.dismiss();
    }
}
