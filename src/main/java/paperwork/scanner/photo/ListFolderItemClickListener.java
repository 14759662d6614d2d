package paperwork.scanner.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import paperwork.scanner.photo.model.MyApplication;
import paperwork.scanner.photo.model.Folder;

class ListFolderItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    ListFolderItemClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    /**
     * When isSelectionCleared is true, a tap toggles the folder's selection. Otherwise the tap
     * opens the folder in EditPDFActivity.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.isSelectionCleared)
        {
            if(activity.isSearching)
                activity.resetToMainView();
            // i indexes folderItems directly, so the adapter must show that list in the same
            // order.
            if(((Folder)MainActivity.folderItems.get(i)).isSelected())
            {
                ((Folder)MainActivity.folderItems.get(i)).setSelected(false);
                activity.listAdapter.notifyDataSetChanged();
                MainActivity.selectedItems.remove(MainActivity.folderItems.get(i));
                // Deselecting the last folder leaves selection mode and clears the flag, so the
                // next tap opens a folder.
                if(MainActivity.selectedItems.isEmpty())
                {
                    activity.exitSelectMode();
                    activity.isSelectionCleared = false;
                } else
                {
                    activity.showSelectMode();
                }
            } else
            {
                ((Folder)MainActivity.folderItems.get(i)).setSelected(true);
                activity.listAdapter.notifyDataSetChanged();
                MainActivity.selectedItems.add(MainActivity.folderItems.get(i));
                activity.showSelectMode();
            }
            // The edit button is only offered for a single selected folder
            if(!MainActivity.selectedItems.isEmpty())
            {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the button's space in the
                // layout.
                if(MainActivity.selectedItems.size() <= 1)
                    activity.editButton.setVisibility(0);
                else
                    activity.editButton.setVisibility(4);
                return;
            } else
            {
                return;
            }
        } else
        {
            Intent intent = new Intent(activity.context, paperwork.scanner.photo.EditPDFActivity.class);
            MyApplication.itemHeight = activity.setListButton.getHeight() * 2;
            MyApplication.currentFolderName = ((Folder)MainActivity.folderItems.get(i)).getName();
            // The name is stored under folder_path. The position becomes currentFolderIndex, which
            // the save code uses to index folderItems.
            activity.preferences.putString("folder_path", ((Folder)MainActivity.folderItems.get(i)).getName());
            MyApplication.currentFolderIndex = i;
            MyApplication.isNewDocument = false;
            activity.startActivity(intent);
            return;
        }
    }
}
