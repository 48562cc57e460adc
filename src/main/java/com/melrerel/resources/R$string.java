package com.melrerel.resources;

/**
 * String IDs must match the compiled string table. getString with a value that is not there throws
 * Resources.NotFoundException.
 */
public final class R$string {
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
     * Shares its name with R$color.no_messages_yet, but this is the string ID, 2131361876. The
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
