package com.melrerel.resources;

/**
 * alpha is declared after appoxeesound but has the lower value, 2131099648 versus 2131099649.
 */
public final class R$raw {
	public static final int appoxeesound=2131099649;
    public static final int alpha=2131099648;

}
