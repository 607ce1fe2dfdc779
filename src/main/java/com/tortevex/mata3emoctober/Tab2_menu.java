/*
 * Shows a restaurant-style menu as tabs in a ViewPager, loading the item lists from a server on a
 * background task. onCreateView wires the views, stores the pager and child fragment manager in
 * Utility statics, and starts populate. populate empties the shared Utility menu lists, fetches
 * getMenu.php for Utility.current_id and Utility.login_id, and refills them from the "menu" and
 * "user" JSON arrays. onPostExecute then attaches a MenuAdapter and binds the tab strip, or shows
 * the placeholder image. onResume and update() rebuild the adapter from whatever those shared
 * lists hold at that moment.
 */
package com.tortevex.mata3emoctober;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab2_menu extends Fragment
{
		ViewPager pager;
		PagerSlidingTabStrip tabs;
		ImageView none;
		TextView no;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
        {
            View v= inflater.inflate(R.layout.fragment_tab2_menu, container, false);
            
            none=(ImageView)v.findViewById(R.id.none);
            no=(TextView)v.findViewById(R.id.no);
			pager=(ViewPager)v.findViewById(R.id.pager);
			tabs=(PagerSlidingTabStrip)v.findViewById(R.id.tabs);
			// Styles the tab strip with a 5 dp indicator, converted to pixels for this activity,
			// and with no underline.
			tabs.setIndicatorColor(Color.parseColor("#1896F3"));
			tabs.setIndicatorHeight(Utility.dpToPx(getActivity(), 5));
			tabs.setUnderlineHeight(0);
			// The pager and fragment manager go into Utility statics because update() reads only
			// those statics. update() therefore uses whatever the latest onCreateView stored.
			if(pager!=null)
			Utility.pager=pager;
			
			if(getChildFragmentManager()!=null)
			Utility.fragManager=getChildFragmentManager();
			// The first load runs without the progress dialog.
			new populate(false).execute();
            return v;
        }
        
        @Override  
		public void onResume() 
		{ 
		    super.onResume();
		    // onResume can run while populate is still fetching, so this adapter may be built from
		    // empty or partly filled lists. onPostExecute sets a new adapter once loading ends.
		    update();
		}
        
        public void update() 
		{	
        	if(Utility.pager!=null)
        	Utility.pager.setAdapter(new MenuAdapter(Utility.fragManager));
		}
        
        /**
         * Background load of the menu. Its fields hold the response and the outcome flags that
         * onPostExecute reads on the UI thread.
         */
        class populate extends AsyncTask<Void, Void, Void>
    	{
			String jsonStr;
			JSONObject jsonObj;
			boolean isError;
			
    		boolean showDialog=false;
    		boolean noMenu=false;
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
        	
			@Override
			protected Void doInBackground(Void... arg0)
			{
				// All nine shared lists are emptied first. After a failed or "none" response they
				// are therefore empty or partly filled, never holding entries from the previous
				// load.
				Utility.current_menu_categories.clear();
				Utility.current_menu_descs.clear();
				Utility.current_menu_prices.clear();
				Utility.current_menu_titles.clear();
				Utility.current_menu_ids.clear();
				Utility.current_menu_upvotes.clear();
				Utility.current_menu_downvotes.clear();
				Utility.current_user_votes_ids.clear();
				Utility.current_user_votes_types.clear();
				try 
		        {
		    		Uri.Builder builder=new Uri.Builder();
		    	    builder.scheme("http")
		    	    .encodedAuthority(Utility.server.split("/")[0])
		    	    .appendPath(Utility.server.split("/")[1])
		    	    .appendPath("getMenu.php")
		    	    .appendQueryParameter("id", Utility.current_id)
		    	    .appendQueryParameter("uid", Utility.login_id);
		    	    Log.v("mo", Utility.server.split("/")[0]);
		    	    Log.v("mo", Utility.server.split("/")[1]);
		    	    String url=builder.build().toString();
		    	    
		            jsonStr = Utility.runPHPFromServer(url);
		            // The literal body "none" is the server's no-menu answer and is not parsed as
		            // JSON.
		            if(jsonStr.equals("none"))
		            	noMenu=true;
		            else
		            {
		            	jsonObj = new JSONObject(jsonStr);
		            	if(jsonObj!=null)
		                {
		                	JSONArray jrat = jsonObj.getJSONArray("menu");
		                	// Index i in every current_menu_* list refers to the same item. A
		                	// missing key throws JSONException part-way through, which leaves the
		                	// lists unequal in length and sets isError.
		                	for(int i=0;i<jrat.length();i++)
		                	{
		                		Utility.current_menu_ids.add(jrat.getJSONObject(i).getString("id"));
			                	Utility.current_menu_categories.add(jrat.getJSONObject(i).getString("category"));
			                	Utility.current_menu_descs.add(jrat.getJSONObject(i).getString("desc"));
			                	Utility.current_menu_prices.add(jrat.getJSONObject(i).getString("price"));
			                	Utility.current_menu_titles.add(jrat.getJSONObject(i).getString("title"));
			                	Utility.current_menu_upvotes.add(jrat.getJSONObject(i).getString("upvotes"));
			                	Utility.current_menu_downvotes.add(jrat.getJSONObject(i).getString("downvotes"));
		                	}
		                	// The "user" array pairs item ids with vote types for the logged-in
		                	// uid, kept as two parallel lists.
		                	JSONArray juser = jsonObj.getJSONArray("user");
		                	for(int i=0;i<juser.length();i++)
		                	{
		                		Utility.current_user_votes_ids.add(juser.getJSONObject(i).getString("item_id"));
		                		Utility.current_user_votes_types.add(juser.getJSONObject(i).getString("type"));
		                	}
		                	isError=false;
		                }
		                else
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
        		

        		// With no menu, both the text and the placeholder image are hidden, and no adapter
        		// is set.
        		if(noMenu)
        		{
        			no.setVisibility(View.GONE);
        			none.setVisibility(View.GONE);
        		}
        		else
        		{
	        		// Tabs are bound only when at least one title was parsed. Otherwise the
	        		// placeholder image is shown.
	        		if(Utility.current_menu_titles.size()>0)
	            	{
	            		none.setVisibility(View.GONE);
	            		
	            		pager.setAdapter(new MenuAdapter(Utility.fragManager));
	            		tabs.setViewPager(pager);
	            	}
	            	else
	            	{
	            		none.setVisibility(View.VISIBLE);
	            	}
	            	// The not_available2 image marks a network or parse failure. The not_available
	            	// image marks an empty but valid response.
	            	if(isError)
	            		none.setImageResource(R.drawable.not_available2);
	            	else
	            		none.setImageResource(R.drawable.not_available);
        		}
        	}
    	}
}
