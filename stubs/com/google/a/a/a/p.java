package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics library's activity tracker. Analytics is not rebuilt: nothing is
 * sent.
 */
public class p {

    private static final p tracker = new p();

    /** the tracker */
    public static p a(Context context) {
        return tracker;
    }

    /** activity started */
    public void a(Activity activity) {
    }

    /** activity stopped */
    public void b(Activity activity) {
    }
}
