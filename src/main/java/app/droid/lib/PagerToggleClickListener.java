/*
 * Flips the payments pager between its two pages: 1 minus the current item sends page 0 to 1 and
 * page 1 to 0.
 */
package app.droid.lib;

import android.view.View;

class PagerToggleClickListener implements View.OnClickListener {
	final PaymentPagerAdapter adapter;

	PagerToggleClickListener(PaymentPagerAdapter a) {
		adapter = a;
	}

	@Override
	public void onClick(View v) {
		adapter.payments.viewPager.setCurrentItem(1 - adapter.payments.viewPager.getCurrentItem());
	}
}
