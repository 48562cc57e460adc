package com.melrerel.resources;

public final class R {
    /**
     * Every constant in this class is a static final int, so javac copies the value into each class
     * that reads it. A changed value only takes effect in callers that are recompiled.
     */
    public static final class color {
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
         * no_messages_yet also exists in R.string with a different value. Names only need to be unique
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

    /**
     * Values must match the drawable IDs in the app's compiled resource table. Like the other classes,
     * they are inlined into callers at compile time.
     */
    public static final class drawable {
        /**
         * Declaration order carries no meaning here. Lookups go only by value, and the values are not
         * sorted.
         */
        public static final int search_button_on=2130838266;
        public static final int blue_background=2130837643;
        public static final int light_blue=2130838143;
        public static final int drag=2130837779;
        public static final int create_on=2130837772;
        public static final int more_on=2130838178;
        /**
         * The *_on / *_off constants are separate IDs with no link between them. Swapping two values
         * swaps which image a state shows, and nothing reports it.
         */
        public static final int more_off=2130838177;
        public static final int more_blue=2130838174;
        public static final int options_button_on=2130838188;
        public static final int oops=2130838182;
        /**
         * melrerel_default_icon and melrerel_custom_icon (2130837627 and 2130837626) are distinct IDs.
         * Code that picks one over the other needs both present in the resource table.
         */
        public static final int melrerel_default_icon=2130837627;
        public static final int delete_on=2130837775;
        public static final int create_off=2130837771;
        public static final int more_apps=2130838173;
        public static final int buttons_seperator_middle=2130837705;
        public static final int options_button_off=2130838187;
        public static final int arrow_right=2130837629;
        public static final int arrow_left=2130837628;
        public static final int ic_gray_mms=2130837851;
        public static final int ic_gray_share=2130837855;
        public static final int ic_gray_info=2130837847;
        public static final int ic_ico_qr=2130837866;
        public static final int ic_quick_facebook=2130838017;
        public static final int ic_menu_clear_playlist=2130837902;
        public static final int ic_tab2_share_gray=2130838040;
        public static final int ic_gray_copy=2130837843;
        public static final int zapper_sign_in=2130838360;
        public static final int ic_tab2_history_w=2130838032;
        public static final int more_icon_off=2130838175;
        public static final int history_status_pending=2130837814;
        public static final int ic_launch_estadisticas=2130837875;
        public static final int light_on=2130838145;
        public static final int settings_on=2130838274;
        public static final int lock_on=2130838160;
        public static final int user_profile_on=2130838315;
        public static final int edit_on=2130837781;
        public static final int x_on=2130838345;
        public static final int delete_off=2130837774;
        public static final int inbox_off=2130838139;
        public static final int more_icon_on=2130838176;
        public static final int scan_on=2130838245;
        public static final int light_off=2130838144;
        public static final int starred_on=2130838288;
        public static final int starred_off=2130838287;
        public static final int history_on=2130837812;
        public static final int history_off=2130837811;
        public static final int history_status_rejected=2130837815;
        public static final int edit_off=2130837780;
        public static final int help_on=2130837809;
        public static final int user_profile_off=2130838314;
        public static final int ic_ico_bar_b=2130837863;
        public static final int ic_quick_imagen=2130838018;
        public static final int sort_on=2130838279;
        public static final int tap_close=2130838301;
        public static final int warning=2130838317;
        public static final int about_off=2130837505;
        public static final int label_on=2130838142;
        public static final int about_on=2130837506;
        public static final int x_off=2130838344;
        public static final int zapper_blue_button=2130838346;
        public static final int logo=2130838164;
        public static final int back_bar=2130837631;
        public static final int back_bar_blue=2130837632;
        /**
         * help_arrow_b1 to help_arrow_t2 run consecutively from 2130837801 to 2130837805.
         */
        public static final int help_arrow_b1=2130837801;
        public static final int help_arrow_b2=2130837802;
        public static final int help_arrow_b3=2130837803;
        public static final int help_arrow_t1=2130837804;
        public static final int help_arrow_t2=2130837805;
        public static final int back_button_off=2130837633;
        public static final int back_button_on=2130837634;
        public static final int scan_off=2130838244;
        public static final int settings_off=2130838273;
        public static final int icon_camara=2130838111;
        public static final int icon_profile=2130838121;
        public static final int icon_qr=2130838122;
        public static final int icon_payments=2130838120;
        public static final int icon_browser=2130838110;
        public static final int icon_clock_basic=2130838112;
        public static final int icon_clock_glow=2130838113;
        public static final int icon_droidla=2130838115;
        public static final int icon_manual=2130838119;
        public static final int icon_reloj=2130838124;
        public static final int scan_blue_background=2130838243;
        public static final int thank_you=2130838309;
        public static final int quickaction_top_frame=2130838225;
        public static final int quickaction_bottom_frame=2130838216;
        public static final int quickaction_arrow_down=2130838213;
        public static final int quickaction_arrow_up=2130838214;
        public static final int ic_arrow_r_on=2130837830;
        public static final int ic_arrow_r_off=2130837829;
        public static final int ic_ico_bar=2130837862;
        public static final int ic_ico_qr_b=2130837867;
        public static final int ic_ico_dm=2130837864;
        public static final int ic_launch_camara=2130837871;
        public static final int ic_launch_email=2130837874;
        public static final int ic_launch_mapa=2130837880;
        public static final int ic_launch_overhelp=2130837883;
        public static final int ic_launch_wifi=2130837892;
        public static final int ic_launch_pay=2130837884;
        public static final int ic_quick_qr=2130838020;
        public static final int ic_gray_map_g=2130837850;
        public static final int ic_gray_wifi=2130837858;
        public static final int ic_gray_amazon=2130837836;
        public static final int back_titlebar=2130837636;
        public static final int back_titlebar_melrerel=2130837637;
        public static final int ic_xml_back_melrerel=2130838055;
        public static final int ic_quick_stats=2130838024;
        /**
         * In every ic_opc_*_no / *_si pair here, _si is _no plus one, for example ic_opc_gps_no
         * 2130837955 and ic_opc_gps_si 2130837956. Only adjacent values tie a pair together, so
         * arithmetic across a pair holds only while every value is regenerated together.
         */
        public static final int ic_opc_reloj_si=2130837997;
        public static final int ic_opc_ayuda_no=2130837921;
        public static final int ic_opc_ayuda_si=2130837922;
        public static final int ic_opc_play_si=2130837974;
        public static final int ic_opc_gps_no=2130837955;
        public static final int ic_opc_gps_si=2130837956;
        public static final int ic_opc_equis_no=2130837942;
        public static final int ic_opc_equis_si=2130837943;
        public static final int ic_opc_remove=2130837998;
        public static final int ic_opc_info_no=2130837961;
        public static final int ic_opc_info_si=2130837962;
        public static final int ic_opc_barscan_si=2130837923;
        public static final int ic_opc_buscar_no=2130837925;
        public static final int ic_opc_buscar_si=2130837926;
        public static final int ic_opc_add=2130837919;
        public static final int ic_opc_estrellaon_no=2130837948;
        public static final int ic_opc_estrellaon_si=2130837949;
        public static final int ic_opc_mas_no=2130837964;
        public static final int ic_opc_mas_si=2130837965;
        /**
         * ic_opc_satelite_no is 2130837999 and ic_opc_satelite_si is 2130838000, so the +1 pairing
         * crosses a decimal boundary.
         */
        public static final int ic_opc_satelite_no=2130837999;
        public static final int ic_opc_guardar_no=2130837958;
        public static final int ic_opc_guardar_si=2130837959;
        public static final int ic_opc_copiar_si=2130837937;
        public static final int ic_opc_paypal_si=2130837971;
        public static final int ic_opc_compartir_no=2130837933;
        public static final int ic_opc_switch_camera=2130838002;
        public static final int ic_opc_qrscan_si=2130837993;
        public static final int ic_opc_qr_logo_si=2130837986;
        public static final int ic_opc_qr_crypt_no=2130837979;
        public static final int ic_opc_compartir_si=2130837934;
        public static final int ic_opc_editar_no=2130837939;
        public static final int ic_launch_foco_no=2130837876;
        public static final int icon_gear=2130838118;
        public static final int ic_preferred_partners=2130838007;
        public static final int ic_pulltorefresh_arrow=2130838008;
        /**
         * The spinner_*, list_*, textfield_* and btn_*_holo_light constants are per-state images, one
         * ID per state. A missing or wrong ID leaves that state unresolvable.
         */
        public static final int spinner_pressed_holo_light=2130838286;
        public static final int spinner_default_holo_light=2130838283;
        public static final int list_longpressed_holo=2130838148;
        public static final int list_focused_holo=2130838147;
        public static final int textfield_disabled_focused_holo_light=2130838306;
        public static final int list_activated_holo=2130838146;
        public static final int quickaction_background=2130838215;
        public static final int list_pressed_holo_light=2130838149;
        public static final int list_selector_disabled_holo_light=2130838157;
        public static final int ic_quick_estrella_si=2130838016;
        public static final int ic_quick_correo=2130838013;
        public static final int btn_bottom_left=2130837651;
        public static final int btn_bottom_right=2130837652;
        public static final int menu_placeholder=2130838172;
        public static final int ic_derecha=2130837834;
        public static final int ic_no_qr=2130837914;
        public static final int options_holder3=2130838191;
        public static final int switch_thumb_activated_holo_light=2130838293;
        public static final int switch_bg_focused_holo_light=2130838290;
        public static final int switch_bg_holo_light=2130838291;
        public static final int switch_bg_disabled_holo_light=2130838289;
        public static final int switch_thumb_holo_light=2130838295;
        public static final int switch_thumb_disabled_holo_light=2130838294;
        public static final int switch_thumb_pressed_holo_light=2130838296;
        public static final int spinner_disabled_holo_light=2130838284;
        public static final int spinner_focused_holo_light=2130838285;
        public static final int btn_default_focused_holo_light=2130837666;
        public static final int ic_launch=2130837868;
        public static final int no_connection=2130838181;
        public static final int btn_default_normal_holo_light=2130837668;
        public static final int btn_default_pressed_holo_light=2130837669;
        public static final int btn_default_disabled_holo_light=2130837665;
        public static final int ic_ice=2130837861;
        public static final int progress_bg_holo_light=2130838200;
        public static final int ic_tab_scan_off=2130838046;
        /**
         * ambilwarna_* values occupy 2130837619 to 2130837624 but are declared out of value order.
         */
        public static final int ambilwarna_menjadi=2130837623;
        public static final int ambilwarna_arrow_down=2130837619;
        public static final int ambilwarna_cursor=2130837621;
        public static final int ambilwarna_hue=2130837622;
        public static final int ambilwarna_arrow_right=2130837620;
        public static final int ambilwarna_target=2130837624;
        /**
         * The eight frames progressbar_indeterminate_holo1..8 are 2130838205 to 2130838212, one apart,
         * in frame order. Each is still its own constant.
         */
        public static final int progressbar_indeterminate_holo1=2130838205;
        public static final int progressbar_indeterminate_holo2=2130838206;
        public static final int progressbar_indeterminate_holo3=2130838207;
        public static final int progressbar_indeterminate_holo4=2130838208;
        public static final int progressbar_indeterminate_holo5=2130838209;
        public static final int progressbar_indeterminate_holo6=2130838210;
        public static final int progressbar_indeterminate_holo7=2130838211;
        public static final int progressbar_indeterminate_holo8=2130838212;
        /**
         * Each checkbox, radio and toggle state has its own ID. For example, btn_check_off_holo_light
         * is 2130837657 and btn_check_on_holo_light is 2130837662.
         */
        public static final int btn_check_off_holo_light=2130837657;
        public static final int btn_check_off_pressed_holo_light=2130837658;
        public static final int btn_check_off_disabled_focused_holo_light=2130837654;
        public static final int btn_check_off_disabled_holo_light=2130837655;
        public static final int btn_check_off_focused_holo_light=2130837656;
        public static final int btn_check_on_holo_light=2130837662;
        public static final int btn_check_on_pressed_holo_light=2130837663;
        public static final int btn_check_on_disabled_focused_holo_light=2130837659;
        public static final int btn_check_on_disabled_holo_light=2130837660;
        public static final int btn_check_on_focused_holo_light=2130837661;
        public static final int btn_default_disabled_focused_holo_light=2130837664;
        public static final int btn_radio_off_holo_light=2130837677;
        public static final int btn_radio_off_pressed_holo_light=2130837678;
        public static final int btn_radio_off_disabled_focused_holo_light=2130837674;
        public static final int btn_radio_off_disabled_holo_light=2130837675;
        public static final int btn_radio_off_focused_holo_light=2130837676;
        public static final int btn_radio_on_holo_light=2130837682;
        public static final int btn_radio_on_pressed_holo_light=2130837683;
        public static final int btn_radio_on_disabled_focused_holo_light=2130837679;
        public static final int btn_radio_on_disabled_holo_light=2130837680;
        public static final int btn_radio_on_focused_holo_light=2130837681;
        public static final int textfield_focused_holo_light=2130838308;
        public static final int textfield_activated_holo_light=2130838303;
        public static final int btn_toggle_off_pressed_holo_light=2130837695;
        public static final int btn_toggle_off_disabled_focused_holo_light=2130837691;
        public static final int btn_toggle_off_disabled_holo_light=2130837692;
        public static final int btn_toggle_off_focused_holo_light=2130837693;
        public static final int btn_toggle_off_normal_holo_light=2130837694;
        public static final int btn_toggle_on_normal_holo_light=2130837699;
        public static final int btn_toggle_on_pressed_holo_light=2130837700;
        public static final int btn_toggle_on_disabled_focused_holo_light=2130837696;
        public static final int btn_toggle_on_disabled_holo_light=2130837697;
        public static final int btn_toggle_on_focused_holo_light=2130837698;
        public static final int btn_rating_star_off_focused_holo_light=2130837684;
        public static final int btn_rating_star_off_normal_holo_light=2130837685;
        public static final int btn_rating_star_off_pressed_holo_light=2130837686;
        public static final int btn_rating_star_on_focused_holo_light=2130837687;
        public static final int btn_rating_star_on_normal_holo_light=2130837688;
        public static final int btn_rating_star_on_pressed_holo_light=2130837689;
        public static final int progress_primary_holo=2130838203;
        public static final int progress_secondary_holo=2130838204;
        public static final int btn_mid_left=2130837671;
        public static final int btn_mid_right=2130837672;
        public static final int holder_slider=2130837817;
        public static final int buttons_seperator_down=2130837704;
        public static final int buttons_seperator_up=2130837706;
        public static final int header_close_seprator_middle=2130837799;
        public static final int header_close_seprator_up=2130837800;
        public static final int scrubber_primary_holo=2130838252;
        public static final int scrubber_secondary_holo=2130838254;
        public static final int scrubber_control_normal_holo=2130838249;
        public static final int scrubber_control_disabled_holo=2130838247;
        public static final int scrubber_control_pressed_holo=2130838250;
        public static final int scrubber_control_focused_holo=2130838248;
        public static final int rate_star_big_on_holo_light=2130838228;
        public static final int rate_star_small_on_holo_light=2130838231;
        public static final int rate_star_small_half_holo_light=2130838229;
        public static final int rate_star_big_off_holo_light=2130838227;
        public static final int rate_star_big_half_holo_light=2130838226;
        public static final int rate_star_small_off_holo_light=2130838230;
        public static final int fastscroll_thumb_default_holo=2130837791;
        public static final int fastscroll_thumb_pressed_holo=2130837793;
        public static final int btn_bottom_center=2130837650;
        public static final int ic_mas=2130837901;
        public static final int delete_x=2130837776;
        /**
         * The quickaction_slider_btn_* values run normal 2130838219, on 2130838220, pressed
         * 2130838221, selected 2130838222. Pressed is declared after selected, but its value is lower.
         */
        public static final int quickaction_slider_btn_normal=2130838219;
        public static final int quickaction_slider_btn_on=2130838220;
        public static final int quickaction_slider_btn_selected=2130838222;
        public static final int quickaction_slider_btn_pressed=2130838221;
        public static final int quickaction_slider_grip_left=2130838223;
        public static final int quickaction_slider_grip_right=2130838224;
        public static final int quickaction_slider_background=2130838217;
        public static final int btn_upper_center=2130837701;
        public static final int btn_mid_center=2130837670;
        public static final int ic_gray_edit=2130837844;
        public static final int ic_map_pin=2130837900;
        public static final int ic_abajo=2130837821;
        /**
         * wdgt_0 to wdgt_9 are scattered in declaration, but their values follow digit order: wdgt_n
         * is 2130838318 + n. For example, wdgt_7 is 2130838325. Arithmetic on this holds only while
         * all ten values stay in step.
         */
        public static final int wdgt_2=2130838320;
        public static final int wdgt_8=2130838326;
        public static final int wdgt_9=2130838327;
        public static final int wdgt_5=2130838323;
        public static final int wdgt_0=2130838318;
        public static final int wdgt_4=2130838322;
        /**
         * wdgt_am 2130838328 directly follows wdgt_9 2130838327. The am/pm and *_mini images are
         * separate IDs, not offsets.
         */
        public static final int wdgt_pm=2130838338;
        public static final int wdgt_am=2130838328;
        public static final int wdgt_qr_ic_mini=2130838341;
        public static final int wdgt_am_mini=2130838329;
        public static final int wdgt_dts=2130838335;
        public static final int help_off=2130837808;
        public static final int ic_tab2_share_g=2130838039;
        public static final int ic_gray_call=2130837841;
        public static final int search_button_off=2130838265;
        public static final int ic_tab2_history_g=2130838030;
        public static final int ic_tab_more_on=2130838044;
        public static final int ic_tab_share_on=2130838050;
        public static final int ic_launch_waze=2130837891;
        public static final int scrubber_track_holo_light=2130838255;
        public static final int btn_upper_left=2130837702;
        public static final int ic_opc_paypal_no=2130837970;
        public static final int ic_launch_rateme=2130837887;
        public static final int ic_opc_qrshare_si=2130837994;
        public static final int ic_tab2_more_w=2130838035;
        public static final int ic_opc_go=2130837953;
        public static final int ic_quick_telefono=2130838025;
        public static final int ic_menu_save=2130837909;
        public static final int ic_menu_equis_no=2130837904;
        public static final int ic_quick_scan=2130838021;
        public static final int ic_launch_sms=2130837889;
        public static final int ic_launch_profile=2130837886;
        public static final int ic_gray_sms=2130837857;
        public static final int ic_launch_telefono=2130837890;
        public static final int ic_biz_dot_small=2130837833;
        public static final int search_holder=2130838267;
        public static final int ic_tab_share_off=2130838049;
        public static final int ic_tab_star_off=2130838052;
        public static final int ic_tab2_more_g=2130838033;
        public static final int ic_gray_settings=2130837854;
        public static final int ic_xml_more=2130838086;
        public static final int icn_inbox=2130838108;
        public static final int ic_opc_copiar_no=2130837936;
        public static final int search_icon_off=2130838268;
        public static final int ic_opc_gms_si=2130837952;
        public static final int ic_opc_calendario_no=2130837929;
        public static final int ic_quick_borrar=2130838010;
        public static final int icon_qr_res=2130838123;
        public static final int history_status_expired=2130837813;
        public static final int ic_menu_short=2130837912;
        public static final int ic_launch_perfil=2130837885;
        public static final int save_off=2130838240;
        public static final int ic_opc_qr_label_si=2130837983;
        public static final int wdgt_1=2130838319;
        public static final int ic_gray_product2=2130837853;
        public static final int melrerel_custom_icon=2130837626;
        public static final int ic_opc_qr_color_no=2130837976;
        public static final int ic_tab2_scan_gray=2130838037;
        public static final int back_gray=2130837635;
        public static final int bar_off=2130837639;
        public static final int bar_on=2130837640;
        public static final int btn_upper_right=2130837703;
        public static final int camera_blue=2130837707;
        public static final int camera_off=2130837708;
        public static final int camera_on=2130837709;
        public static final int cross=2130837773;
        public static final int export_off=2130837785;
        public static final int export_on=2130837786;
        public static final int footer=2130837796;
        public static final int header=2130837797;
        public static final int header_close_seprator_down=2130837798;
        public static final int help_blue=2130837806;
        public static final int help_blue_bull=2130837807;
        public static final int history_status_success=2130837816;
        public static final int ic_action_action_search=2130837822;
        public static final int ic_action_bar=2130837823;
        public static final int ic_action_search=2130837824;
        public static final int ic_appbar=2130837825;
        public static final int ic_arrow_l_off=2130837826;
        public static final int ic_arrow_l_on=2130837827;
        public static final int ic_biz_dot_big=2130837832;
        public static final int ic_gray_add_contact=2130837835;
        public static final int ic_gray_arrow=2130837837;
        public static final int ic_gray_bitcoin=2130837838;
        public static final int ic_gray_book=2130837839;
        public static final int ic_gray_calendar=2130837840;
        public static final int ic_gray_contents=2130837842;
        public static final int ic_gray_find2=2130837845;
        public static final int ic_gray_google=2130837846;
        public static final int ic_gray_mail=2130837848;
        public static final int ic_gray_map=2130837849;
        public static final int ic_gray_product=2130837852;
        public static final int ic_gray_shopper=2130837856;
        public static final int ic_green_button=2130837859;
        public static final int ic_help_close=2130837860;
        public static final int ic_ico_dm_b=2130837865;
        public static final int ic_launch_browser=2130837869;
        public static final int ic_launch_calendario=2130837870;
        public static final int ic_launch_configuracion=2130837872;
        public static final int ic_launch_contactos=2130837873;
        public static final int ic_launch_foco_si=2130837877;
        public static final int ic_launch_galeria=2130837878;
        public static final int ic_launch_manual=2130837879;
        public static final int ic_launch_market=2130837881;
        public static final int ic_launch_nota=2130837882;
        public static final int ic_launch_reloj=2130837888;
        public static final int ic_launch_xqr=2130837893;
        public static final int ic_launcher=2130837894;
        public static final int ic_menu_equis_si=2130837905;
        public static final int ic_menu_gray=2130837906;
        public static final int ic_menu_menu=2130837907;
        public static final int ic_menu_overhelp=2130837908;
        public static final int ic_menu_set_as=2130837910;
        public static final int ic_menu_share=2130837911;
        public static final int ic_menu_sort=2130837913;
        public static final int ic_opc_accion_mapa_no=2130837916;
        public static final int ic_opc_accion_mapa_off=2130837917;
        public static final int ic_opc_accion_mapa_si=2130837918;
        public static final int ic_opc_business=2130837927;
        public static final int ic_opc_calendario_si=2130837930;
        public static final int ic_opc_camara_config=2130837931;
        public static final int ic_opc_editar_si=2130837940;
        public static final int ic_opc_estrellaoff_no=2130837945;
        public static final int ic_opc_estrellaoff_si=2130837946;
        public static final int ic_opc_gms_no=2130837951;
        public static final int ic_opc_more_no=2130837967;
        public static final int ic_opc_more_si=2130837968;
        public static final int ic_opc_play_no=2130837973;
        public static final int ic_opc_qr_color_si=2130837977;
        public static final int ic_opc_qr_crypt_si=2130837980;
        public static final int ic_opc_qr_label_no=2130837982;
        public static final int ic_opc_qr_logo_no=2130837985;
        public static final int ic_opc_qr_tamanio_no=2130837988;
        public static final int ic_opc_qr_tamanio_si=2130837989;
        public static final int ic_opc_qrdroid_no=2130837991;
        public static final int ic_opc_qrdroid_si=2130837992;
        public static final int ic_opc_reloj_no=2130837996;
        public static final int ic_opc_satelite_si=2130838000;
        public static final int ic_quick_abrir=2130838009;
        public static final int ic_quick_carpeta=2130838011;
        public static final int ic_quick_copy=2130838012;
        public static final int ic_quick_editar=2130838014;
        public static final int ic_quick_estrella_no=2130838015;
        public static final int ic_quick_info=2130838019;
        public static final int ic_quick_share=2130838022;
        public static final int ic_quick_short=2130838023;
        public static final int ic_search_icon=2130838027;
        public static final int ic_search_icon_clear=2130838028;
        public static final int ic_search_transparent=2130838029;
        public static final int ic_tab2_history_gray=2130838031;
        public static final int ic_tab2_more_gray=2130838034;
        public static final int ic_tab2_scan_g=2130838036;
        public static final int ic_tab2_scan_w=2130838038;
        public static final int ic_tab2_share_w=2130838041;
        public static final int ic_tab_more_off=2130838043;
        public static final int ic_tab_scan_on=2130838047;
        public static final int ic_tab_star_on=2130838053;
        public static final int icn_close=2130838106;
        public static final int icn_feedback=2130838107;
        public static final int icn_moreapps=2130838109;
        public static final int icon_configuracion=2130838114;
        public static final int icon_estadisticas=2130838116;
        public static final int icon_galeria=2130838117;
        public static final int icon_share_browser=2130838125;
        public static final int icon_share_calendario=2130838126;
        public static final int icon_share_contactos=2130838127;
        public static final int icon_share_email=2130838128;
        public static final int icon_share_galeria=2130838129;
        public static final int icon_share_mapa=2130838130;
        public static final int icon_share_market=2130838131;
        public static final int icon_share_nota=2130838132;
        public static final int icon_share_perfil=2130838133;
        public static final int icon_share_sms=2130838134;
        public static final int icon_share_telefono=2130838135;
        public static final int icon_share_wifi=2130838136;
        /**
         * inbox_icon also exists in R.id with a different value. A drawable ID and a view ID of the
         * same name are not interchangeable.
         */
        public static final int inbox_icon=2130838138;
        public static final int inbox_on=2130838140;
        public static final int label_off=2130838141;
        public static final int myprofile_arrow=2130838179;
        public static final int options_holder=2130838190;
        public static final int partner_blank=2130838193;
        public static final int partner_dolphin=2130838194;
        public static final int partner_little_empire=2130838195;
        public static final int partner_uc_browser=2130838196;
        public static final int plus_off=2130838198;
        public static final int plus_on=2130838199;
        public static final int restaurant_off=2130838238;
        public static final int restaurant_on=2130838239;
        public static final int save_on=2130838241;
        public static final int search_icon_on=2130838269;
        public static final int sort_off=2130838278;
        public static final int textfield_default=2130838304;
        public static final int textfield_default_holo_light=2130838305;
        public static final int textfield_disabled_holo_light=2130838307;
        public static final int unstarred_off=2130838311;
        public static final int unstarred_on=2130838312;
        public static final int wdgt_3=2130838321;
        public static final int wdgt_6=2130838324;
        public static final int wdgt_7=2130838325;
        public static final int wdgt_create=2130838334;
        public static final int wdgt_history=2130838336;
        public static final int wdgt_more=2130838337;
        public static final int wdgt_pm_mini=2130838339;
        public static final int wdgt_qr_ic=2130838340;
        public static final int zapper_sign_up=2130838361;
    }

