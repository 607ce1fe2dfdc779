/*
 * Feeds a swipe-enabled list of restaurants from either the search result lists or the full lists
 * in Utility, chosen once in the constructor. generateView inflates a row and sets its swipe edge.
 * fillValues binds the title, the joined description, the font, a call button, a like toggle and a
 * thumbnail for one position. Rows and clicks reach the full Utility.ids list through each row's
 * id, so search results and full results are handled the same way.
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

@SuppressWarnings("rawtypes")
public class Mata3emAdapter extends BaseSwipeAdapter {
	List<String> titles;
	List<String> ids;
	List<List<String>> descs = new ArrayList<List<String>>();
	Context context;
	Typeface font;
	List<String> thumbs;
	List<String> locs;
	/**
	 * The fields hold references to the Utility lists rather than copies. The ArrayList given to
	 * descs at declaration is replaced in both branches.
	 */
	public Mata3emAdapter(Context con, boolean isSearch){
		context = con;
		
		if(isSearch) 
			{
			titles = Utility.snames;
			ids = Utility.sids;
			descs =Utility.sdescs;
			thumbs = Utility.sthumbs;
			locs = Utility.slocs;
			}
		else{
			titles = Utility.names;
			ids = Utility.ids;
			descs =Utility.descs;
			thumbs = Utility.thumbs;
			locs = Utility.locs;
			}
		font = Typeface.createFromAsset(con.getAssets(), 	"DroidSansArabic.ttf");
		}
	
	@Override
	public int getCount() {
		// The row count follows titles. ids, descs, thumbs and locs must be at least as long,
		// because they are read at the same position.
		return titles.size();
	}

	@Override
	public Object getItem(int i) {
		return titles.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position itself serves as the id.
		return i;
	}
	


	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}
	@Override
	public View generateView(final int position, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View row = inflater.inflate(R.layout.list_item, parent,false);
		// The SwipeLayout is found by the id returned by getSwipeLayoutResourceId and is dragged
		// from its left edge.
		SwipeLayout sl = (SwipeLayout)row.findViewById(getSwipeLayoutResourceId(position));
		 sl.setDragEdge(SwipeLayout.DragEdge.Left);
		
		
		return row;
	}
	public void fillValues(final int position, final View row) {
		((TextView)row.findViewById(R.id.title)).setText(titles.get(position));
		// The description parts are joined with ", " and no trailing separator. For example,
		// ["Pizza","Grill"] becomes "Pizza, Grill", and an empty list gives "".
		String desc = "";
		for(int i = 0; i < descs.get(position).size(); i++){
			if(i == descs.get(position).size() - 1)
			desc = desc + descs.get(position).get(i);	
			else desc = desc + descs.get(position).get(i) + ", ";
		}
		((TextView)row.findViewById(R.id.desc)).setText(desc);
		// Without braces, only the title's font depends on Utility.isArabic; the description
		// always gets the font.
		if(Utility.isArabic(titles.get(position))) 
			((TextView)row.findViewById(R.id.title)).setTypeface(font);
		((TextView)row.findViewById(R.id.desc)).setTypeface(font);
		// The row's id is looked up in Utility.ids to reach the phone list, so a search row finds
		// its numbers in the full data.
		row.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 // Dials the first number of this row's restaurant and does nothing when there is
				 // none. ACTION_CALL needs the CALL_PHONE permission.
				 List<String> tels = Utility.tels.get(Utility.ids.indexOf(ids.get(position)));
				 if(tels.size()>0){
				 Intent callIntent = new Intent(Intent.ACTION_CALL);
				 callIntent.setData(Uri.parse("tel:"+tels.get(0)));
				    context.startActivity(callIntent);
				 }
			 }});		
		
		  // The like icon shows likes_2 when the row's id is in current_user_likes and likes
		  // otherwise.
		  if(Utility.current_user_likes.indexOf(ids.get(position)) > -1 ){
			   ((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes_2);
			}else{
				   ((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes);
			}
		
		
		  row.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 // As on the detail screen, the request is started and the local state is flipped
				 // at once.
				 new toggleLike(ids.get(position), false).execute();
					if(Utility.current_user_likes.indexOf(ids.get(position)) > -1 ){
					   ((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes);
					   // This removes by index, which is the int overload of List.remove.
					   Utility.current_user_likes.remove(Utility.current_user_likes.indexOf(ids.get(position)));
					}else{
						   ((ImageView)row.findViewById(R.id.like)).setImageResource(R.drawable.likes_2);
						   Utility.current_user_likes.add(ids.get(position));
					}
			 }});
		
		
		// The restaurant id is stored on the row under R.id.tag_id.
		row.setTag(R.id.tag_id, ids.get(position));
		// A null or empty thumb URL cancels the row's pending Picasso request and shows the
		// placeholder.
		if(thumbs.get(position) == null || thumbs.get(position).isEmpty()) {
			Picasso.with(context).cancelRequest((RoundedImageView)row.findViewById(R.id.thumb));
			((RoundedImageView)row.findViewById(R.id.thumb)).setImageResource(R.drawable.rest_no_thumb);
		}
			else
		  Picasso.with(context)
        .load(thumbs.get(position))
         .placeholder(R.drawable.rest_no_thumb)
         .error(R.drawable.rest_no_thumb)
         .into((RoundedImageView)row.findViewById(R.id.thumb));

		

	}
	
}
