/*
 * Menu action that shows MainActivity's folders as a grid (listType 0) and saves the choice under
 * list_type. The menu popup is closed on every path.
 */
package paperwork.scanner.photo;

import android.view.View;

class SwitchToGridViewListener implements View.OnClickListener {

    final MainActivity activity;

    SwitchToGridViewListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // If the grid is already shown, only the popup closes; there is no rebuild and no
        // preference write.
        if(activity.listType == 0)
        {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
            return;
        } else
        {
            activity.listType = 0;
            activity.showGridView();
            activity.preferences.putInt("list_type", 0);
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
            return;
        }
    }
}
