/*
 * Callback pair receiving a text message on success or failure.
 */
package com.RalsaRio.Lib.utils;

public interface StringListener {

	public void onSuccess (String log);
	public void onFailure (String log);
	
}
