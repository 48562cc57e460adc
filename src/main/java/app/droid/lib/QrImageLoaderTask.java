/*
 * Builds the QR bitmap for one card off the UI thread, then fills that page's image, name and info
 * views. doInBackground reads six positional arguments from PagerAdapter2, parses the text as a
 * contact and, in edit mode, tries to add a logo. onPostExecute shows the image or an error image,
 * builds at most two info lines from the contact and writes the info and name back into the
 * activity's arrays at the card's index.
 */
package app.droid.lib;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.WearHelper;
import la.droid.lib.zxing.result.AddressBookResult;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

// Cargar bitmap de manera asincrona.
class QrImageLoaderTask extends
	AsyncTask<Object, Void, Bitmap> {
	/**
	 * These fields are set in doInBackground and read in onPostExecute, so each task instance
	 * serves exactly one card.
	 */
	private ImageView qrView;
	private String qrText;
	private TextView nameView;
	private TextView infoView;
	private AddressBookParsedResult contact;
	private int index;
	final ShowQrBizCard activity;

	QrImageLoaderTask(ShowQrBizCard activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		qrView = (ImageView) params[0];
		nameView = (TextView) params[1];
		infoView = (TextView) params[2];
		qrText = (String) params[3];
		int size = (Integer) params[4];
		// Slots 4 and 5 are unboxed, so a null or a non-Integer there throws.
		index = (Integer) params[5];
		CommonUtil.logMessage("ShowQrBizcard", "Size: " + size
			+ " GetQrImage: " + qrText);
		// Extraer los datos
		ParsedResult unk = ResultParser2.createHandler(
			activity, new Result(qrText, null, null,
				BarcodeFormat.QR_CODE));
		// Text that does not parse as a contact gets a placeholder; with it the name shows "XQR
		// Code" and the info stays empty, because phone and email each add an empty string and
		// bring the count to two.
		if (unk instanceof AddressBookResult)
			contact = (AddressBookParsedResult) ((AddressBookResult) unk)
				.getParsedResult();
		else {
			// Usar un contacto vacio
			String[] emptyA = new String[] { "" };
			contact = new AddressBookParsedResult(new String[] { "XQR Code" },
				"", emptyA, emptyA, emptyA, emptyA, "", "", emptyA,
				emptyA, "", "", "", "");
		}
		// El logo solo se agrega en modo edicion
		boolean doAddLogo = activity.editMode;
		Bitmap qrBitmap = null;
		// In edit mode, passes 0 to 4 each draw a fresh bitmap and call addQrLogo with the pass
		// number, returning at the first success; pass 5, or the first pass outside edit mode,
		// returns the plain bitmap, so at most five logo attempts are made.
		for (int ix = 0; ix <= 5; ++ix) {
			qrBitmap = CommonUtil
				.createQrBitmap(
					qrText,
					null,
					size,
					activity.editMode ? -7274227
						: -16777216);
			// En la ultima iteracion se devuelve el QR sin logo
			if (!doAddLogo || ix == 5)
				break;
			try {
				if (MostrarQr.addQrLogo(activity, size,
					BoolIds.secondBoolId, qrBitmap, ix))
					return qrBitmap;
			} catch (Exception e) {
				// A failed attempt is only logged, and the loop goes on to the next pass.
				CommonUtil.logError("ShowQrBizCard", "AddLogo", e);
			}
		}
		return qrBitmap;
	}
	@Override
	protected void onPostExecute(Bitmap qrBitmap) {
		qrView.clearAnimation();
		// A null bitmap leaves the text views and the activity's arrays unchanged.
		if (qrBitmap == null) {
			// No se pudo generar un QR valido
			qrView.setImageResource(DrawableIds.qrError);
		} else {
			// Mostrar el QR
			qrView.setImageBitmap(qrBitmap);
			// The pager also loads the pages beside the one shown; only the shown card goes to the watch.
			if (index == activity.pager.getCurrentItem())
				new WearHelper(activity, WearHelper.ACTION.BUSINESS).showQrImage(qrText, qrBitmap);
			String finalName = "";
			String finalInfo = "";
			// Organisation and phone are always tried; email, address, URL and note are tried only
			// while fewer than two lines are set, so the info has at most two lines. With an
			// organisation and an email but no phone it reads "org\nemail". Arrays are checked
			// only by length, so an empty first entry still counts as a line.
			int finalAddCount = 0;
			if (contact.getNames() != null
				&& contact.getNames().length > 0) {
				nameView.setText(contact.getNames()[0]);
				finalName = contact.getNames()[0];
			}
			if (contact.getOrg() != null
				&& contact.getOrg().trim().length() > 0) {
				finalInfo = finalInfo + contact.getOrg();
				++finalAddCount;
			}
			if (contact.getPhoneNumbers() != null
				&& contact.getPhoneNumbers().length > 0) {
				if (finalInfo.length() > 0)
					finalInfo = finalInfo + "\n";
				finalInfo = finalInfo
					+ contact.getPhoneNumbers()[0];
				++finalAddCount;
			}
			if (finalAddCount < 2) {
				if (contact.getEmails() != null
					&& contact.getEmails().length > 0) {
					if (finalInfo.length() > 0)
						finalInfo = finalInfo + "\n";
					finalInfo = finalInfo
						+ contact.getEmails()[0];
					++finalAddCount;
				}
			}
			if (finalAddCount < 2) {
				if (contact.getAddresses() != null
					&& contact.getAddresses().length > 0) {
					if (finalInfo.length() > 0)
						finalInfo = finalInfo + "\n";
					finalInfo = finalInfo
						+ contact.getAddresses()[0];
					++finalAddCount;
				}
			}
			if (finalAddCount < 2) {
				if (contact.getURL() != null
					&& contact.getURL().trim().length() > 0) {
					if (finalInfo.length() > 0)
						finalInfo = finalInfo + "\n";
					finalInfo = finalInfo + contact.getURL();
					++finalAddCount;
				}
			}
			if (finalAddCount < 2) {
				if (contact.getNote() != null
					&& contact.getNote().trim().length() > 0) {
					if (finalInfo.length() > 0)
						finalInfo = finalInfo + "\n";
					finalInfo = finalInfo + contact.getNote();
					++finalAddCount;
				}
			}
			// Actualizar colecciones
			activity.fieldKeys[index] = finalInfo;
			// DeleteClickListener later sends these two values as EXTRA_INFO and EXTRA_NAME.
			activity.fieldValues[index] = finalName;
			infoView.setText(finalInfo);
		}
	}
}
