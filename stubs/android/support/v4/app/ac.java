package android.support.v4.app;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for the support library's fragment pager adapter: each page is the fragment that a(int)
 * makes, put into the pager once.
 */
public abstract class ac {

    private final FragmentManager manager;
    private ViewPager pager;
    private int pages;

    public ac(FragmentManager manager) {
        this.manager = manager;
    }

    /** page fragment */
    public abstract Fragment a(int position);

    /** page count */
    public abstract int b();

    /** page title */
    public CharSequence c(int position) {
        return null;
    }

    /** data changed */
    public void c() {
        if (pager == null) {
            return;
        }
        for (; pages < b(); pages++) {
            manager.manager.beginTransaction().add(pager.getId(), a(pages)).commit();
        }
    }

    public void attach(ViewPager pager) {
        this.pager = pager;
        c();
    }
}
