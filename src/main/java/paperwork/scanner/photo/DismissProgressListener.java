/*
 * A button listener for the conversion result alert that closes the editor's progress dialog,
 * reached through ConvertResultHandler.activity.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

/**
 * OK button. It only dismisses the progress dialog; the alert closes itself on any button press.
 */
class DismissProgressListener implements DialogInterface.OnClickListener{
	final ConvertResultHandler handler;

	DismissProgressListener(ConvertResultHandler handler){
		this.handler=handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The field is null until a rotation or a conversion has opened a dialog.
		if(handler.activity.progressDialog!=null){
			handler.activity.progressDialog.dismiss();
		}
	}
}
