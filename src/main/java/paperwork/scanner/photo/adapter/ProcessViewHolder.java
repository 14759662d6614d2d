/*
 * Keeps a process row's text and radio button so ProcessAdapter finds them once per inflated row.
 */
package paperwork.scanner.photo.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

public final class ProcessViewHolder {
    final ProcessAdapter adapter;
    public TextView nameText;
    public RadioButton radio;

    public ProcessViewHolder(ProcessAdapter processAdapter) {
        this.adapter = processAdapter;
    }
}
