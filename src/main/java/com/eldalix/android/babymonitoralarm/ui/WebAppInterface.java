package com.eldalix.android.babymonitoralarm.ui;

import android.content.Context;

/**
 * Holds the fragment and context that page JavaScript calls are bound to.
 */
public class WebAppInterface {
    Context context;
	final WebViewFragment fragment;
	
    /** Instantiate the interface and set the context */
    WebAppInterface(WebViewFragment fragment, Context context) {
    	this.fragment = fragment;
        this.context = context;
    }
}
