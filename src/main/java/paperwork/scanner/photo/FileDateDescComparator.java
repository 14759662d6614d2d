/*
 * A raw Comparator for File objects, held by ListPdfActivity, that puts the most recently modified
 * file first by swapping the operands of Long.compare.
 */
package paperwork.scanner.photo;

import java.io.File;
import java.util.Comparator;

class FileDateDescComparator implements Comparator {
    final ListPdfActivity activity;

    FileDateDescComparator(ListPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * Newest file first.
     */
    public int compareFiles(File file, File file1)
    {
        // Long.compare avoids the overflow that subtracting two timestamps could cause.
        return Long.compare(file1.lastModified(), file.lastModified());
    }

    public int compare(Object obj, Object obj1)
    {
        return compareFiles((File)obj, (File)obj1);
    }
}
