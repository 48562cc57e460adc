package com.melrerel.resources;

/**
 * View IDs must equal those assigned in the compiled layouts. findViewById with a wrong value
 * returns null rather than failing at build time.
 */
public final class R$id {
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
	 * Same name as R$drawable.inbox_icon but a different value. Passing the wrong one to a lookup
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
