/*
 * Describes each payment status by its numeric code, a string resource for its message, a color
 * resource, and a terminal and a retryable flag. fromCode turns a numeric code back into its
 * constant.
 */
package la.droid.lib.zapper.constant;

import app.droid.lib.ColorRes;
import app.droid.lib.StringIds2;

public enum PaymentStatusEnum {
	//@formatter:off
	SUCCESS(1, StringIds2.payment_success, ColorRes.status_success,
            true, true),
	FAILED(2, StringIds2.payment_failed, ColorRes.status_failed,
            true, true),
	PENDING(3, StringIds2.payment_pending, ColorRes.status_neutral,
            false, true),
	VALIDATION_ERROR(4, StringIds2.payment_validation_error, ColorRes.status_neutral,
            false, false),
	PROCESSING(5, StringIds2.payment_processing, ColorRes.status_neutral,
            false, true),
	TDSECURE(6, StringIds2.payment_3d_secure, ColorRes.status_neutral,
            false, true);
    //@formatter:on

	private int code;
	private int messageRes;
	/**
	 * Holds a ColorRes value despite its name, e.g. SUCCESS stores ColorRes.status_success.
	 */
	private int iconRes;
	private boolean terminal;
	private boolean retryable;

	/**
	 * Argument order is code, message, color, terminal, retryable; only SUCCESS and FAILED are
	 * terminal, and only VALIDATION_ERROR is not retryable.
	 */
	PaymentStatusEnum(int code, int message, int icon, boolean terminal, boolean retryable) {
		this.code = code;
		this.messageRes = message;
        this.terminal = terminal;
        this.retryable = retryable;
        this.iconRes = icon;
	}

	public int getCode() {
		return code;
	}

	public int getMessageRes() {
		return messageRes;
	}

	public int getIconRes() {
		return iconRes;
	}

    public boolean isTerminal() {
        return terminal;
    }

    public boolean isRetryable() {
        return retryable;
    }

	/**
	 * Linear scan over values(); codes 1 to 6 are distinct, so at most one constant matches.
	 */
	public static PaymentStatusEnum fromCode(int code) {

		for (PaymentStatusEnum paymentStatusenum : PaymentStatusEnum.values()) {
			if (paymentStatusenum.getCode() == code) {
				return paymentStatusenum;
			}
		}
		// Unknown codes such as 0 or 7 give null, so callers must check before calling any getter.
		return null;
	}
}
