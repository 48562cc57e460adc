package la.droid.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextView that maintains ratio width = height.
 * It sets its height to its width.
 */
public class SquareTextView extends android.widget.TextView
{
	public SquareTextView( Context context, AttributeSet attr )
	{
		super( context, attr );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );
		// Only the height is changed, to match the width; the size check stops it from resizing
		// again and again.
		if (  getLayoutParams() != null && w != h )
		{
			getLayoutParams().height = w;
			setLayoutParams( getLayoutParams() );
		}
	}
}
