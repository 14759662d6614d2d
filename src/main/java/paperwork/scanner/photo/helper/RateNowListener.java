/*
 * Handles the rate button of a dialog. Both store addresses are built from getPackageName, so they
 * follow whatever package the app is installed as.
 */
package paperwork.scanner.photo.helper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page, the https page when no store app is there, and closes the dialog.
 */
final class RateNowListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
	RateNowListener(Context context,Dialog dialog){
		this.context=context;
		this.dialog=dialog;
	}
    public void onClick(View v) {
		String id = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		} catch (ActivityNotFoundException e) {
			// This runs only when no app handles the market scheme.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
		}
		dialog.dismiss();
	}
}
