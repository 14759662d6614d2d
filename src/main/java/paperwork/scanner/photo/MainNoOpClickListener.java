/*
 * Click listener for MainActivity whose onClick is empty, so taps on attached views do nothing.
 */
package paperwork.scanner.photo;

import android.view.View;

class MainNoOpClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainNoOpClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
    }
}
