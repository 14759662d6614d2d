/*
 * Opens the clicked row's PDF in another app with a VIEW intent of type application/pdf.
 */
package paperwork.scanner.photo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class OpenPdfListener implements View.OnClickListener {
    final PdfListAdapter adapter;

    OpenPdfListener(PdfListAdapter pdfListAdapter) {
        this.adapter = pdfListAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The row index comes from the button's tag; if parsing, the lookup or starting the
            // activity throws, the catch shows the install-a-reader toast whatever the cause.
            intent.setDataAndType(Uri.fromFile((File) this.adapter.files.get(Integer.parseInt(view.getTag().toString()))), "application/pdf");
            this.adapter.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.adapter.context, "Please install PDF Reader application!", Toast.LENGTH_SHORT).show();
        }
    }
}
