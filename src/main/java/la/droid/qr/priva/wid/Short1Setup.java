package la.droid.qr.priva.wid;

/**
 * Empty subclass binding the library screen to this app package.
 */
public class Short1Setup extends la.droid.lib.wid.Short1Setup { }
