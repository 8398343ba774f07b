/*
 * Holds what one pager tab needs: its title, the fragment class to instantiate, and the arguments
 * passed to that fragment.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.os.Bundle;

class TabInfo {
	public final Class<?> fragmentClass;
	public final Bundle args;
	String title;
	public TabInfo(String title, Class<?> fragmentClass, Bundle args) {
		this.fragmentClass = fragmentClass;
		this.args = args;
		this.title = title;
	}
}
