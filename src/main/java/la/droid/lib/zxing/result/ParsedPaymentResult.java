package la.droid.zxing.result;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

import la.droid.qr.priva.zapper.constant.PaymentStatusEnum;

public class PaymentParsedResult extends ParsedResult {
	
	private int paymentId;
	private PaymentStatusEnum status;
	private String merchant;
	private String amount;
	private String card;
	
  public PaymentParsedResult(int paymentId, PaymentStatusEnum status, String merchant, String amount, String card) {
    super(ParsedResultType.TEXT);
    
    this.paymentId = paymentId;
    this.status = status;
    this.merchant = merchant != null ? merchant : "";
    this.amount = amount != null ? amount : "";
    this.card = card != null ? card : "";
  }

  /**
   * Parses the "ZT:PAY:" form written by getRawText; input without the prefix or with fewer than
   * five fields leaves every field unset, including null strings and status.
   */
  public PaymentParsedResult(String text) {
    super(ParsedResultType.TEXT);
    
    int i = 0;
    if (text != null && text.startsWith("ZT:PAY:")) {
    	text = text.replace("ZT:PAY:", "");
    	// Fields are separated by ";P;", and inside a field ";q;" stands for ";P;"; a field that
    	// itself contains ";q;" comes back changed.
    	String[] temp = text.split(";P;");
    	if (temp.length >= 5) {
    		// Non-numeric id or status throws NumberFormatException.
    		this.paymentId = Integer.parseInt(temp[i++]);
    		this.status = PaymentStatusEnum.getStatus(Integer.parseInt(temp[i++]));
    		this.merchant = temp[i++].replace(";q;", ";P;");
    		this.amount = temp[i++].replace(";q;", ";P;");
    		this.card = temp[i++].replace(";q;", ";P;");
    	}
    }
  }

  @Override
  public String getDisplayResult() {
    return merchant;
  }
  
  public String getRawText() {
	  // Fails if status is null, which happens after parsing unrecognised text.
	  return "ZT:PAY:"+this.paymentId+";P;"+this.status.getId()+";P;"+this.merchant.replace(";P;", ";q;")+";P;"+this.amount.replace(";P;", ";q;")+";P;"+this.card.replace(";P;", ";q;");
  }

	public String getMerchant() {
		return merchant;
	}

	public String getAmount() {
		return amount;
	}

	public String getCard() {
		return card;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public PaymentStatusEnum getStatus() {
		return status;
	}

	public void setStatus(PaymentStatusEnum status) {
		this.status = status;
	}
}
