package app.droid.lib;

import android.view.View;

/**
 * Pantalla de ayuda extendida
 *
 */
public class OverlayHelpFull extends OverlayHelp implements View.OnClickListener {

}
