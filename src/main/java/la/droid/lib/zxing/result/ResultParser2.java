/*
 * Turns a raw scan Result into a ParsedResult handler: the private parseResult tries a custom
 * parser, then an alternate one, then zxing's ResultParser, and createHandler maps the outcome to
 * a handler class by payment instance or by type. Any exception in that path is logged and null is
 * returned, so callers must handle null. The parse and makeHandler methods only forward to
 * createHandler.
 */
package la.droid.lib.zxing.result;

import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

import la.droid.lib.comun.CommonUtil;

public final class ResultParser2 {
    public static ParsedResult createHandler(Context context, Result rawResult) {
        // Adult handling stays off on this path.
        return createHandler(context, rawResult, false);
    }

    public static ParsedResult createHandler(Context context, Result rawResult, boolean enableAdult) {
        try {
            // A null from parseResult makes getType throw below, which the catch turns into a
            // logged null return.
            com.google.zxing.client.result.ParsedResult result = parseResult(rawResult);
            ParsedResultType type = result.getType();
            // The ParsedPaymentResult check comes first, so it overrides the reported type; TEXT
            // and any unlisted type both get UriResultActions, only PRODUCT, TEXT, ISBN and the
            // default receive the raw Result, and only URI receives enableAdult.
            ParsedResult handler = result instanceof ParsedPaymentResult ? new ContactResult(context, result) : type.equals(ParsedResultType.ADDRESSBOOK) ? new AddressBookResult(context, result) : type.equals(ParsedResultType.EMAIL_ADDRESS) ? new EmailResultHandler(context, result) : type.equals(ParsedResultType.PRODUCT) ? new ProductResultHandler(context, result, rawResult) : type.equals(ParsedResultType.URI) ? new UriActionHandler(context, result, enableAdult) : type.equals(ParsedResultType.WIFI) ? new WifiResultHandler(context, result) : type.equals(ParsedResultType.TEXT) ? new UriResultActions(context, result, rawResult) : type.equals(ParsedResultType.GEO) ? new GeoResultHandler(context, result) : type.equals(ParsedResultType.TEL) ? new TelResultHandler(context, result) : type.equals(ParsedResultType.SMS) ? new SmsResultHandler(context, result) : type.equals(ParsedResultType.CALENDAR) ? new CalendarResultHandler(context, result) : type.equals(ParsedResultType.ISBN) ? new IsbnResultHandler(context, result, rawResult) : new UriResultActions(context, result, rawResult);
            // Every handler gets the raw Result here, including those whose constructor was not
            // given it.
            handler.result = rawResult;
            return handler;
        } catch (Exception e) {
            CommonUtil.logError("ResultHandlerFactory", "ResultHandlerFactory", e);
            try {
                return null;
            } catch (Exception e2) {
                CommonUtil.logError("ResultHandlerFactory", "ResultHandlerFactory", e2);
                return null;
            }
        }
    }

    /*
     * The other names under which callers ask for a handler.
     */

    public static ParsedResult parse(Context context, Result rawResult) {
        return createHandler(context, rawResult);
    }

    public static ParsedResult parse(Context context, Result rawResult, boolean enableAdult) {
        return createHandler(context, rawResult, enableAdult);
    }

    public static ParsedResult parseResult(Context context, Result rawResult) {
        return createHandler(context, rawResult);
    }

    public static ParsedResult makeHandler(Context context, Result rawResult) {
        return createHandler(context, rawResult);
    }

    /**
     * Each parser returns null to pass to the next; since result is only assigned from a
     * successful call, any exception ends the chain with null.
     */
    private static com.google.zxing.client.result.ParsedResult parseResult(Result rawResult) {
        com.google.zxing.client.result.ParsedResult result = null;
        try {
            result = new CustomResultParser().parse(rawResult);
            if (result == null) {
                result = new AlternateResultParser().tryParse(rawResult);
                if (result == null) {
                    result = com.google.zxing.client.result.ResultParser.parseResult(rawResult);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
