/*
 * A TextWatcher shared by MainActivity and ListPdfActivity. The two constructors limit the owner
 * to these classes, and onTextChanged casts back to call that owner's searchFiles.
 */
package paperwork.scanner.photo;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the owner's list by the typed text on every change.
 */
class SearchTextWatcher implements TextWatcher {
    final Activity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    SearchTextWatcher(ListPdfActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any owner that is not a MainActivity is treated as a ListPdfActivity, which the
        // constructors guarantee.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).searchFiles(s.toString());
        } else {
            ((ListPdfActivity) activity).searchFiles(s.toString());
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
