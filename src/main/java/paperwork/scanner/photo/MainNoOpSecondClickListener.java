/*
 * Another empty click listener for MainActivity; attaching it makes a view ignore taps.
 */
package paperwork.scanner.photo;

import android.view.View;

class MainNoOpSecondClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainNoOpSecondClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
    }
}
