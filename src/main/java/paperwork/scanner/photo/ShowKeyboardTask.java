/*
 * Timer task that opens the soft keyboard through the input method service of the activity's
 * current dialog. activity.dialog must be set when the timer fires.
 */
package paperwork.scanner.photo;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final MainActivity activity;

    ShowKeyboardTask(MainActivity activity) {
        this.activity = activity;
    }

    // 为对话框中的输入框弹出软键盘
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so SHOW_FORCED opens it here, and a second
        // call would hide it again.
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

}
