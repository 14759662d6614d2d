/*
 * Sorts the shared folderItems list in place with the name comparator and refreshes the visible
 * adapter. It then stores 1 as sort_type and closes the menu popup.
 */
package paperwork.scanner.photo;

import android.view.View;

import java.util.Collections;

class MainSortByNameClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainSortByNameClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Collections.sort(MainActivity.folderItems, MainActivity.sortByNameComparator);
        // A listType of 0 means the grid adapter is refreshed; any other value means the list
        // adapter is.
        if(activity.listType == 0)
            activity.gridAdapter.notifyDataSetChanged();
        else
            activity.listAdapter.notifyDataSetChanged();
        activity.preferences.putInt("sort_type", 1);
        // searching and leaving search sort by sortType too
        MainActivity.sortType = 1;
        // Dismissing and nulling menuPopup marks the menu closed for later checks.
        activity.menuPopup.dismiss();
        activity.menuPopup = null;
    }
}
