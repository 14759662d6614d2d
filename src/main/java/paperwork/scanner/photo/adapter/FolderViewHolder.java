/*
 * Caches the four child views of a folder grid cell so FolderGridAdapter finds them once per
 * inflated cell and reuses them via the view tag.
 */
package paperwork.scanner.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class FolderViewHolder {
    final FolderGridAdapter adapter;
    public TextView dateText;
    public TextView nameText;
    public TextView pageCountText;
    public ImageView thumbnail;

    public FolderViewHolder(FolderGridAdapter folderGridAdapter) {
        this.adapter = folderGridAdapter;
    }
}
