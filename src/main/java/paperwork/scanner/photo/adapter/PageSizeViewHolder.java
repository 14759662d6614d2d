/*
 * Keeps a page-size row's icon and radio button so PageSizeAdapter looks them up once per inflated
 * row.
 */
package paperwork.scanner.photo.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;

public final class PageSizeViewHolder {
    public ImageView icon;
    public RadioButton radio;
    final PageSizeAdapter adapter;

    public PageSizeViewHolder(PageSizeAdapter pageSizeAdapter) {
        this.adapter = pageSizeAdapter;
    }
}
