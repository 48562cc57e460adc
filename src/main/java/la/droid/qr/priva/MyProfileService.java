package la.droid.qr.priva;

/**
 * Empty subclass binding the library service to this app package.
 */
public class MyProfileService extends app.droid.lib.MyProfileService { }
