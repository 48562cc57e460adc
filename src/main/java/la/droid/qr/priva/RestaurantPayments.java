package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class RestaurantPayments extends app.droid.lib.RestaurantPayments { }
