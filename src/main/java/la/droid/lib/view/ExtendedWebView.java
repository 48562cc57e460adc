package la.droid.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A view extension to the standard web view
 */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the content can scroll further up (negative direction) or down.
     */
    public boolean canScrollInDirection(int direction) {
        int offset = computeVerticalScrollOffset();
        // Range is content height minus visible height; zero means nothing to scroll.
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // Allows one pixel of slack; with range 100 an offset of 99 already counts as the
            // bottom.
            return offset < range - 1;
        }
    }
}
