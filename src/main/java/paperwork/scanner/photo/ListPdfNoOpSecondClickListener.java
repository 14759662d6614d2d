/*
 * A second do-nothing click listener for ListPdfActivity; a tap on a view using it has no effect.
 */
package paperwork.scanner.photo;

import android.view.View;

class ListPdfNoOpSecondClickListener implements View.OnClickListener {
    final ListPdfActivity activity;

    ListPdfNoOpSecondClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
    }
}
