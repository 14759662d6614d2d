/*
 * Sorts File objects by exact, case-sensitive name with String.compareTo. The held ListPdfActivity
 * is never read.
 */
package paperwork.scanner.photo;

import java.io.File;
import java.util.Comparator;

class ListPdfFileNameComparator implements Comparator {
    final ListPdfActivity activity;

    ListPdfFileNameComparator(ListPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * Uppercase sorts before lowercase, so "Zeta.pdf" comes ahead of "alpha.pdf".
     */
    public int compareFiles(File file, File file1)
    {
        return file.getName().compareTo(file1.getName());
    }

    public int compare(Object obj, Object obj1)
    {
        return compareFiles((File)obj, (File)obj1);
    }
}
