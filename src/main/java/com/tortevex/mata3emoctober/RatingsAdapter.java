/*
 * Lists the ratings held in the parallel Utility.current_ratings_* lists, one row per entry. The
 * constructor keeps references to those lists and does not copy them, so getView reads whatever
 * they hold at display time. All five lists must be at least as long as names, because names sets
 * the row count.
 */
package com.tortevex.mata3emoctober;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RatingsAdapter extends BaseAdapter {
	
	Context c;
	 	
	List<String> names, ratingStrings, ratings, dates, thumbs;
	Typeface font;
	
	public RatingsAdapter(Context c) {
		this.c = c;
		this.names = Utility.current_ratings_names;
		this.ratingStrings = Utility.current_ratings_ratingStrings;
		this.ratings = Utility.current_ratings_ratings;
		this.dates = Utility.current_ratings_dates;
		this.thumbs = Utility.current_ratings_thumbs;
		
		// If the font asset is missing, the error is only logged and font stays null.
		try {
			font = Typeface.createFromAsset(c.getAssets(), "DroidSansArabic.ttf");
		} catch (Exception e) {e.printStackTrace();}
	}
	
	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int pos) {
		return names.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Each call inflates a new row from rating_item.
		 View row = inflater.inflate(R.layout.rating_item, parent, false);
		 
		 ((TextView)row.findViewById(R.id.username)).setText(names.get(position));
		 ((TextView)row.findViewById(R.id.rating_string)).setText(ratingStrings.get(position));
		 ((TextView)row.findViewById(R.id.date)).setText(dates.get(position));
		 
		 try {
			 ((TextView)row.findViewById(R.id.rating_string)).setTypeface(font);
			 ((TextView)row.findViewById(R.id.date)).setTypeface(font);
		 } 
		 catch (Exception e) {e.printStackTrace();}
		 
		 ((MyRatingBar)row.findViewById(R.id.rating)).setRating(Double.parseDouble(ratings.get(position)));
		 ((MyRatingBar)row.findViewById(R.id.rating)).setIndicator(true);
		 
		 // The no_thumb drawable shows while the image loads and stays if the load fails.
		 Picasso.with(c).load(thumbs.get(position)).placeholder(R.drawable.no_thumb).error(R.drawable.no_thumb).
		 	into((RoundedImageView)row.findViewById(R.id.thumb));
		 
		 return row;
	 }
}
