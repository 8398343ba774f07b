package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's error codes.
 */
public enum i {
    /**
     * Only this one code exists here; the library defines several.
     */
    NOT_MARKET_MANAGED
}
