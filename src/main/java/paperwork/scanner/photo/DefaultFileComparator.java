/*
 * A raw Comparator that orders File objects by name, ignoring case; any other element type fails
 * with a ClassCastException.
 */
package paperwork.scanner.photo;

import java.io.File;
import java.util.Comparator;

final class DefaultFileComparator implements Comparator {

    /**
     * Orders files by name, ignoring case.
     */
    public int compare(Object obj, Object obj1)
    {
        return ((File)obj).getName().compareToIgnoreCase(((File)obj1).getName());
    }
}
