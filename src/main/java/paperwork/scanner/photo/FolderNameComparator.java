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
        String s = folder.getName();
        if(s.matches("New Document\\(\\d{1,5}\\)"))
        {
            String s1 = folder1.getName();
            if(s1.matches("New Document\\(\\d{1,5}\\)"))
            {
                String s2 = folder.getName();
                int i = s2.length();
                // Index 13 is just past "New Document(" and the closing ")" is dropped, e.g. "New
                // Document(12)" yields 12.
                String s3 = s2.substring(13, i - 1);
                String s4 = folder1.getName();
                int j = s4.length();
                String s5 = s4.substring(13, j - 1);
                int k = Integer.parseInt(s3);
                int l = Integer.parseInt(s5);
                // At most five digits, so the difference cannot overflow. Mixed or other names
                // fall back to a case-insensitive comparison.
                return k - l;
            }
        }
        return folder.getName().toLowerCase().compareTo(folder1.getName().toLowerCase());
    }

    public int compare(Object obj, Object obj1)
    {
        return compareFolders((Folder)obj, (Folder)obj1);
    }
}
