/*
 * Holds a PopupWindow tied to an anchor view and prepares it for display. Subclasses set content
 * with setContentView, call show() to apply size, background and touch settings, and then place
 * the window themselves; init and onPrepare are empty hooks for them.
 */
package la.droid.lib.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow attached to an anchor view.
 */
public class PopupController {
    protected final View anchor;
    protected final PopupWindow window;
    protected final WindowManager windowManager;

    private View contentView;
    private Drawable background = null;


    public PopupController(View anchor) {
        this.anchor = anchor;
        this.window = new PopupWindow(anchor.getContext());
        this.window.setTouchInterceptor(new OutsidePopupTouchListener(this));

        windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);

        // Runs inside the constructor, so a subclass override runs before the subclass's own field
        // initialisers.
        init();
    }

    protected void init() {
    }

    protected void onPrepare() {
    }

    protected void show() {
        if (contentView == null)
            throw new IllegalStateException("setContentView was not called with a view to display.");
        onPrepare();

        // With no background set, an empty BitmapDrawable is used so the window always has one.
        if (background == null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        } else {
            window.setBackgroundDrawable(background);
        }
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        // Outside-touchable lets the window receive the ACTION_OUTSIDE events the interceptor
        // dismisses on.
        window.setOutsideTouchable(true);
        window.setContentView(contentView);
    }

    public void setContentView(View root) {
        this.contentView = root;
        window.setContentView(contentView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void dismiss() {
        window.dismiss();
    }

}
