/*
 * Raw comparator that orders file-name strings by the three characters just before a
 * four-character extension, compared as text.
 */
package paperwork.scanner.photo;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
final class FileNameComparator implements Comparator {
    // 比较文件名中扩展名前的三位序号
    public int compareFileNumbers(String filename1, String filename2) {
        // For example, "scan_012.jpg" has length 12, so substring(5, 8) gives "012". Names shorter
        // than 7 characters throw. Text order matches numeric order only while every number has
        // three digits.
        return filename1.substring(filename1.length() - 7, filename1.length() - 4).compareTo(
                filename2.substring(filename2.length() - 7, filename2.length() - 4));
    }

    public int compare(Object filename1, Object filename2) {
        return compareFileNumbers((String) filename1, (String) filename2);
    }

}
