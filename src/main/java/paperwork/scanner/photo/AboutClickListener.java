/*
 * Builds and shows the About dialog for the menu item, reading the version name from the package
 * manager, and then dismisses and clears the activity's menu popup.
 */
package paperwork.scanner.photo;

import android.app.AlertDialog;
import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final MainActivity activity;

    AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the app's name and version, then closes the menu popup.
     */
    public void onClick(View view)
    {
        // If the package lookup fails, the version stays empty and the message ends with the
        // version label alone.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.dialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.about))
                .setMessage(activity.getString(R.string.app_name) + "\n" + activity.getString(R.string.version) + " " + version)
                .setPositiveButton(R.string.ok_button, null).create();
        activity.dialog.show();
        activity.menuPopup.dismiss();
        // After dismissing, the field is set to null so the activity keeps no reference to a
        // closed popup.
        activity.menuPopup = null;
    }
}