    /**
     * View IDs must equal those assigned in the compiled layouts. findViewById with a wrong value
     * returns null rather than failing at build time.
     */
    public static final class id {
        public static final int txt_titlebar=2131165351;
        public static final int img_title_logo=2131165409;
        public static final int img_title_logo_left=2131165408;
        public static final int img_more=2131165410;
        /**
         * api is 2131165908, far above the other IDs. Its value is still fixed by the resource table,
         * not by its position here.
         */
        public static final int api=2131165908;
    	public static final int melrerel_default_feedback_webview=2131165301;
    	public static final int melrerel_default_feedback_progress_bar=2131165303;
    	public static final int melrerel_default_feedback_error_message=2131165304;
    	public static final int oops_logo=2131165305;
    	public static final int textView1=2131165306;
    	public static final int oops_icon=2131165307;
    	public static final int inbox_header=2131165308;
    	/**
    	 * Same name as R.drawable.inbox_icon but a different value. Passing the wrong one to a lookup
    	 * finds nothing or the wrong item.
    	 */
    	public static final int inbox_icon=2131165309;
    	/**
    	 * lay_title's value 2131165314 falls between inbox_footer_wrapper and
    	 * melrerel_default_inbox_list. Declaration order does not follow value order.
    	 */
    	public static final int lay_title=2131165314;
    	public static final int melrerel_default_inbox_title=2131165310;
    	public static final int close_icon=2131165311;
    	public static final int inbox_footer_wrapper=2131165313;
    	public static final int melrerel_default_inbox_list_frame=2131165312;
    	public static final int melrerel_default_inbox_list=2131165315;
    	public static final int melrerel_default_empty_inbox=2131165316;
    	public static final int empty_inbox_image=2131165317;
    	public static final int inbox_buttons=2131165318;
    	public static final int feedback_button=2131165319;
    	public static final int separator=2131165320;
    	public static final int moreapps_button=2131165321;
    	public static final int inbox_footer=2131165322;
    	public static final int powered_by=2131165324;
    	public static final int melrerel_logo=2131165323;
    	public static final int melrerel_default_moreapps_webview=2131165340;
    	public static final int melrerel_default_moreapps_progress_bar=2131165342;
    	public static final int melrerel_default_moreapps_error_message=2131165343;
    	public static final int melrerel_default_moreapps_title=2131165339;
    	public static final int more_apps_icon=2131165338;
    	public static final int melrerel_default_pull_to_refresh_header=2131165344;
    	public static final int melrerel_default_pull_to_refresh_image=2131165346;
    	public static final int melrerel_default_pull_to_refresh_progress=2131165345;
    	public static final int melrerel_default_pull_to_refresh_text=2131165347;
    	public static final int melrerel_default_pull_to_refresh_updated_at=2131165348;
    	public static final int moreapps_footer=2131165341;
    	public static final int moreapps_header=2131165337;
    	public static final int melrerel_default_inbox_message_date=2131165333;
    	public static final int melrerel_default_inbox_message_description=2131165334;
    	public static final int melrerel_default_delete_button=2131165335;
    	public static final int inbox_message_footer=2131165336;
    	public static final int feedback_footer=2131165330;
    	public static final int melrerel_default_inbox_message_title=2131165332;
    	public static final int melrerel_default_inbox_message_layout=2131165331;
    	public static final int feedback_header=2131165302;
    	public static final int melrerel_default_inbox_message_webview=2131165325;
    	public static final int melrerel_default_inbox_message_progress_bar=2131165326;
    	public static final int melrerel_default_inbox_message_error_message=2131165327;
    	public static final int melrerel_default_feedback_title=2131165329;
    	public static final int feedback_icon=2131165328;
    	public static final int zap_title_bar=2131165403;
    }

