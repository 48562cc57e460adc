package app.droid.lib;

/**
 * Ids of animation resources.
 * One field per name the code uses, set from R.
 */
public class AnimIds {
	public static final int actionMenuShow = R.anim.action_menu_show;
	public static final int loading = R.anim.loading;
}
