package android.support.v4.app;

/**
 * Stand-in for the support library's fragment manager: a thin face on the platform one.
 */
public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** begin a transaction */
    public ah a() {
        return new ah(manager.beginTransaction());
    }

    /** find by id */
    public Fragment a(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    /** find by tag */
    public Fragment a(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    /** add a back stack listener */
    public void a(final v listener) {
        manager.addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                listener.a();
            }
        });
    }

    /** pop the back stack's top entry at once */
    public boolean d() {
        return manager.popBackStackImmediate();
    }

    /** back stack count */
    public int c() {
        return manager.getBackStackEntryCount();
    }
}
