package la.droid.qr.priva;

/**
 * Empty subclass binding the library provider to this app package.
 */
public class HistoryProvider extends la.droid.lib.provider.HistoryProvider { }
