package la.droid.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/value square of the colour picker for one hue: saturation grows from left to
 * right and value falls from top to bottom, as BoxTouchListener reads a touch.
 */
public class AmbilWarnaKotak extends View
{
	private final Paint paint = new Paint();
	private final float[] hsv = new float[] { 0.f, 1.f, 1.f };

	public AmbilWarnaKotak( Context context, AttributeSet attr )
	{
		super( context, attr );
	}

	public void setHue( float hue )
	{
		hsv[0] = hue;
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		int hueColor = Color.HSVToColor( hsv );
		Shader value = new LinearGradient( 0.f, 0.f, 0.f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP );
		Shader saturation = new LinearGradient( 0.f, 0.f, getMeasuredWidth(), 0.f, Color.WHITE, hueColor, Shader.TileMode.CLAMP );
		paint.setShader( new ComposeShader( value, saturation, PorterDuff.Mode.MULTIPLY ) );
		canvas.drawRect( 0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), paint );
	}
}
