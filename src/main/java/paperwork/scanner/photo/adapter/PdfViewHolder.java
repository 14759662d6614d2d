/*
 * Caches one PDF row's three action buttons and three text views for reuse by PdfListAdapter.
 */
package paperwork.scanner.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PdfViewHolder
{
	ImageView deleteButton;
	ImageView viewButton;
	ImageView shareButton;
	TextView nameText;
	TextView pageCountText;
	TextView sizeText;
}
