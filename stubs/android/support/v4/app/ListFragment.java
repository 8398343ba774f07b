package android.support.v4.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the support library's list fragment: a list, its empty text (id 16711681) and a
 * progress bar shown until the list is.
 */
public class ListFragment extends Fragment {

    private ListView listView;
    private TextView emptyView;
    private ProgressBar progress;
    private FrameLayout listContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        progress = new ProgressBar(getActivity());
        root.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        listContainer = new FrameLayout(getActivity());
        listContainer.setVisibility(View.GONE);
        root.addView(listContainer, new FrameLayout.LayoutParams(-1, -1));
        listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        listContainer.addView(listView, new FrameLayout.LayoutParams(-1, -1));
        emptyView = new TextView(getActivity());
        emptyView.setId(16711681);
        emptyView.setGravity(Gravity.CENTER);
        listContainer.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        listView.setEmptyView(emptyView);
        return root;
    }

    /** the list view */
    public ListView a() {
        return listView;
    }

    /** empty text */
    public void a(CharSequence text) {
        emptyView.setText(text);
    }

    /** set the adapter */
    public void a(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /** show the list, animated */
    public void a(boolean shown) {
        b(shown);
    }

    /** show the list */
    public void b(boolean shown) {
        progress.setVisibility(shown ? View.GONE : View.VISIBLE);
        listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
