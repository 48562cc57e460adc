package la.droid.qr.priva;

import la.droid.lib.zapper.constant.MenuMoreEnum;

/**
 * Binds the library's "More" options screen to this app package, with every entry of the menu in
 * its declared order; Options itself leaves out the restaurant and inbox entries while they are off.
 */
public class Options extends app.droid.lib.Options {

	@Override
	protected MenuMoreEnum[] getMenuItems() {
		return MenuMoreEnum.values();
	}
}
