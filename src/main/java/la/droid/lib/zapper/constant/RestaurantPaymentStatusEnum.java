/*
 * Describes restaurant payment statuses with a code, message resource, color resource and terminal
 * and retryable flags, on a numbering unlike PaymentStatusEnum: here SUCCESS is 2 and FAILED is 5,
 * so codes from one enum must not go to the other's fromCode. Only code, message and color have
 * getters.
 */
package la.droid.lib.zapper.constant;

import app.droid.lib.ColorRes;
import app.droid.lib.StringIds2;

public enum RestaurantPaymentStatusEnum {
	//@formatter:off
	ANY(0, StringIds2.payment_any, ColorRes.status_neutral, false, true),
	PENDING(1, StringIds2.payment_pending, ColorRes.status_neutral, false, true),
	SUCCESS(2, StringIds2.payment_success, ColorRes.status_success, true, true),
	REJECTED(3, StringIds2.payment_rejected, ColorRes.status_failed, true, true),
	CANCELLED(4, StringIds2.payment_cancelled, ColorRes.status_failed, true, true),
	FAILED(5, StringIds2.payment_failed, ColorRes.status_failed, true, true),
	/**
	 * EXPIRED is the only entry that is terminal but not retryable.
	 */
	EXPIRED(6, StringIds2.payment_expired, ColorRes.status_failed, true, false),
	PROCESSING(7, StringIds2.payment_processing, ColorRes.status_neutral, false, true),
	TDSECURE(8, StringIds2.payment_3d_secure, ColorRes.status_neutral, false, true);
	//@formatter:on

	private int code;
	private int messageRes;
	/**
	 * Holds a ColorRes value despite its name.
	 */
	private int iconRes;
	private boolean terminal;
	private boolean retryable;

	RestaurantPaymentStatusEnum(int code, int message, int icon, boolean terminal, boolean retryable) {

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

	/**
	 * Linear search over codes 0 to 8, each used once.
	 */
	public static RestaurantPaymentStatusEnum fromCode(int code) {

		for (RestaurantPaymentStatusEnum paymentStatusEnum : RestaurantPaymentStatusEnum.values()) {
			if (paymentStatusEnum.getCode() == code) {
				return paymentStatusEnum;
			}
		}
		// Any code outside 0 to 8 returns null.
		return null;
	}
}
