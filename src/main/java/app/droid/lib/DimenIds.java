package app.droid.lib;

/**
 * Ids of the preference screens that the settings activities inflate.
 * One field per name the code uses, set from R.
 */
public class DimenIds {
	public static final int preferences = R.xml.preferences;
	public static final int preferencesActions = R.xml.preferences_actions;
}
