package la.droid.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import la.droid.lib.zxing.result.UriActionHandler;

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
			// A touch on a clickable result runs its action once and takes the whole event. A URI
			// result is clickable when Waze is missing for it or the lookup locked it as a threat.
			if ( getTag() != null && getTag() instanceof UriActionHandler )
			{
				UriActionHandler parsedResult3 = ( UriActionHandler ) getTag();
				if ( parsedResult3.wazeMissing || parsedResult3.wazeInfo != null && parsedResult3.wazeInfo.locked )
				{
					long now = System.currentTimeMillis();
					// Touches within PRESSED_DELAY ms of the last action are taken but ignored, so
					// one press does not repeat it.
					if ( now < this.lastClickTime + PRESSED_DELAY ) { return true; }
					this.lastClickTime = now;
					parsedResult3.handleButtonClick( 0, this );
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
