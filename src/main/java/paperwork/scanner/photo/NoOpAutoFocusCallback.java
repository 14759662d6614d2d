/*
 * Autofocus callback that ignores the result, so the focus started by AutoFocusClickListener never
 * leads to a picture, unlike TakePictureAutoFocusCallback.
 */
package paperwork.scanner.photo;

import android.hardware.Camera;

class NoOpAutoFocusCallback implements Camera.AutoFocusCallback {
    final AutoFocusClickListener owner;

    NoOpAutoFocusCallback(AutoFocusClickListener owner) {
        this.owner = owner;
    }

    public void onAutoFocus(boolean success, Camera camera) {
    }
}
