package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's callback.
 */
public interface h {

    /** allow */
    void a();

    /** don't allow */
    void b();

    /** error */
    void a(i errorCode);
}
