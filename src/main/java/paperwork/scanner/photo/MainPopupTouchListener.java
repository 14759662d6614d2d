/*
 * Touch listener that closes MainActivity's menu popup on any touch while it is showing, then
 * clears the reference.
 */
package paperwork.scanner.photo;

import android.view.MotionEvent;
import android.view.View;

class MainPopupTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    MainPopupTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if(activity.menuPopup != null && activity.menuPopup.isShowing())
        {
            if(activity.menuPopup != null)
            {
                activity.menuPopup.dismiss();
                // A null field tells other code the menu is closed.
                activity.menuPopup = null;
            }
            // Both branches return false, so the touch event is never consumed here.
            return false;
        } else
        {
            return false;
        }
    }
}
