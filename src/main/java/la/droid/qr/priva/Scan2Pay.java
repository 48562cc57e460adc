package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class Scan2Pay extends app.droid.lib.Scan2Pay { }
