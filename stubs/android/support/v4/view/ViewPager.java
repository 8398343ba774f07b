package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.ac;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's view pager: every page's fragment view is a child, in page
 * order, and only the current page is shown.
 */
public class ViewPager extends FrameLayout {

    private ac adapter;
    private ck listener;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ac adapter) {
        this.adapter = adapter;
        adapter.attach(this);
    }

    public ac getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(ck listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == item ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.a_(item);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setVisibility(indexOfChild(child) == currentItem ? View.VISIBLE : View.GONE);
    }
}
