package la.droid.qr.priva.wid;

/**
 * Empty subclass binding the library widget to this app package.
 */
public class Shortcut1WidgetProvider extends la.droid.lib.wid.Shortcut1WidgetProvider { }
