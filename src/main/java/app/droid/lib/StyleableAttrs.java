package app.droid.lib;

/**
 * Ids of the styleable attribute sets read by custom views.
 * One field per name the code uses, set from R.
 */
public class StyleableAttrs {
	public static final int[] filaContacto = R.styleable.filaContacto;
}
