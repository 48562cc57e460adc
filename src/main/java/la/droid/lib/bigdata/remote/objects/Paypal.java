/*
 * Payment request payload with URL, payee, currency, amount and subject, all kept as strings for
 * Gson.
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paypal implements Serializable {

    @SerializedName("url") private String url;
    @SerializedName("payTo") private String payTo;
    @SerializedName("currency") private String currency;
    /**
     * The amount is a string, so it is written as given, with no numeric parsing, rounding or
     * validation.
     */
    @SerializedName("amount") private String amount;
    @SerializedName("subject") private String subject;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayTo(String payTo) {
        this.payTo = payTo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
