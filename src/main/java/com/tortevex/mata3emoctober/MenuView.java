/*
 * Shows one menu category. The fragment takes a position from its "pos" argument and looks up that
 * category's name in Utility.current_menu_categories_total. It then hands the matching items from
 * Utility's full menu lists to a MenuListAdapter.
 */
package com.tortevex.mata3emoctober;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MenuView extends Fragment {

	ListView list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_menu_view, container, false);

		list = (ListView)v.findViewById(R.id.list);
		
		// The fragment needs an arguments bundle; a missing "pos" key reads as 0.
		int pos = this.getArguments().getInt("pos");
		
		String categ = Utility.current_menu_categories_total.get(pos);
		
	    List<String> titles = new ArrayList<String>();
	    List<String> descs = new ArrayList<String>();
	    List<String> prices = new ArrayList<String>();
	    List<Integer> indexes = new ArrayList<Integer>();
	    List<String> ups = new ArrayList<String>();
	    List<String> downs = new ArrayList<String>();
	    List<String> ids = new ArrayList<String>();
		
		// i tracks each item's position in the full lists. For example, categories A, B, A with
		// categ A keep items 0 and 2 and store indexes 0 and 2 for the cart.
		int i=0;
		for(String cat: Utility.current_menu_categories)
		{
			if(cat.equals(categ))
			{
				titles.add(Utility.current_menu_titles.get(i));
				descs.add(Utility.current_menu_descs.get(i));
				prices.add(Utility.current_menu_prices.get(i));
				ups.add(Utility.current_menu_upvotes.get(i));
				downs.add(Utility.current_menu_downvotes.get(i));
				ids.add(Utility.current_menu_ids.get(i));
				indexes.add(i);
			}
			i++;
		}
		
		list.setAdapter(new MenuListAdapter(this.getActivity(), titles, descs, prices, 
				indexes, ups, downs, ids));
		return v;
	}

}
