/*
 * Makes one menu page per distinct category in Utility.current_menu_categories, in order of first
 * appearance. Each page is a MenuView that receives only its position.
 */
package com.tortevex.mata3emoctober;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends FragmentStatePagerAdapter {
	List<String> titles = new ArrayList<String>();
	public MenuAdapter(FragmentManager fm) {
		super(fm);
		for(String item : Utility.current_menu_categories){
			// For example, ["A","B","A"] becomes ["A","B"].
			if(!titles.contains(item)) titles.add(item);
		}
		// The result of Utility.copyList(titles) is published to
		// Utility.current_menu_categories_total.
		Utility.current_menu_categories_total = Utility.copyList(titles);
	}

	@Override
	public Fragment getItem(int position) {
		MenuView sv = new MenuView();
    	Bundle b = new Bundle();
    	// MenuView receives only this index under "pos".
    	b.putInt("pos", position);
		sv.setArguments(b);
		
		return	 sv;
	}
	 @Override
	    public CharSequence getPageTitle(int position) {
		 return	 titles.get(position);
	 }
	@Override
	public int getCount() {
		return titles.size();
	}

}