    /**
     * Layout IDs passed to inflation must match the compiled layouts, or inflation throws
     * Resources.NotFoundException.
     */
    public static final class layout {
        /**
         * The nine melrerel_* layouts fill 2130903075 to 2130903083 with no gap.
         */
        public static final int melrerel_default_feedback_layout=2130903078;
    	public static final int melrerel_default_inbox_layout=2130903079;
    	public static final int melrerel_default_inbox_list_item_view=2130903080;
    	public static final int melrerel_custom_inbox_layout=2130903076;
    	public static final int melrerel_custom_inbox_message=2130903077;
    	public static final int melrerel_custom_feedback_layout=2130903075;
    	public static final int melrerel_default_moreapps_layout=2130903082;
    	public static final int melrerel_default_pull_to_refresh_header=2130903083;
    	public static final int melrerel_default_inbox_message=2130903081;
    	public static final int title_bar_a=2130903190;
    }

    /**
     * The only constant here, so this class holds a single menu resource ID.
     */
    public static final class menu {
        public static final int debug=2131689472;
    }

    /**
     * alpha is declared after appoxeesound but has the lower value, 2131099648 versus 2131099649.
     */
    public static final class raw {
    	public static final int appoxeesound=2131099649;
        public static final int alpha=2131099648;

    }

