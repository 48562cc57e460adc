package la.droid.qr.priva;

/**
 * Empty subclass binding the library service to this app package.
 */
public class MyProfileUpdater extends app.droid.lib.MyProfileUpdater { }
