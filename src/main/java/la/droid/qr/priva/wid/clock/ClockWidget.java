package la.droid.qr.priva.wid.clock;

/**
 * Empty subclass binding the library widget to this app package.
 */
public class ClockWidget extends la.droid.lib.wid.clock.ClockWidget { }
