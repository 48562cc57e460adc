/*
 * Handles payment results: it shows no action buttons, titles the result as a payment and takes
 * its colour from the payment's status. The ParsedResult passed to the constructor must be a
 * PaymentParsedResult, because getPaymentParsedResult casts it to that type.
 */
package la.droid.zxing.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.client.result.ParsedResult;

import la.droid.qr.priva.R;

public class PaymentResultHandler extends ResultHandler {

	private ParsedResult parsedResult;
	
  public PaymentResultHandler(Context context, ParsedResult result) {
    super(context, result);
    this.parsedResult = result;
  }
  
  @Override
  public int getButtonCount() {
    return 0;
  }

  @Override
  public int getButtonText(int index) {
    return R.string.blank;
  }
  
  @Override
  public int getButtonResource(int index) {
	  return R.drawable.blank;
  }

  @Override
  public void handleButtonPress(int index, View view) {
  }
  
  @Override
  public int getDisplayTitle() {
    return R.string.payment;
  }
  
  @Override 
  public int getDefaultColor() {
	  return this.getPaymentParsedResult().getStatus().getColor();
  }

  public PaymentParsedResult getPaymentParsedResult() {
    return (PaymentParsedResult) this.parsedResult;
  }
}
