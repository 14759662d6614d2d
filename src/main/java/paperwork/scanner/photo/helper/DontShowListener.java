/*
 * On click, sets the rating opt-out flag through the shared editor and commits it when one was
 * given, then closes the dialog either way.
 */
package paperwork.scanner.photo.helper;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;
    DontShowListener(SharedPreferences.Editor editor,Dialog dialog){
		this.editor=editor;
		this.dialog=dialog;
	}
    public void onClick(View v) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		dialog.dismiss();
	}
}
