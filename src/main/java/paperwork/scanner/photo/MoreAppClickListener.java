/*
 * A menu item listener that calls MainActivity.MoreApp and then dismisses and clears the
 * activity's menu popup.
 */
package paperwork.scanner.photo;

import android.view.View;

class MoreAppClickListener implements View.OnClickListener {

    final MainActivity activity;

    MoreAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the developer's page in the store, then closes the menu popup.
     */
    public void onClick(View view)
    {
        activity.MoreApp(view);
        activity.menuPopup.dismiss();
        activity.menuPopup = null;
    }
}
