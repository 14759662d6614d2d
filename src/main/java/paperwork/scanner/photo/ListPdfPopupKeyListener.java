/*
 * Key listener that dismisses ListPdfActivity's menu popup on back key-down, but only when a popup
 * exists.
 */
package paperwork.scanner.photo;

import android.view.KeyEvent;
import android.view.View;

class ListPdfPopupKeyListener implements View.OnKeyListener {

    final ListPdfActivity activity;

    ListPdfPopupKeyListener(ListPdfActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Back key pressed: close the popup
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && activity.menuPopup != null)
            activity.menuPopup.dismiss();
        // False is returned even after dismissing, so the key event stays unconsumed. menuPopup is
        // left set here.
        return false;
    }
}
