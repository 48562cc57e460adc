/*
 * Turns a raw ZXing decode result into a ResultHandler suited to its content. makeResultHandler
 * parses the raw result with ResultParser, picks a handler class from the parsed type, and records
 * the raw result on the handler. The product, text and ISBN handlers also receive the raw result
 * through their constructors.
 */
package la.droid.zxing.result;

import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public final class ResultHandlerFactory {

  /**
   * Used only through its static method; no instances are made.
   */
  private ResultHandlerFactory() {
  }

  public static ResultHandler makeResultHandler(Context activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ParsedResultType type = result.getType();
    ResultHandler resultHandler;
    if (type.equals(ParsedResultType.ADDRESSBOOK)) {
        resultHandler = new AddressBookResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.EMAIL_ADDRESS)) {
      resultHandler = new EmailAddressResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.PRODUCT)) {
      resultHandler = new ProductResultHandler(activity, result, rawResult);
    } else if (type.equals(ParsedResultType.URI)) {
      resultHandler = new URIResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.WIFI)) {
      resultHandler = new WifiResultHandler(activity, result);
    } else if(type.equals(ParsedResultType.TEXT)){
        resultHandler = new TextResultHandler(activity, result, rawResult);
    } else if(type.equals(ParsedResultType.GEO)){
        resultHandler = new GeoResultHandler(activity, result);
    } else if(type.equals(ParsedResultType.TEL)){
        resultHandler = new TelResultHandler(activity, result);
    } else if(type.equals(ParsedResultType.SMS)){
        resultHandler = new SMSResultHandler(activity, result);
    } else if(type.equals(ParsedResultType.CALENDAR)){
        resultHandler = new CalendarResultHandler(activity, result);
    } else if(type.equals(ParsedResultType.ISBN)){
        resultHandler = new ISBNResultHandler(activity, result, rawResult);
    } else {
        // Any parsed type without its own handler falls back to the text handler.
        resultHandler = new TextResultHandler(activity, result, rawResult);
    }
    // Every handler gets the raw result as originalResult, whichever branch built it.
    resultHandler.originalResult = rawResult;
    return resultHandler;
  }

  /**
   * Calls ResultParser.parseResult and returns its result, or null if it throws any exception.
   */
  private static ParsedResult parseResult(Result rawResult) {
    ParsedResult result = null;
    try {
        result = ResultParser.parseResult(rawResult);
    } catch (Exception e) {}
    return result;
  }

}
