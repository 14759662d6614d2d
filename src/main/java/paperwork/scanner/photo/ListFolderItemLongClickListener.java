/*
 * Long-press on the folder list starts selection mode and toggles the pressed folder. During a
 * search it first finds the same folder by name in the full list. It then updates the shared
 * folderItems flags, selectedItems and the selection bar in the same way as a tap in selection
 * mode.
 */
package paperwork.scanner.photo;

import android.view.View;
import android.widget.AdapterView;


class ListFolderItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainActivity activity;

    ListFolderItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        if(activity.isSearching)
        {
            // The position is in the search result: leaving search lists every folder again, so
            // the same folder is found there by name.
            String name = MainActivity.folderItems.get(position).getName();
            activity.resetToMainView();
            // If several folders share the name, the last match wins. If none matches, position
            // stays at its search-result value.
            for(int n = 0; n < MainActivity.folderItems.size(); n++)
            {
                if(MainActivity.folderItems.get(n).getName().equals(name))
                    position = n;
            }
        }
        // Set before the toggle so later taps go to selection handling. It is cleared below if
        // nothing stays selected.
        activity.isSelectionStarted = true;
        if(MainActivity.folderItems.get(position).isSelected())
        {
            MainActivity.folderItems.get(position).setSelected(false);
            activity.listAdapter.notifyDataSetChanged();
            MainActivity.selectedItems.remove(MainActivity.folderItems.get(position));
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
            activity.listAdapter.notifyDataSetChanged();
            MainActivity.selectedItems.add(MainActivity.folderItems.get(position));
            activity.showSelectMode();
        }
        if(!MainActivity.selectedItems.isEmpty())
        {
            if(MainActivity.selectedItems.size() <= 1)
                activity.editButton.setVisibility(View.VISIBLE);
            else
                activity.editButton.setVisibility(View.INVISIBLE);
            // True is returned on every path, so the long press is consumed and no ordinary item
            // click follows it.
            return true;
        } else
        {
            return true;
        }
    }
}
