/*
 * Keeps an offscreen ARGB bitmap the same size as the view and copies it to the screen on each
 * draw. On every size change it builds a new bitmap, canvas and paint, then calls onCanvasReady.
 * Anything drawn into the canvas field appears on the next onDraw.
 */
package la.droid.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/** View that draws an offscreen bitmap sized to the view. */
public final class InigmaView extends View {
    static String tag = null;
	Canvas canvas = null;
	Bitmap bitmap = null;
	Paint paint = null;

	public InigmaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		try {
			// A new bitmap is made at each size change, so drawing done earlier is lost.
			bitmap = Bitmap
					.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			paint = new Paint();
			paint.setTypeface(android.graphics.Typeface.DEFAULT);
			// Integer division of the height, so a 300 px tall view gets text size 20.
			paint.setTextSize(getHeight() / 15);
			paint.setStyle(Paint.Style.FILL);
			// Runs only after bitmap, canvas and paint are all set.
			onCanvasReady();
		} catch (Throwable e) {
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bitmap stays null until the first successful size change, so nothing is drawn before
		// that.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}

	public void onCanvasReady(){

	}

}
