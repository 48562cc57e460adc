/*
 * Shows a help overlay whose layout is chosen by the int under `helpKey`: 1 is the drawer help, 2
 * the scanner help, and 4 the buttons help. Any view ids listed under `hideKey` are hidden. A
 * static `visible` flag is set from `onStart` to `onStop`, so a second overlay started while one
 * is showing finishes at once, and `close` can finish the shown one. Drawer texts are loaded,
 * styled, capitalized and wrapped by `setHelpText` through `findStyledView`. Icons are drawn at dp
 * sizes by `setIconSized`. A tap on the root layout acts as back.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import la.droid.lib.comun.CommonUtil;

/**
 * Ayuda para pantallas principales
 */
public class OverlayHelp extends Activity implements View.OnClickListener {

	public static final String helpKey = QrdLib.nameKey + ".info_help.help";
	public static final String hideKey = QrdLib.nameKey + ".info_help.hide";
	private static OverlayHelp instance;
	private static boolean visible = false;
	private Typeface typeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Another overlay is already between `onStart` and `onStop`, so this one closes without
		// drawing.
		if (visible) {
			finish();
			overridePendingTransition(0, 0);
		} else {
			Bundle extras = getIntent().getExtras();
			// The intent must carry extras; `helpKey` selects the layout in `setupLayout`.
			setupLayout(extras.getInt(helpKey));
			
			int[] hideIds = extras.getIntArray(hideKey);
			if (hideIds != null && hideIds.length > 0) {
				for (int id : hideIds) {
					// Zero entries in the hide list are skipped instead of being looked up.
					if (id != 0) {
						findViewById(id).setVisibility(View.GONE);
					}
				}
			}
			
			// Type 1 listens on the drawer root; every other type listens on the other root id.
			findViewById(extras.getInt(helpKey) == 1 ? R.id.help_overlay_layout : 
				R.id.zt_more_help_overlay_layout).setOnClickListener(this);
		}
	}
	
	/**
	 * Cerrar overlay
	 */
	public static void close() {
		if (instance != null && visible) {
			try {
				instance.finish();
			} catch (Exception e) {
				// Nothing
			}			
		}
	}
	
	/**
	 * Escoger el layout a usar
	 * @param type
	 */
	private void setupLayout(int type) {
		
		// Type values other than 1, 2 and 4 set no content view.
		switch (type) {
			case 1:
				setContentView(R.layout.help_overlay_drawer);
				
				setHelpText(R.id.help_overlay_drawer_help1);
				setHelpText(R.id.help_overlay_drawer_help2);
				setHelpText(R.id.help_overlay_drawer_help3);
				setHelpText(R.id.help_overlay_drawer_help4);
				setHelpText(R.id.help_overlay_drawer_help5);
				
				// The empty and caption views are only styled here (sizes 22 and 17); their text
				// stays as the layout sets it.
				findStyledView(R.id.help_overlay_drawer_empty, 22);
				setHelpText(R.id.help_overlay_drawer_help6);
				setHelpText(R.id.help_overlay_drawer_help7);
				setHelpText(R.id.help_overlay_drawer_help8);
				
				findStyledView(R.id.help_overlay_drawer_drawer_text, 17);
				
				// Small screens hide the lower help items
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				// Screens shorter than 900 pixels hide the empty line and help items 6 to 8.
				if(metrics.heightPixels < 900){
					findViewById(R.id.help_overlay_drawer_empty).setVisibility(View.GONE);
					findViewById(R.id.help_overlay_drawer_help6).setVisibility(View.GONE);
					findViewById(R.id.help_overlay_drawer_help7).setVisibility(View.GONE);
					findViewById(R.id.help_overlay_drawer_help8).setVisibility(View.GONE);
				}
				break;
// SCANNER --------
			case 2:
				setContentView(R.layout.help_overlay_scanner);
				
				// The close icon is 27 by 24 dp, while `setIcon` draws square icons; `true` puts
				// the icon on the left.
				setIconSized(R.id.help_overlay_close, R.drawable.help_icon_close, 27, 24, true);
				setIconSized(R.id.help_overlay_scanner_flash, R.drawable.help_icon_flash, 25, 27, true);
				
				setIcon(R.id.help_overlay_scanner_my_profile, R.drawable.help_icon_my_profile, 27, false);
				setIcon(R.id.help_overlay_scanner_options, R.drawable.help_icon_options, 27, false);
				break;
// D BUTTONS --------
			case 4:
				setContentView(R.layout.help_overlay_dbuttons);
				setIconSized(R.id.help_overlay_close, R.drawable.help_icon_close, 27, 24, true);
				setIcon(R.id.help_overlay_dbuttons_scan, R.drawable.help_icon_scan, 27, true);
				setIcon(R.id.help_overlay_dbuttons_email, R.drawable.help_icon_email, 27, true);
				
				TextView dbuttonsTextView = (TextView) findViewById(R.id.help_overlay_dbuttons_scan);
				// HTML lets the middle phrase be bold and start on a new line.
				dbuttonsTextView.setText(Html.fromHtml(
						getString(R.string.help_dbuttons_text) + 
						"<br/><b>" + getString(R.string.help_dbuttons_bold) + "</b> " + getString(R.string.help_dbuttons_text_end)));
				break;
		}
	}
	
	/**
	 * Aplicar estilo de fuente personalizada
	 * @param id
	 * @param size
	 * @return
	 */
	private TextView findStyledView(int id, int size) {
		TextView view = (TextView) findViewById(id);
		// The custom font is used only when the resource flag is "1"; the typeface is created once
		// and cached in the field.
		if ("1".equals(getString(R.string.use_custom_font))) {
			if (typeface == null) {
				typeface = Typeface.createFromAsset(getAssets(), "fonts/handsean.ttf");
			}
			view.setTypeface(typeface);
		}
		view.setTextSize(size);
		return view;
	}

	/**
	 * Establecer texto con el recurso de texto
	 */
	private void setHelpText(int id) {
		int size = ((id == R.id.help_overlay_drawer_help6) || (id == R.id.help_overlay_drawer_help7) ||
				(id == R.id.help_overlay_drawer_help8)) ? 13 :
					((id == R.id.help_overlay_drawer_empty)) ? 22 :
							((id == R.id.help_overlay_drawer_drawer_text)) ? 17 :
								14;
		
		TextView view = findStyledView(id, size);
		// Maps each view id to its string resource; an unmapped id gives 0 and its text is left
		// unchanged.
		int textId = (id == R.id.help_overlay_drawer_help4) ? R.string.help_overlay_drawer_help4_text :
			((id == R.id.help_overlay_drawer_help5) ? R.string.help_overlay_drawer_help5_text :
				((id == R.id.help_overlay_drawer_help1) ? R.string.help_overlay_drawer_help1_text :
					((id == R.id.help_overlay_drawer_help2) ? R.string.help_overlay_drawer_help2_text :
						((id == R.id.help_overlay_drawer_help3) ? R.string.help_overlay_drawer_help3_text :
							((id == R.id.help_overlay_drawer_help6) ? R.string.help_overlay_drawer_help6_text :
								((id == R.id.help_overlay_drawer_help7) ? R.string.help_overlay_drawer_help7_text :
									((id == R.id.help_overlay_drawer_help8) ? R.string.help_overlay_drawer_help8_text :
										((id == R.id.help_overlay_drawer_empty) ? R.string.help_overlay_drawer_empty_text :
											(id == R.id.help_overlay_drawer_drawer_text) ? R.string.help_overlay_drawer_caption :
												0)))))))); 
		
		if (textId != 0) {				    	
			String text = getString(textId);
			
			// For example, "OPEN THE MENU" becomes "Open the menu"; an empty string makes
			// `substring` throw, and the catch leaves the text as it was.
			try {
			    // Uppercase first letter and lowercase the rest
			    text = text.substring(0, 1).toUpperCase(Locale.getDefault()) + 
			    		text.substring(1).toLowerCase(Locale.getDefault());
			} catch (Exception e) {
				// Nothing
			}
			
			// Only size-14 items are split onto two lines.
			if (size == 14) {
			    // Wrap text
			    String lang = getString(R.string.app_language);
			    // Hebrew and Arabic texts, and single words, are left unwrapped.
			    if (!"iw".equals(lang) && !"ar".equals(lang) && text.contains(" ")) {
			    	String[] parts = text.split(" ");
			    	text = "";
			    	int i = 0;
			    	for (String part : parts) {
			    		text += part;
			    		// The line break goes after word index (n-1)/2. For example, 5 words break
			    		// after the third word ("a b c\nd e"), and 4 words break after the second
			    		// ("a b\nc d"); the last word keeps a trailing space.
			    		if (i++ == ((parts.length - 1) / 2)) {
			    			text += "\n";
			    		} else {
			    			text += " ";
			    		}
			    	}
			    }
			}
			
			// The extra line break and space leave a blank line under each item.
			view.setText(text + "\n ");
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
    	// Reapplies the language and then reruns stop, create and start to rebuild the views in
    	// place. `onStop` clears `visible` first, so `onCreate` rebuilds the overlay instead of
    	// closing it.
    	QrdLib.applyLanguage(this, false);
		onStop();
		onCreate(null);
		onStart();
	}
	
	@Override
	public void onClick(View view) {
		// A tap anywhere on the root follows the back path, which closes the overlay.
		onBackPressed();
	}
	
	/**
	 * Configurar un view con una imagen
	 * @param id
	 * @param icon
	 * @param size
	 * @param left
	 */
	private void setIcon(int id, int icon, int size, boolean left) {
		setIconSized(id, icon, size, size, left);
	}
	
	/**
	 * Configurar un view con una imagen de tamaño
	 * @param id
	 * @param icon
	 * @param sizeX
	 * @param sizeY
	 * @param left
	 */
	private void setIconSized(int id, int icon, int sizeX, int sizeY, boolean left) {
		// The dp sizes are converted to pixels for the drawable bounds; `left` picks the left or
		// right compound slot.
		BitmapDrawable bitmap = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), icon));
		bitmap.setBounds(0, 0, CommonUtil.dpToPx(sizeX, this), CommonUtil.dpToPx(sizeY, this));
		((TextView) findViewById(id)).setCompoundDrawables(left ? bitmap : null, null, 
				left ? null : bitmap, null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Marks an overlay as showing, so new overlays close in `onCreate` and `close` can finish
		// this one.
		visible = true;
		instance = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag here lets the next overlay show.
		visible = false;
		instance = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The language is reapplied on every resume, not only on configuration changes.
		QrdLib.applyLanguage(this, false);
	}
}
