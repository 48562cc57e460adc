package la.droid.qr.priva;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class Inbox extends com.melrerel.Inbox { }
