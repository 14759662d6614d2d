/*
 * Closes the given dialog on click; AppRater attaches it to the rating dialog's second button.
 */
package paperwork.scanner.photo.helper;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    final Dialog dialog;
	DismissListener(Dialog dialog){
    	this.dialog=dialog;
    }
    public void onClick(View v) {
		dialog.dismiss();
	}
}
