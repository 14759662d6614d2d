/*
 * Result dialog button that hands sharing of the converted document to the activity's
 * shareDocument method.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class ShareClickListener implements DialogInterface.OnClickListener{
	final ConvertResultHandler handler;
	
	ShareClickListener(ConvertResultHandler handler){
		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.shareDocument();
	}
}
