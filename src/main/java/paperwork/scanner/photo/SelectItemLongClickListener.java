/*
 * Long-press handler for the folder grid or list that toggles an item's selection. It leaves
 * search mode first, flips the item's selected flag, and keeps MainActivity.selectedItems in step.
 * It stays in selection mode while anything is still selected. The edit button is shown only when
 * exactly one folder is selected.
 */
package paperwork.scanner.photo;

import android.view.View;
import android.widget.AdapterView;

class SelectItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity activity;

    SelectItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // 长按切换条目的选中状态，并按选中数量显示或隐藏编辑按钮
    public boolean onItemLongClick(final AdapterView parent, View view, int position, final long id) {
        if (activity.isSearching) {
            // The position is in the search result: leaving search lists every folder again, so
            // the same folder is found there by name.
            String name = MainActivity.folderItems.get(position).getName();
            activity.resetToMainView();
            for (int n = 0; n < MainActivity.folderItems.size(); n++) {
                // If several folders share the name, the last match is used.
                if (MainActivity.folderItems.get(n).getName().equals(name)) position = n;
            }
        }
        activity.isSelectionStarted = true;
        if (MainActivity.folderItems.get(position).isSelected()) {
            MainActivity.folderItems.get(position).setSelected(false);
            activity.gridAdapter.notifyDataSetChanged();
            MainActivity.selectedItems.remove(MainActivity.folderItems.get(position));
            // Removing the last selected item ends selection mode and sets isSelectionStarted back
            // to false.
            if (MainActivity.selectedItems.isEmpty()) {
                activity.exitSelectMode();
                activity.isSelectionStarted = false;
            } else {
                activity.showSelectMode();
            }
        } else {
            MainActivity.folderItems.get(position).setSelected(true);
            activity.gridAdapter.notifyDataSetChanged();
            MainActivity.selectedItems.add(MainActivity.folderItems.get(position));
            activity.showSelectMode();
        }

        // With nothing selected, the edit button is left untouched here.
        if (!MainActivity.selectedItems.isEmpty()) {
            if (MainActivity.selectedItems.size() <= 1) {
                activity.editButton.setVisibility(View.VISIBLE);
            } else {
                activity.editButton.setVisibility(View.INVISIBLE);
            }
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
