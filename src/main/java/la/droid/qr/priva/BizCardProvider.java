package la.droid.qr.priva;

/**
 * Empty subclass binding the library provider to this app package.
 */
public class BizCardProvider extends la.droid.lib.provider.BizCardProvider { }
