package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One currency of the Currencies reply.
 */
public class Currency implements Serializable {

	@SerializedName("Id")
	private int id;
	@SerializedName("Code")
	private String code;
	@SerializedName("Symbol")
	private String symbol;

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * What a price shows: the symbol, or the code when the symbol is unknown.
	 */
	public String getCurrency() {
		return symbol == null || symbol.length() == 0 || "?".equals(symbol) ? code : symbol;
	}
}
