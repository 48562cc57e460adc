package com.melrerel;

/**
 * Thrown by MelrerelManager.getClient() while no server client has been set (before Setup runs).
 */
public class MelrerelClientException extends Exception {

	public MelrerelClientException() {
		super("Melrerel client is not set");
	}
}
