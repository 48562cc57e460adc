package app.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import la.droid.lib.comun.CommonUtil;

// Implementar la funcionalidad al eliminar un item
class ConfirmPositiveListener implements DialogInterface.OnClickListener {
	final ShowQrBizCard activity;

	ConfirmPositiveListener(ShowQrBizCard activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Registrar el evento
		CommonUtil.logFlurryEvent(activity.editMode ? "DeleteICE"
			: "DeleteQrBusinessCard");
		SharedPreferences.Editor edit = ShowQrBizCard.prefs.edit();
		String prevKey;
		if (!activity.editMode) {
			// Desplazar las tarjetas siguientes una posicion hacia atras
			for (int ixD = activity.selectedIndex + 1; ixD < 5; ++ixD) {
				prevKey = DeContacto.bizCardPrefKey
					+ String.valueOf(ixD);
				String actKey = DeContacto.bizCardPrefKey
					+ String.valueOf(ixD > 1 ? ixD - 1 : "");
				edit.putString(actKey, ShowQrBizCard.prefs.getString(
					prevKey, ""));
			}
			// Limpiar el ultimo registro
			edit.putString(DeContacto.bizCardPrefKey
				+ String.valueOf(4),
				"");
		} else {
			edit.remove(DeContacto.icePrefKey);
		}
		edit.commit();
		// Refrescar los widgets para aplicar cambios
		ShowQrBizCard.refreshWidgets(activity);
		// Esta pantalla ya no es util, cerrarla
		activity.finish();
		// Si se estaba viendo un tarjetero, volver a mostrarlo
		if (!activity.editMode) {
			// Relaunching with the same intent shows the shifted list, and the zero transition
			// hides the restart.
			activity.startActivity(activity.getIntent());
			activity.overridePendingTransition(0, 0);
		}
	}
}
