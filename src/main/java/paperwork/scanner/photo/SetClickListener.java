/*
 * Click handler for the settings entry in ListPdfActivity's popup menu; it works on the activity's
 * own menuPopup field, which must be non-null when it fires, since dismiss is called on it
 * directly.
 */
package paperwork.scanner.photo;

import android.content.Intent;
import android.view.View;

class SetClickListener implements View.OnClickListener {

    final ListPdfActivity activity;

    SetClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * Settings opens first. The popup is then dismissed and its reference cleared.
     */
    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        activity.menuPopup.dismiss();
        activity.menuPopup = null;
    }
}
