/*
 * Shows the cart ("wallet"): a list of selected items, their price total, a delete-all button and
 * a +/- counter for a maximum stored in Utility.cart_max. onAttach and onCreateView publish the
 * activity, list, total label and delete button to Utility statics. The static update() relies on
 * them to rebuild the CartAdapter, sum Utility.current_cart_prices and set the delete button's
 * state. update() therefore works only after both callbacks have run, and onResume calls it each
 * time the tab shows.
 */
package com.tortevex.mata3emoctober;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class Tab4_wallet extends Fragment
{
		ListView list;
		TextView totalPrice;
		ImageView deleteAll;
		ImageView inc;
		ImageView dec;
		TextView maxPrice;
		
		@Override
		public void onAttach(Activity activity) 
		{
			// The activity is stored so the static update() can build a CartAdapter without a
			// fragment reference.
			super.onAttach(activity);
			if(activity!=null)
			Utility.activity=activity;
		}
		
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
        {
            View v= inflater.inflate(R.layout.fragment_tab4_wallet, container, false);
            
            list=(ListView)v.findViewById(R.id.list);
            totalPrice=(TextView)v.findViewById(R.id.price);
            deleteAll=(ImageView)v.findViewById(R.id.delete_all);
            inc=(ImageView)v.findViewById(R.id.inc);
            dec=(ImageView)v.findViewById(R.id.dec);
            maxPrice=(TextView)v.findViewById(R.id.max);
            
            // dec starts disabled whatever Utility.cart_max holds. The first press of inc enables
            // it.
            dec.setEnabled(false);
            
            // Loads the Arabic font from assets for the two static labels.
            Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "DroidSansArabic.ttf");
            ((TextView)v.findViewById(R.id.textView1)).setTypeface(font);
            ((TextView)v.findViewById(R.id.textView2)).setTypeface(font);
            
            // These views are published so the static update() can refresh them.
            if(list!=null)
            Utility.list=list;
            if(totalPrice!=null)
            Utility.totalPrice=totalPrice;
            if(deleteAll!=null)
            Utility.deleteAll=deleteAll;
            
            // If the cart already has items when the view is built, delete-all starts enabled.
            if(Utility.current_cart_indexes.size()>0)
            {
            	Utility.deleteAll.setImageResource(R.drawable.delete);
            	Utility.deleteAll.setEnabled(true);
            }
            
            // Empties both cart lists and hides the button. update() then leaves it hidden and
            // disabled, because it sets VISIBLE only when items exist.
            Utility.deleteAll.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					Utility.current_cart_indexes.clear();
					Utility.current_cart_prices.clear();
					Utility.totalPrice.setText("-");
					Utility.deleteAll.setVisibility(View.GONE);
					update();
				}
			});
            
            inc.setOnClickListener(new View.OnClickListener() 
            {
				@Override
				public void onClick(View v) 
				{
					// There is no upper bound on cart_max. Any increment re-enables dec.
					Utility.cart_max++;
					maxPrice.setText(Utility.cart_max+"");
					dec.setImageResource(R.drawable.dec);
					dec.setEnabled(true);
				}
			});
            
            // The same increment body is wrapped in a RepeatListener built with 400 and 50, in
            // addition to the plain click listener.
            inc.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() 
            { 
               @Override
             public void onClick(View view) 
               {
            	   Utility.cart_max++;
   					maxPrice.setText(Utility.cart_max+"");
   					dec.setImageResource(R.drawable.dec);
   					dec.setEnabled(true);
                 }
             }));
            
            dec.setOnClickListener(new View.OnClickListener() 
            {
				@Override
				public void onClick(View v) 
				{
					// cart_max never drops below 0. For example, 1 becomes 0, which shows "-" and
					// disables dec, while 3 becomes 2 and shows "2".
					if(Utility.cart_max>0)
					Utility.cart_max--;

					if(Utility.cart_max==0)
					{
						maxPrice.setText("-");
						dec.setImageResource(R.drawable.dec_dis);
						dec.setEnabled(false);
					}
					else
					{
						maxPrice.setText(Utility.cart_max+"");
						dec.setImageResource(R.drawable.dec);
						dec.setEnabled(true);
					}
				}
			});
            
            // This mirrors the dec click body inside a RepeatListener with the same 400 and 50.
            dec.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() 
            { 
               @Override
             public void onClick(View view) 
               {
               	if(Utility.cart_max>0)
       					Utility.cart_max--;

       					if(Utility.cart_max==0)
       					{
       						maxPrice.setText("-");
       						dec.setImageResource(R.drawable.dec_dis);
       						dec.setEnabled(false);
       					}
       					else
       					{
       						maxPrice.setText(Utility.cart_max+"");
       						dec.setImageResource(R.drawable.dec);
       						dec.setEnabled(true);
       					}
               }
             }));
            return v;
        }
        
        @Override  
		public void onResume() 
		{ 
		    super.onResume();
		    update();
		}
        
        /**
         * Rebuilds the list and adds up the price strings, e.g. "12.5" + "7.5" shows "20.0", and
         * returns the sum. A sum of 0 shows "-". A non-numeric price throws NumberFormatException.
         */
        public static float update() 
		{
        	// This line needs Utility.activity and Utility.list set by onAttach and onCreateView.
        	// Otherwise these statics may be null.
        	Utility.list.setAdapter(new CartAdapter(Utility.activity));
        	float sum=0;
        	for(String price : Utility.current_cart_prices)
        	{
        		sum+=Float.parseFloat(price);
        	}
        	if(sum==0)
        	Utility.totalPrice.setText("-");
        	else
        	Utility.totalPrice.setText(sum+"");
        	// The button state follows the item-index list, not the price sum, so a cart whose
        	// prices sum to 0 still shows an enabled delete button.
        	if(Utility.current_cart_indexes.size()>0)
            {
            	Utility.deleteAll.setImageResource(R.drawable.delete);
            	Utility.deleteAll.setEnabled(true);
            	Utility.deleteAll.setVisibility(View.VISIBLE);
            }
        	else
        	{
        		Utility.deleteAll.setImageResource(R.drawable.delete_dis);
            	Utility.deleteAll.setEnabled(false);
        	}
        	return sum;
		}
        
}
