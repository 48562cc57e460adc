package la.droid.qr.priva.wid.clock;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class ClockSetupGlow extends la.droid.lib.wid.clock.ClockSetupGlow { }
