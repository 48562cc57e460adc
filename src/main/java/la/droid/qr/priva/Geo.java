package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class Geo extends app.droid.lib.Geo { }
