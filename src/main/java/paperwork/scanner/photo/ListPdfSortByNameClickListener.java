package paperwork.scanner.photo;

import android.view.View;

import java.util.Collections;

class ListPdfSortByNameClickListener implements View.OnClickListener {

    final ListPdfActivity activity;

    ListPdfSortByNameClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * Sorts the shared list in place, refreshes the adapter and stores 1 under sort_type for name
     * order.
     */
    public void onClick(View view)
    {
        Collections.sort(activity.files, activity.sortByNameComparator);
        activity.adapter.notifyDataSetChanged();
        activity.settings.putInt("sort_type", 1);
        // searching sorts by sortType too
        activity.sortType = 1;
        // The popup may already be gone, hence the null check.
        if(activity.menuPopup != null)
        {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
    }
}
