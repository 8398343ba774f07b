/*
 * Receives the outcome of one text-message send: sent or failed.
 */
package com.eldalix.android.babymonitoralarm.util;

public interface SmsCallback {

	void onSmsSent();

	void onSmsFailed();

}
