/*
 * Shows the region names it is given in the DroidSansArabic font, both in the closed spinner and
 * in its drop-down list.
 */
package com.tortevex.mata3emoctober;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The regions spinner's rows, each in the app's Arabic font.
 */
public class RegionsAdapter extends ArrayAdapter<String> {

	Typeface font;

	public RegionsAdapter(Context context, int layout, String[] regions) {
		super(context, layout, regions);
		font = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs the row layout passed to the constructor to be a single TextView. Setting
		// the font on each call is cheap, because the typeface is loaded once in the constructor.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setTypeface(font);
		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getDropDownView(position, convertView, parent);
		row.setTypeface(font);
		return row;
	}
}
