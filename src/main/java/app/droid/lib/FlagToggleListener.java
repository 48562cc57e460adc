/*
 * Flips the activity's flagged state on each click and keeps the details panel and the toggle icon
 * in step with it.
 */
package app.droid.lib;

import android.view.View;
import android.widget.ImageView;

class FlagToggleListener implements View.OnClickListener {

	final LeerQr activity;
	private final ImageView toggleButton;

	FlagToggleListener (LeerQr activity, ImageView toggleButton) {
		this.activity = activity;
		this.toggleButton = toggleButton;
	}

	public void onClick (View v) {
		// Flagged shows the details layout with the expand icon; unflagged hides it as GONE,
		// keeping no space, and shows the contract icon.
		activity.flagged = !activity.flagged;
		activity.findViewById(ViewIds.details_layout).setVisibility(activity.flagged ? View.VISIBLE : View.GONE);
		toggleButton.setImageResource(activity.flagged ? DrawableIds.trk_expand : DrawableIds.trk_contract);
	}

}
