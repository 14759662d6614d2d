/*
 * Handles the Cancel button of the delete-confirmation dialog by closing the adapter's shared
 * dialog, leaving the file and the list untouched.
 */
package paperwork.scanner.photo.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    CancelDeleteListener(DeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.parent.adapter.dialog != null) {
            this.parent.adapter.dialog.dismiss();
        }

    }
}
