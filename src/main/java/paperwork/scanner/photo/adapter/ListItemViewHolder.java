/*
 * Holds one list row's thumbnail, text views and container layout so ListItemAdapter looks them up
 * only when the row is first inflated.
 */
package paperwork.scanner.photo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemViewHolder {
    final  ListItemAdapter adapter;
    public TextView detailText;
    public LinearLayout container;
    public TextView nameText;
    public ImageView thumbnail;

    public ListItemViewHolder(ListItemAdapter listItemAdapter) {
        this.adapter = listItemAdapter;
    }
}
