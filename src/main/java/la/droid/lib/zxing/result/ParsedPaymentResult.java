package la.droid.lib.zxing.result;

import com.google.gson.Gson;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

import java.util.List;

import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.remote.objects.QuestionAnswerHistory;
import la.droid.lib.zapper.remote.objects.QuestionsAnswersHistory;

public class ParsedPaymentResult extends ParsedResult {
	
	private int paymentId;
	private PaymentStatusEnum status;
	private String merchant;
	private String amount;
	private String card;
	private String reason;
	private String custom;
	
  public ParsedPaymentResult(int paymentId, PaymentStatusEnum status, String merchant, String amount, String card) {
    super(ParsedResultType.TEXT);
    
    this.paymentId = paymentId;
    this.status = status;
    this.merchant = merchant != null ? merchant : "";
    this.amount = amount != null ? amount : "";
    this.card = card != null ? card : "";
  }

  /**
   * The reason is the server's error description; the answers given for the payment are kept as
   * the JSON that PaymentInfo reads back from its custom extra.
   */
  public ParsedPaymentResult(int paymentId, PaymentStatusEnum status, String merchant, String amount, String card,
      String reason, List<QuestionAnswerHistory> history) {
    this(paymentId, status, merchant, amount, card);
    this.reason = reason;
    this.custom = history == null ? null : new Gson().toJson(new QuestionsAnswersHistory(history));
  }

  /**
   * Parses the "ZT:PAY:" form written by getRawText; input without the prefix or with fewer than
   * five fields leaves every field unset, including null strings and status. The reason and the
   * custom answers are optional sixth and seventh fields.
   */
  public ParsedPaymentResult(String text) {
    super(ParsedResultType.TEXT);
    
    int i = 0;
    if (text != null && text.startsWith("ZT:PAY:")) {
    	text = text.replace("ZT:PAY:", "");
    	// Fields are separated by ";P;", and inside a field ";q;" stands for ";P;"; a field that
    	// itself contains ";q;" comes back changed.
    	String[] temp = text.split(";P;", -1);
    	if (temp.length >= 5) {
    		// Non-numeric id or status throws NumberFormatException.
    		this.paymentId = Integer.parseInt(temp[i++]);
    		this.status = PaymentStatusEnum.fromCode(Integer.parseInt(temp[i++]));
    		this.merchant = temp[i++].replace(";q;", ";P;");
    		this.amount = temp[i++].replace(";q;", ";P;");
    		this.card = temp[i++].replace(";q;", ";P;");
    		if (temp.length > i && temp[i].length() > 0) this.reason = temp[i].replace(";q;", ";P;");
    		i++;
    		if (temp.length > i && temp[i].length() > 0) this.custom = temp[i].replace(";q;", ";P;");
    	}
    }
  }

  @Override
  public String getDisplayResult() {
    return merchant;
  }
  
  public String getRawText() {
	  // Fails if status is null, which happens after parsing unrecognised text.
	  return "ZT:PAY:"+this.paymentId+";P;"+this.status.getCode()+";P;"+this.merchant.replace(";P;", ";q;")+";P;"+this.amount.replace(";P;", ";q;")+";P;"+this.card.replace(";P;", ";q;")
			  +";P;"+(this.reason == null ? "" : this.reason.replace(";P;", ";q;"))+";P;"+(this.custom == null ? "" : this.custom.replace(";P;", ";q;"));
  }

  /** The text stored in history for this payment, as written by getRawText. */
  public String getContent() {
	  return getRawText();
  }

  public String getContents() {
	  return getRawText();
  }

  public String getCode() {
	  return getRawText();
  }

	public String getMerchant() {
		return merchant;
	}

	/** The merchant, shown as the entry's name in the history list. */
	public String getName() {
		return merchant;
	}

	public String getAmount() {
		return amount;
	}

	public String getCard() {
		return card;
	}

	/** The card, whose last digits the history list shows. */
	public String getPhone() {
		return card;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public int getId() {
		return paymentId;
	}

	public PaymentStatusEnum getStatus() {
		return status;
	}

	public void setStatus(PaymentStatusEnum status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setErrorDescription(String reason) {
		this.reason = reason;
	}

	public void setDescription(String reason) {
		this.reason = reason;
	}

	public String getCustom() {
		return custom;
	}
}
