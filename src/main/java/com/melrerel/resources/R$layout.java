package com.melrerel.resources;

/**
 * Layout IDs passed to inflation must match the compiled layouts, or inflation throws
 * Resources.NotFoundException.
 */
public final class R$layout {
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
