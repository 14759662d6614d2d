/*
 * Renames the single selected folder to the name typed in the dialog, on disk under
 * AppHelper.documentsDir. On success it updates the matching folderItems entry and refreshes the
 * visible adapter. An unchanged name just closes the dialog, and a name already on disk is refused
 * with a toast.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import paperwork.scanner.photo.helper.AppHelper;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final View view;

    RenameConfirmListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        // 将选中的文件夹重命名为输入框中的名称
        final EditText edittext = (EditText) view.findViewById(R.id.rename_edittext);

        // selectedItems must hold at least one item, and only the first one is renamed.
        if (!edittext.getText().toString().equals(MainActivity.selectedItems.get(0).getName())) {
            // The typed name is joined to documentsDir as is, so the existence check and the
            // rename use the same path.
            if (new File(AppHelper.documentsDir + edittext.getText().toString()).exists()) {
                Toast.makeText(activity.context, activity.getString(R.string.file_exists), Toast.LENGTH_LONG).show();
            } else {
                File file = new File(AppHelper.documentsDir + MainActivity.selectedItems.get(0).getName());
                // A rename that fails on disk (the folder gone, say) changes nothing in the list.
                if (!file.renameTo(new File(AppHelper.documentsDir + edittext.getText().toString()))) {
                    Toast.makeText(activity.context, activity.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                    return;
                }

                // indexOf finds the entry by equality with the selected item. That item must still
                // be in folderItems, or get(-1) throws.
                MainActivity.folderItems.get(MainActivity.folderItems.indexOf(MainActivity.selectedItems.get(0))).setName(edittext.getText().toString());
                if (activity.listType == 0) {
                    activity.gridAdapter.notifyDataSetChanged();
                } else {
                    activity.listAdapter.notifyDataSetChanged();
                }

                // This handler dismisses the dialog only on success or an unchanged name. The two
                // failure branches only show a toast.
                if (dialog != null) dialog.dismiss();
                Toast.makeText(activity.context, activity.getString(R.string.save_success), Toast.LENGTH_LONG).show();
            }
        } else {
            if (dialog != null) dialog.dismiss();
        }
    }
}
