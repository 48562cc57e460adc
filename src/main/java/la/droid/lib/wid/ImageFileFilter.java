/*
 * Accepts a file only when it is not a directory and the text after its last dot maps, through the
 * platform MIME table, to a type that starts with image/.
 */
package la.droid.lib.wid;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileFilter;

class ImageFileFilter implements FileFilter {

	@Override
	public boolean accept(final File pathname) {
		boolean result = false;
		if (!pathname.isDirectory()) {
			final int lastIndexOf = pathname.getName().lastIndexOf('.');
			if (-1 != lastIndexOf) {
				final String extension = pathname.getName().substring(lastIndexOf + 1);
				// A name that ends in a dot gives an empty extension and is rejected; "photo.JPG"
				// is lower-cased to jpg before the lookup.
				if (null != extension && 0 != extension.length()) {
					final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
							extension.toLowerCase());
					if (null != mime && mime.toLowerCase().startsWith("image/")) {
						result = true;
					}
				}
			}
		}
		return result;
	}

}
