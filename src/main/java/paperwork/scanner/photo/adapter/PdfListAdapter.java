/*
 * Each row is bound from a File in the list; three listeners shared by all rows find their file by
 * reading the row index that getView stores in each button's tag. The delete listener keeps the
 * confirmation dialog in the dialog field, where the cancel and confirm listeners close it, and
 * confirming removes the entry from files before the list redraws. Page counts come from parsing
 * the PDF with PdfReader each time a row is bound.
 */
package paperwork.scanner.photo.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.util.ArrayList;

import paperwork.scanner.photo.R;

// Lists PDF files with their size and page count, and delete, share and view actions.
@SuppressLint("InflateParams")
public class PdfListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	ArrayList files;
	Context context;
	/**
	 * Set by DeleteClickListener on each delete click and dismissed by both dialog button
	 * listeners.
	 */
	AlertDialog dialog;

	public PdfListAdapter(Context applicationContext, ArrayList arrayList)
	{
		// The listeners read files and context only when clicked, so building them before those
		// fields are assigned leaves nothing unset by click time.
		deleteListener = new DeleteClickListener(this, applicationContext);
		viewListener = new OpenPdfListener(this);
		shareListener = new SharePdfListener(this);
		this.files = arrayList;
		this.context = applicationContext;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return files.size();
	}

	@Override
	public Object getItem(int position)
	{
		return files.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PdfViewHolder holder;
		if (convertView == null)
		{
			holder = new PdfViewHolder();
			convertView = inflater.inflate(R.layout.raw_pdf, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvPdfname);
			holder.pageCountText = (TextView) convertView.findViewById(R.id.tvNoOfPage);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tvPdfSize);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.imgDeletePdf);
			holder.shareButton = (ImageView) convertView.findViewById(R.id.imgSharepdf);
			holder.viewButton = (ImageView) convertView.findViewById(R.id.imgPdfView);

			convertView.setTag(holder);
		}
		else
		{
			holder = (PdfViewHolder) convertView.getTag();
		}
		holder.nameText.setText(((File) files.get(position)).getName());
		holder.deleteButton.setOnClickListener(deleteListener);
		holder.shareButton.setOnClickListener(shareListener);
		holder.viewButton.setOnClickListener(viewListener);
		// Tags are rewritten on every bind because a recycled row's buttons still carry the index
		// of the item they last showed.
		holder.deleteButton.setTag(position);
		holder.shareButton.setTag(position);
		holder.viewButton.setTag(position);
		holder.sizeText.setText(Formatter.formatShortFileSize(context, ((File) files.get(position)).length()));

		PdfReader reader;
		try
		{
			reader = new PdfReader(((File) files.get(position)).getAbsolutePath());
			// A 4-page file shows "4  Page"; an unreadable or non-PDF file throws and the text is
			// cleared.
			holder.pageCountText.setText(reader.getNumberOfPages() + "  " + "Page");
		}
		catch (Exception e)
		{
			holder.pageCountText.setText("");
			e.printStackTrace();
		}


		return convertView;
	}

	View.OnClickListener deleteListener;

	View.OnClickListener shareListener;

	View.OnClickListener viewListener;

}
