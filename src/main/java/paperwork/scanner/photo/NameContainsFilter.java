/*
 * Filename filter that keeps names containing a search pattern, ignoring case.
 */
package paperwork.scanner.photo;

import java.io.File;
import java.io.FilenameFilter;

public class NameContainsFilter implements FilenameFilter {
    final MainActivity activity;

    private String pattern;

    public NameContainsFilter(MainActivity activity, String pattern) {
        this.activity = activity;
        // The pattern is lowercased once here rather than in each accept call. An empty pattern
        // matches every name.
        this.pattern = pattern.toLowerCase();
    }

    // 忽略大小写，接受包含关键字的文件名
    @Override
    public boolean accept(File dir, String filename) {
        return (filename.toLowerCase().contains(pattern));
    }
}
