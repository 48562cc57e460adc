package com.melrerel.resources;

/**
 * The only constant here, so this class holds a single menu resource ID.
 */
public final class R$menu {
    public static final int debug=2131689472;
}
