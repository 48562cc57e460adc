/*
 * Click listener that asks the owning Options screen to launch the activity class given at
 * construction.
 */
package app.droid.lib;

import android.view.View;

class OptionsLaunchClick implements View.OnClickListener {
  final Options owner;

	private final Class target;


	OptionsLaunchClick(Options o,Class t){
		owner = o;

		target = t;
	}




	@Override
  public void onClick(final View p1) { owner.launchActivity(target); }
}
