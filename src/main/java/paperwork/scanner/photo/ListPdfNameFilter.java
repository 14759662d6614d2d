/*
 * Filename filter that accepts any name containing the query, ignoring case.
 */
package paperwork.scanner.photo;

import java.io.File;
import java.io.FilenameFilter;

public class ListPdfNameFilter implements FilenameFilter {
    final ListPdfActivity activity;
    private String query;

    public ListPdfNameFilter(ListPdfActivity activity, String s)
    {
        this.activity = activity;
        // The query is lowercased once here, so "Tax" matches "my_tax.pdf".
        query = s.toLowerCase();
    }

    public boolean accept(File file, String s)
    {
        return s.toLowerCase().contains(query);
    }
}
