/*
 * Callback that gets one boolean for each SMS send.
 */
package com.talrilix.services.listeners;

public interface SmsListener {
	void listenSmsResult(boolean result);
}
