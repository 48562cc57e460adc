/*
 * Shows the action settings screen, built from a preference resource, with the shared title,
 * buttons and list selector. Each time the screen starts it reads the saved search template and
 * adds or removes a web search choice at the end of the text, product and book action lists. Those
 * lists therefore offer web search only while a usable template exists. The entry count of each
 * list tells whether the choice is already there, so the check can run on every start without
 * adding it twice. Language is reapplied on start, resume and configuration change.
 */
package app.droid.lib;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;

public class PreferenciasAcciones extends SherlockPreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.lockPortraitIfSmall(this);
		setContentView(LayoutRes.preferencesActions);
		QrdLib.setupButtons(this);
		((TextView) findViewById(IdRes.titleText)).setText(StringRes.settingsActionsTitle);
		setTitle(StringRes.settingsActionsTitle);
		getListView().setSelector(getResources().getDrawable(DrawableIds.listSelector));
		CommonUtil.logFlurryEvent("SettingsActions");
		// Preferences are added after setContentView, so they fill that layout's list view.
		// onStart looks them up by key, so this resource must define all three list keys.
		addPreferencesFromResource(DimenIds.preferencesActions);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
		BigDataSend.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession(this);
		QrdLib.applyLanguage(this, false);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String search = prefs.getString("pref_busqueda", null);
		boolean searchEnabled = false;
		// A template counts as usable only when it is longer than nine characters and contains the
		// %s placeholder. A missing, short or placeholder-free value leaves search disabled; for
		// example, a 12-character template without %s is rejected.
		if (search != null && search.length() > 9 && search.contains("%s")) {
			searchEnabled = true;
		}
		ListPreference textPref = (ListPreference) findPreference("pref_accion_texto");
		ListPreference productPref = (ListPreference) findPreference("pref_accion_producto");
		ListPreference bookPref = (ListPreference) findPreference("pref_accion_libro");

		// Counts are taken before any change. The text, product and book lists have 2, 4 and 5
		// base choices, plus one more when web search has been appended. Any other count leaves
		// that list untouched.
		int numTextActions = textPref.getEntries().length;
		int numProductActions = productPref.getEntries().length;
		int numBookActions = bookPref.getEntries().length;
		if (searchEnabled && numTextActions == 2) {
			CharSequence[] labels = new CharSequence[] { textPref.getEntries()[0],
					textPref.getEntries()[1],
					getString(StringRes.webSearchAction) };
			CharSequence[] ids = new CharSequence[] { textPref.getEntryValues()[0],
					textPref.getEntryValues()[1], "2" };
			textPref.setEntries(labels);
			textPref.setEntryValues(ids);
		} else if (!searchEnabled && numTextActions == 3) {
			CharSequence labels[] = new CharSequence[] { textPref.getEntries()[0], textPref.getEntries()[1] };
			CharSequence ids[] = new CharSequence[] { textPref.getEntryValues()[0], textPref.getEntryValues()[1] };
			textPref.setEntries(labels);
			textPref.setEntryValues(ids);
		}
		if (searchEnabled && numProductActions == 4) {
			CharSequence labels[] = new CharSequence[] { productPref.getEntries()[0],
					productPref.getEntries()[1],
					productPref.getEntries()[2],
					productPref.getEntries()[3],
					getString(StringRes.webSearchAction) };
			CharSequence ids[] = new CharSequence[] { productPref.getEntryValues()[0],
					productPref.getEntryValues()[1],
					productPref.getEntryValues()[2],
					productPref.getEntryValues()[3],
					"4" };
			productPref.setEntries(labels);
			productPref.setEntryValues(ids);
		} else if (!searchEnabled && numProductActions == 5) {
			CharSequence labels[] = new CharSequence[] { productPref.getEntries()[0],
					productPref.getEntries()[1],
					productPref.getEntries()[2],
					productPref.getEntries()[3]
			};
			CharSequence ids[] = new CharSequence[] { productPref.getEntryValues()[0],
					productPref.getEntryValues()[1],
					productPref.getEntryValues()[2],
					productPref.getEntryValues()[3]
			};
			productPref.setEntries(labels);
			productPref.setEntryValues(ids);
		}
		if (searchEnabled && numBookActions == 5) {
			CharSequence labels[] = new CharSequence[] { bookPref.getEntries()[0],
					bookPref.getEntries()[1],
					bookPref.getEntries()[2],
					bookPref.getEntries()[3],
					bookPref.getEntries()[4],
					getString(StringRes.webSearchAction) };
			CharSequence ids[] = new CharSequence[] { bookPref.getEntryValues()[0],
					bookPref.getEntryValues()[1],
					bookPref.getEntryValues()[2],
					bookPref.getEntryValues()[3],
					bookPref.getEntryValues()[4],
					"5" };
			bookPref.setEntries(labels);
			bookPref.setEntryValues(ids);
		} else if (!searchEnabled && numBookActions == 6) {
			CharSequence labels[] = new CharSequence[] { bookPref.getEntries()[0],
					bookPref.getEntries()[1],
					bookPref.getEntries()[2],
					bookPref.getEntries()[3],
					bookPref.getEntries()[4],
			};
			CharSequence ids[] = new CharSequence[] { bookPref.getEntryValues()[0],
					bookPref.getEntryValues()[1],
					bookPref.getEntryValues()[2],
					bookPref.getEntryValues()[3],
					bookPref.getEntryValues()[4],
			};
			bookPref.setEntries(labels);
			bookPref.setEntryValues(ids);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// QrdLib.handleMenuKey sees the key first; the platform's default handling is skipped only
		// when it reports the key as handled.
		if (QrdLib.handleMenuKey(this, keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		QrdLib.applyLanguage(this, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home item acts like the back key and is consumed here; every other item
		// goes to the parent.
		case android.R.id.home:
			onBackPressed();
	        return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		QrdLib.applyLanguage(this, false);
	}
}
