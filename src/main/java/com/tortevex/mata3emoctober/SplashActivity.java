/*
 * Shows a spinning loading image. When a network is available, a background task fetches the
 * restaurant catalogue and the user's likes into Utility's shared static lists before the app
 * moves on to the login or main screen. With no network, a dialog is shown and dismissing it
 * finishes the activity, so nothing is loaded. The populate task reads the server host, requests
 * the data with the login id, clears and refills the lists, sets the s-prefixed lists from them
 * and records failure in Utility.isError. onPostExecute then picks the next screen whatever that
 * flag holds.
 */
package com.tortevex.mata3emoctober;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActionBarActivity {
	
	MaterialDialog mMaterialDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Turns one full circle about the image's own centre (0.5, 0.5 relative to itself) every
		// 1000 ms, at constant speed and with no end.
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		((ImageView)findViewById(R.id.loading)).startAnimation(anim);
		
		if (Utility.isNetworkAvailable(SplashActivity.this)) {
			new populate().execute();
		}
		else {
			Typeface font = Typeface.createFromAsset(getAssets(), "DroidSansArabic.ttf");
	        // Touching outside the dialog does not close it; dismissing it ends the activity
	        // through the dismiss listener.
	        mMaterialDialog = new MaterialDialog(this).setFont(font)
	                .setMessage("لا يوجد اتصال بالإنترنت")
	                .setCanceledOnTouchOutside(false)
	                .setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					})
	                .setPositiveButton("إغلاق", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mMaterialDialog.dismiss();
							finish();
						}
					});
	        mMaterialDialog.show();
		}
	}
	
	class populate extends AsyncTask<Void, Void, Void> {

		String jsonStr;
		JSONObject jsonObj;
		
		@Override
		protected Void doInBackground(Void... params) {
				try {
					// Reads the server host from a text resource; the server_info system property
					// can override where that resource is. The result is stored in Utility.server.
					Utility.server = Utility.runPHPFromServer(System.getProperty("server_info", "https://www.dropbox.com/s/placeholder/server_info.txt?dl=1"));
					
					jsonStr = Utility.runPHPFromServer("http://" + Utility.server + "getMata3em.php?lid=" + Utility.getLoginId(SplashActivity.this));
					
					jsonObj = new JSONObject(jsonStr);
					if (jsonObj != null) {
						JSONArray jrest = jsonObj.getJSONArray("rest");
						
						// The main lists are emptied before refilling so that a repeated run does
						// not append duplicates; index i in each list describes the same
						// restaurant.
						Utility.ids.clear(); 
						Utility.names.clear(); 
						Utility.thumbs.clear(); 
						Utility.locs.clear(); 
						Utility.addresses.clear(); 
						Utility.times.clear(); 
						Utility.images.clear(); 
						Utility.maplats.clear(); 
						Utility.maplongs.clear(); 
						Utility.ratings.clear(); 
						Utility.ratings_counts.clear(); 
						Utility.descs.clear(); 
						Utility.tels.clear(); 
						
						// The s-prefixed lists are cleared here and then reassigned after the
						// loop.
						Utility.sids.clear(); 
						Utility.snames.clear(); 
						Utility.sthumbs.clear(); 
						Utility.slocs.clear(); 
						Utility.saddresses.clear(); 
						Utility.stimes.clear(); 
						Utility.simages.clear(); 
						Utility.smaplats.clear(); 
						Utility.smaplongs.clear(); 
						Utility.sratings.clear(); 
						Utility.sratings_counts.clear(); 
						
						// Each restaurant object must have every key read here. A missing key
						// throws JSONException, which stops the parse with the lists partly filled
						// and sets isError.
						for (int i = 0; i < jrest.length(); i++) {
							Utility.ids.add(jrest.getJSONObject(i).getString("id")); 
							Utility.names.add(jrest.getJSONObject(i).getString("name")); 
							Utility.thumbs.add(jrest.getJSONObject(i).getString("thumb")); 
							Utility.locs.add(jrest.getJSONObject(i).getString("loc")); 
							Utility.addresses.add(jrest.getJSONObject(i).getString("address")); 
							Utility.times.add(jrest.getJSONObject(i).getString("times")); 
							Utility.images.add(jrest.getJSONObject(i).getString("image")); 
							Utility.maplats.add(jrest.getJSONObject(i).getString("mapx")); 
							Utility.maplongs.add(jrest.getJSONObject(i).getString("mapy")); 
							Utility.ratings.add(jrest.getJSONObject(i).getString("rating")); 
							Utility.ratings_counts.add(jrest.getJSONObject(i).getString("rating_count")); 
						
							// desc and tels are JSON arrays, so each restaurant gets its own
							// string lists, added at the same index as its other fields.
							List<String> descs = new ArrayList<String>(); 
							List<String> tels = new ArrayList<String>(); 
							
							for (int j = 0; j < jrest.getJSONObject(i).getJSONArray("desc").length(); j++) 
								descs.add(jrest.getJSONObject(i).getJSONArray("desc").getString(j));
							for (int j = 0; j < jrest.getJSONObject(i).getJSONArray("tels").length(); j++) 
								tels.add(jrest.getJSONObject(i).getJSONArray("tels").getString(j));
							
							Utility.descs.add(descs); 
							Utility.tels.add(tels); 
						}
						
						// The s-prefixed lists are set from the refilled main lists; copyList2 is
						// used for the two list-of-lists fields.
						Utility.sids = Utility.copyList(Utility.ids); 
						Utility.snames = Utility.copyList(Utility.names); 
						Utility.sthumbs = Utility.copyList(Utility.thumbs); 
						Utility.slocs = Utility.copyList(Utility.locs); 
						Utility.saddresses = Utility.copyList(Utility.addresses); 
						Utility.stimes = Utility.copyList(Utility.times); 
						Utility.simages = Utility.copyList(Utility.images); 
						Utility.smaplats = Utility.copyList(Utility.maplats); 
						Utility.smaplongs = Utility.copyList(Utility.maplongs); 
						Utility.sratings = Utility.copyList(Utility.ratings); 
						Utility.sratings_counts = Utility.copyList(Utility.ratings_counts); 
						Utility.sdescs = Utility.copyList2(Utility.descs); 
						Utility.stels = Utility.copyList2(Utility.tels); 
						
						// The user array holds the rest_id of each liked restaurant.
						// current_user_likes is rebuilt from it, and NearAdapter reads and edits
						// it for the like icons.
						JSONArray juser = jsonObj.getJSONArray("user");
						Utility.current_user_likes.clear();
						for (int i = 0; i < juser.length(); i++)
							Utility.current_user_likes.add(juser.getJSONObject(i).getString("rest_id"));
		
						// isError is cleared only once both arrays have parsed.
						Utility.isError = false;
					}
					else 
						Utility.isError = true;
				} 
				catch (JSONException e) {e.printStackTrace(); Utility.isError = true;} 
				catch (IOException e) {e.printStackTrace(); Utility.isError = true;}
			
				return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Login status decides the next screen, and the login screen gets the extra
			// logout=true. Both branches finish the splash, so Back does not return to it.
			if (!Utility.isLoggedIn(SplashActivity.this)) {
				Intent login = new Intent(SplashActivity.this, LoginActivity.class);
				login.putExtra("logout", true);
				startActivity(login);
				overridePendingTransition(R.anim.fade_slide_in_left, R.anim.zoom_out);
				finish();
			}
			else {
				Intent home = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(home);
				overridePendingTransition(R.anim.fade_slide_in_left, R.anim.zoom_out);
				finish();
			}
		}
	}
}
