package app.droid.lib;

/**
 * Ids of the window animation styles of the action menu popup.
 * One field per name the code uses, set from R.
 */
public class AnimationStyles {
	public static final int popupAboveCenter = R.style.popupAboveCenter;
	public static final int popupAboveLeft = R.style.popupAboveLeft;
	public static final int popupAboveRight = R.style.popupAboveRight;
	public static final int popupBelowCenter = R.style.popupBelowCenter;
	public static final int popupBelowLeft = R.style.popupBelowLeft;
	public static final int popupBelowRight = R.style.popupBelowRight;
}
