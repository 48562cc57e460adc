package app.droid.lib;

/**
 * The code asks for a task this version cannot do: the same update action as
 * UnsupportedVersionActionListener (the app's store page, then the screen closes).
 */
class UnsupportedTaskActionListener extends UnsupportedVersionActionListener {

	UnsupportedTaskActionListener (LeerQr activity) {
		super(activity);
	}

}
