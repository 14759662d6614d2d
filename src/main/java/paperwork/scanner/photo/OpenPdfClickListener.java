/*
 * Result dialog button that asks the system to open the saved PDF with any app registered for
 * application/pdf.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class OpenPdfClickListener implements DialogInterface.OnClickListener{
	final ConvertResultHandler handler;
	final File pdfFile;
	
	OpenPdfClickListener(ConvertResultHandler handler,File pdfFile){
		this.handler=handler;
		this.pdfFile=pdfFile;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		try{
			Intent pdfReaderIntent = new Intent(Intent.ACTION_VIEW);
			pdfReaderIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
			handler.activity.startActivity(pdfReaderIntent);							
		}catch(Exception e){
			Toast.makeText(handler.activity, "Please install PDF Reader application!", Toast.LENGTH_SHORT).show();
		}
	}

}
