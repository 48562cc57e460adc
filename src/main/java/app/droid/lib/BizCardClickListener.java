package app.droid.lib;

import android.view.View;

// Manejar el evento de navegar desde el indicador
class BizCardClickListener implements View.OnClickListener {
	final ShowQrBizCard activity;

	BizCardClickListener(ShowQrBizCard activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		PageButtonTag buttTag = (PageButtonTag) v.getTag();
		// pageNumber is 1-based and the pager index is 0-based.
		activity.pager.setCurrentItem(buttTag.pageNumber - 1, true);
	}
}
