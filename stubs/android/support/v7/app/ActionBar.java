package android.support.v7.app;

/**
 * Stand-in for the support library's action bar, on the platform one.
 */
public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** show Up */
    public void a(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }

    /** title */
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    /** title */
    public void a(int titleId) {
        actionBar.setTitle(titleId);
    }
}
