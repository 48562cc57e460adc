/*
 * Final subclass of the library scanner whose onCreate only forwards to the superclass, adding no
 * behavior.
 */
package la.droid.qr.priva;

import android.annotation.SuppressLint;
import android.os.Bundle;

public final class ZXingScan extends la.droid.lib.ZXingScan {
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
