package la.droid.qr.priva.wid;

/**
 * Empty subclass binding the library service to this app package.
 */
public class FrameUpdater extends la.droid.lib.wid.FrameUpdater { }
