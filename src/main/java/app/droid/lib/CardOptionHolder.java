/*
 * Binds one saved-card row by filling the logo, number and name views. When the row is the default
 * complete card, it becomes the selection on the shared Scan2Pay. Click listeners on the row
 * either open the card wizard or make the card the selection.
 */
package app.droid.lib;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

class CardOptionHolder {
	final Scan2Pay scan;

	public ImageView logo;
	public CheckBox checkBox;
	public TextView nameView;
	public TextView numberView;
	public boolean selected;
	public int index;
	/**
	 * Every field the card needs is stored; only such a card can be chosen to pay.
	 */
	public boolean isComplete;

	public CardOptionHolder(Scan2Pay s, RelativeLayout layout, String type, String number, String cName, boolean ds, boolean permanent, int idx) {
		scan = s;

		selected = false;
		index = idx;
		isComplete = permanent;
		logo = (ImageView) layout.findViewById(IdRes.img_card_logo);
		nameView = (TextView) layout.findViewById(IdRes.txt_card_name);
		numberView = (TextView) layout.findViewById(IdRes.txt_card_number);
		checkBox = (CheckBox) layout.findViewById(IdRes.chk_card_selected);
		// A null type becomes empty and falls through every test to the generic logo.
		String lType = type == null ? "" : type.toLowerCase(Locale.US).trim();
		// The first matching substring wins, so "visa electron" shows the electron logo because
		// electron is tested before visa.
		int lResource = lType.contains("electron") ? DrawableIds.card_electron : lType.contains("master") ? DrawableIds.card_mastercard : lType.contains("visa") ? DrawableIds.card_visa : lType.contains("solo") ? DrawableIds.card_solo : lType.contains("maestro") ? DrawableIds.card_maestro
				: lType.contains("delta") ? DrawableIds.card_delta : lType.contains("american") ? DrawableIds.card_amex : lType.contains("paypal") ? DrawableIds.card_paypal : lType.contains("cirrus") ? DrawableIds.card_cirrus : lType.contains("euro") ? DrawableIds.card_euro : DrawableIds.card_generic;
		logo.setImageResource(lResource);
		numberView.setText(number);
		nameView.setText(cName);
		// Only a complete card flagged as default is preselected, and it becomes
		// scan.selectedCard.
		if (ds && permanent) {
			selected = true;
			checkBox.setChecked(true);
			scan.selectedCard = this;
		}
		// Incomplete cards get a visible edit button that opens the wizard at this card's index.
		if (!permanent) {
			layout.findViewById(IdRes.btn_card_edit).setVisibility(View.VISIBLE);
			layout.findViewById(IdRes.btn_card_edit).setOnClickListener(new CardSelectClickListener(this, idx));
		}
		layout.findViewById(IdRes.card_row).setOnClickListener(new SetDefaultCardClickListener(this, permanent, idx));
	}
}
