/*
 * Shows seven tips in a swipeable pager with a row of seven bullets and an underlined link to the
 * story board. Each tip is described by parallel arrays indexed by page: image, title, body, menu
 * labels, and the intents those labels go with. The static arrays are fixed, while the intents are
 * built in onCreate because they need this activity as context. The adapter and the listeners each
 * receive this activity.
 */
package la.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.droid.lib.EstadisticasShort;
import app.droid.lib.Favoritos;
import app.droid.lib.Historial;
import app.droid.lib.LeerQr;
import app.droid.lib.MenuMore;
import app.droid.lib.QrdLib;
import app.droid.lib.XqrCodesActivity;

public class TipsTricks extends Activity {

	/** View pager to switch between tips */
	ViewPager pager;

	/** Linear layout to add bullets into */
	LinearLayout pagerIndicator;

	/** Current displaying page */
	int currentPage = 0;

	/** Inflater */
	protected LayoutInflater inflater;

	/** Images to show for each tip */
	static final int[] tipImages = new int[] { R.drawable.tips_shortcut, R.drawable.tips_decode,
			R.drawable.tips_edit, R.drawable.tips_count, R.drawable.tips_geo, R.drawable.tips_offline,
			R.drawable.tips_custom, };

	// The title for each tip
	static final int[] tipTitles = new int[] { R.string.tip7_title, R.string.tip6_title, R.string.tip1_title,
			R.string.tip2_title, R.string.tip3_title, R.string.tip4_title, R.string.tip5_title };

	// The body of each tip
	static final int[] tipBodies = new int[] { R.string.tip7_body, R.string.tip6_body, R.string.tip1_body,
			R.string.tip2_body, R.string.tip3_body, R.string.tip4_body, R.string.tip5_body };

	/**
	 * Menu labels per tip, in the same page order as tipTitles; the first tip has none, so its row
	 * is empty rather than null, and row lengths run from zero to three.
	 */
	final static int[][] tipMenuLabels = new int[][] { new int[] {},
			new int[] { R.string.tab_menu_more, R.string.menu_simple_decode_image },
			new int[] { R.string.xqr_title, R.string.menu_stats },
			new int[] { R.string.shorten_your_url, R.string.menu_url, R.string.xqr_title },
			new int[] { R.string.download_gps_plugin, R.string.menu_historial },
			new int[] { R.string.menu_historial }, new int[] { R.string.menu_historial, R.string.pref_titulo } };

	/**
	 * One intent row per label row, so the outer length always equals tipMenuLabels.length (7).
	 * Rows stay null until onCreate fills them, each with as many intents as its label row, so
	 * label i and intent i share an index. Adding a tip means extending every parallel array and
	 * this fill list together.
	 */
	final Intent[][] tipIntents = new Intent[tipMenuLabels.length][];

	/**
	 * Build and bind all intents
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout
		setContentView(R.layout.tips_tricks);

		// Set up the title bar
		QrdLib.setUpTitleBar(this);

		// Title bar text
		((TextView) findViewById(R.id.txt_titlebar)).setText(R.string.tips_tricks);
		this.setTitle(R.string.tips_tricks);

		// Row 0 gets an empty array, not null, so the first tip yields zero entries like its empty
		// label row.
		inflater = LayoutInflater.from(this);
		// First screen has no intents/menus
		tipIntents[0] = new Intent[] {};

		// 2nd tip
		tipIntents[1] = new Intent[] { QrdLib.createIntent(this, MenuMore.class),
				QrdLib.createIntent(this, LeerQr.class) };

		// 3rd tip
		tipIntents[2] = new Intent[] { QrdLib.createIntent(this, XqrCodesActivity.class),
				QrdLib.createIntent(this, EstadisticasShort.class) };
		// 4th tip
		tipIntents[3] = new Intent[] { QrdLib.createIntent(this, EstadisticasShort.class),
				QrdLib.createIntent(this, Favoritos.class), QrdLib.createIntent(this, XqrCodesActivity.class) };

		// 5th tip
		tipIntents[4] = new Intent[] {
				new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://market.android.com/details?id=la.droid.gps")),
				QrdLib.createIntent(this, Historial.class) };

		// 6th tip
		tipIntents[5] = new Intent[] {
				QrdLib.createIntent(this, Historial.class)
		};

		// 7th tip
		tipIntents[6] = new Intent[] {
				QrdLib.createIntent(this, Historial.class),
				QrdLib.createIntent(this, SettingsCustom.class) };

		// ViewPager
		pager = (ViewPager) findViewById(R.id.vp_tips);
		// The adapter is attached only after every tipIntents row has been set.
		pager.setAdapter(new TipsPagerAdapter(this));

		// List of bullets
		pagerIndicator = (LinearLayout) findViewById(R.id.lin_pager);

		// Create the listeners
		final TipsClickListener clickListener = new TipsClickListener(this);
		// Bullet clicks
		findViewById(R.id.img_page1).setOnClickListener(clickListener);
		findViewById(R.id.img_page2).setOnClickListener(clickListener);
		findViewById(R.id.img_page3).setOnClickListener(clickListener);
		findViewById(R.id.img_page4).setOnClickListener(clickListener);
		findViewById(R.id.img_page5).setOnClickListener(clickListener);
		findViewById(R.id.img_page6).setOnClickListener(clickListener);
		findViewById(R.id.img_page7).setOnClickListener(clickListener);
		// Seven bullets, one per entry in tipImages; the first starts disabled, in step with
		// currentPage starting at 0.
		findViewById(R.id.img_page1).setEnabled(false);

		// Page changes go to TipsPageListener, which receives this activity like the bullet
		// listener.
		pager.setOnPageChangeListener(new TipsPageListener(this));

		// Underlined link to the story board
		final TextView link = (TextView) findViewById(R.id.txt_story_board);
		// The label is wrapped in u tags and parsed by Html.fromHtml so it renders underlined; any
		// markup inside the string resource is parsed too.
		link.setText(Html.fromHtml("<u>" + getString(R.string.go_story_board) + "</u>"));

		// Add the click to the link
		link.setOnClickListener(new TipsLinkListener(this));
	}

	// ///////////////////////// HANDLER METHODS //////////////////////

	/** On rotate screen */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs the platform handling first, then the same QrdLib handler StoryBoard calls, with
		// the same false argument.
		super.onConfigurationChanged(newConfig);
		QrdLib.handleConfigurationChange(this, false);
	}
}
