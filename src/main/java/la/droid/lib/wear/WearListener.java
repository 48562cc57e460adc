package la.droid.lib.wear;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.DeContacto;
import la.droid.lib.QrdLib;
import la.droid.lib.history.HistoryItem;
import la.droid.lib.comun.WearHelper;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.SyncTask;
import la.droid.lib.zxing.result.ResultParser2;

/**
 * EScucha peticiones
 *
 */
public class WearListener extends WearableListenerService {

	private WearHelper wearHelper;

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		super.onMessageReceived(messageEvent);

		// Both lists stay index-aligned, and a reply is always sent; an unknown path or empty
		// history sends two empty lists.
		List<String> historyContent = new ArrayList<>();
		List<String> historyTitle = new ArrayList<>();

		// enviar sincronizacion historial
		if (messageEvent.getPath().equals("/sync/history")) {
			Logger.log("WearListener", "/sync/history");

			// enviar historial
			List<HistoryItem> history = QrdLib.getHistory(this, null);
			if (history != null && history.size() > 0) {

				// enviar TODOS los elementos si podemos
				int bytesSum = 0;
				for (HistoryItem item : history) {
					historyContent.add(item.result.getDisplayText().toString());
					historyTitle.add(item.text);

					// limitar segun tamaño
					int bTmp = item.result.getDisplayText().toString().getBytes().length + item.text.getBytes().length;
					bytesSum += bTmp;
					// The item that crosses the limit is still kept, so the total can exceed 33792
					// bytes by up to one item; getBytes uses the platform charset.
					if (bytesSum > 33792) {
						break;
					}
				}
			}

			// enviar tarjeta de visitas
		} else if (messageEvent.getPath().equals("/sync/biz_card")) {
			Logger.log("WearListener", "/sync/biz_card");

			// obtener biz card
			SharedPreferences prefsContacto = getSharedPreferences(QrdLib.PREFS_NAME,
				Context.MODE_PRIVATE);
			String originalData;
			// Checks the base key, then the base key with suffixes 1 to 4; an empty stored value
			// means no card in that slot.
			for (int i = 0; i < 5; i++) {
				String key = DeContacto.BIZ_CARD_KEY;
				if (i > 0) {
					key += i;
				}
				originalData = prefsContacto.getString(key, "");
				if (originalData.length() > 0) {
					// añadir
					historyContent.add(ResultParser2.parse(this, new Result(originalData, null, null, BarcodeFormat.QR_CODE)).getDisplayText().toString());
					historyTitle.add(originalData);
				}
			}
		}

		// Send out a reply into the data layer
		Logger.execute(new SyncTask(wearHelper, historyContent, historyTitle), new Void[0]);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The helper is created here, so messages handled before onCreate would pass a null helper
		// to the task.
		wearHelper = new WearHelper(this, WearHelper.ACTION.RESPOND);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Assumes onCreate ran, since the helper is never null-checked.
		wearHelper.disconnect();
	}
}
