/*
 * Plain set of menu entry identifiers with no values attached, so only name and ordinal tell them
 * apart.
 */
package la.droid.lib.zapper.constant;

public enum MenuMoreEnum {

	SCAN,
	MY_PROFILE,
	HISTORY,
	INBOX,
	RESTAURANT,
	SETTINGS,
	ABOUT,
	CREATE,
	MORE,
}
