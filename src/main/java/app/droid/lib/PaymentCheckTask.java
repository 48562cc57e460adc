package app.droid.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.model.HistoryItem;
import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponse;
import la.droid.lib.zapper.remote.objects.ProcessPaymentResponseData;
import la.droid.lib.zapper.remote.tasks.HistorialTask;
import la.droid.lib.zxing.result.ParsedPaymentResult;

/**
 * Check de status de pagos. Para cada pago que todavia no alcanzo un status
 * terminal, revisar el status en el servidor. Marcar el pago de acuerdo a su
 * status y notificar al usuario.
 */
class PaymentCheckTask extends AsyncTask<Void, Void, Void> {
	final Scan2PayUpdater updater;
	/**
	 * Set when the server could not be reached or a payment is still pending; onFinished then
	 * schedules another check instead of cancelling the alarm.
	 */
	private boolean needsRetry = false;
	private int successCount = 0;
	private ParsedPaymentResult lastPaid = null;
	/**
	 * Only the first payment reporting TDSECURE in a run is kept here; later ones fall through to
	 * the other branches.
	 */
	private ParsedPaymentResult tdSecureItem = null;
	private String tdSecureToken = null;

	PaymentCheckTask(Scan2PayUpdater service) {
		this.updater = service;
	}

	/**
	 * Runs on the background thread. The history reload is started even when there was nothing to
	 * check.
	 */
	protected Void checkPayments(Void... params) {
		List<HistoryItem> histItems = QrdLib.getHistory(updater,
			"ZT:PAY:");
		if (histItems != null && histItems.size() > 0)
			processPayments(histItems);
		HistorialTask.startLoad(updater);
		return null;
	}

	private void processPayments(List<HistoryItem> histItems) {
		List<ParsedPaymentResult> paymentItems = new ArrayList<ParsedPaymentResult>();

		// Crear lista de pagos a revisar
		List<String> itemIds = new ArrayList<String>();
		for (HistoryItem hitem : histItems) {
			// Items already in a terminal status are skipped, so only pending payments are sent to
			// the server.
			ParsedPaymentResult pitem = new ParsedPaymentResult(hitem.contents);
			if (pitem != null && !pitem.getStatus().isTerminal()) {
				paymentItems.add(pitem);
				itemIds.add(String.valueOf(pitem.getId()));
			}
		}
		// Revisar el status
		ZapperRemoteClient zpc = new ZapperRemoteClient(updater);
		// A null response means the whole batch went unchecked, so every pending payment is
		// retried later.
		ProcessPaymentResponse resp = zpc.getStatuses(itemIds);
		if (resp == null) {
			// Las transacciones no se pudieron revisar, reintentar
			// luego
			needsRetry = true;
		} else {
			// Revisar los status de cada pago
			for (ProcessPaymentResponseData data : resp.getData()) {
				PaymentStatusEnum st = PaymentStatusEnum.fromCode(data
					.getPaymentStatusId());
				// Verificar si necesita validacion TDSecure
				if (st != null
					&& tdSecureItem == null
					&& st.getCode() == PaymentStatusEnum.TDSECURE.getCode()) {
					// Buscar el objeto
					for (ParsedPaymentResult actPayment : paymentItems) {
						if (data.getPaymentId() == actPayment.getId()) {
							tdSecureItem = actPayment;
							// The secure URL is what TDSecure receives as EXTRA_URL.
							tdSecureToken = data.getSecureUrl();
							break;
						}
					}
				}
				// Si el pago esta en un status terminal, modificar el item y
				// seguir
				else if (st != null && st.isTerminal()) {
					// Buscar el objeto
					ParsedPaymentResult tempItem = null;
					for (ParsedPaymentResult actPayment : paymentItems) {
						if (data.getPaymentId() == actPayment.getId()) {
							tempItem = actPayment;
							break;
						}
					}
					// Si se encontro el objeto, actualizar
					if (tempItem != null) {
						// Buscar el string actual
						String oldContents = tempItem.getContent();
						// Actualizar el objeto
						tempItem.setStatus(st);
						tempItem.setDescription(data.getErrorDescription());
						// Extraer nuevos contenidos
						String newContents = tempItem.getContent();
						// Actualizar el historial y guardar el ultimo pago
						QrdLib.updateHistoryContent(updater, oldContents,
							newContents);
						// With several terminal payments in one response, the last one handled is
						// kept for the single-payment notification.
						lastPaid = tempItem;
						successCount++;
					}
				}
				// El pago todavia no ha sido procesado
				else
					needsRetry = true;
			}
		}
	}

