/*
 * Two-layer drawable that cross-fades on view state: after being selected or pressed for
 * FADE_DELAY ms, the first layer fades out and the second fades in, and on release it fades back.
 * The alpha field is the first layer's opacity and the second layer always gets its complement.
 * draw advances a linear fade between startTime and endTime, invalidating itself until the fade
 * ends.
 */
package la.droid.lib.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.StateSet;

/** Two-layer drawable that fades from the first layer to the second while selected or pressed. **/

class StateFadeDrawable extends LayerDrawable implements Runnable {

    private static final int FADE_DELAY = 500;
    private static final int FADE_DURATION = 400;

    private static final int[] SELECTED_STATE = new int[] {
        android.R.attr.state_selected
    };
    private static final int[] PRESSED_STATE = new int[] {
        android.R.attr.state_pressed
    };

    private boolean pressed;

    private long startTime;
    private long endTime;

    /**
     * Opacity of layer 0; starts fully opaque, so layer 1 starts hidden.
     */
    private int alpha = 0xFF;
    private int fromAlpha;
    private int toAlpha;

    public StateFadeDrawable(Drawable[] d) {
        super(d);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = StateSet.stateSetMatches(SELECTED_STATE, state);
        pressed |= StateSet.stateSetMatches(PRESSED_STATE, state);
        // Only a change of the combined selected-or-pressed flag acts; returning true asks for a
        // redraw.
        if (pressed != this.pressed) {
            this.pressed = pressed;

            if (!pressed) {
                unscheduleSelf(this);
                // Released before the delayed fade started, alpha is still 0xFF and there is
                // nothing to undo.
                if (alpha != 0xFF) {
                    animateTo(false);
                }
            } else {
                scheduleSelf(this, SystemClock.uptimeMillis() + FADE_DELAY);
            }
            return true;
        }

        return false;
    }

    @Override
    public void run() {
        animateTo(true);
    }

    private void animateTo(boolean pressed) {
        startTime = SystemClock.uptimeMillis();
        fromAlpha = alpha;
        endTime = startTime;
        if (pressed) {
            toAlpha = 0x00;
            // Duration scales with the distance left: a full fade takes FADE_DURATION, and a
            // release at alpha 102 fades back in (255-102)*400/255 = 240 ms.
            endTime += fromAlpha * FADE_DURATION / 0xFF;
        } else {
            toAlpha = 0xFF;
            endTime += (0xFF - fromAlpha) * FADE_DURATION / 0xFF;
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done = true;

        // A startTime of 0 means no fade is running.
        if (startTime != 0) {
            long now = SystemClock.uptimeMillis();
            done = now > endTime;

            if (done) {
                startTime = 0;
                alpha = toAlpha;
            } else {
                // Linear step: 100 ms into a 400 ms fade from 255 to 0 gives t 0.25 and alpha 191.
                float t = (float) (now - startTime) / (float) (endTime - startTime);
                alpha = (int) (fromAlpha + (toAlpha - fromAlpha) * t);
            }
        }

        Drawable d = getDrawable(0);
        d.setAlpha(alpha);
        d.draw(canvas);

        d = getDrawable(1);
        d.setAlpha(0xFF - alpha);
        d.draw(canvas);

        // Requests another frame until the fade is done.
        if (!done) {
            invalidateSelf();
        }
    }
}
