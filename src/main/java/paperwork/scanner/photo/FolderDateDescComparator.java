/*
 * A raw Comparator that sorts Folder entries by their getDate value, latest first.
 */
package paperwork.scanner.photo;

import java.util.Comparator;

import paperwork.scanner.photo.model.Folder;

final class FolderDateDescComparator implements Comparator {

    FolderDateDescComparator()
    {
    }

    /**
     * Orders by getDate, newest first. The arguments are swapped in the comparison.
     */
    public int compareFolders(Folder folder, Folder folder1)
    {
        return folder1.getDate().compareTo(folder.getDate());
    }

    public int compare(Object obj, Object obj1)
    {
        // Elements that are not Folder objects fail with a ClassCastException.
        return compareFolders((Folder)obj, (Folder)obj1);
    }
}
