package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class Contactos extends app.droid.lib.Contactos { }
