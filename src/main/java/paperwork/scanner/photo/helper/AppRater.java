/*
 * Counts calls in a private preferences file. From the fifth call, once two days have passed since
 * the first, it shows a rating dialog on every call until the dialog's third button sets the
 * opt-out flag. One editor carries the counter update and is handed to the dialog for that flag.
 */
package paperwork.scanner.photo.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;

import paperwork.scanner.photo.R;

public class AppRater {
	public static void checkAndShow(Context context) {

		try {
			// Any Exception is caught and only printed, so a failure here does not propagate to
			// the caller.
			SharedPreferences settings = context.getSharedPreferences("apprater2", Context.MODE_PRIVATE);
			if (settings.getBoolean("dontshowagain", false) == false) {
				SharedPreferences.Editor editor = settings.edit();

				// Increment launch counter
				long launch_count = settings.getLong("launch_count", 0) + 1;
				editor.putLong("launch_count", launch_count);

				// Get date of first launch
				Long date_firstLaunch = settings.getLong("date_firstlaunch", 0);
				if (date_firstLaunch == 0) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
				}

				// Wait at least 2 days before opening
				if (launch_count >= 5) {
					// 172800000 ms is 48 hours. Example: a fifth call on day three shows the
					// dialog; a fifth call on day one does not, but later calls keep counting and
					// show it once the two days have passed.
					if (System.currentTimeMillis() >= date_firstLaunch + 172800000) {
						showRateDialog(context, editor);
					}
				}

				// dialog.show returns at once, so this commit of the count and first-launch date
				// happens before any button is pressed; the opt-out button later commits through
				// the same editor.
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * b1 hands the dialog to RateNowListener, b2 only closes it, and b3 records the opt-out
	 * through the editor, which may be null.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rate);

		Button b1 = (Button) dialog.findViewById(R.id.b1);
		b1.setOnClickListener(new RateNowListener(context, dialog));

		Button b2 = (Button) dialog.findViewById(R.id.b2);
		b2.setOnClickListener(new DismissListener(dialog));

		Button b3 = (Button) dialog.findViewById(R.id.b3);
		b3.setOnClickListener(new DontShowListener(editor, dialog));

		dialog.show();
	}

}
