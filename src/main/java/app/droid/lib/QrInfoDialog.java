/*
 * Builds and shows a details dialog for scanned content. The content is parsed with the given
 * barcode format, and the dialog's title and icon come from the result. It shows the content size
 * in UTF-8 bytes above a list of rows: one row per contact field for address book results, or a
 * single row of raw text otherwise. The positive button copies the clipboard text, while the
 * negative button or a cancel dismisses the dialog. Any exception while building is swallowed, and
 * the dialog is then not shown.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResultType;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

public class QrInfoDialog {

	/**
	 * Assigned at the start of each showInfoDialog call and read by createRow, so createRow works
	 * only after that assignment.
	 */
	private static LayoutInflater inflater;

	/**
	 * Without separate clipboard text, the content itself is shown and copied.
	 */
	public static void showInfoDialog (Context context, String format, String answer) {
		showInfoDialog(context, format, answer, null);
	}

	/**
	 * Create a "More info for QR Codes" dialog. It offers to copy the
	 * content to the clipboard.
	 */
	@SuppressWarnings("deprecation")
	public static void showInfoDialog (Context context, String format, String content, String clipboard) {
		try {
			inflater = LayoutInflater.from(context);
			CommonUtil.logFlurryEvent("MoreInfoQrCode");
			ScrollView scroll = (ScrollView) inflater.inflate(LayoutIds2.more_info, null);
			AlertDialog.Builder builder = CommonUtil.createAlertBuilder(context);
			BarcodeFormat fmt;
			// Null or empty clipboard text falls back to the content.
			if (clipboard == null || clipboard.length() == 0) clipboard = content;
			// A null or blank format is treated as a QR code.
			if (format == null || format.trim().length() <= 0) fmt = BarcodeFormat.QR_CODE;
			else fmt = LeerQr.parseBarcodeFormat(format);
			String fmttitle = LeerQr.capitalizeWords(fmt.toString()).toString();
			ParsedResult result = ResultParser2.parse(context, new Result(content, null, null, fmt));
			builder.setTitle(result.getTitleRes());
			// Each else pairs with the nearest if. QR codes and Data Matrix get their own icons,
			// other formats get the barcode icon only for ISBN or product results, and the rest
			// get no icon.
			if (fmttitle != null && fmttitle.trim().length() > 0) if (fmt.equals(BarcodeFormat.QR_CODE))
				builder.setIcon(DrawableIds.androidmarket);
			else if (fmt.equals(BarcodeFormat.DATA_MATRIX)) builder.setIcon(DrawableIds.app_datamatrix);
			else if (result.getType().equals(ParsedResultType.ISBN) || result.getType().equals(ParsedResultType.PRODUCT)) builder
					.setIcon(DrawableIds.app_barcode);

			// The size counts UTF-8 bytes, not characters: "é" is one character but two bytes. If
			// encoding fails, the character count is used instead.
			int realLength;
			try {
				realLength = clipboard.getBytes("UTF-8").length;
			} catch (Exception e) {
				realLength = clipboard.length();
			}
			((TextView) scroll.findViewById(ViewIds.content_length)).setText(realLength + " " + context.getString(StringIds2.bytes));

			LinearLayout layout = (LinearLayout) scroll.findViewById(ViewIds.info_layout);
			LinearLayout line;

			// A contact shows only its first name, then every phone number, the organisation when
			// it is not blank, every email and every address, each in a labelled row.
			if (result.getType().equals(ParsedResultType.ADDRESSBOOK)) {
				AddressBookParsedResult contact = (AddressBookParsedResult) result.getParsedResult();
				if (contact.getNames().length > 0) {
					line = createRow(layout);
					((TextView) line.findViewById(ViewIds.info_label)).setText("MECARD:");
					((TextView) line.findViewById(ViewIds.info_value)).setText(contact.getNames()[0]);
					layout.addView(line);
				}
				// A null phone array adds no rows; the email and address loops below follow the
				// same rule.
				if (contact.getPhoneNumbers() != null) for (int o = 0; o < contact.getPhoneNumbers().length; o++) {
					line = createRow(layout);
					((TextView) line.findViewById(ViewIds.info_label)).setText("TEL:");
					((TextView) line.findViewById(ViewIds.info_value)).setText(contact.getPhoneNumbers()[o]);
					layout.addView(line);
				}
				if (contact.getOrg() != null && contact.getOrg().trim().length() > 0) {
					line = createRow(layout);
					((TextView) line.findViewById(ViewIds.info_label)).setText("ORG:");
					((TextView) line.findViewById(ViewIds.info_value)).setText(contact.getOrg());
					layout.addView(line);
				}
				if (contact.getEmails() != null) for (int o = 0; o < contact.getEmails().length; o++) {
					line = createRow(layout);
					((TextView) line.findViewById(ViewIds.info_label)).setText("EMAIL:");
					((TextView) line.findViewById(ViewIds.info_value)).setText(contact.getEmails()[o]);
					layout.addView(line);
				}
				if (contact.getAddresses() != null) for (int o = 0; o < contact.getAddresses().length; o++) {
					line = createRow(layout);
					((TextView) line.findViewById(ViewIds.info_label)).setText("ADR:");
					((TextView) line.findViewById(ViewIds.info_value)).setText(contact.getAddresses()[o]);
					layout.addView(line);
				}
			} else {
				// Any other result type shows the whole clipboard text in a single row without a
				// label.
				line = createRow(layout);
				((TextView) line.findViewById(ViewIds.info_value)).setText(clipboard);
				layout.addView(line);
			}
			builder.setNegativeButton(context.getString(StringIds2.cancel), new NegativeDismissListener());
			// Any cancel dismisses the dialog, including the cancel that the copy button issues
			// itself.
			builder.setOnCancelListener(new CancelDismissListener());
			// Copies the clipboard text, which can differ from the content that was parsed.
			builder.setPositiveButton(context.getString(StringIds2.copy),
					new ClipboardCopyListener(context, clipboard));
			builder.setView(scroll);
			builder.show();
		} catch (Exception e) {}
	}

	/**
	 * Inflates the row with the parent's layout parameters but does not attach it; the caller adds
	 * it to the layout.
	 */
	private static LinearLayout createRow (ViewGroup parent) {
		return (LinearLayout) inflater.inflate(LayoutIds2.more_info_row, parent, false);
	}

}
