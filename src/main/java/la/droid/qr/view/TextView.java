package la.droid.qr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import la.droid.qr.priva.R;

/**
 * SOBRECARGA PARA AVISAR CUANDO NO SE PUEDE ABRIR UN ENLACE AL TOCARLO
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If the touch handling throws, the event still counts as handled and a toast says the
		// link could not be opened.
		boolean x = true;
		try {
			x = super.onTouchEvent(event);
		} catch (Exception e) {
			// The toast is guarded too, so a failure to show it cannot escape the touch handling.
			try {
				// no se pudo lanzar el intent del enlace
				Toast.makeText(getContext(), R.string.msg_intent_failed,
						Toast.LENGTH_LONG).show();
			} catch (Exception e2) {
				// se ignora
			}
		}

		return x;
	}
}
