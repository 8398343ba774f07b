package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's action bar activity, on the platform activity.
 */
public class e extends Activity {

    /** support fragment manager */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    /** action bar */
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }

    /** use the toolbar as the action bar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
