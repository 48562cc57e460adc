/*
 * Touch interceptor for a popup window: a touch outside the window dismisses it and is consumed,
 * while every other event returns false so the window handles it as usual.
 */
package la.droid.lib.view;

import android.view.MotionEvent;
import android.view.View;

class OutsidePopupTouchListener implements View.OnTouchListener {
    final PopupController popup;
    OutsidePopupTouchListener(PopupController popup){
        this.popup = popup;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.window.dismiss();
            return true;
        }
        return false;
    }
}
