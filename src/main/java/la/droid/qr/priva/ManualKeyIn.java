package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class ManualKeyIn extends app.droid.lib.ManualKeyIn { }
