package android.support.v4.a;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.Loader;

/**
 * Stand-in for the support library's cursor loader: f() makes the cursor, replaced cursors are
 * closed.
 */
public abstract class g extends Loader {

    public g(Context context) {
        super(context);
    }

    /** load in background */
    public abstract Cursor f();

    @Override
    protected Object load() {
        return f();
    }

    @Override
    protected void release(Object old) {
        if (old != null) {
            ((Cursor) old).close();
        }
    }
}
