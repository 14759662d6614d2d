/*
 * Dialog button handler that dismisses the activity's dialog field rather than the dialog passed
 * in, so that field must be set when a button is pressed.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
