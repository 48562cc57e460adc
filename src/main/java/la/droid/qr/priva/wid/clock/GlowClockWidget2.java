package la.droid.qr.priva.wid.clock;

/**
 * Empty subclass binding the library widget to this app package.
 */
public class GlowClockWidget2 extends la.droid.lib.wid.clock.GlowClockWidget2 { }
