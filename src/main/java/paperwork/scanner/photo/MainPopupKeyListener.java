/*
 * Key listener that dismisses MainActivity's menu popup when the back key goes down. It returns
 * false, so the event still reaches other handlers.
 */
package paperwork.scanner.photo;

import android.view.KeyEvent;
import android.view.View;

class MainPopupKeyListener implements View.OnKeyListener {

    final MainActivity activity;

    MainPopupKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Back key pressed: close the popup
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
            activity.menuPopup.dismiss();
        return false;
    }
}
