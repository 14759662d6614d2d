/*
 * Handles taps on MainActivity's folder grid. In selection mode a tap flips the folder's selected
 * flag, keeps the shared static selectedItems list in step, refreshes the grid and updates or
 * leaves the selection bar. Outside selection mode the tap stores the folder in MyApplication's
 * static fields and in preferences before starting EditPDFActivity.
 */
package paperwork.scanner.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import paperwork.scanner.photo.model.MyApplication;

class GridFolderItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    GridFolderItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * When isSelectionStarted is true, a tap toggles the folder's selection. Otherwise the tap
     * opens the folder in EditPDFActivity.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {

        if(activity.isSelectionStarted)
        {

            // Search is ended before position is used to index folderItems below.
            if(activity.isSearching)
                activity.resetToMainView();


            // position indexes folderItems directly, so the adapter must show that list in the
            // same order.
            if(MainActivity.folderItems.get(position).isSelected())
            {
                MainActivity.folderItems.get(position).setSelected(false);
                activity.gridAdapter.notifyDataSetChanged();
                MainActivity.selectedItems.remove(MainActivity.folderItems.get(position));
                // Deselecting the last folder leaves selection mode, so the next tap opens a
                // folder instead of selecting one.
                if(MainActivity.selectedItems.isEmpty())
                {
                    activity.exitSelectMode();
                    activity.isSelectionStarted = false;
                } else
                {
                    activity.showSelectMode();
                }
            } else
            {
                MainActivity.folderItems.get(position).setSelected(true);
                activity.gridAdapter.notifyDataSetChanged();
                MainActivity.selectedItems.add(MainActivity.folderItems.get(position));
                activity.showSelectMode();
            }

            if(!MainActivity.selectedItems.isEmpty())
            {

                // Exactly one selected folder shows the edit button. Two or more hide it with
                // INVISIBLE, which keeps its layout space.
                if(MainActivity.selectedItems.size() <= 1)
                    activity.editButton.setVisibility(View.VISIBLE);
                else
                    activity.editButton.setVisibility(View.INVISIBLE);

                return;
            }
        } else
        {
            Intent intent = new Intent(activity.context, EditPDFActivity.class);
            // These statics must be set before startActivity. itemHeight is twice setListButton's
            // current height, so 60 px gives 120.
            MyApplication.itemHeight = activity.setListButton.getHeight() * 2;
            MyApplication.currentFolderName = MainActivity.folderItems.get(position).getName();
            activity.preferences.putString("folder_path", MainActivity.folderItems.get(position).getName());
            // The grid position is kept as currentFolderIndex; other code indexes folderItems with
            // it to update this same folder's entry.
            MyApplication.currentFolderIndex = position;
            MyApplication.isNewDocument = false;
            activity.startActivity(intent);
        }
    }
}
