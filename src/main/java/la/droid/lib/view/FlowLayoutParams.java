package la.droid.lib.view;

import android.view.ViewGroup;

public class FlowLayoutParams extends ViewGroup.LayoutParams {

    public final int width, height;

    public FlowLayoutParams(int width, int height) {
        // These final fields hide the base width and height, which stay 0.
        super(0, 0);
        this.width = width;
        this.height = height;
    }
}
