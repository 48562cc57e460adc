package com.melrerel.resources;

/**
 * Values must match the drawable IDs in the app's compiled resource table. Like the other classes,
 * they are inlined into callers at compile time.
 */
public final class R$drawable {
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
     * inbox_icon also exists in R$id with a different value. A drawable ID and a view ID of the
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
