/*
 * Opens SettingsActivity from MainActivity's menu.
 */
package paperwork.scanner.photo;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity.context, SettingsActivity.class);
        activity.startActivity(intent);
        // The popup is dismissed after starting the screen, and the field is cleared so later
        // checks see no menu.
        activity.menuPopup.dismiss();
        activity.menuPopup = null;
    }
}
