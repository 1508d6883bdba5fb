/*
 * Contract each SIM backend implements: subscriber lookup, SMS sending, availability.
 */
package com.prileno.sim;

public interface SimProvider {

	String getSubscriberId(int infoType);

	void sendTextMessage(String number, String content, int subscription);

	boolean isAvailable();
}
