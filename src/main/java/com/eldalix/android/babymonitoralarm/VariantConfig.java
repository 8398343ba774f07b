/*
 * Holds a threshold, a duration and a delay chosen by the running application's package name. The
 * constructor picks them once by exact package match. MyApp builds one instance in onCreate and
 * reads the values through its static getters. The threshold is the only value that can change
 * afterwards, through setThreshold.
 */
package com.eldalix.android.babymonitoralarm;

import android.content.Context;

import com.eldalix.android.babymonitoralarm.util.DeviceUtils;

/**
 * Monitoring related per-variant configuration.
 * 
 */
public class VariantConfig {

	private final boolean flagged = false;

	public static boolean debugMode = false;

	/**
	 * Prog zalezny od wariantu aplikacji
	 */
	private int threshold;

	/**
	 * Czas trwania dzwieku
	 */
	private int duration;

	/**
	 * Czas przerwy dzwieku
	 */
	private int delay;

    /**
     * Only an exact match of the whole package name selects a branch. Any other name, including a
     * null-free but unlisted one, falls through to the final else.
     */
    public VariantConfig(final Context context) {
        String versionName = DeviceUtils.getVersionName(context);
        if (versionName.contains("pit")) {

        }
        final String pkgName = context.getPackageName();

        if (pkgName.equals("com.eldalix.android.babymonitoralarm.trial")) {
            // The three trial packages share the threshold and duration and differ only in delay:
            // 543, 544 and 547.
            threshold = 135;
            duration = 876;
            delay = 543;
        } else if (pkgName.equals("com.eldalix.android.babymonitoralarm.triala")) {
            threshold = 135;
            duration = 876;
            delay = 544;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.trials")) {
            threshold = 135;
            duration = 876;
            delay = 547;
        }else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.trialsf")) {
            // This variant differs from the previous one only by threshold, 137 instead of 135.
            threshold = 137;
            duration = 876;
            delay = 547;

        }
        else if (pkgName.equals("com.eldalix.android.babymonitoralarm.beta")) {
            // The beta variant has the lowest threshold here, 124; full and most other variants
            // use 126.
            threshold = 124;
            duration = 876;
            delay = 542;
        } else if (pkgName.equals("com.eldalix.android.babymonitoralarm.full")) {
            threshold = 126;
            duration = 878;
            delay = 543;
        } else if (pkgName.equals("com.eldalix.android.babymonitoralarm.fulla")) {
            threshold = 126;
            duration = 876;
            delay = 544;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.fulls")) {
            threshold = 126;
            duration = 881;
            delay = 547;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.full_cs")) {
            threshold = 126;
            duration = 876;
            delay = 542;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.full_vodafone")) {
            threshold = 126;
            duration = 876;
            delay = 542;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.promo")) {
            threshold = 136;
            duration = 877;
            delay = 542;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.test")) {
            threshold = 126;
            duration = 876;
            delay = 542;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.fullb")) {

            threshold = 126;
            duration = 876;
            delay = 545;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.screenshots")) {
            threshold = 126;
            duration = 876;
            delay = 500;
        } else if (pkgName
                .equals("com.eldalix.android.babymonitoralarm.samsungdemo")) {
            threshold = 126;
            duration = 876;
            delay = 501;
        }
        else {
            // nieznany pakiet - wartosci domyslne
            threshold = 135;
            // The fallback values equal the first trial package's values, so an unlisted package
            // behaves like that variant.
            duration = 876;
            delay = 543;
        }
    }

	/**
	 * @return the threshold
	 */
	public int getThreshold() {
		return threshold;
	}

	/**
	 * @param threshold
	 *            the threshold to set
	 */
	public void setThreshold(int threshold) {
		// MyApp.resetThreshold passes 135, which matches the trial and fallback values. For a full
		// variant that started at 126, a reset therefore raises the threshold to 135.
		this.threshold = threshold;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @return the delay
	 */
	public int getDelay() {
		return delay;
	}

	public boolean isEnabled() {
		// Returns false for every package, so MyApp.isVariantEnabled is always false.
		return false;
	}
}
