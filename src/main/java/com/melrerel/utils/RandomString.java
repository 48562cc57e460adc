package com.melrerel.utils;

import java.security.SecureRandom;

/**
 * The random part of each request's signature: a fresh string of letters and digits per call.
 */
public class RandomString {
	private static final char[] SYMBOLS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final int LENGTH = 16;
	private static final SecureRandom random = new SecureRandom();

	public static String getString() {
		char[] buf = new char[LENGTH];
		for (int i = 0; i < LENGTH; i++) {
			buf[i] = SYMBOLS[random.nextInt(SYMBOLS.length)];
		}
		return new String(buf);
	}
}
