package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class Preferencias extends app.droid.lib.Preferencias { }
