package paperwork.scanner.photo;

import android.view.View;

import java.util.Collections;

class ListPdfSortByDateClickListener implements View.OnClickListener {

    final ListPdfActivity activity;

    ListPdfSortByDateClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * Sorts the shared list in place, refreshes the adapter and stores 0 under sort_type for date
     * order, newest first.
     */
    public void onClick(View view)
    {
        Collections.sort(activity.files, activity.sortByDateComparator);
        activity.adapter.notifyDataSetChanged();
        activity.settings.putInt("sort_type", 0);
        // searching sorts by sortType too
        activity.sortType = 0;
        // The popup may already be gone, hence the null check.
        if(activity.menuPopup != null)
        {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
    }
}
