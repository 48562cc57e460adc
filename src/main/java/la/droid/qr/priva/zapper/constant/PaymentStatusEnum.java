/*
 * Maps payment status ids 1 to 6 to a title string, a colour resource and two flags.
 */
package la.droid.qr.priva.zapper.constant;

import la.droid.qr.priva.R;

public enum PaymentStatusEnum {
		
	/**
	 * Only SUCCESS and FAILED are final, and VALIDATION_ERROR is the only status with isCreated
	 * false.
	 */
	SUCCESS(1, R.string.zapper_payment_status_success, R.color.s2p_success, true, true),
	FAILED(2, R.string.zapper_payment_status_failed, R.color.s2p_fail, true, true), 
	PENDING(3, R.string.zapper_payment_status_pending, R.color.s2p_blue, false, true), 
	VALIDATION_ERROR(4, R.string.zapper_payment_status_validation_error, R.color.s2p_blue, false, false),
	PROCESSING(5, R.string.zapper_payment_status_processing, R.color.s2p_blue, false, true), 
	TDSECURE(6, R.string.zapper_3d_secure, R.color.s2p_blue, false, true);
	
	private int id;
	private int titleStringId;
	private int color;
	private boolean isFinal; // Represents if payment process reached the final state
	private boolean isCreated; // Represents if payment was successfully created between Zapper and App
	
	/**
	 * The constructor takes its arguments as id, title, colour, isFinal, isCreated, though colour
	 * is assigned last.
	 */
	private PaymentStatusEnum(int id, int titleStringId, int color, boolean isFinal, boolean isCreated) {
		this.id = id;
		this.titleStringId = titleStringId;
		this.isFinal = isFinal;
		this.isCreated = isCreated;
		this.color = color;
	}
	public int getId() {
		return id;
	}
	public int getTitleStringId() {
		return titleStringId;
	}
	
	public int getColor() {
		return color;
	}
	public boolean isFinal() {
		return isFinal;
	}
	public boolean isCreated() {
		return isCreated;
	}
	
	/**
	 * Linear search by id; an unknown id such as 0 or 7 returns null, so callers must check.
	 */
	public static PaymentStatusEnum getStatus(int id){
		for(PaymentStatusEnum s : values())
			if(s.getId() == id)
				return s;
		return null;
	}
}
