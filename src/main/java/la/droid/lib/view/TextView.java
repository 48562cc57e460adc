package la.droid.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import la.droid.lib.zxing.result.ResultItem;

public class TextView extends android.widget.TextView
{
	public TextView ( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	/**
	 * A touch on a view tagged with a clickable result triggers the result's
	 * action instead, at most once per PRESSED_DELAY milliseconds.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		try
		{
			// A touch on a clickable result runs its action once and takes the whole event.
			if ( getTag() != null && getTag() instanceof ResultItem )
			{
				ResultItem parsedResult3 = ( ResultItem ) getTag();
				if ( parsedResult3.clickable || parsedResult3.action != null && parsedResult3.action.enabled )
				{
					long now = System.currentTimeMillis();
					// Touches within PRESSED_DELAY ms of the last action are taken but ignored, so
					// one press does not repeat it.
					if ( now < this.lastClickTime + PRESSED_DELAY ) { return true; }
					this.lastClickTime = now;
					parsedResult3.performClick( 0, this );
					return true;
				}
			}
			return super.onTouchEvent( event );
		}
		catch ( Exception e )
		{
			return true;
		}
	};

	public TextView( Context context )
	{
		super( context );
	}

	private long lastClickTime = 0;

	private static final long PRESSED_DELAY = 1000;
}
