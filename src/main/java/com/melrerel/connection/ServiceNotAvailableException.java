/*
 * Checked exception whose message is the service name, optionally prefixed by the client's
 * toString and a space.
 */
package com.melrerel.connection;

public class ServiceNotAvailableException extends Exception {
	
	public ServiceNotAvailableException(String serviceName) {
		super(serviceName);
	}
	
	public ServiceNotAvailableException(JSONServerClient client,String serviceName) {
		super(client.toString() + " " + serviceName);
	}
}
