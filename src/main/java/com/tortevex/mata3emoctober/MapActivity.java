/*
 * Each map marker comes from one shared index: a restaurant id is looked up in Utility.ids, and
 * that index reads the latitude, longitude and name strings from the parallel lists. onCreate adds
 * the markers, moves the camera to zoom 16, and fills the title bar and thumbnail according to
 * whether the "near" extra is present. onBackPressed checks the same extra to decide which earlier
 * activity's root view to bring back to full scale and opacity.
 */
package com.tortevex.mata3emoctober;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.r0adkll.slidr.model.SlidrInterface;
import com.squareup.picasso.Picasso;

/**
 * Shows restaurants on a map. By default it shows one restaurant (Utility.current_id); with the
 * "near" intent extra it shows every id in Utility.near_rests_ids_s. Coordinates, names and
 * thumbs come from Utility lists that share the index of Utility.ids.
 */
public class MapActivity extends ActionBarActivity {
	GoogleMap map;
	ImageView btnClose;
	RoundedImageView thumb;
	SlidrInterface slidrInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// Get a handle to the Map Fragment
		 map = ((SupportMapFragment) getSupportFragmentManager()
		        .findFragmentById(R.id.map)).getMap();
		// This is computed in both modes but is used only when the "near" extra is absent. It must
		// not be -1, because that would make every get(index) below throw.
		int index = Utility.ids.indexOf(Utility.current_id);
		
		// marker titles are prefixed with a left-to-right mark
		if(getIntent().hasExtra("near")){
			// Each id must be in Utility.ids, and its coordinate strings must parse as doubles, or
			// parseDouble throws. The Maps API keeps only one info window open at a time, so after
			// the loop the last marker's window is the one showing.
			for(String id : Utility.near_rests_ids_s){
				int ind = Utility.ids.indexOf(id);
				map.addMarker(new MarkerOptions()
		        .position(new LatLng(Double.parseDouble(Utility.maplats.get(ind)), Double.parseDouble(Utility.maplongs.get(ind))))
		       .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
		        .title("\u200e"+Utility.names.get(ind)))
		        .showInfoWindow();
			}
			// The camera centres on the last id in near_rests_ids_s, the same marker whose info
			// window stays open. The list must be non-empty, since size()-1 would otherwise be -1.
			map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
	       .target(new LatLng(Double.parseDouble(Utility.maplats.get(Utility.ids.indexOf(Utility.near_rests_ids_s.get(Utility.near_rests_ids_s.size()-1)))), 
	    		   Double.parseDouble(Utility.maplongs.get(Utility.ids.indexOf(Utility.near_rests_ids_s.get(Utility.near_rests_ids_s.size()-1))))))
	       .zoom(16f)
	       .build()));
			}else{
			// Single-restaurant mode adds one marker and centres the camera on that same point.
			map.addMarker(new MarkerOptions()
	        .position(new LatLng(Double.parseDouble(Utility.maplats.get(index)), Double.parseDouble(Utility.maplongs.get(index))))
	       .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
	        .title("\u200e"+Utility.names.get(index)))
	        .showInfoWindow();
		
		 map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
		       .target(new LatLng(Double.parseDouble(Utility.maplats.get(index)), Double.parseDouble(Utility.maplongs.get(index))))
		       .zoom(16f)
		       .build()));}
		
		// The font is loaded from the app's assets on every onCreate. It is applied only to the
		// title view.
		Typeface font = Typeface.createFromAsset(getAssets(), "DroidSansArabic.ttf");
		// The title shows the restaurant's name in single mode and a fixed string in "near" mode.
		if(!getIntent().hasExtra("near"))
			((TextView)findViewById(R.id.title)).setText(Utility.names.get(index));
		else ((TextView)findViewById(R.id.title)).setText("مطاعم حواليا");
		((TextView)findViewById(R.id.title)).setTypeface(font);
		btnClose = (ImageView)findViewById(R.id.close);
		 btnClose.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 onBackPressed();
			 }});
		thumb = (RoundedImageView)findViewById(R.id.thumb);
		// A null or empty thumb URL shows the no-thumb drawable directly. Otherwise Picasso loads
		// the URL and uses the same drawable while loading and on error.
		if(!getIntent().hasExtra("near")){
		if(Utility.thumbs.get(index) == null || Utility.thumbs.get(index).isEmpty())
		thumb.setImageResource(R.drawable.rest_no_thumb);
		else
			  Picasso.with(this)
	        .load(Utility.thumbs.get(index))
	         .placeholder(R.drawable.rest_no_thumb)
	         .error(R.drawable.rest_no_thumb)
	        .into(thumb);
		}else{
			// "Near" mode shows a location icon instead of a photo. Corner radius and border are
			// set to zero so the icon draws unrounded.
			thumb.setImageResource(R.drawable.location);
			thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
			thumb.setCornerRadius(0f);
			thumb.setBorderWidth(0f);
			thumb.setPadding(0, 6, 0, 6);
		}
	}
	/**
	 * super.onBackPressed() finishes the activity first. The view underneath is then animated back
	 * to scale 1 and alpha 1 over 200 ms, and the exit transition is set last.
	 */
	public void onBackPressed(){
		super.onBackPressed();
		if(!getIntent().hasExtra("near")){
			// Utility.mat3amActivity is assigned in Mat3amActivity.onCreate, so single mode relies
			// on that activity having been created before this one.
			View slidedView = ((ViewGroup) Utility.mat3amActivity.getWindow().getDecorView()).getChildAt(0);
			ViewPropertyAnimator.animate(slidedView).setDuration(200).scaleX(1);
		    ViewPropertyAnimator.animate(slidedView).setDuration(200).scaleY(1);
		    ViewPropertyAnimator.animate(slidedView).setDuration(200).alpha(1);
	       }else {
	        View slidedView = ((ViewGroup) Utility.mainActivity.getWindow().getDecorView()).getChildAt(0);

		    ViewPropertyAnimator.animate(slidedView).setDuration(200).scaleX(1);
		    ViewPropertyAnimator.animate(slidedView).setDuration(200).scaleY(1);
		    ViewPropertyAnimator.animate(slidedView).setDuration(200).alpha(1);
	        }
		// This sets the exit animation, zooming in the activity below while this one fades and
		// slides out to the right.
		overridePendingTransition(R.anim.zoom_in, R.anim.fade_slide_out_right);
	}
}
