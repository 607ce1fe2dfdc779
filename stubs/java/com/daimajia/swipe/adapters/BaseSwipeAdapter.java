/*
 * Replacement for the swipe library's BaseSwipeAdapter: getView builds a row once with
 * generateView and fills it with fillValues each time it is shown.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeAdapter extends BaseAdapter {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = generateView(position, parent);
		fillValues(position, row);
		return row;
	}
}
