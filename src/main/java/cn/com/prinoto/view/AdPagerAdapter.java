/*
 * Shows a fixed list of ready-made views in a ViewPager. instantiateItem adds the page's view and
 * returns that view itself as the key, isViewFromObject matches keys to views by identity, and
 * destroyItem removes the view.
 */
package cn.com.prinoto.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter{
	
	private List pages;
	
	public AdPagerAdapter(List pages) {
		// The list is kept by reference, so any change to it must be followed by
		// notifyDataSetChanged on the ViewPager's adapter.
		this.pages = pages;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View)pages.get(position));
		return pages.get(position);
	}

	/**
	 * Pages are rebuilt on every load, so every old page view is dropped.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}
}
