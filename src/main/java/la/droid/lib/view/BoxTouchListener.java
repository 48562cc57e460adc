/*
 * Turns touches on the dialog's colour box into saturation from the x position and value from the
 * y position, then refreshes the box marker, the preview swatch and the text fields.
 */
package la.droid.lib.view;

import android.view.MotionEvent;
import android.view.View;

class BoxTouchListener implements View.OnTouchListener {
    final ColorPickerDialog owner;
    BoxTouchListener(ColorPickerDialog c){
        owner = c;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_MOVE ||
            event.getAction() == MotionEvent.ACTION_DOWN ||
            event.getAction() == MotionEvent.ACTION_UP) {

            float x = event.getX();
            float y = event.getY();

            // Clamping keeps drags that leave the box pinned at its edge.
            if (x < 0.f) x = 0.f;
            if (x > owner.colorBox.getMeasuredWidth()) x = owner.colorBox.getMeasuredWidth();
            if (y < 0.f) y = 0.f;
            if (y > owner.colorBox.getMeasuredHeight()) y = owner.colorBox.getMeasuredHeight();

            // Saturation rises left to right and value falls top to bottom; in a 200 by 100 box, x
            // 50 and y 25 give 0.25 and 0.75.
            float sat = 1.f / owner.colorBox.getMeasuredWidth() * x;
            float val = 1.f - 1.f / owner.colorBox.getMeasuredHeight() * y;

            owner.setSaturation(sat);
            owner.setValue(val);

            // update view
            owner.positionBoxMarker();
            int newColor = owner.getColor();
            owner.newColorView.setBackgroundColor(newColor);
            owner.updateFields(newColor);
            // Consuming down, move and up keeps the rest of the gesture coming to this listener.
            result = true;
        }

        return result;
    }
}
