package la.droid.qr.priva.wid;

/**
 * Empty subclass binding the library widget to this app package.
 */
public class Shortcut4in1WidgetProvider extends la.droid.lib.wid.Shortcut4in1WidgetProvider { }
