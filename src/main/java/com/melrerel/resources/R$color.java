package com.melrerel.resources;

/**
 * Every constant in this class is a static final int, so javac copies the value into each class
 * that reads it. A changed value only takes effect in callers that are recompiled.
 */
public final class R$color {
    /**
     * The 64 colours here cover 2131296273 through 2131296336 with no gap and no repeat. Reusing a
     * value would make two names resolve to one colour.
     */
    public static final int s2p_background=2131296302;
    public static final int s2p_blue=2131296303;
    public static final int s2p_success=2131296304;
    public static final int s2p_fail=2131296305;
    public static final int zapper_menu_back_gray=2131296306;
    public static final int zapper_menu_text_gray=2131296307;
    public static final int zapper_menu_text_bold=2131296308;
    public static final int zapper_border_color=2131296309;
    public static final int inbox_background_color=2131296310;
    public static final int header_background_color=2131296311;
    public static final int footer_background_color=2131296312;
    public static final int white=2131296313;
    public static final int black=2131296314;
    public static final int melrerel_default_inbox_message_read_backgound_color=2131296315;
    public static final int melrerel_default_inbox_message_read_color=2131296316;
    public static final int melrerel_default_inbox_message_content_read_color=2131296317;
    public static final int melrerel_default_inbox_message_unread_backgound_color=2131296318;
    public static final int melrerel_default_inbox_message_unread_color=2131296319;
    public static final int melrerel_default_inbox_message_content_unread_color=2131296320;
    public static final int melrerel_default_inbox_message_pressed_backgound_color=2131296321;
    public static final int melrerel_default_inbox_message_pressed_color=2131296322;
    public static final int melrerel_default_inbox_message_content_pressed_color=2131296323;
    /**
     * no_messages_yet also exists in R$string with a different value. Names only need to be unique
     * within one type class.
     */
    public static final int no_messages_yet=2131296324;
    public static final int buttons_background=2131296325;
    public static final int date_color=2131296326;
    public static final int delete_button_color=2131296327;
    public static final int yellow1=2131296328;
    public static final int yellow2=2131296329;
    public static final int grey05=2131296330;
    public static final int orange5=2131296331;
    public static final int orange4=2131296332;
    public static final int red1=2131296333;
    public static final int red2=2131296334;
    public static final int pressed=2131296335;
    public static final int oops_message_color=2131296336;
    /**
     * Declaration order is irrelevant. This group's values, 2131296273 to 2131296301, sit below
     * the group above.
     */
    public static final int group_background=2131296274;
    public static final int dialog_title_color=2131296273;
    public static final int zapper_white=2131296284;
    public static final int incomplete_cc=2131296275;
    public static final int thank_you_zapper=2131296276;
    public static final int green_selector=2131296277;
    public static final int zapper_background=2131296278;
    public static final int zapper_blue_color=2131296279;
    public static final int zapper_cyan_color=2131296280;
    public static final int zapper_green_color=2131296281;
    public static final int zapper_light_blue_color=2131296282;
    public static final int zapper_light_green=2131296283;
    public static final int zapper_black=2131296285;
    public static final int zapper_button_blue_top=2131296286;
    public static final int zapper_button_blue_bottom=2131296287;
    public static final int zapper_button_blue_border=2131296288;
    public static final int zapper_button_disabled_top=2131296289;
    public static final int zapper_button_disabled_bottom=2131296290;
    public static final int zapper_button_disabled_border=2131296291;
    public static final int zapper_button_gray_top=2131296292;
    public static final int zapper_button_gray_bottom=2131296293;
    public static final int zapper_button_gray_border=2131296294;
    public static final int zapper_button_disabled_gray_top=2131296295;
    public static final int zapper_button_disabled_gray_bottom=2131296296;
    public static final int zapper_button_disabled_gray_border=2131296297;
    public static final int zapper_border_gray=2131296298;
    public static final int zapper_sites_gray=2131296299;
    public static final int zapper_sites_highlighted=2131296300;
    public static final int zapper_sites_separator=2131296301;
}
