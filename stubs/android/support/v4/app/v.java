package android.support.v4.app;

/**
 * Stand-in for the support library's back stack listener.
 */
public interface v {

    /** back stack changed */
    void a();
}
