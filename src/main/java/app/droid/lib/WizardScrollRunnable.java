/*
 * Scrolls the wizard's scroll view to its own top offset, ignoring any error.
 */
package app.droid.lib;

class WizardScrollRunnable implements Runnable {
	final MyProfileWizard owner;

	WizardScrollRunnable(MyProfileWizard w){ owner = w; }



	@Override
	public void run() {
		try { owner.scrollView.scrollTo(0,owner.scrollView.getTop()); }
		catch(Exception ex){}
	}
}
