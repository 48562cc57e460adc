package la.droid.qr.priva.wid;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class FrameSetup extends la.droid.lib.wid.FrameSetup { }
