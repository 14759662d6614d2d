/*
 * Menu action that switches MainActivity's folders to the list view (listType 1) and stores that
 * under list_type. The popup is closed either way.
 */
package paperwork.scanner.photo;

import android.view.View;

class SwitchToListViewListener implements View.OnClickListener {

    final MainActivity activity;

    SwitchToListViewListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // If the list is already shown, only the popup is dismissed; there is no rebuild and
        // nothing is saved.
        if(activity.listType == 1)
        {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
            return;
        } else
        {
            activity.listType = 1;
            activity.showListView();
            activity.preferences.putInt("list_type", 1);
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
            return;
        }
    }
}
