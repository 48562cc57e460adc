/*
 * Checked exception carrying the unfound identifier and its type as public fields.
 */
package com.melrerel;

public class IdentifierNotFoundException extends Exception {

	public String id;
	public String type;

	public IdentifierNotFoundException(String message, String id, String type) {
		super(message);

		this.id = id;
		this.type = type;
	}
}
