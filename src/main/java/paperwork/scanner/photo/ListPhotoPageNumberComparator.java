package paperwork.scanner.photo;

import java.util.Comparator;

class ListPhotoPageNumberComparator implements Comparator {

    final ListPhotoDragDropActivity activity;

    ListPhotoPageNumberComparator(ListPhotoDragDropActivity listphotodragdropactivity) {
        activity = listphotodragdropactivity;
    }

    /**
     * Names need at least 7 characters or substring throws. The comparison is textual, so it
     * follows numeric order only with zero padding, e.g. "009" before "010".
     */
    public int comparePageNumbers(String s, String s1)
    {
        // Compares the three-digit page index right before ".jpg"
        String s2 = s.substring(s.length() - 7, s.length() - 4);
        String s3 = s1.substring(s1.length() - 7, s1.length() - 4);
        return s2.compareTo(s3);
    }

    public int compare(Object obj, Object obj1)
    {
        return comparePageNumbers((String)obj, (String)obj1);
    }
}
