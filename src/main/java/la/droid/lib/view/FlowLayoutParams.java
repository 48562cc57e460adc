package la.droid.lib.view;

import android.view.ViewGroup;

public class FlowLayoutParams extends ViewGroup.LayoutParams {

    public final int width, height;
    /** The two values again under the names FlowLayout reads: the space after a child across and down. */
    public final int horizontalSpacing, verticalSpacing;

    public FlowLayoutParams(int width, int height) {
        // These final fields hide the base width and height, which stay 0.
        super(0, 0);
        this.width = width;
        this.height = height;
        this.horizontalSpacing = width;
        this.verticalSpacing = height;
    }
}
