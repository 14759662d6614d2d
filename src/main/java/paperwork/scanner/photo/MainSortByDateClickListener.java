/*
 * Sorts the shared folderItems list in place by date and refreshes the visible adapter. It then
 * saves 0 as sort_type and closes the menu popup.
 */
package paperwork.scanner.photo;

import android.view.View;

import java.util.Collections;

class MainSortByDateClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainSortByDateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Collections.sort(MainActivity.folderItems, MainActivity.sortByDateComparator);
        // listType 0 means the grid and any other value means the list; only the adapter now on
        // screen is notified.
        if(activity.listType == 0)
            activity.gridAdapter.notifyDataSetChanged();
        else
            activity.listAdapter.notifyDataSetChanged();
        activity.preferences.putInt("sort_type", 0);
        // searching and leaving search sort by sortType too
        MainActivity.sortType = 0;
        // The popup is closed and the field nulled so later null checks see no menu.
        activity.menuPopup.dismiss();
        activity.menuPopup = null;
    }
}
