/*
 * Fills the info tab for the restaurant whose id is in Utility.current_id, reading its fields from
 * the parallel Utility lists at that id's index. onCreateView binds the name, the joined
 * description, the area, the address and the hours. It loads the thumbnail and the header image,
 * shows the map button only when both coordinates are usable, and adds one button per phone
 * number. The phone buttons share this fragment's onClick, which dials the number stored on each
 * button. The map button opens MapActivity from Utility.mat3amActivity, so that field must be set
 * before the button is tapped.
 */
package com.tortevex.mata3emoctober;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Tab1_info extends Fragment implements View.OnClickListener {
	
	LinearLayout container;	 
	TextView title, desc, zone, address, times;
	ImageView image;
	RoundedImageView thumbimg;
	Button showMap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_tab1_info, container, false);
		
		if (getActivity() != null)
			Utility.activity_info = getActivity();
		
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "DroidSansArabic.ttf");
		final LinearLayout container1 = (LinearLayout)v.findViewById(R.id.container);
		title  = (TextView)v.findViewById(R.id.title);
		desc   = (TextView)v.findViewById(R.id.desc);
		zone   = (TextView)v.findViewById(R.id.zone);
		address= (TextView)v.findViewById(R.id.address);
		times  = (TextView)v.findViewById(R.id.times);
		thumbimg = (RoundedImageView)v.findViewById(R.id.thumb);
		image  = (ImageView)v.findViewById(R.id.image);
		showMap= (Button)v.findViewById(R.id.showMap);

		showMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Utility.mat3amActivity, MapActivity.class));
				Utility.mat3amActivity.overridePendingTransition(R.anim.fade_slide_in_left, R.anim.zoom_out);
			}
		});
		
		// current_id must be in Utility.ids; otherwise index is -1 and the list lookups below
		// throw.
		int index = Utility.ids.indexOf(Utility.current_id);
		
		// Uses the same join as the list rows: entries separated by ", " with none after the last,
		// so [a, b] gives "a, b".
		String tdesc = "";
		for (int i = 0; i < Utility.descs.get(index).size(); i++) {
			if (i == Utility.descs.get(index).size() - 1)
				tdesc += Utility.descs.get(index).get(i);
			else
				tdesc += Utility.descs.get(index).get(i) + ", ";
		}

		title.setText(Utility.names.get(index));
		desc.setText(tdesc);
		zone.setText(Utility.locs.get(index));
		address.setText(Utility.addresses.get(index));
		// Marking the address selected is what starts marquee scrolling on a TextView set up for
		// it.
		address.setSelected(true);
		// Empty opening hours show as "-".
		times.setText(Utility.times.get(index).isEmpty() ? "-" : Utility.times.get(index));

		// The map button is made visible only when latitude and longitude are both non-empty and
		// neither is the text "null", which org.json's getString returns for a JSON null.
		if (!Utility.maplats.get(index).isEmpty() &&	!Utility.maplongs.get(index).isEmpty() &&
			!Utility.maplats.get(index).equals("null") &&	!Utility.maplongs.get(index).equals("null") &&
			Utility.maplats.get(index) != null && Utility.maplongs.get(index) != null)
			showMap.setVisibility(View.VISIBLE);
		
		// Each phone button is inflated from tel_button, is 35dp tall with a 10dp gap below, and
		// holds its number in tag_tel for onClick. The buttons are added after whatever the
		// container already holds.
		for (int i = 0; i < Utility.tels.get(index).size(); i++) {
			final Button btn = (Button)getLayoutInflater(savedInstanceState).inflate(R.layout.tel_button, null);
			btn.setOnClickListener(this);
			btn.setText(Utility.tels.get(index).get(i));
			btn.setTag(R.id.tag_tel, Utility.tels.get(index).get(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT, 
	                Utility.dpToPx(getActivity() ,35));
			params.setMargins(0, 0, 0, Utility.dpToPx(getActivity(), 10));
			container1.addView(btn, params);
		}
		
		// An empty thumbnail URL falls back to rest_no_thumb, the same drawable used as the
		// placeholder and on error.
		if (!Utility.thumbs.get(index).isEmpty() && Utility.thumbs.get(index) != null)
			Picasso.with(getActivity()).load(Utility.thumbs.get(index)).placeholder(R.drawable.rest_no_thumb).error(R.drawable.rest_no_thumb)
				.into(thumbimg);
		else
			thumbimg.setImageResource(R.drawable.rest_no_thumb);
		
		// Unlike the thumbnail, the header image is resized to the view and centre-cropped.
		if (!Utility.images.get(index).isEmpty() && Utility.images.get(index) != null)
			Picasso.with(getActivity()).load(Utility.images.get(index)).placeholder(R.drawable.rest_no_thumb).error(R.drawable.rest_no_thumb)
				.fit().centerCrop().into(image);
		else
			image.setImageResource(R.drawable.rest_no_thumb);
		
		// The title gets the font only when Utility.isArabic accepts the name; the other texts
		// always get it.
		if (Utility.isArabic(Utility.names.get(index)))
			title.setTypeface(font);
		
		desc.setTypeface(font); 
		zone.setTypeface(font); 
		address.setTypeface(font);
		showMap.setTypeface(font);

		((TextView)v.findViewById(R.id.textView1)).setTypeface(font);
		((TextView)v.findViewById(R.id.textView2)).setTypeface(font);
		((TextView)v.findViewById(R.id.textView3)).setTypeface(font);
		((TextView)v.findViewById(R.id.textView4)).setTypeface(font);
		
		return v;
	}

	@Override
	public void onClick(View v) {
		// Reads the number stored on the tapped button and starts an ACTION_CALL intent for
		// tel:<number>.
		String tel = v.getTag(R.id.tag_tel).toString();
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+tel));
		startActivity(callIntent);
	}

}
