/*
 * Turns touches on the hue slider into a hue and pushes it to the colour box, the hue marker and
 * the preview swatch.
 */
package la.droid.lib.view;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener {
    final ColorPickerDialog owner;
    HueTouchListener(ColorPickerDialog c){
        owner = c;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if(event.getAction() == MotionEvent.ACTION_MOVE ||
            event.getAction() == MotionEvent.ACTION_DOWN ||
            event.getAction() == MotionEvent.ACTION_UP) {

            float y = event.getY();

            if(y < 0.f) y = 0.f;

            if(y > owner.hueSlider.getMeasuredHeight()) {
                y = owner.hueSlider.getMeasuredHeight() - 0.001f; // to avoid looping from bottom to top
            }
            // Linear map from 360 at the top down to 0 at the bottom; with a height of 360, y 90
            // gives 270, and an exact 360 is folded to 0 so the hue stays below 360.
            float hue = 360.f - 360.f/owner.hueSlider.getMeasuredHeight()*y;
            if (hue == 360.f) hue = 0.f;

            owner.setHue(hue);

            // update view
            owner.colorBox.setHue(owner.getHue());
            owner.positionHueMarker();
            owner.newColorView.setBackgroundColor(owner.getColor());

            result = true;
        }

        return result;
    }
}
