package app.droid.lib;

import android.view.View;

// Evento que se dispara cuando se presiona el "i".
class QrPageClickListener implements View.OnClickListener {
	final PagerAdapter2 adapter;
	private final int index;

	/**
	 * The index is fixed when the listener is created. contents is read only when the button is
	 * clicked.
	 */
	QrPageClickListener(PagerAdapter2 adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		// Mostrar un dialogo de informacion
		QrInfoDialog.showInfoDialog(adapter.activity, null,
			adapter.contents[index]);
	}
}
