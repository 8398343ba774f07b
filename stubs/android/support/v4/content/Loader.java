package android.support.v4.content;

import android.content.Context;
import android.support.v4.app.LoaderManager;

/**
 * Stand-in for the support library's loader: load() makes the data, which goes to the callbacks.
 */
public abstract class Loader {

    public LoaderManager.LoaderCallbacks callbacks;
    public Object data;

    public Loader(Context context) {
    }

    protected abstract Object load();

    /** release data that is no longer delivered */
    protected void release(Object old) {
    }

    /** force a load */
    public void o() {
        Object old = data;
        data = load();
        callbacks.a(this, data);
        if (old != null && old != data) {
            release(old);
        }
    }

    public void reset() {
        callbacks.a(this);
        release(data);
        data = null;
    }
}
