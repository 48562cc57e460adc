/*
 * File filter that accepts only regular files, leaving out directories and paths that do not
 * exist.
 */
package la.droid.lib.view;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {
    final FolderPicker picker;
    FileOnlyFilter(FolderPicker fp){
        picker = fp;
    }
    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
