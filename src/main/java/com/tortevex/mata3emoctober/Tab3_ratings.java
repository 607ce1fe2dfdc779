/*
 * Shows the ratings for Utility.current_id in a pull-to-refresh list, with their average in a
 * rating bar and a button that opens AddRating. populate clears the shared Utility rating lists,
 * fetches getRatings.php and refills them as parallel lists from the "ratings" JSON array.
 * onPostExecute then sets a RatingsAdapter, computes the average with calcTotalRating, and swaps
 * the add icon for an edit icon when the logged-in user is among the raters. A load starts in
 * onCreateView, on every onResume and on each pull.
 */
package com.tortevex.mata3emoctober;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab3_ratings extends Fragment
{
	PullToRefreshListView ratingsList;
	ImageView btnAdd;
	ImageView none;
	MyRatingBar ratingBar;
	int index;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
        {
            View v= inflater.inflate(R.layout.fragment_tab3_ratings, container, false);
            
            // Utility.ratingsFrag keeps a reference to this fragment for code outside it.
            Utility.ratingsFrag=this;
            
            btnAdd=(ImageView)v.findViewById(R.id.btn_add);
            ratingBar=(MyRatingBar)v.findViewById(R.id.myRatingBar1);
        	ratingsList=(PullToRefreshListView)v.findViewById(R.id.listView1);
            none=(ImageView)v.findViewById(R.id.none);
        	// All pull labels and the indicator are blanked, so only the refresh drawable shows
        	// while pulling.
        	ratingsList.setPullLabel("");
        	ratingsList.setRefreshingLabel("");
        	ratingsList.setReleaseLabel("");
        	ratingsList.setLoadingDrawable(getResources().getDrawable(R.drawable.refresh));
        	ratingsList.setShowIndicator(false);
        	ratingsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() 
            {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) 
                {
            		// A pull starts a load with the dialog. onPostExecute ends the pull state
            		// through onRefreshComplete.
            		new populate(true).execute();
                }
            });
        	
        	
        	index=Utility.ids.indexOf(Utility.current_id);
        	// This dialog-less load and the one in onResume both start on first display, and both
        	// write the same shared lists.
        	new populate(false).execute();
        	
        	ratingBar.setIndicator(true);
        	btnAdd.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
			    	// When AddRating closes, this fragment resumes, and onResume reloads the list
			    	// to include the new rating.
			    	Intent add=new Intent(getActivity(), AddRating.class);
			    	startActivity(add);
			    	getActivity().overridePendingTransition(R.anim.popup_show, 0);
				}
			});
            return v;
        }
        
        @Override  
		public void onResume() 
		{ 
		    super.onResume();
		    new populate(true).execute();
		}
        
        /**
         * Averages the integer rating strings. For example, "4", "5", "3" sum to 12, and 12/3
         * gives 4.0. Integer.parseInt throws on a value such as "4.5".
         */
        float calcTotalRating()
        {
        	int total=0;
        	for(String rating : Utility.current_ratings_ratings)
        	{
        		total+=Integer.parseInt(rating);
        	}
        	// The float cast keeps the fraction. An empty list would give 0/0, which is NaN, so
        	// the only caller invokes this only after rows were loaded.
        	return (float)total/Utility.current_ratings_ratings.size();
        }
        
    	class populate extends AsyncTask<Void, Void, Void>
    	{
			String jsonStr;
			JSONObject jsonObj;
			boolean isError;
			
    		boolean showDialog=false;
    		TransparentProgressDialog dialog;
    		
    		public populate(boolean showDialog)
    		{
    			this.showDialog=showDialog;
    			dialog=new TransparentProgressDialog(getActivity(), R.drawable.loading);
    		}
    		
        	@Override
        	protected void onPreExecute() 
        	{
        		if(showDialog)
        		{
        			dialog.show();
        		}
        	}
        	
			/**
			 * The six current_ratings_* lists are cleared together and filled in the same order,
			 * so index i describes one rating row.
			 */
			@Override
			protected Void doInBackground(Void... arg0)
			{
				Utility.current_ratings_names.clear();
				Utility.current_ratings_ids.clear();
				Utility.current_ratings_ratingStrings.clear();
				Utility.current_ratings_ratings.clear();
				Utility.current_ratings_dates.clear();
				Utility.current_ratings_thumbs.clear();
				
				try 
		        {
		            // The file name is appended directly to Utility.server, so that value must
		            // supply the separator before it.
		            jsonStr = Utility.runPHPFromServer("http://"+Utility.server+"getRatings.php?id="+Utility.current_id);
		            jsonObj = new JSONObject(jsonStr);
		            if(jsonObj!=null)
		            {
		            	JSONArray jrat = jsonObj.getJSONArray("ratings");
		            	// A missing key throws JSONException mid-row, which leaves the lists
		            	// unequal in length and sets isError.
		            	for(int i=0;i<jrat.length();i++)
		            	{
		            		Utility.current_ratings_names.add(jrat.getJSONObject(i).getString("user"));
		            		Utility.current_ratings_ids.add(jrat.getJSONObject(i).getString("user_id"));
		            		Utility.current_ratings_ratingStrings.add(jrat.getJSONObject(i).getString("desc"));
		            		Utility.current_ratings_ratings.add(jrat.getJSONObject(i).getString("rating"));
		            		Utility.current_ratings_dates.add(jrat.getJSONObject(i).getString("date"));
		            		Utility.current_ratings_thumbs.add(jrat.getJSONObject(i).getString("thumb"));
		            	}
		            	isError=false;
		            }
		            else
		            {
		            	isError=true;
		            }
		        } 
		        catch(JSONException e)
		        {
		            e.printStackTrace();
		            isError=true;
		        } 
		        catch (IOException e) 
		        {
					e.printStackTrace();
					isError=true;
				}
				return null;
			}
			
        	@Override
        	protected void onPostExecute(Void result) 
        	{
        		if(dialog.isShowing())
        			dialog.dismiss();
        		
        		// Called after every load, pull-triggered or not, so the list leaves its
        		// refreshing state.
        		ratingsList.onRefreshComplete();
        		if(Utility.current_ratings_names.size()>0)
            	{
            		none.setVisibility(View.GONE);
                	ratingsList.setAdapter(new RatingsAdapter(getActivity()));
                	
                	ratingBar.setRating(calcTotalRating());
            	}
            	else
            	{
            		none.setVisibility(View.VISIBLE);
            		ratingBar.setRating(0);
            	}
            	// The not_available2 image marks a failed request or parse. The not_available
            	// image marks no ratings.
            	if(isError)
            		none.setImageResource(R.drawable.not_available2);
            	else
            		none.setImageResource(R.drawable.not_available);
            	// Shows the edit icon once the logged-in user's id appears among the rater ids.
            	if(Utility.current_ratings_ids.indexOf(Utility.login_id)>-1)
            		btnAdd.setImageResource(R.drawable.edit);
        	}
    	}
}
