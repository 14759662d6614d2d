/*
 * Dialog button handler that dismisses the dialog whose button was pressed, skipping the call when
 * that dialog is null.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) dialog.dismiss();
    }
}
