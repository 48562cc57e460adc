package la.droid.qr.priva.zapper.listeners;

/**
 * Single callback fired when an action completes.
 */
public interface OnActionPerformed {
	
	/**
	 * On action performed.
	 */
	public void onActionPerformed();
	
}
