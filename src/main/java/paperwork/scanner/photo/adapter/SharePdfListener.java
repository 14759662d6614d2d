/*
 * Shares one PDF from a PdfListAdapter row; it reads the adapter's files list and context directly
 * and depends on each share button's tag holding its row position as text.
 */
package paperwork.scanner.photo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class SharePdfListener implements View.OnClickListener {
    final PdfListAdapter adapter;

    SharePdfListener(PdfListAdapter pdfListAdapter) {
        this.adapter = pdfListAdapter;
    }

    /**
     * Sends the row's PDF, found by the position in the button's tag, through a chooser.
     */
    @Override
    public void onClick(View view) {
        try {
            // A null tag or one that is not a number throws here; the catch only prints the error,
            // so the tap then does nothing.
            File file = (File) this.adapter.files.get(Integer.parseInt(view.getTag().toString()));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
            this.adapter.context.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
