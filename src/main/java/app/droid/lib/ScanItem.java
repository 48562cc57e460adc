package app.droid.lib;

import android.graphics.Bitmap;

import la.droid.lib.zxing.result.ParsedResult;

/**
 * Holder for one scan entry. The constructor sets the image, result and title to null and checked
 * to false, and leaves label at its default.
 */
class ScanItem {
    public String label;
    public Bitmap image;
    public ParsedResult result;
    public boolean checked;
    public CharSequence title;

    public ScanItem() {
        this.image = null;
        this.result = null;
        this.checked = false;
        this.title = null;
    }
}
