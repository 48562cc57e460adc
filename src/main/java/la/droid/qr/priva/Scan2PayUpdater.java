package la.droid.qr.priva;

/**
 * Empty subclass binding the library service to this app package.
 */
public class Scan2PayUpdater extends app.droid.lib.Scan2PayUpdater { }
