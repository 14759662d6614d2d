/*
 * Dialog button listener that starts confirmAndConvert on the EditPDFActivity, whichever button
 * was pressed.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener{

	final EditPDFActivity activity;
	
	ConfirmClickListener(EditPDFActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmAndConvert();
	}

}
