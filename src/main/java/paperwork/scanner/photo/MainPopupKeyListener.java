package paperwork.scanner.photo;

import android.view.KeyEvent;
import android.view.View;

class MainPopupKeyListener implements View.OnKeyListener {

    final MainActivity activity;

    MainPopupKeyListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Precondition: menuPopup is non-null whenever a back key down arrives. The key is never
     * consumed.
     */
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Back key pressed: close the popup
        if(keyevent.getAction() == 0 && i == 4)
            activity.menuPopup.dismiss();
        return false;
    }
}
