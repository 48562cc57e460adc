/*
 * Forwards a tap to ConfigHelper.loadOptions for one section index of a group. The index, context,
 * option list and preferences are all fixed when the listener is built.
 */
package la.droid.lib.zapper.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import la.droid.lib.zapper.model.QuestionGroupState;

class LoadOptionsClickListener implements View.OnClickListener {
	private final QuestionGroupState group;
	private final Context context;
	private final int index;
	private final List options;
	private final SharedPreferences preferences;

	LoadOptionsClickListener(QuestionGroupState group, Context context, int index, List options, SharedPreferences preferences) {
		this.group = group;
		this.context = context;
		this.index = index;
		this.options = options;
		this.preferences = preferences;
	}

	public void onClick(View v) {
		ConfigHelper.loadOptions(group, context, index, options, preferences);
	}
}
