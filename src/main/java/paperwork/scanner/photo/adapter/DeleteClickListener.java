/*
 * Opens a confirmation dialog for deleting one PDF row: the clicked button's tag gives the list
 * index, the message shows the file name and short size, and the two buttons hand off to the
 * cancel and confirm listeners, which reach the dialog through the adapter.
 */
package paperwork.scanner.photo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import java.io.File;

import paperwork.scanner.photo.R;

class DeleteClickListener implements View.OnClickListener {
    final PdfListAdapter adapter;
    final Context context;

    DeleteClickListener(PdfListAdapter pdfListAdapter, Context context) {
        this.adapter = pdfListAdapter;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag is the Integer index set in the adapter's getView; any parse or lookup
            // failure is printed and no dialog opens.
            int position = Integer.parseInt(view.getTag().toString());
            File file = new File(this.adapter.files.get(position).toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete");
            builder.setMessage(this.adapter.context.getString(R.string.dialog_delete_titel) + "\n" + file.getName() + " - " + Formatter.formatShortFileSize(this.context, file.length()));
            builder.setPositiveButton(R.string.cancel_button, new CancelDeleteListener(this));
            builder.setNegativeButton(R.string.ok_button, new ConfirmDeleteListener(this, file, position));
            this.adapter.dialog = builder.create();
            this.adapter.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
