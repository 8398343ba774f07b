/*
 * Plain holder for one call-handling activity, filled in by DialerHelper.
 */
package com.eldalix.android.babymonitoralarm.util;

public class DialerApp {

	public String className;
	public String label;
	public boolean isDefault;
	public String packageName;
}
