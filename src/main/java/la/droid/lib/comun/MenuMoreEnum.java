/*
 * Lists the entries of a menu as plain constants with no data.
 */
package la.droid.lib.comun;

public enum MenuMoreEnum {
SCAN, HISTORY, INBOX, SETTINGS, TIPS_TRICKS, CREATE, MORE, ABOUT;
}