    /**
     * String IDs must match the compiled string table. getString with a value that is not there throws
     * Resources.NotFoundException.
     */
    public static final class string {
        public static final int settings_encoding=2131361853;
        public static final int settings_server_domain=2131361860;
        public static final int settings_server_path=2131361861;
        public static final int settings_url_get_payment_statuses=2131361862;
        public static final int settings_demo_merchant=2131361864;
        public static final int settings_demo_site=2131361865;
        public static final int settings_env_name=2131361866;
        /**
         * settings_server_port_live (2131361867) has a lower value than settings_server_protocol_live
         * (2131361868), though it is declared second. Only the values matter.
         */
        public static final int settings_server_protocol_live=2131361868;
        public static final int settings_server_port_live=2131361867;
        public static final int settings_server_port_dev=2131361869;
        public static final int settings_server_protocol_dev=2131361870;
        public static final int config_website=2131361871;
        public static final int config_email=2131361872;
        /**
         * delete is 2131361875 while zapper_inbox is 2131361873 and mark_as_read is 2131361874, so the
         * declaration order here does not follow value order.
         */
        public static final int delete=2131361875;
        public static final int zapper_inbox=2131361873;
        public static final int mark_as_read=2131361874;
        /**
         * Shares its name with R.color.no_messages_yet, but this is the string ID, 2131361876. The
         * colour ID is 2131296324.
         */
        public static final int no_messages_yet=2131361876;
        public static final int feedback_title=2131361877;
        public static final int oops_message=2131361878;
        public static final int ads_instrucciones=2131361914;
        public static final int ads_lookout=2131361913;
        public static final int ads_lookout_permanente=2131361927;
        public static final int ads_lookout_titulo=2131361928;
        public static final int app_compartir=2131361929;
        /**
         * app_name (2131361858) sits well below app_name_decode (2131361930) and app_name_private
         * (2131361883), despite their shared prefix.
         */
        public static final int app_name=2131361858;
        public static final int app_name_decode=2131361930;
        public static final int app_name_private=2131361883;
        public static final int ayuda_intro=2131361918;
        public static final int ayuda_scan_intro=2131361919;
        public static final int ayuda_share_intro=2131361920;
        public static final int crypt_no_estandar=2131361931;
        public static final int error_no_qrdroid=2131361892;
        public static final int error_no_qrdroid_bizcard=2131361894;
        public static final int help_more_settings=2131361884;
        public static final int help_widgets=2131361891;
        public static final int historial_ayuda=2131361923;
        public static final int historial_ayuda_zapper=2131361912;
        public static final int historial_compartir=2131361911;
        public static final int image_condiciones=2131361910;
        public static final int install_qrdroid=2131361893;
        public static final int intro_donar=2131361932;
        public static final int is_latin_alphabet=2131361926;
        public static final int lbl_biz_cards=2131361898;
        public static final int lbl_clock=2131361895;
        public static final int lbl_clock_glow_2_1=2131361897;
        public static final int lbl_clock_glow_4_2=2131361896;
        public static final int lbl_history_4_2=2131361899;
        public static final int lbl_history_4_4=2131361900;
        public static final int lbl_shortcut_1_1=2131361888;
        public static final int lbl_shortcut_4_in_1=2131361889;
        public static final int lbl_shortcuts=2131361901;
        public static final int lbl_shortcuts_v=2131361902;
        public static final int lbl_widget_frame=2131361886;
        public static final int leer_archivo_muy_grande=2131361933;
        public static final int lookout_opt=2131361944;
        public static final int mensaje_donar=2131361934;
        public static final int mensaje_ingresar=2131361946;
        public static final int menu_desc_remove_ads=2131361904;
        public static final int menu_desc_remove_adsfree=2131361905;
        public static final int menu_desc_settings=2131361903;
        public static final int menu_desc_translate=2131361906;
        public static final int msg_about=2131361935;
        public static final int msg_not_our_results=2131361922;
        public static final int msg_share_subject_line=2131361947;
        public static final int opciones_calificar=2131361945;
        public static final int opciones_compartir=2131361921;
        public static final int pref_espejo_advertencia=2131361908;
        /**
         * The four pull_to_refresh_* labels are 2131361879 to 2131361882, declared out of value order.
         * Tap is the lowest and refreshing the highest.
         */
        public static final int pull_to_refresh_pull_label=2131361880;
        public static final int pull_to_refresh_refreshing_label=2131361882;
        public static final int pull_to_refresh_release_label=2131361881;
        public static final int pull_to_refresh_tap_label=2131361879;
        public static final int qr_droid_links_pos=2131361887;
        public static final int rate=2131361943;
        public static final int ref_instructions=2131361936;
        public static final int ref_menu=2131361937;
        public static final int ref_prize_error=2131361942;
        public static final int ref_title=2131361940;
        public static final int reiniciar=2131361907;
        public static final int remover_registrado=2131361938;
        public static final int settings_dev_enabled=2131361859;
        public static final int settings_url_process_payment=2131361863;
        public static final int short_url_confirmar_subir=2131361909;
        public static final int title_about=2131361941;
        public static final int traducir_asunto=2131361916;
        public static final int traducir_cuerpo=2131361917;
        public static final int traducir_mensaje=2131361915;
        public static final int url_imagen_manifest=2131361939;
        public static final int xqr_help_2=2131361885;
        public static final int zapper_qr_incompatibe=2131361925;
        public static final int zapper_qr_incompatibe_update=2131361924;
        public static final int zl_password_help_3=2131361890;
    }

    /**
     * Style IDs must match the compiled themes and styles, or applying them fails. The seven values
     * here run from 2131427330 to 2131427336.
     */
    public static final class style {
        public static final int AppTheme=2131427331;
        public static final int AppBaseTheme=2131427330;
        public static final int SignMeUpButton=2131427335;
        public static final int SignMeInButton=2131427336;
        public static final int BotonAccion=2131427334;
        public static final int BotonVerdeSimple=2131427333;
        public static final int BotonVerde=2131427332;
    }
}
