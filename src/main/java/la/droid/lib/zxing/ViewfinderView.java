package la.droid.lib.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera image: it darkens everything but the square where codes are read, frames
 * that square and runs a line across it while scanning.
 */
public class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 80L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ZxingFactory cameraManager;
	private int laserY = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(ZxingFactory cameraManager) {
		this.cameraManager = cameraManager;
	}

	/**
	 * Redraws with a fresh laser line, after a read.
	 */
	public void drawViewfinder() {
		laserY = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame, paint);

		laserY = laserY < frame.top || laserY > frame.bottom ? frame.top : laserY + frame.height() / 20;
		paint.setColor(Color.RED);
		canvas.drawLine(frame.left + 2, laserY, frame.right - 2, laserY, paint);

		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
