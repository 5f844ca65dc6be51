/*
 * Accepts a path only when it denotes an existing directory, skipping plain files.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter implements FileFilter {
    @Override // java.io.FileFilter
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
