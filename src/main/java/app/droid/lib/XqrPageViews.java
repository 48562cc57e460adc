package app.droid.lib;

import android.view.View;
import android.widget.ImageView;

/**
 * The views XqrPageChangeListener animates when the list's panel opens or closes: the panel page
 * that slides away, the view it covers, which fades out while it is open, and the tab icon.
 */
class XqrPageViews {
	final View slideView;
	final View fadeView;
	final ImageView iconView;

	XqrPageViews(View slideView, View fadeView, ImageView iconView) {
		this.slideView = slideView;
		this.fadeView = fadeView;
		this.iconView = iconView;
	}
}
