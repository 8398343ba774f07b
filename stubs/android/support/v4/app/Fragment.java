package android.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the support library's Fragment, built on the platform fragment. The shortened
 * names that the app calls and overrides are mapped onto the platform's own lifecycle.
 */
public class Fragment extends android.app.Fragment {

    private LoaderManager loaderManager;

    public static Fragment instantiate(Context context, String className, Bundle args) {
        return (Fragment) android.app.Fragment.instantiate(context, className, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** create */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    /** view created */
    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    /** activity created */
    public void d(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    /** save state */
    public void e(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        t();
    }

    /** resume */
    public void t() {
    }

    @Override
    public void onPause() {
        super.onPause();
        u();
    }

    /** pause */
    public void u() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        v();
        if (loaderManager != null) {
            loaderManager.reset();
        }
    }

    /** destroy */
    public void v() {
    }

    /** string */
    public final String a(int resId) {
        return getString(resId);
    }

    /** fragment manager */
    public final FragmentManager l() {
        return new FragmentManager(getFragmentManager());
    }

    /** loader manager */
    public final LoaderManager r() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager();
        }
        return loaderManager;
    }

    /** resumed */
    public final boolean p() {
        return isResumed();
    }

    /** view */
    public final View s() {
        return getView();
    }

    /** activity */
    public final android.app.Activity j() {
        return getActivity();
    }

    /** resources */
    public final Resources k() {
        return getResources();
    }

    /** arguments */
    public final Bundle i() {
        return getArguments();
    }

    /** set arguments */
    public final void g(Bundle args) {
        setArguments(args);
    }
}
