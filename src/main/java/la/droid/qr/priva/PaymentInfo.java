package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class PaymentInfo extends app.droid.lib.PaymentInfo { }
