/*
 * Callbacks through which TrialManager reports an expired trial or a check result.
 */
package com.eldalix.android.babymonitoralarm.trial;

public interface TrialListener {

	void onExpired();

	void onCheckResult(boolean delayedActivation);

}
