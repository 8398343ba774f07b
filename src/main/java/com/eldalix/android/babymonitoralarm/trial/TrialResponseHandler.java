/*
 * Carries the outcome of TrialManager's request back to its TrialListener. When the response holds
 * an installDate, that date replaces the manager's installDate and is checked against expiry as of
 * the request time. In any other case the listener gets onCheckResult based on the manager's
 * existing installDate.
 */
package com.eldalix.android.babymonitoralarm.trial;

import com.d.a.a.h;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TrialResponseHandler extends h
{
	final TrialManager trial;
	final Date requestDate;
	final TrialListener listener;

	TrialResponseHandler(TrialManager trial, Date requestDate, TrialListener listener)
	{
		this.trial = trial;
		this.requestDate = requestDate;
		this.listener = listener;
	}

	/**
	 * installDate is read as milliseconds since the epoch. A missing or non-numeric key throws
	 * JSONException and falls through to the unchanged-date result below.
	 */
	@Override
	public void a(int statusCode, JSONObject response)
	{
		try
		{
			long installTime = response.getLong("installDate");

			trial.installDate = new Date(installTime);

			// The comparison uses requestDate, the time the check began, rather than the time the
			// response is handled.
			if (requestDate.after(trial.getExpiryDate())) {
				trial.markExpired();
				listener.onExpired();
				return;
			}

			boolean delayedActivation = trial.isTrialPeriodOver();
			listener.onCheckResult(delayedActivation);

		}
		catch (JSONException e)
		{
			boolean delayedActivation = trial.isTrialPeriodOver();
			listener.onCheckResult(delayedActivation);
		}
	}

	/**
	 * This four-argument override, which receives an error, keeps the current installDate and
	 * reports only the delayed-activation result.
	 */
	@Override
	public void a(int statusCode, Header[] headers, String responseBody, Throwable error) {
		boolean delayedActivation = trial.isTrialPeriodOver();
		listener.onCheckResult(delayedActivation);
	}
}
