/*
 * Concrete package-level subclass inheriting all behavior from la.droid.lib.PaidFeature.
 */
package la.droid.qr.priva;

public class PaidFeature extends la.droid.lib.PaidFeature { }
