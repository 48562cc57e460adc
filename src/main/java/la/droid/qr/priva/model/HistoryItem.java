/*
 * Builds one history entry from a string row and orders entries for display. The constructor reads
 * the starred flag, scan direction, contents, time stamp and format from fixed row positions. It
 * makes a ZXing result handler, which gives the entry type and the payment flag. compareTo orders
 * by the static sortCriteria and isDescSort, which every instance shares and which must be set
 * before sorting. Ties fall back to starred and then date.
 */
package la.droid.qr.priva.model;

import android.content.Context;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

import java.text.SimpleDateFormat;
import java.util.Date;

import la.droid.qr.priva.LeerQr;
import la.droid.qr.priva.comun.XqrUtil;
import la.droid.zxing.result.PaymentResultHandler;
import la.droid.zxing.result.ResultHandler;
import la.droid.zxing.result.ResultHandlerFactory;

/**
 * By default, sort this class by date
 */
public class HistoryItem implements Comparable<HistoryItem>{


    /**
     * The four values compareTo switches on; any other sortCriteria skips the switch and orders by
     * the tie-breakers alone.
     */
    public static final int SORT_HISTORY_DATE = 0;
    public static final int SORT_HISTORY_IO = 1;
    public static final int SORT_HISTORY_ALPHA = 2;
    public static final int SORT_HISTORY_KIND = 3;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, h:mma");
    private static final SimpleDateFormat dateFormatCategory = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat csvFormatoFecha = new SimpleDateFormat("yyyy-MM-dd H:m:s");

    /**
     * Static, so changing it changes how every HistoryItem compares.
     */
    public static int sortCriteria = SORT_HISTORY_DATE;
    public static Boolean isDescSort = false;

    public Boolean isStarred;
    public Boolean isScanned;
    public String fullContent;
    public String visibleContent;
    public BarcodeFormat format;
    public ResultHandler resultHandler;
    public Integer date;

    public Boolean isXqr;
    public Boolean isPayment;

    /**
     * Row layout: 0 starred ("1"), 1 direction ("I" for scanned, any case), 2 full content, 3
     * visible content, 4 Unix seconds, 5 format code.
     */
    public HistoryItem(Context context, String[] row) {

        this.isStarred = "1".equals(row[0]);
        this.isScanned = "I".equalsIgnoreCase(row[1]);
        this.visibleContent = row[3];
        this.fullContent = row[2];

        // A null or blank format falls back to QR_CODE.
        if (row[5] != null && row[5].trim().length() > 0) {
            this.format = LeerQr.obtenerTipoCodigo(row[5]);
        } else {
            this.format = BarcodeFormat.QR_CODE;
        }
        // Throws when row[4] is null or not numeric, and nothing here catches it.
        this.date = Integer.valueOf(row[4]);
        // A row is XQR when its format code starts with "X" or the content itself is recognised as
        // XQR.
        this.isXqr = (row[5] != null && row[5].startsWith("X")) || XqrUtil.isXqrCode(fullContent);
        resultHandler = ResultHandlerFactory.makeResultHandler(context,
                new Result(fullContent, null, null, format));
            this.isPayment = resultHandler instanceof PaymentResultHandler;
        // Comprobar el tipo de datos para Pago
    }

    public ParsedResultType getType() {
        return this.resultHandler.getType();
    }

    public String getStringDateCategory() {
        return dateFormatCategory.format(getDate());
    }

    public String getStringDate() {
        return dateFormat.format(getDate());
    }

    public String getStringDateCSV() {
        return csvFormatoFecha.format(getDate());
    }

    /**
     * Multiplies by a long so seconds near 1.7 billion do not overflow int before the Date is
     * made.
     */
    public Date getDate() {
        return new Date(date * 1000L);
    }

    /**
     * With isDescSort false: newest first, non-scanned before scanned, A to Z ignoring case, and
     * for kind non-XQR before XQR, payment before non-payment, then type name; true reverses each
     * of these.
     */
    @Override
    public int compareTo(HistoryItem another) {
        Log.e("compareTo", "" + sortCriteria);
        int result = 0;
        switch (sortCriteria) {
            case SORT_HISTORY_DATE:
                // By date
                result = isDescSort ? this.date.compareTo(another.date) : another.date.compareTo(this.date);
                break;

            case SORT_HISTORY_IO:
                // Boolean order puts false before true.
                result = isDescSort ? another.isScanned.compareTo(this.isScanned) : this.isScanned.compareTo(another.isScanned);
                break;

            case SORT_HISTORY_ALPHA:
                // By visible text content
                result = isDescSort ? another.visibleContent.compareToIgnoreCase(this.visibleContent) : this.visibleContent.compareToIgnoreCase(another.visibleContent);
                break;

            case SORT_HISTORY_KIND:
                // By kind: XQR, then payment, then result type
                if (this.isXqr != another.isXqr) {
                    result = isDescSort ? another.isXqr.compareTo(this.isXqr) : this.isXqr.compareTo(another.isXqr);
                }
                else if (this.isPayment != another.isPayment) {
                    // The operands are swapped compared with the XQR line, so payment entries lead
                    // when isDescSort is false.
                    result = isDescSort ? this.isPayment.compareTo(another.isPayment) : another.isPayment.compareTo(this.isPayment);
                } else {
                    result = isDescSort ? another.getType().toString().compareToIgnoreCase(this.getType().toString()) : this.getType().toString().compareToIgnoreCase(another.getType().toString());
                }
                break;
        }

        // First tie-breaker: with isDescSort false, starred entries come before unstarred ones.
        result = result != 0 ? result : (isDescSort ? this.isStarred.compareTo(another.isStarred) : another.isStarred.compareTo(this.isStarred));
        // Last tie-breaker: newest first with isDescSort false, oldest first with true.
        result = result != 0 ? result : (isDescSort ? this.date.compareTo(another.date) : another.date.compareTo(this.date));

        return result;
    }

}
