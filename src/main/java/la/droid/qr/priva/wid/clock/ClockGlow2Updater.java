package la.droid.qr.priva.wid.clock;

/**
 * Empty subclass binding the library service to this app package.
 */
public class ClockGlow2Updater extends la.droid.lib.wid.clock.ClockGlow2Updater { }
