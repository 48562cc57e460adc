/*
 * File filter that accepts only directories; anything else, including paths that do not exist, is
 * rejected.
 */
package la.droid.lib.view;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    final FolderPicker picker;
    DirectoryFilter(FolderPicker fp){
        picker = fp;
    }
    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
