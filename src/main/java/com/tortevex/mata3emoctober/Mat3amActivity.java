/*
 * Shows one restaurant's detail screen as three pager pages with three tab icons, a like toggle,
 * an ad banner and a swipe-to-close edge. Paging and tab clicks both go through selectTab, which
 * keeps the highlighted icon in step with the page. The activity registers itself in
 * Utility.mat3amActivity so MapActivity can restore this screen's root view when it closes.
 */
package com.tortevex.mata3emoctober;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

@SuppressWarnings("rawtypes")
public class Mat3amActivity extends ActionBarActivity {
	ViewPager pager;
	ImageView btnClose;
	ImageView tab1;
	ImageView tab2;
	ImageView tab3;
	ImageView addFav;
	PagerAdapter adapter;
	SlidrInterface slidrInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mat3am);
		
	       SlidrConfig config = new SlidrConfig.Builder()
           .touchSize(5f)
            .build();

    
     // The SlidrInterface returned by Slidr.attach is kept in a field. touchSize(5f) sets the size
     // of the edge area that starts the swipe.
     slidrInterface =Slidr.attach(this,Utility.mainActivity, config);
   	// MapActivity.onBackPressed reads this static reference in single-restaurant mode.
   	Utility.mat3amActivity = this;

		 pager = (ViewPager)findViewById(R.id.pager);
		 btnClose = (ImageView)findViewById(R.id.close);		
		 addFav = (ImageView)findViewById(R.id.addFav);
		 tab1 = (ImageView)findViewById(R.id.tab1);
		 tab2 = (ImageView)findViewById(R.id.tab2);
		 tab3 = (ImageView)findViewById(R.id.tab3);
		 // A limit of 3 keeps up to three pages on each side of the current one alive.
		 pager.setOffscreenPageLimit(3);
		adapter = new PagerAdapter(getSupportFragmentManager());
		 pager.setAdapter(adapter);
		 // The pager opens on page index 2, which is tab 3. This runs before the listener is
		 // attached, so no onPageSelected fires for it.
		 pager.setCurrentItem(2);
		 pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int pos) {
				// Pages are numbered from 0 and tabs from 1, so page 0 maps to tab 1. selectTab
				// then sets the page that is already current, which does not fire onPageSelected
				// again, so the two calls don't loop.
				selectTab(pos+1);
				
			}
			
		});
		 
			 addFav.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					 // The request is started, and the local like list and icon are flipped at
					 // once without waiting for its result. For example, if current_id is already
					 // liked, the icon becomes "like" and the id is removed.
					 new toggleLike(Utility.current_id, false).execute();
						if(Utility.current_user_likes.indexOf(Utility.current_id) > -1 ){
						   addFav.setImageResource(R.drawable.like);
						   // indexOf returns an int, so this calls List.remove(int) and removes by
						   // position.
						   Utility.current_user_likes.remove(Utility.current_user_likes.indexOf(Utility.current_id));
						}else{
							addFav.setImageResource(R.drawable.likes_2);
							   Utility.current_user_likes.add(Utility.current_id);
						     
						}
				 }});
			 // The starting icon reflects whether current_id is already in current_user_likes.
			 if(Utility.current_user_likes.indexOf(Utility.current_id) > -1 ){
				   addFav.setImageResource(R.drawable.likes_2);
				}else{
					   addFav.setImageResource(R.drawable.like);
				}  
	
			 tab1.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					 selectTab(1);
				 }});
				 
				 
			 tab2.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					 selectTab(2);
				 }});
				 
			 tab3.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					 selectTab(3);
				 }});
		 btnClose.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 onBackPressed();
			 }});
		  AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		
	}
	 /**
	  * This always restores Utility.mainActivity's root view, unlike MapActivity, which picks
	  * between two activities.
	  */
	 public void onBackPressed(){
	    super.onBackPressed();
        View slidedView = ((ViewGroup) Utility.mainActivity.getWindow().getDecorView()).getChildAt(0);

	    ViewPropertyAnimator.animate(slidedView).setDuration(200).scaleX(1);
	    ViewPropertyAnimator.animate(slidedView).setDuration(200).scaleY(1);
	    ViewPropertyAnimator.animate(slidedView).setDuration(200).alpha(1);
		overridePendingTransition(R.anim.zoom_in, R.anim.fade_slide_out_right);
	 }
	 
	 /**
	  * The chosen tab gets its "2" drawable and the other two get their plain ones. A value
	  * outside 1 to 3 changes no icons but still moves the pager to i-1.
	  */
	 public void selectTab(int i){
		 if(i==1){
			 tab1.setImageResource(R.drawable.ratings2);
			 tab2.setImageResource(R.drawable.rest_menu);
			 tab3.setImageResource(R.drawable.info);
		 }else
		 if(i==2){
			 tab2.setImageResource(R.drawable.rest_menu2);
			 tab1.setImageResource(R.drawable.ratings);
			 tab3.setImageResource(R.drawable.info);		 
			 	}else if(i==3){
			 	tab3.setImageResource(R.drawable.info2);
				 tab1.setImageResource(R.drawable.ratings);
				 tab2.setImageResource(R.drawable.rest_menu);

		 }
			 pager.setCurrentItem(i-1);
	 }
}
