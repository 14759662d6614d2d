/*
 * A dialog button handler that sends the user to the store listing for this package's name with
 * ".pro" appended.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the pro edition's store page: the market: link, or the https page when no store app
 * handles it.
 */
class BuyProConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BuyProConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // For a package named a.b, the id is a.b.pro.
        String id = activity.getPackageName() + ".pro";
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (Exception e) {
            // If starting the market: intent fails in any way, for example because no app handles
            // it, the web URL is tried; a second failure is only logged.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
