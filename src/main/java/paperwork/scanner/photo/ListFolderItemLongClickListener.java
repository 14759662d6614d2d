package paperwork.scanner.photo;

import android.view.View;
import android.widget.AdapterView;

import paperwork.scanner.photo.model.Folder;

class ListFolderItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainActivity activity;

    ListFolderItemLongClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * A long press always sets the selection flag and then toggles the pressed folder, the same
     * way a tap does in selection mode.
     */
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.isSearching)
        {
            // i is a position in the search result: leaving search lists every folder again, so
            // the same folder is found there by name.
            String name = ((Folder)MainActivity.folderItems.get(i)).getName();
            activity.resetToMainView();
            for(int n = 0; n < MainActivity.folderItems.size(); n++)
            {
                if(((Folder)MainActivity.folderItems.get(n)).getName().equals(name))
                    i = n;
            }
        }
        activity.isSelectionCleared = true;
        if(((Folder)MainActivity.folderItems.get(i)).isSelected())
        {
            ((Folder)MainActivity.folderItems.get(i)).setSelected(false);
            activity.listAdapter.notifyDataSetChanged();
            MainActivity.selectedItems.remove(MainActivity.folderItems.get(i));
            // Unselecting the last folder clears the flag again, so taps open folders once more.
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
        // Returns true in every case, consuming the long press so no item click follows it.
        if(!MainActivity.selectedItems.isEmpty())
        {
            if(MainActivity.selectedItems.size() <= 1)
                activity.editButton.setVisibility(0);
            else
                activity.editButton.setVisibility(4);
            return true;
        } else
        {
            return true;
        }
    }
}
