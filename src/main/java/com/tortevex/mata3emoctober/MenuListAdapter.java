/*
 * Fills a ListView with menu items from parallel lists, one row per title, and ties each row to
 * the cart and vote state kept in Utility. getView builds a fresh row for a position and splits
 * its price string into up to three sizes. It also restores the user's earlier like or dislike
 * from Utility's vote lists into that row's checks flags. Tapping a price appends the item to the
 * cart lists, and a dialog built once in the constructor warns when the cart passes the limit.
 * Vote taps flip the row's icons and counts locally, record the new vote type in Utility, and send
 * it to the server on a background vote task.
 */
package com.tortevex.mata3emoctober;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class MenuListAdapter extends BaseAdapter{

	/**
	 * These are parallel lists read by position. Every list must hold at least as many entries as
	 * titles, since getCount uses titles.size() and getView reads each list at the same index.
	 * indexes holds each item's position in Utility's full menu lists, not its position in this
	 * adapter.
	 */
	List<String> titles = new ArrayList<String>();
	List<String> descs = new ArrayList<String>();
	List<String> prices = new ArrayList<String>();
	List<Integer> indexes = new ArrayList<Integer>();
	List<String> ups = new ArrayList<String>();
	List<String> downs = new ArrayList<String>();
	List<String> ids = new ArrayList<String>();
	/**
	 * One flag pair per row: left is true while the row shows a like, right while it shows a
	 * dislike. The click handlers never leave both true, because setting one always clears the
	 * other.
	 */
	List<Pair<Boolean,Boolean>> checks = new ArrayList<Pair<Boolean,Boolean>>();
	Context c;
	Typeface font;
	/**
	 * Built once in the constructor and shown by any row's price tap; its button only dismisses
	 * it.
	 */
	MaterialDialog mMaterialDialog;

	public MenuListAdapter(Context c, List<String> titles, List<String> descs,
			List<String> prices, List<Integer> indexes, List<String> ups,
			List<String> downs, List<String> ids) {
		super();
		this.c = c;
		this.titles = titles;
		this.descs = descs;
		this.prices = prices;
		this.indexes = indexes;
		this.ups = ups;
		this.downs = downs;
		this.ids = ids;
		// Every row starts with neither vote shown; getView overwrites a row's pair from Utility's
		// saved votes when the row is drawn.
		for(int i=0; i<titles.size(); i++)
		{
			checks.add(new Pair<Boolean,Boolean>(false,false));
		}
		// The font loads once here. getView applies it to the fixed size labels and only to title
		// and description texts that Utility.isArabic accepts.
		font = Typeface.createFromAsset(c.getAssets(), "DroidSansArabic.ttf");
		// setCanceledOnTouchOutside(false) keeps the warning open until its button calls dismiss.
		mMaterialDialog = new MaterialDialog(c).setFont(font).
			setMessage("مجموع الطلب تعدى "+Utility.cart_max+" جنيه").setCanceledOnTouchOutside(false).
				setPositiveButton("إغلاق", 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
				}
				});
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int arg0) {
		return titles.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.c.getSystemService(
		      Context.LAYOUT_INFLATER_SERVICE);
		
		// Each call inflates a new row, so the icons and listeners set below start from the
		// layout's defaults every time.
		final View row = inflater.inflate(R.layout.menu_item, parent, false);
		
		((TextView)row.findViewById(R.id.title)).setText(titles.get(position));
		((TextView)row.findViewById(R.id.desc)).setText(descs.get(position));
		
		if(Utility.isArabic(titles.get(position)))
		{
			((TextView)row.findViewById(R.id.title)).setTypeface(font);
		}
		if(Utility.isArabic(descs.get(position)))
		{
			((TextView)row.findViewById(R.id.desc)).setTypeface(font);
		}
		
		((TextView)row.findViewById(R.id.desc)).setSelected(true);
		((TextView)row.findViewById(R.id.type)).setTypeface(font);
		((TextView)row.findViewById(R.id.type1)).setTypeface(font);
		((TextView)row.findViewById(R.id.type2)).setTypeface(font);
		// The price string holds up to three comma-separated sizes. "10,15,20" shows 10, 15 and 20
		// in price, medium and large, while "10" shows 10, "-" and "-". A "-" cell adds nothing
		// when tapped.
		String []price = prices.get(position).split(",");
		((TextView)row.findViewById(R.id.price)).setText(price.length > 0 ? price[0] : "-");
		((TextView)row.findViewById(R.id.medium)).setText(price.length > 1 ? price[1] : "-");
		((TextView)row.findViewById(R.id.large)).setText(price.length > 2 ? price[2] : "-");
		((TextView)row.findViewById(R.id.upvotes)).setText(ups.get(position));
		((TextView)row.findViewById(R.id.downvotes)).setText(downs.get(position));

		// Tapping a size's price puts the item in the cart at that price; "-" or empty adds nothing.
		View.OnClickListener addToCart = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String price = ((TextView)v).getText().toString();
				if(price.isEmpty() || price.equals("-"))
					return;
				// The cart stores the item's index into Utility's full menu lists and the tapped
				// price text as two parallel entries.
				Utility.current_cart_indexes.add(indexes.get(position));
				Utility.current_cart_prices.add(price);
				// The item stays in the cart even when the value from Tab4_wallet.update() passes
				// the limit; the dialog only warns. A cart_max of zero or below turns the check
				// off.
				if(Tab4_wallet.update() > Utility.cart_max && Utility.cart_max > 0)
					mMaterialDialog.show();
			}};
		row.findViewById(R.id.price).setOnClickListener(addToCart);
		row.findViewById(R.id.medium).setOnClickListener(addToCart);
		row.findViewById(R.id.large).setOnClickListener(addToCart);

		// current_user_votes_ids and current_user_votes_types are parallel lists, so the index of
		// this item's id gives its vote type. "1" restores a like and "2" a dislike; "0" or any
		// other value leaves both icons plain and the flags unchanged.
		if(Utility.current_user_votes_ids.contains(ids.get(position)))
		{
			String type = Utility.current_user_votes_types.get(
					Utility.current_user_votes_ids.indexOf(ids.get(position)));
			if(type.equals("1"))	// like
			{
				((ImageView)row.findViewById(R.id.upvote)).setImageResource(R.drawable.upvote2);
				checks.set(position, new Pair<Boolean,Boolean>(true,false));
			}
			else if(type.equals("2"))	// dislike
			{
				((ImageView)row.findViewById(R.id.downvote)).setImageResource(R.drawable.downvote2);
				checks.set(position, new Pair<Boolean,Boolean>(false,true));
			}
		}
		
		row.findViewById(R.id.upvote).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A second tap on an active like undoes it: the count goes back to the loaded
				// value in ups, and type "0" is sent and saved.
				if(checks.get(position).getLeft())
				{
					((TextView)row.findViewById(R.id.upvotes)).setText(ups.get(position));
					((ImageView)row.findViewById(R.id.upvote)).setImageResource(R.drawable.upvote);
					checks.get(position).setLeft(false);
					
					// The task runs on a background thread and nothing reads its result, so the
					// row's display changes whatever the server answers.
					new vote(ids.get(position), "0").execute();
					// Update the item's saved type in place when its id is already listed;
					// otherwise append id and type together so the two lists stay aligned.
					if(Utility.current_user_votes_ids.contains(ids.get(position)))
					{
						Utility.current_user_votes_types.set(
								Utility.current_user_votes_ids.indexOf(ids.get(position)), "0");
					}
					else
					{
						Utility.current_user_votes_ids.add(ids.get(position));
						Utility.current_user_votes_types.add("0");
					}
				}
				else
				{
					((TextView)row.findViewById(R.id.upvotes)).setText(
							""+(Integer.parseInt(ups.get(position))+1));
					((ImageView)row.findViewById(R.id.upvote)).setImageResource(R.drawable.upvote2);
					// A new like shows ups plus one, e.g. a loaded count of 7 displays 8; parseInt
					// throws NumberFormatException if the loaded count is not a whole number.
					// Clearing right and restoring the dislike count and icon below removes any
					// dislike, since one vote replaces the other.
					checks.get(position).setLeft(true);
					checks.get(position).setRight(false);
					
					new vote(ids.get(position), "1").execute();
					if(Utility.current_user_votes_ids.contains(ids.get(position)))
					{
						Utility.current_user_votes_types.set(
								Utility.current_user_votes_ids.indexOf(ids.get(position)), "1");
					}
					else
					{
						Utility.current_user_votes_ids.add(ids.get(position));
						Utility.current_user_votes_types.add("1");
					}

					((TextView)row.findViewById(R.id.downvotes)).setText(downs.get(position));
					((ImageView)row.findViewById(R.id.downvote)).setImageResource(R.drawable.downvote);
				}
			}});
		
		row.findViewById(R.id.downvote).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This mirrors the like handler. Undoing sends "0", while a new dislike sends "2",
				// shows downs plus one and clears any like on the row.
				if(checks.get(position).getRight())
				{
					((TextView)row.findViewById(R.id.downvotes)).setText(downs.get(position));
					((ImageView)row.findViewById(R.id.downvote)).setImageResource(R.drawable.downvote);
					checks.get(position).setRight(false);

					new vote(ids.get(position), "0").execute();
					if(Utility.current_user_votes_ids.contains(ids.get(position)))
					{
						Utility.current_user_votes_types.set(
								Utility.current_user_votes_ids.indexOf(ids.get(position)), "0");
					}
					else
					{
						Utility.current_user_votes_ids.add(ids.get(position));
						Utility.current_user_votes_types.add("0");
					}
				}
				else
				{
					((TextView)row.findViewById(R.id.downvotes)).setText(
							""+(Integer.parseInt(downs.get(position))+1));
					((ImageView)row.findViewById(R.id.downvote)).setImageResource(R.drawable.downvote2);
					checks.get(position).setRight(true);
					checks.get(position).setLeft(false);

					new vote(ids.get(position), "2").execute();
					if(Utility.current_user_votes_ids.contains(ids.get(position)))
					{
						Utility.current_user_votes_types.set(
								Utility.current_user_votes_ids.indexOf(ids.get(position)), "2");
					}
					else
					{
						Utility.current_user_votes_ids.add(ids.get(position));
						Utility.current_user_votes_types.add("2");
					}

					((TextView)row.findViewById(R.id.upvotes)).setText(ups.get(position));
					((ImageView)row.findViewById(R.id.upvote)).setImageResource(R.drawable.upvote);
				}
			}});
	
		// The swipe_menu bar and the arrow run the same toggle. The price panel opens with an up
		// arrow and the price_bg2 background, and closes with a down arrow and the line
		// background.
		row.findViewById(R.id.swipe_menu).setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// isShown is also false while an ancestor is hidden, and in that case a
						// tap opens the panel.
						if(row.findViewById(R.id.prices).isShown())
						{
							row.findViewById(R.id.prices).setVisibility(View.GONE);
							((ImageView)row.findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_down);
							row.findViewById(R.id.swipe_menu)
								.setBackgroundResource(R.drawable.line);
						}
						else
						{
							row.findViewById(R.id.prices).setVisibility(View.VISIBLE);
							((ImageView)row.findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_up);
							row.findViewById(R.id.swipe_menu)
								.setBackgroundResource(R.drawable.price_bg2);
						}
					}});
		row.findViewById(R.id.arrow).setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(row.findViewById(R.id.prices).isShown())
						{
							row.findViewById(R.id.prices).setVisibility(View.GONE);
							((ImageView)row.findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_down);
							row.findViewById(R.id.swipe_menu)
								.setBackgroundResource(R.drawable.line);
						}
						else
						{
							row.findViewById(R.id.prices).setVisibility(View.VISIBLE);
							((ImageView)row.findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_up);
							row.findViewById(R.id.swipe_menu)
								.setBackgroundResource(R.drawable.price_bg2);
						}
					}});
		
		return row;
	}
	
	/**
	 * Sends one vote for an item to the server's vote.php. The type string is "0" for cleared, "1"
	 * for like and "2" for dislike, as set by the row handlers.
	 */
	public class vote extends AsyncTask<Void, Void, Void>
	{
		String item_id,type;
		
		public vote(String item_id, String type)
		{
			this.item_id = item_id;
			this.type = type;
		}
		
		@Override
	    protected Void doInBackground(Void... params) {
	    	String url;
			try {
				Uri.Builder b = new Uri.Builder();
				// Utility.server is split on "/". The part before the first slash becomes the
				// authority, the next part becomes the only path segment before vote.php, and
				// anything after a second slash is dropped.
				b = b.scheme("http").encodedAuthority(Utility.server.split("/")[0])
		        		.appendPath(Utility.server.split("/")[1])
		        		.appendPath("vote.php")
		        		.appendQueryParameter("uid", Utility.login_id)
		        		.appendQueryParameter("iid", item_id)
		        		.appendQueryParameter("rid", Utility.current_id)
		        		.appendQueryParameter("type", type);
	        	url = b.build().toString();
				// An IOException is only printed, so after a failed vote the row and Utility's
				// lists still show the new vote.
				Utility.runPHPFromServer(url);
			} catch (IOException e) {e.printStackTrace();}
	      return null;
	    }
	}
	
    /**
     * A mutable pair, so the click handlers can change a row's flags in place through
     * checks.get(position).
     */
    public class Pair<LV, RV> {

        private LV left;

        private RV right;

        public Pair(LV left, RV right) {
            this.left = left;
            this.right = right;
        }

        public LV getLeft() { return left; }
        public RV getRight() { return right; }

        public void setLeft(LV val) { this.left = val; }
        public void setRight(RV val) { this.right = val; }

        @Override
        public int hashCode() { return left.hashCode() ^ right.hashCode(); }

    }
}
