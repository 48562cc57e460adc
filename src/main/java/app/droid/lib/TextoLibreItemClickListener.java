/*
 * When a row is tapped, stores the scheme at that row's index in TextoLibre.schemes as the owner's
 * selectedScheme. It then shows the scheme in the given label through the schemeSelected string,
 * rendered as HTML.
 */
package app.droid.lib;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class TextoLibreItemClickListener implements AdapterView.OnItemClickListener {
	final TextoLibre owner;
	private final TextView label;
	TextoLibreItemClickListener(final TextoLibre outer, final TextView l) {
		owner = outer;
		label = l;
	}
	@Override
	public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
		owner.selectedScheme = TextoLibre.schemes[arg2];
		label.setText(Html.fromHtml(owner.getString(StringRes.schemeSelected, owner.selectedScheme)));
	}
}
