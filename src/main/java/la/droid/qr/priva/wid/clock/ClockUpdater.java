package la.droid.qr.priva.wid.clock;

/**
 * Empty subclass binding the library service to this app package.
 */
public class ClockUpdater extends la.droid.lib.wid.clock.ClockUpdater { }
