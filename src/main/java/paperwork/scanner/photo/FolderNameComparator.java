/*
 * Orders Folder objects for sorting. When both names have the default form, they compare by their
 * numeric suffix; any other pair compares by lowercased name.
 */
package paperwork.scanner.photo;

import java.util.Comparator;

import paperwork.scanner.photo.model.Folder;

final class FolderNameComparator implements Comparator {

    FolderNameComparator()
    {
    }

    public int compareFolders(Folder folder, Folder folder1)
    {
        // Default names "New Document(n)" are ordered by their number
        String name = folder.getName();
        if(name.matches("New Document\\(\\d{1,5}\\)"))
        {
            String name1 = folder1.getName();
            if(name1.matches("New Document\\(\\d{1,5}\\)"))
            {
                // Index 13 is just past "New Document(", so "New Document(12)" yields 12. A 1 to 5
                // digit cap keeps the subtraction within int range, and "New Document(10)" then
                // sorts after "New Document(9)".
                int number = Integer.parseInt(name.substring(13, name.length() - 1));
                int number1 = Integer.parseInt(name1.substring(13, name1.length() - 1));
                return number - number1;
            }
        }
        // Reached when either name lacks the default form, so "New Document(2)" against "notes"
        // compares as plain lowercase text.
        return folder.getName().toLowerCase().compareTo(folder1.getName().toLowerCase());
    }

    public int compare(Object obj, Object obj1)
    {
        return compareFolders((Folder)obj, (Folder)obj1);
    }
}
