/*
 * Compares photo file names by the three characters before the last four, which is the page index
 * before ".jpg".
 */
package paperwork.scanner.photo;

import java.util.Comparator;

class ListPhotoPageNumberComparator implements Comparator {

    final ListPhotoDragDropActivity activity;

    ListPhotoPageNumberComparator(ListPhotoDragDropActivity activity) {
        this.activity = activity;
    }

    /**
     * Text comparison works because the indices are zero-padded: "…007.jpg" against "…012.jpg"
     * compares "007" with "012". A name shorter than seven characters throws
     * StringIndexOutOfBoundsException.
     */
    public int comparePageNumbers(String name, String name1)
    {
        // Compares the three-digit page index right before ".jpg"
        return name.substring(name.length() - 7, name.length() - 4).compareTo(name1.substring(name1.length() - 7, name1.length() - 4));
    }

    public int compare(Object obj, Object obj1)
    {
        return comparePageNumbers((String)obj, (String)obj1);
    }
}
