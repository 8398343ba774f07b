/*
 * Base activity that lays out a ViewPager with a TabPageIndicator and lets subclasses add tabs.
 * onCreate must run before addTab or addTabWithOption, since both use the adapter and indicator it
 * creates. Each addition also refreshes the indicator so its tab strip matches the adapter.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.eldalix.android.babymonitoralarm.trial.R;
import com.viewpagerindicator.TabPageIndicator;

public abstract class TabSwipeActivity extends android.support.v7.app.AppCompatActivity {
	
	private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TabPageIndicator pageIndicator;
    protected void addTab(int titleResourceId, Class< ? > clss, Bundle args) {
    	pagerAdapter.addTab(getString(titleResourceId),clss,args, false);
    	pageIndicator.notifyDataSetChanged();
    }
	protected void addTabWithOption(int titleResourceId, Class< ? > clss, Bundle args, boolean selected) {
    	pagerAdapter.addTab(getString(titleResourceId),clss,args, selected);
    	// The new tab is last in the list, so its index is the count minus one. For example, after
    	// a third tab is added, the pager moves to index 2.
    	if (selected) viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
    	pageIndicator.notifyDataSetChanged();
	}
    public ViewGroup getCurrentPage() {
    	return (ViewGroup) viewPager.getChildAt(viewPager.getCurrentItem());
    }   	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.tab_swipe_activity);
    	pagerAdapter = new TabPagerAdapter(this);    	
    	viewPager = (ViewPager) findViewById(R.id.viewPager);
    	// The adapter is set before the indicator is attached, so the indicator can read the tabs
    	// from the pager.
    	viewPager.setAdapter(pagerAdapter);
    	viewPager.setOnPageChangeListener(pagerAdapter);
    	pageIndicator = (TabPageIndicator) findViewById(R.id.pageIndicator);
    	pageIndicator.setViewPager(viewPager);
    }
}
