package la.droid.qr.priva.wid;

/**
 * Empty subclass binding the library widget to this app package.
 */
public class FrameWidget extends la.droid.lib.wid.FrameWidget { }
