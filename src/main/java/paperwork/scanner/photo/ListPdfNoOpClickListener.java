/*
 * Click listener for ListPdfActivity whose onClick does nothing, so attached views ignore taps.
 */
package paperwork.scanner.photo;

import android.view.View;

class ListPdfNoOpClickListener implements View.OnClickListener {

    final ListPdfActivity activity;

    ListPdfNoOpClickListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
    }
}
