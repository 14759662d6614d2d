package paperwork.scanner.photo;

import android.view.KeyEvent;
import android.view.View;

class ListPdfPopupKeyListener implements View.OnKeyListener {

    final ListPdfActivity activity;

    ListPdfPopupKeyListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Back key pressed: close the popup
        if(keyevent.getAction() == 0 && i == 4 && activity.menuPopup != null)
            activity.menuPopup.dismiss();
        // Returns false in every case, so the key event is not consumed and reaches other
        // handlers.
        return false;
    }
}
