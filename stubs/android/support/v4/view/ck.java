package android.support.v4.view;

/**
 * Stand-in for the support library's page change listener.
 */
public interface ck {

    /** page scrolled */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** page selected */
    void a_(int position);

    /** scroll state changed */
    void b_(int state);
}