	/**
	 * Two notification ids are used: 10668 for the sticky TDSecure prompt and 10667 for the
	 * payment result.
	 */
	private void showResultNotification() {
		NotificationManager nm = (NotificationManager) updater
			.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean promptShown = false;
		// Revisar si necesita redireccionar a validacion TDSecure
		// No redireccionar si se esta mostrando este mismo activity
		if (tdSecureItem != null && tdSecureToken != null
			&& TDSecure.visible == false) {
			// Con un solo pago, mostrar la notificacion de totales
			if (successCount == 1)
				successCount++;
			Intent tdsI = QrdLib.createIntent(updater, TDSecure.class);
			tdsI.putExtra(PaymentInfo.amountKey, tdSecureItem.getAmount());
			tdsI.putExtra(PaymentInfo.merchantKey, tdSecureItem.getMerchant());
			tdsI.putExtra(TDSecure.EXTRA_URL, tdSecureToken);
			tdsI.putExtra(TDSecure.EXTRA_RAW, tdSecureItem.getContent());
			// NEW_TASK is required because the activity is started from the updater rather than
			// from an activity.
			tdsI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			tdsI.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Launch activity using startActivity
			updater.startActivity(tdsI);
			// Mostrar la notificacion de TDSecure
			String title = tdSecureItem.getMerchant() + " - "
				+ updater.getString(StringIds.tdSecureTitle);
			String extText = updater.getString(StringIds.tdSecureText);
			Notification note = new Notification(DrawableIds.notificationIcon, title,
				System.currentTimeMillis());
			note.setLatestEventInfo(updater, title, extText, PendingIntent
				.getActivity(updater, 0, tdsI, PendingIntent.FLAG_UPDATE_CURRENT));
			note.defaults = Notification.DEFAULT_ALL;
			note.number = 1;
			// NO_CLEAR keeps the prompt until TDSecureWebClient cancels 10668 when verification
			// completes.
			note.flags |= Notification.FLAG_NO_CLEAR;
			// Enviar la notificacion
			nm.notify(10668, note);
			promptShown = true;
		}
		// Si no hay pagos realizados, terminar
		if (successCount == 0) {
			// Reached when a TDSecure payment was found and no payment finished. If the prompt was
			// shown, clearing the retry flag lets onFinished cancel the alarm; TDSecureWebClient
			// schedules the next check after verification.
			if (promptShown)
				needsRetry = false;
			return;
		}
		// Preparar variables
		Bundle resultExtras = new Bundle();
		Class<?> targetClass;

		if (successCount == 1) {
			targetClass = PaymentInfo.class;
			// Un solo pago: mostrar su detalle
			resultExtras.putString(PaymentInfo.amountKey, lastPaid.getAmount());
			resultExtras.putString(PaymentInfo.cardKey, lastPaid.getCard());
			resultExtras.putInt(PaymentInfo.idKey, lastPaid.getId());
			resultExtras.putString(PaymentInfo.merchantKey, lastPaid
				.getMerchant());
			resultExtras.putInt(PaymentInfo.statusKey, lastPaid.getStatus()
				.getCode());
			resultExtras.putString(PaymentInfo.reasonKey, lastPaid.getReason());
			resultExtras.putString(PaymentInfo.customKey, lastPaid.getCustom());
		} else {
			targetClass = Historial.class;
		}
		// Crear un requestCode unico para cada llamada
		Intent resultIntent = QrdLib.createIntent(updater, targetClass);
		resultIntent.putExtras(resultExtras);
		// A request code distinct from earlier ones keeps Android from handing back an older
		// PendingIntent that still carries old extras. Example: pollCount becomes 3 and the millis
		// end in 457, so the code is 3457.
		int uniqueRequest = (int) (System.currentTimeMillis() % 1000);
		PendingIntent pi = PendingIntent.getActivity(updater, uniqueRequest
			+ (++Scan2PayUpdater.pollCount * 1000),// requestCode
			resultIntent, 0);
		String extTitle = updater.getString(StringIds.paymentTitle) + " - "
			+ lastPaid.getMerchant();
		String extText;
		if (successCount == 1) {
			if (lastPaid.getStatus().getCode() == PaymentStatusEnum.SUCCESS
				.getCode())
				extText = String.format(updater.getString(StringIds.paymentSuccess).replace("X",
					"%1$s"), lastPaid.getAmount());
			else
				extText = String.format(updater.getString(StringIds.paymentFailed).replace("X",
					"%1$s"), lastPaid.getAmount());
		} else {
			// successCount may have been raised from 1 to 2 by the TDSecure branch, so the count
			// shown can be higher than the number of finished payments.
			extText = String.format(
				updater.getString(StringIds.paymentsProcessed).replace("X", "%1$d"), successCount);
		}
		nm.cancel(10667);
		Notification note = new Notification(DrawableIds.notificationIcon, extTitle, System
			.currentTimeMillis());
		note.setLatestEventInfo(updater, extTitle, extText, pi);
		note.defaults = Notification.DEFAULT_ALL;
		note.number = successCount;
		// Plain assignment replaces any earlier flags; the notification is removed when tapped.
		note.flags = Notification.FLAG_AUTO_CANCEL;
		// Enviar la notificacion
		nm.notify(10667, note);
	}

	/**
	 * Runs on the UI thread. The updater is stopped in every case, and any later check relies on
	 * the alarm.
	 */
	protected void onFinished(Void result) {
		// Mostrar la notificacion segun los datos obtenidos
		if (successCount > 0 || tdSecureItem != null) {
			showResultNotification();
			// Refrescar el historial por si el usuario se encuentra viendolo
			Historial.refresh();
		}
		// Si faltan transacciones, hay que revisar mas tarde
		if (needsRetry) {
			Scan2PayUpdater.scheduleRegular(updater);
		} else {
			Scan2PayUpdater.cancelAlarm(updater);
		}
		updater.stopSelf();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return checkPayments(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onFinished(result);
	}
}
