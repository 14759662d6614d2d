/*
 * Runs when the user confirms a delete: it deletes the file from storage, reports the outcome in a
 * toast, drops the entry from the adapter's list so the rows redraw, then closes the dialog.
 */
package paperwork.scanner.photo.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    final File file;
    final int position;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener, File file, int position) {
        this.parent = deleteClickListener;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            if (this.file.delete()) {
                Toast.makeText(this.parent.adapter.context, "File was deleted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.parent.adapter.context, "File was not deleted.", Toast.LENGTH_LONG).show();
            }

            // The entry is removed whether or not the delete succeeded; position is the index
            // captured when the dialog was opened.
            this.parent.adapter.files.remove(this.position);
            this.parent.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.parent.adapter.dialog != null) {
            this.parent.adapter.dialog.dismiss();
        }

    }
}
