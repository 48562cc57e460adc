/*
 * Draws the tab bar of the main screens and switches between the scan, history, share and more
 * activities. The view's tag holds the selected tab number. A negative number marks a bar shown
 * outside those screens: it uses the standard layout and keeps every tab clickable. init picks the
 * layout, wires the listeners, and highlights the selected tab's text, indicator and icon. onClick
 * starts the chosen activity and closes the current one.
 */
package la.droid.qr.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import la.droid.qr.priva.DeCamara;
import la.droid.qr.priva.Historial;
import la.droid.qr.priva.MenuCreate;
import la.droid.qr.priva.MenuMore;
import la.droid.qr.priva.R;

/**
 * Tabs del inicio
 *
 */
public class MainTabs extends LinearLayout implements View.OnClickListener {
	/**
	 * Tab seleccionado
	 */
	public static final int SELECTED_SCAN = 1;
	public static final int SELECTED_HISTORY = 2;
	public static final int SELECTED_SHARE = 3;
	public static final int SELECTED_MORE = 4;

	public android.widget.TextView tabScan;
	public android.widget.TextView tabHistory;
	public android.widget.TextView tabShare;
	public android.widget.TextView tabMore;

	private int selected;
	
	/**
	 * Icon size in pixels, shared by all instances and set once from the first icon decoded.
	 */
	private static int width = 0;

	private boolean isExternal = false; 
	
	public MainTabs(Context context, AttributeSet attr) {
		super(context, attr);

		init(context);
	}

	public void init(Context context) {
		try {
			// A missing tag throws NullPointerException and a non-numeric one
			// NumberFormatException; either way the bar stays empty.
			selected = Integer.valueOf(getTag().toString());
		} catch (Exception e) {
			// sin tag valido no se construyen los tabs
			return;
		}
		
		// For example, tag -2 selects history in external mode.
		if (selected < 0) {
			isExternal = true;
			selected = Math.abs(selected); 
		}
		
		boolean isLight = PreferenceManager
				.getDefaultSharedPreferences(getContext()).getBoolean("pref_scan_light", false);

		int idLayout;
		
		// Only the scan screen's own bar is translucent, light or dark according to the
		// pref_scan_light setting.
		if (SELECTED_SCAN != selected || isExternal) {
			idLayout = R.layout.main_tabs;
		} else {
			if (isLight) {
				idLayout = R.layout.main_tabs_trans_light;
			} else {
				idLayout = R.layout.main_tabs_trans;
			}
		}

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(idLayout, this);

		tabScan = (android.widget.TextView) findViewById(R.id.tab_scan);
		tabHistory = (android.widget.TextView) findViewById(R.id.tab_history);
		tabShare = (android.widget.TextView) findViewById(R.id.tab_share);
		tabMore = (android.widget.TextView) findViewById(R.id.tab_more);

		// The current tab gets no listener, so tapping it does not reopen its own screen; external
		// bars listen on all four tabs.
		if (isExternal || SELECTED_SCAN != selected) {
			tabScan.setOnClickListener(this);
		}

		if (isExternal || SELECTED_HISTORY != selected) {
			tabHistory.setOnClickListener(this);
		}

		if (isExternal || SELECTED_SHARE != selected) {
			tabShare.setOnClickListener(this);
		}

		if (isExternal || SELECTED_MORE != selected) {
			tabMore.setOnClickListener(this);
		}

		android.widget.TextView selectedText = null;
		android.widget.TextView selectedInd = null;

		switch (selected) {
		case SELECTED_SCAN:
			// On the light translucent scan bar, the scan text keeps its layout colour.
			if (!isLight || isExternal) {
				selectedText = tabScan;
			}
			if (isExternal) {
				selectedInd = (android.widget.TextView) findViewById(R.id.tab_scan_ind);
			}
			break;
		case SELECTED_HISTORY:
			selectedText = tabHistory;
			selectedInd = (android.widget.TextView) findViewById(R.id.tab_history_ind);
			break;
		case SELECTED_SHARE:
			selectedText = tabShare;
			selectedInd = (android.widget.TextView) findViewById(R.id.tab_share_ind);
			break;
		case SELECTED_MORE:
			selectedText = tabMore;
			selectedInd = (android.widget.TextView) findViewById(R.id.tab_more_ind);
			break;
		}

		if (null != selectedText) {
			selectedText.setTextColor(Color.parseColor("#18EB16"));
		}

		// Clearing the indicator's margins is how the selected tab is marked; the scan screen's
		// own bar has no indicator to change.
		if (null != selectedInd) {
			((LinearLayout.LayoutParams) selectedInd.getLayoutParams())
					.setMargins(0, 0, 0, 0);
		}

		// _g icons mark the selected tab and _w icons the rest; scan keeps its _w icon on the
		// light bar.
		if (!isLight && SELECTED_SCAN == selected) {
			setDrawable(tabScan, R.drawable.ic_tab2_scan_g);
		} else {
			setDrawable(tabScan, R.drawable.ic_tab2_scan_w);
		}
		
		if (SELECTED_HISTORY == selected) {
			setDrawable(tabHistory, R.drawable.ic_tab2_history_g);
		} else {
			setDrawable(tabHistory, R.drawable.ic_tab2_history_w);
		}
		
		if (SELECTED_SHARE == selected) {
			setDrawable(tabShare, R.drawable.ic_tab2_share_g);
		} else {
			setDrawable(tabShare, R.drawable.ic_tab2_share_w);
		}
		
		if (SELECTED_MORE == selected) {
			setDrawable(tabMore, R.drawable.ic_tab2_more_g);
		} else {
			setDrawable(tabMore, R.drawable.ic_tab2_more_w);
		}
	}

	private void setDrawable(android.widget.TextView view, int resource) {
		Bitmap img = BitmapFactory.decodeResource(getResources(), resource);
		
		// For example, a first icon 72 px wide gives 48, and every later icon is drawn 48 by 48
		// whatever its own size.
		if (0 == width) {
			width = (int) (img.getWidth() / 1.5f);
		}
		
		BitmapDrawable drawable = new BitmapDrawable(getResources(), img);
		drawable.setBounds(0, 0, width, width);
		view.setCompoundDrawables(null, drawable, null, null);
	}
	
	@Override
	public void onClick(View view) {
		Class<? extends Activity> clase;

		switch (view.getId()) {
		case R.id.tab_scan:
			clase = DeCamara.class;
			break;
		case R.id.tab_history:
			clase = Historial.class;
			break;
		case R.id.tab_share:
			clase = MenuCreate.class;
			break;
		case R.id.tab_more:
			clase = MenuMore.class;
			break;
		default:
			return;
		}

		// Each target gets the boolean extra la.droid.qr.priva.uso_interno set to true.
		// FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and clears the activities
		// above it.
		Intent intent = new Intent(getContext(), clase);
		Bundle bundle = new Bundle();
		bundle.putBoolean("la.droid.qr.priva.uso_interno", true);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		getContext().startActivity(intent);
		// Finishing with no transition swaps screens in place. A context that is not an Activity
		// throws ClassCastException, which is swallowed after the new activity has already
		// started.
		try {
			Activity actual = (Activity) getContext();
			actual.finish();
			actual.overridePendingTransition(0, 0);
		} catch (Exception e) {
			// el contexto no es una activity
		}
	}
}
