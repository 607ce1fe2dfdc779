/*
 * Backs the cart list with Utility's parallel cart lists: one row per entry of
 * current_cart_indexes, showing the menu title at that position and the price chosen for it.
 */
package com.tortevex.mata3emoctober;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The cart's rows: each item's title and the price chosen for it.
 */
public class CartAdapter extends BaseAdapter {

	Context c;
	Typeface font;

	public CartAdapter(Context c) {
		this.c = c;
		font = Typeface.createFromAsset(c.getAssets(), "DroidSansArabic.ttf");
	}

	@Override
	public int getCount() {
		return Utility.current_cart_indexes.size();
	}

	@Override
	public Object getItem(int position) {
		return Utility.current_cart_prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(c).inflate(R.layout.cart_item, parent, false);
		TextView title = (TextView) row.findViewById(R.id.title);
		TextView price = (TextView) row.findViewById(R.id.price);
		// The cart holds menu positions, not titles. With current_cart_indexes [3, 0], row 0 shows
		// current_menu_titles entry 3. current_cart_prices must be at least as long as the
		// indexes.
		title.setText(Utility.current_menu_titles.get(Utility.current_cart_indexes.get(position)));
		price.setText(Utility.current_cart_prices.get(position));
		title.setTypeface(font);
		price.setTypeface(font);
		return row;
	}
}
