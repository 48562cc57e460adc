/*
 * Builds the "More" menu screen from the items a subclass returns in `getMenuItems`. `onResume`
 * runs `populateMenu` twice. The first pass only counts enabled items, to choose between the
 * one-page and two-page layouts. The second pass fills the layout's button slots in order, each
 * button opening its target activity through `OptionsLaunchClick`. The restaurant flag must be
 * read before either pass because `isItemEnabled` depends on it. Back and `launchActivity` route
 * to the scanner and finish this screen.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrerel.Melrerel;
import com.melrerel.Inbox;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.MenuMoreEnum;

/**
 * Opciones disponibles en el "More"
 */
public abstract class Options extends QrdLib {

	public static Options instance;
	private static final int[] buttonIds = new int[] { R.id.mmr_more_option1, R.id.mmr_more_option2,
		R.id.mmr_more_option3, R.id.mmr_more_option4, R.id.mmr_more_option5,
		R.id.mmr_more_option6, R.id.mmr_more_option7, R.id.mmr_more_option8,
		R.id.mmr_more_option9, R.id.mmr_more_option10 };
	private int buttonIndex;
	private boolean restaurantEnabled;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("MenuMore");
		QrdLib.instanceCounter = 4;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the scanner is opened; `launchActivity` finishes this
		// screen for that target.
		openScanner();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		instance = this;
		// Read before counting because `isItemEnabled` uses it to decide whether RESTAURANT
		// counts.
		restaurantEnabled = prefs.getBoolean(QrdLib.waiterActiveKey, false);
		// This counting pass touches no views; the layout must be chosen before `findViewById` can
		// find the slots. For example, 7 enabled items give the two-page layout with no
		// pagination, while 9 items also show the pagination controls and swap the "hour" and
		// "trans" views.
		int itemCount = populateMenu(false);
		if (itemCount > 6) {
			setContentView(R.layout.mmr_more_layout_two);
			if (itemCount > 8) {
				findViewById(R.id.mmr_more_pagination).setVisibility(View.VISIBLE);
				findViewById(R.id.mmr_more_hour_odd_one_out).setVisibility(View.VISIBLE);
				findViewById(R.id.mmr_more_hour).setVisibility(View.GONE);
				findViewById(R.id.mmr_more_trans_odd_one_out).setVisibility(View.GONE);
				findViewById(R.id.mmr_more_trans).setVisibility(View.VISIBLE);
				findViewById(R.id.mmr_more_pag_next).setVisibility(View.VISIBLE);
			}
		} else {
			setContentView(R.layout.mmr_more_layout);
		}
		QrdLib.setupButtons(this);
		
		((ImageView) findViewById(R.id.ident_activity_mmr_logo)).setImageResource(R.drawable.flecha_logo);
		((TextView) findViewById(R.id.ident_activity_title)).setText(R.string.more_title);
		setTitle(R.string.more_title);
		
		// Resets the slot index so each resume binds from the first slot; without this, a second
		// resume would run past the 10 entries of `buttonIds`.
		buttonIndex = 0;
		populateMenu(true);
	}
	
	/**
	 * Cargar el menu
	 * @param createContent
	 * @return
	 */
	private int populateMenu(boolean createContent) {
		
		int itemCount = 0;
		// Both passes use the same `isItemEnabled` test, so the count always matches the number of
		// `bindButton` calls.
		for (MenuMoreEnum item : getMenuItems()) {
			if (isItemEnabled(item)) {
				switch (item) {
					case SCAN:
						if (createContent) {
							bindButton(R.drawable.mmr_icon_2, R.string.menu_scan, QrdLib.getCameraActivity(this));
						}
						itemCount++;
						break;
					case MY_PROFILE:
						if (createContent) {
							bindButton(R.drawable.fondo_perfil, R.string.menu_my_profile, MyProfileWizard.class);
						}
						itemCount++;
						break;
					case HISTORY:
						if (createContent) {
							bindButton(R.drawable.mmr_icon_4, R.string.menu_history, Historial.class);
						}
						itemCount++;
						break;
					case INBOX: 
						if (createContent) {
							bindButton(R.drawable.mmr_icon_3, R.string.menu_inbox, Inbox.class);
						}
						itemCount++;
						break;
					case RESTAURANT: 
						if (createContent) {
							bindButton(R.drawable.zt_mmr_icon, R.string.menu_restaurant, RestaurantPayments.class);
						}
						itemCount++;
						break;
					case SETTINGS: 
						if (createContent) {
							bindButton(R.drawable.mmr_icon_6, R.string.menu_settings, Preferencias.class);
						}
						itemCount++;
						break;
					case ABOUT: 
						if (createContent) {
							bindButton(R.drawable.mmr_icon_7, R.string.menu_about, About.class);
						}
						itemCount++;
						break;
					case CREATE: 
						if (createContent) {
							bindButton(R.drawable.zt_opcion_menu, R.string.menu_create, MenuCreate.class);
						}
						itemCount++;
						break;
					case MORE: 
						if (createContent) {
							bindButton(R.drawable.flecha_mas, R.string.menu_more, MenuMore.class);
						}
						itemCount++;
						break;
					// Enum values with no case here are neither counted nor bound.
					default:
						break;
				}
			}
		}
		return itemCount;
	}
	
	/**
	 * Ver si el item está activo
	 * @param item
	 * @return
	 */
	private boolean isItemEnabled(MenuMoreEnum item) {
		
		// Restaurant shows only when its preference is on. Inbox shows only when Melrerel is ready.
		// Every other item always shows.
		return (MenuMoreEnum.RESTAURANT.equals(item)) ? restaurantEnabled : // Si es Restaurante, no pintar si no está la opción
			(MenuMoreEnum.INBOX.equals(item)) ? Melrerel.isReady() : // If es inbox, no pintar si melrerel no esta listo
				true; // Todos los otros valores siempre deben pintarse
	}
	
	/**
	 * Bindear una opción con el elemento en pantalla
	 * @param imageId
	 * @param textId
	 * @param gotoClass
	 */
	private void bindButton(int imageId, int textId, Class<? extends Activity> gotoClass) {
		// The post-increment takes the current slot and then advances; at most 10 items can be
		// enabled, one per id in `buttonIds`.
		View view = findViewById(buttonIds[buttonIndex++]);
        ((ImageView) view.findViewById(R.id.mmr_more_item_img)).setImageResource(imageId);
        ((TextView) view.findViewById(R.id.mmr_more_item_label)).setText(textId);
    
        view.setOnClickListener(new OptionsLaunchClick(this, gotoClass));
	}
	
	public void refresh() {
		// Re-counts the items and rebuilds the layout, for example after the restaurant preference
		// or the `Melrerel` state changes.
		onResume();
	}
	
	/**
	 * Abrir el scanner
	 */
	private void openScanner() {
		launchActivity(DeCamara.class);
	}
	
	/**
	 * Abrir una actividad
	 * @param gotoClass
	 */
	public void launchActivity(Class<? extends Activity> gotoClass) {
		Intent intent = QrdLib.createIntent(this, gotoClass);
		// `CLEAR_TOP` brings an existing instance of the target to the front and clears the
		// activities above it; the extra marks that the launch came from this menu.
		intent.putExtra(DeCamara.fromMenuExtra, true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Only the scanner target finishes this screen; other targets leave the menu in the back
		// stack.
		if (gotoClass.equals(DeCamara.class)) {
			finish();
		}
	}
	
	/**
	 * Subclasses give the candidate items in display order; items that are not enabled are
	 * skipped.
	 */
	protected abstract MenuMoreEnum[] getMenuItems();
}
