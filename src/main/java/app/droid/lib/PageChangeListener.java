package app.droid.lib;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.droid.lib.comun.Validator;

// Manejar el evento de navegar por item
class PageChangeListener implements
	ViewPager.OnPageChangeListener {
	final ShowQrBizCard activity;
	private final String[] cards;

	PageChangeListener(ShowQrBizCard activity, String[] cards) {
		this.activity = activity;
		this.cards = cards;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
		int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Quitar el boton de seleccionado y agregar seleccionado al
		// nuevo boton
		TextView oldButtText = ((PageButtonTag) ((LinearLayout) activity.pageIndicator
			.getChildAt(activity.selectedIndex)).getTag()).label;
		oldButtText.setLayoutParams(ShowQrBizCard.getButtonParams(false,
			activity));
		oldButtText.setText("");
		TextView buttText = ((PageButtonTag) ((LinearLayout) activity.pageIndicator
			.getChildAt(position)).getTag()).label;
		buttText.setLayoutParams(ShowQrBizCard.getButtonParams(true,
			activity));
		buttText.setText(String.valueOf(position + 1));
		// Guardar el ultimo indice en las preferences
		activity.selectedIndex = position;
		// commit writes the new page index synchronously under LAST_PAGE_KEY.
		SharedPreferences.Editor edit = ShowQrBizCard.prefs.edit();
		edit.putInt(ShowQrBizCard.LAST_PAGE_KEY, position);
		edit.commit();
		// Mostrar u ocultar los botones de enviar y eliminar
		int buttonVisibility;
		// Empty slots hide the send and delete buttons. Both buttons depend on cards[position] not
		// being empty.
		if (Validator.isEmpty(cards[position]))
			buttonVisibility = View.GONE;
		else
			buttonVisibility = View.VISIBLE;
		activity.sendButton.setVisibility(buttonVisibility);
		activity.deleteButton.setVisibility(buttonVisibility);
	}
}
