package app.droid.lib;

/**
 * Ids of colour resources.
 * One field per name the code uses, set from R.
 */
public class ColorRes {
	public static final int browser_background = R.color.browser_background;
	public static final int clockExtraColor = R.color.clockExtraColor;
	public static final int header_background = R.color.header_background;
	public static final int header_text = R.color.header_text;
	public static final int highlightColor = R.color.highlightColor;
	public static final int iconLocked = R.color.iconLocked;
	public static final int iconUnlocked = R.color.iconUnlocked;
	public static final int restrictedTitleColor = R.color.restrictedTitleColor;
	public static final int section_background = R.color.section_background;
	public static final int section_text = R.color.section_text;
	public static final int smsResult = R.color.smsResult;
	public static final int special_text = R.color.special_text;
	public static final int status_failed = R.color.status_failed;
	public static final int status_neutral = R.color.status_neutral;
	public static final int status_success = R.color.status_success;
}
