/*
 * Relays every Facebook session status change, with any error, to MostrarQr's static session
 * handler together with the activity it was built with.
 */
package app.droid.lib;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback 
{
	final MostrarQr activity;
	
	FacebookSessionCallback(MostrarQr activity)
	{
		this.activity = activity;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		MostrarQr.callSessionStateChange(activity, session, state, exception);
	}
}
