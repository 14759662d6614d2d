/*
 * Click handler that empties the text field of the SavePhotoActivity it was built with.
 */
package paperwork.scanner.photo;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

    final SavePhotoActivity activity;

    ClearTextListener(SavePhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        //这里清空了输入框的内容
        activity.editText.setText("");
    }
}
