package com.welratia.cardiy.common.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentPagerAdapter that remembers the fragment it placed at each position, so the screen can
 * ask the page at a position to refresh itself (update) when it is selected or shown again.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * A page that can refresh its content when its screen asks.
	 */
	public interface UpdateAble {
		void update();
	}

	private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

	public BaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (item instanceof Fragment) {
			mFragments.put(position, (Fragment) item);
		}
		return item;
	}

	/**
	 * Asks the page at this position to update; nothing happens before the pager has created it.
	 */
	public void update(int position) {
		Fragment fragment = mFragments.get(position);
		if (fragment instanceof UpdateAble && fragment.isAdded()) {
			((UpdateAble) fragment).update();
		}
	}
}
