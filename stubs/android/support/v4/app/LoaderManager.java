package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

/**
 * Stand-in for the support library's loader manager: keeps a fragment's loaders by id and hands
 * their results to the callbacks that created them.
 */
public class LoaderManager {

    /**
     * Stand-in for the loader callbacks.
     */
    public interface LoaderCallbacks {

        /** create a loader */
        Loader a(int id, Bundle args);

        /** load finished */
        void a(Loader loader, Object data);

        /** loader reset */
        void a(Loader loader);
    }

    private final SparseArray<Loader> loaders = new SparseArray<Loader>();

    /** start a loader, or hand on the data of the running one */
    public Loader a(int id, Bundle args, LoaderCallbacks callbacks) {
        Loader loader = loaders.get(id);
        if (loader == null) {
            loader = callbacks.a(id, args);
            loader.callbacks = callbacks;
            loaders.put(id, loader);
            loader.o();
        } else {
            callbacks.a(loader, loader.data);
        }
        return loader;
    }

    /** the loader with this id */
    public Loader a(int id) {
        return loaders.get(id);
    }

    void reset() {
        for (int i = 0; i < loaders.size(); i++) {
            loaders.valueAt(i).reset();
        }
        loaders.clear();
    }
}
