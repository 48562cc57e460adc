package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class MenuCreate extends app.droid.lib.MenuCreate { }
