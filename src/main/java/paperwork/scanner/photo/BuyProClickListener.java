/*
 * Every tap forwards to the held MainActivity's BuyPro method; the tapped view is ignored.
 */
package paperwork.scanner.photo;

import android.view.View;

class BuyProClickListener implements View.OnClickListener {

    final MainActivity activity;

    BuyProClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.BuyPro();
    }
}
