package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's cursor adapter, on the platform one.
 */
public abstract class e extends android.widget.CursorAdapter {

    public e(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    /** new view */
    public abstract View a(Context context, Cursor cursor, ViewGroup parent);

    /** bind view */
    public abstract void a(View view, Context context, Cursor cursor);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return a(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        a(view, context, cursor);
    }

    /** swap the cursor */
    public Cursor b(Cursor cursor) {
        return swapCursor(cursor);
    }

    /** the cursor */
    public Cursor a() {
        return getCursor();
    }
}
