/*
 * Builds swipeable list rows for a subset of restaurants, chosen by id, from the parallel lists
 * kept in Utility. The constructor finds each id's position in Utility.ids once and copies that
 * restaurant's name, thumbnail and description list into its own lists, so a row position indexes
 * these lists and not Utility's. generateView inflates a row whose swipe layout opens from the
 * left edge, and fillValues binds the text, the call and like buttons and the thumbnail. The like
 * state lives in Utility.current_user_likes, which the like button edits in place while starting a
 * toggleLike task.
 */
package com.tortevex.mata3emoctober;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NearAdapter extends BaseSwipeAdapter {
	
	List<String> titles = new ArrayList<String>();
	List<String> ids = new ArrayList<String>();
	List<String> thumbs = new ArrayList<String>();
	List<List<String>> descs = new ArrayList<List<String>>();
	Typeface font;
	Context context;
	 	
	/**
	 * Uses the search result id list when isSearch is true, otherwise the near list.
	 */
	public NearAdapter(Context con, boolean isSearch) {
		this(con, isSearch ? Utility.near_rests_ids_s : Utility.near_rests_ids);
	}

	/** Rows for the restaurants whose ids are in list. */
	NearAdapter(Context con, List<String> list) {
		context = con;
		ids = Utility.copyList(list);
		
		for (String id : list) {
			// Every id in list must be present in Utility.ids; otherwise indexOf gives -1 and the
			// get calls below throw.
			int index = Utility.ids.indexOf(id);
			titles.add(Utility.names.get(index));
			thumbs.add(Utility.thumbs.get(index));
			descs.add(Utility.descs.get(index));
		}
		
		// The font asset is loaded once per adapter and reused for every row.
		font = Typeface.createFromAsset(con.getAssets(), "DroidSansArabic.ttf"); 
	}
	
	@Override
	public int getCount() {
		return titles.size();
	}
 
	@Override
	public Object getItem(int index) {
		return titles.get(index);
	}
 
	@Override
	public long getItemId(int index) {
		return index;
	}
 
	@Override
	public int getSwipeLayoutResourceId(int index) {
		return R.id.swipe;
	}
 
	@Override
	public void fillValues(final int position, final View row) {
		
		((TextView)row.findViewById(R.id.title)).setText(titles.get(position));
		
		// Joins the description entries with a comma and a space and puts none after the last one,
		// so [a, b, c] gives "a, b, c" and an empty list gives an empty string.
		String desc = "";
		for (int i = 0; i < descs.get(position).size(); i++) {
			if (i == descs.get(position).size() - 1)
				desc += descs.get(position).get(i);
			else
				desc += descs.get(position).get(i) + ", ";
		}
		
		((TextView)row.findViewById(R.id.desc)).setText(desc);
		((TextView)row.findViewById(R.id.title)).setTypeface(font);
		((TextView)row.findViewById(R.id.desc)).setTypeface(font);
		
		// At click time the phone list is looked up again through Utility.ids, and only the first
		// number is dialled; a restaurant with no numbers does nothing.
		row.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> tels = Utility.tels.get(Utility.ids.indexOf(ids.get(position)));
				if (tels.size() > 0) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+tels.get(0)));
					context.startActivity(callIntent);
				}
			}
		});
		
		// Both branches set the icon, so a recycled row never keeps the previous restaurant's like
		// state.
		if (Utility.current_user_likes.indexOf(ids.get(position)) > -1) {
			((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes_2);
		}
		else {
			((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes);
		}
		
		row.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon and current_user_likes flip here straight away, without waiting for the
				// toggleLike task.
				new toggleLike(ids.get(position), false).execute();
				if (Utility.current_user_likes.indexOf(ids.get(position)) > -1) {
					((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes);
					// Removes by the index that indexOf returns, so only the first occurrence of
					// the id goes.
					Utility.current_user_likes.remove(Utility.current_user_likes.indexOf(ids.get(position)));
				}
				else {
					((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes_2);
					Utility.current_user_likes.add(ids.get(position));
				}
			}
		});
		
		// Stores the restaurant id on the row under tag_id, so code that holds only the view can
		// tell which restaurant it shows.
		row.setTag(R.id.tag_id, ids.get(position));
		
		// With no thumbnail URL, any pending Picasso load for this recycled view is cancelled
		// before the placeholder is set, so a late image from an earlier row cannot replace it.
		if (thumbs.get(position) != null && !thumbs.get(position).isEmpty())
			Picasso.with(context).load(thumbs.get(position)).placeholder(R.drawable.rest_no_thumb).error(R.drawable.rest_no_thumb)
				.into((RoundedImageView)row.findViewById(R.id.thumb));
		else {
			Picasso.with(context).cancelRequest((RoundedImageView)row.findViewById(R.id.thumb));
			((RoundedImageView)row.findViewById(R.id.thumb)).setImageResource(R.drawable.rest_no_thumb);
		}
	}
 
	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		// Looks up the swipe layout by the same id that getSwipeLayoutResourceId returns.
		SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.setDragEdge(SwipeLayout.DragEdge.Left);
		return v;
	}
 
}
