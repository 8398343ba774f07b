/*
 * Backs a ViewPager with an ordered list of tabs, each of which builds its fragment from a class
 * and an argument bundle. addTab appends a tab and notifies the pager, and the count and titles
 * come straight from the list. The adapter also serves as the pager's page-change listener, with
 * empty callbacks.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	
	private List<TabInfo> tabs = new ArrayList<TabInfo>();
	private final android.support.v7.app.AppCompatActivity activity;

	public TabPagerAdapter(android.support.v7.app.AppCompatActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {		
		TabInfo info = tabs.get(position);
		// A new fragment is built from the tab's class name and args on every call; position must
		// be below getCount().
		return Fragment.instantiate(activity, info.fragmentClass.getName(), info.args);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Selecting the new tab is handled by TabSwipeActivity.addTabWithOption, not by this method.
	 */
	public void addTab(CharSequence title, Class<?> clss, Bundle args, boolean selected) {
		tabs.add(new TabInfo(title.toString(), clss, args));
		// notify the pager about the new tab
		notifyDataSetChanged();	
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	@Override
	public int getCount() {
		return tabs.size();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}
}
