package la.droid.qr.priva.wid.clock;

/**
 * Empty subclass binding the library service to this app package.
 */
public class ClockGlowUpdater extends la.droid.lib.wid.clock.ClockGlowUpdater { }
