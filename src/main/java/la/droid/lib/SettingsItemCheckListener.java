package la.droid.lib;

import android.widget.CompoundButton;

/**
 * Stores a toggle and shows the summary of its new state. Turning on the zoom or the flash button
 * shows their notice.
 */
class SettingsItemCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsCustomAdvanced owner;
	private final SettingsItem item;
	private final int summaryOn;
	private final int summaryOff;
	private final String key;

	SettingsItemCheckListener(SettingsCustomAdvanced owner, SettingsItem item, int summaryOn, int summaryOff, String key) {
		this.owner = owner;
		this.item = item;
		this.summaryOn = summaryOn;
		this.summaryOff = summaryOff;
		this.key = key;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.prefs.edit().putBoolean(key, isChecked).commit();
		owner.settingsChanged = true;
		item.summaryView.setText(isChecked ? summaryOn : summaryOff);
		if (isChecked && "pref_zoom_enabled".equals(key)) {
			owner.showZoomWarning();
		} else if (isChecked && "pref_mostrar_flash".equals(key)) {
			owner.showFlashDialog();
		}
	}
}
