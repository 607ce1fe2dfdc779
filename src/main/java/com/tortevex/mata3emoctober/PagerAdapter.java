/*
 * Supplies four tab fragments to a view pager and creates a new one for each position:
 * Tab3_ratings at 0, Tab2_menu at 1, Tab1_info at 2 and Tab4_wallet at 3. Because getCount is 4,
 * the null branch is never reached.
 */
package com.tortevex.mata3emoctober;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PagerAdapter extends FragmentPagerAdapter {

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pos) {		
		if (pos == 0)
			return new Tab3_ratings();
		else if (pos == 1)
			return new Tab2_menu();
		else if (pos == 2)
			return new Tab1_info();
		else if (pos == 3)
			return new Tab4_wallet();
		else return null;
	}

	@Override
	public int getCount() {
		return 4;
	}
}
