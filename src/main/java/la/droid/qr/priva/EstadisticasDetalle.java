package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class EstadisticasDetalle extends app.droid.lib.EstadisticasDetalle { }
