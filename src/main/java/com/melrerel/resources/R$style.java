package com.melrerel.resources;

/**
 * Style IDs must match the compiled themes and styles, or applying them fails. The seven values
 * here run from 2131427330 to 2131427336.
 */
public final class R$style {
    public static final int AppTheme=2131427331;
    public static final int AppBaseTheme=2131427330;
    public static final int SignMeUpButton=2131427335;
    public static final int SignMeInButton=2131427336;
    public static final int BotonAccion=2131427334;
    public static final int BotonVerdeSimple=2131427333;
    public static final int BotonVerde=2131427332;
}
