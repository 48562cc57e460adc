package la.droid.qr.priva;

/**
 * Empty subclass binding the library service to this app package.
 */
public class GCMIntentService extends la.droid.lib.gcm.GCMIntentService { }
