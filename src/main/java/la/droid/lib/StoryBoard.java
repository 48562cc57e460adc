package la.droid.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import app.droid.lib.DeCamara;
import app.droid.lib.MenuCreate;
import app.droid.lib.MenuMore;
import app.droid.lib.QrdLib;

/**
 * This activity shows an intro to users.
 */
public class StoryBoard extends Activity {

	/**
	 * Images to show on this story boards, remember to edit the arrays with
	 * more info
	 */
	static final int[] storyImages = new int[] { R.drawable.story_create, R.drawable.story_modify,
			R.drawable.story_chat, R.drawable.story_watch, R.drawable.story_decode, R.drawable.story_tips };
	// The title for each story
	static final int[] storyTitles = new int[] { R.string.create_qr_codes, R.string.modify_qr_codes,
			R.string.chat_qr_codes, R.string.watch_qr_codes, R.string.decode_qr_codes, R.string.tips_qr_codes };
	// Desription of each story
	static final int[] storyDescriptions = new int[] { R.string.create_qr_codes_desc,
			R.string.modify_qr_codes_desc, R.string.chat_qr_codes_desc, R.string.watch_qr_codes_desc,
			R.string.decode_qr_codes_desc, R.string.tips_qr_codes_desc };
	// Label of story button to take to main parts of the application
	static final int[] storyButtonLabels = new int[] { R.string.create_qr_codes_go,
			R.string.modify_qr_codes_go, R.string.create_qr_codes_go, R.string.watch_qr_codes_go,
			R.string.modify_qr_codes_go, R.string.tips_qr_codes_go };
	// Next activity associated with such story
	static final Class[] storyTargets = new Class[] { MenuCreate.class, MenuMore.class, MenuCreate.class,
			SettingsCustom.class, MenuMore.class, TipsTricks.class };

	/** View pager to switch between stories */
	ViewPager pager;

	/** Linear layout to add bullets into */
	LinearLayout pagerIndicator;

	/** Current displaying page */
	int currentPage = 0;

	/** Inflater */
	protected LayoutInflater inflater;

	/** Story helper */
	StoryBoardHelper storyHelper;

	/** Shared Prefs to connect */
	private SharedPreferences prefs;

	/** Whether the start class should be opened after the story board */
	private boolean openClassRequested = false;

	/**
	 * Reads the launch flag and builds the pager. The story arrays are parallel, so index i of
	 * each one describes page i.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Connect prefs
		prefs = getSharedPreferences(QrdLib.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Both the intent and its extras can be null. When the key is absent, getBoolean returns
		// false.
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Read whether the start class is opened afterwards
			openClassRequested = getIntent().getExtras().getBoolean("la droid.qr.story_board.open_class", false);
		}

		// Set layout
		setUpViews();
	}

	/**
	 * Initialize activity and bind to UI
	 * */
	private void setUpViews() {
		// Set the layout
		setContentView(R.layout.story_board);

		// Set the title
		this.setTitle(R.string.story_board);

		// Inflater
		inflater = LayoutInflater.from(this);

		/** Click listener */
		final StoryBoardClickListener clickListener = new StoryBoardClickListener(this);
		// ViewPager
		pager = (ViewPager) findViewById(R.id.view_pager);
		// The adapter is set before the bullets and page listener are wired. The pager starts on
		// page 0, matching currentPage.
		pager.setAdapter(new StoryBoardPagerAdapter(this));

		// List of bullets
		pagerIndicator = (LinearLayout) findViewById(R.id.lin_pager);

		// Bullet clicks
		findViewById(R.id.img_page1).setOnClickListener(clickListener);
		// There are six bullets, one for each entry in the story arrays. Adding a story needs a
		// new bullet id here and a new entry in every array.
		findViewById(R.id.img_page2).setOnClickListener(clickListener);
		findViewById(R.id.img_page3).setOnClickListener(clickListener);
		findViewById(R.id.img_page4).setOnClickListener(clickListener);
		findViewById(R.id.img_page5).setOnClickListener(clickListener);
		findViewById(R.id.img_page6).setOnClickListener(clickListener);
		// Page 0 is shown first, so its bullet starts disabled to mark it as the current page.
		findViewById(R.id.img_page1).setEnabled(false);

		// The page listener is added after the bullets are looked up, because it may update them
		// on every page change.
		pager.setOnPageChangeListener(new StoryBoardPageListener(this));

		// Get started button
		findViewById(R.id.btn_get_started).setOnClickListener(new StoryBoardStartListener(this));

		// Init the story helper
		storyHelper = new StoryBoardHelper(this);
	}

	/**
	 * After leaving the story board, the first class may be opened.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Finish this activity
		finish();

		// The first class opens when the intent asked for it. It also opens when the stored flag
		// was never written, because the default is false.
		if (openClassRequested || !prefs.getBoolean("la.droid.qr.inigma_opened_once", false)) {
			// Open 1st class
			startActivity(QrdLib.createIntent(this, DeCamara.class));
		}
	}

	/** On rotate screen */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This only runs for changes the manifest declares as handled. In that case the activity
		// is not recreated, so the pager keeps its page.
		QrdLib.handleConfigurationChange(this, false);
	}
}
