/*
 * Runs the main screen of a place-listing app: a pull-to-refresh list whose rows depend on the
 * selected tab (all entries, liked entries, entries near the device), narrowed by a region spinner
 * and a search box. The data lives in parallel static lists on Utility. The populate task refills
 * the master lists from the server, getNearRests picks the ids within the stored maximum distance
 * of the device, and filter copies matching entries into per-tab lists and installs a new adapter.
 * filter and the list-building parts of both tasks synchronize on the activity, so a list is never
 * cleared while it is being read. A Plus sign-in client connects in onStart and, once connected,
 * loads the profile and starts createUser; shaking opens a random entry, and a sliding menu
 * switches tabs and adjusts the maximum distance.
 */
package com.tortevex.mata3emoctober;

import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.github.tbouron.shakedetector.library.ShakeDetector.OnShakeListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.Plus.PlusOptions;
import com.google.android.gms.plus.model.people.Person;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the three tab buttons and their labels, as the Plus client's
 * connection callbacks, and as the location listener for both the GPS and network providers.
 */
public class MainActivity extends SlidingActivity implements OnClickListener,
		ConnectionCallbacks, OnConnectionFailedListener, LocationListener {

	PullToRefreshListView list;
	ImageView knob, btnShowMenu, userPP, search, clear, dec, inc;
	ImageButton home, likes, location, logout;
	/**
	 * Latest fix from onLocationChanged; getNearRests falls back to the last known GPS location
	 * when this is null or either coordinate is below 1.
	 */
	Location loc;
	TextView homeTxt, likesTxt, locationTxt, max;
	Spinner regions;
	SlidingMenu sm;
	EditText searchTxt;
	/**
	 * Static so the static checkLikes can reach it; it is the empty-state image for whichever tab
	 * is showing.
	 */
	static ImageView none;
	Button showMap;
	MaterialDialog md;
	LinearLayout search_cont, mainCont;
	RelativeLayout max_cont;

	ActionBar ab;

	int listHeight = 0;
	/**
	 * Current tab: 1 for all entries, 2 for liked, 3 for near. filter, the refresh listener and
	 * onClick all branch on it.
	 */
	int selectedTab = 1;
	int type = 0;

	/**
	 * Whether the search bar is slid into view; toggleSearch reads and flips it.
	 */
	private boolean searchVisible = false;

	Typeface font;
	LocationManager locManager;

	// Google log in
	private static final int RC_SIGN_IN = 0;
	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop if connected.
	 */
	static GoogleApiClient mGoogleApiClient = null;
	/**
	 * signedInUser makes onConnectionFailed start a resolution; mIntentInProgress blocks a second
	 * resolution while one is running and is released in onActivityResult.
	 */
	boolean signedInUser, mIntentInProgress;
	/**
	 * Last failure kept by onConnectionFailed so resolveSignInError can start its resolution.
	 */
	ConnectionResult mConnectionResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.sliding_menu);

		Utility.mainActivity = this;

		ab = getSupportActionBar();
		ab.setCustomView(R.layout.actionbar_view);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// slide menu
		sm = getSlidingMenu();
		// The menu slides in from the right, with its behind offset computed by Utility from 90.
		sm.setBehindOffset(Utility.slidingMenuOffset(this, 90));
		sm.setMode(SlidingMenu.RIGHT);

		// Google
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API, PlusOptions.builder().build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// Any exception inside getProfileInformation is caught and printed; onConnected calls it
		// again once the client has connected.
		userPP = (RoundedImageView) findViewById(R.id.user_pp);
		getProfileInformation();

		font = Typeface.createFromAsset(getAssets(), "DroidSansArabic.ttf");

		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setFont(font);
		// Blank labels, no indicator and a custom loading drawable leave only the drawable visible
		// while pulling.
		list.setPullLabel("");
		list.setRefreshingLabel("");
		list.setReleaseLabel("");
		list.setLoadingDrawable(getResources().getDrawable(R.drawable.refresh));
		list.setShowIndicator(false);
		list.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull reloads from the server on tab 1 and recomputes near entries on tab 3;
				// tab 2 has pulling disabled in onClick.
				if (selectedTab == 1)
					new populate(true).execute();
				else if (selectedTab == 3)

					new getNearRests().execute();

			}

		});

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				Intent mat3am = new Intent(MainActivity.this,
						Mat3amActivity.class);
				// Each row view carries its entry id under R.id.tag_id; the id is handed over
				// through Utility.current_id, not as an intent extra.
				Utility.current_id = view.getTag(R.id.tag_id).toString();
				startActivity(mat3am);
				overridePendingTransition(R.anim.fade_slide_in_left,
						R.anim.zoom_out);

			}
		});

		listHeight = list.getHeight();

		mainCont = (LinearLayout) findViewById(R.id.mainCont);

		search_cont = (LinearLayout) findViewById(R.id.search_cont);
		// Starts the search bar 150 px above its place; toggleSearch slides it to 0 and back, so
		// it is made visible here but stays off-screen.
		ViewHelper.setTranslationY(search_cont, -150);
		search_cont.setVisibility(View.VISIBLE);
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSearch();

			}
		});

		clear = (ImageView) findViewById(R.id.clear);
		clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation before all likes are cleared; touching outside does not
				// cancel it.
				md = new MaterialDialog(MainActivity.this)
						.setFont(font)
						.setMessage("متأكد من إزالة جميع المفضلات؟")
						.setCanceledOnTouchOutside(false)
						.setPositiveButton("إزالة", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Passes an empty id and true to toggleLike, then empties both
								// local like lists and refilters right away without waiting for
								// the task.
								new toggleLike("", true).execute();
								md.dismiss();
								Utility.current_user_likes.clear();
								Utility.current_user_likes_s.clear();
								filter(false);

							}
						}).setNegativeButton("إلغاء", new OnClickListener() {

							@Override
							public void onClick(View v) {
								md.dismiss();

							}
						});

				md.show();

			}
		});
		none = (ImageView) findViewById(R.id.none);

		searchTxt = (EditText) findViewById(R.id.searchTxt);
		// Each text change refilters the current tab against the new search text.
		searchTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filter(false);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		home = (ImageButton) findViewById(R.id.home);
		likes = (ImageButton) findViewById(R.id.likes);
		location = (ImageButton) findViewById(R.id.location);
		logout = (ImageButton) findViewById(R.id.logout);
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// logout
				googlePlusLogout();
				// Marks the app as logged out before opening LoginActivity; finish removes this
				// screen from the back stack.
				Utility.setLoggedIn(MainActivity.this, "", false);

				Intent login = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(login);
				finish();

			}
		});

		homeTxt = (TextView) findViewById(R.id.hometxt);
		likesTxt = (TextView) findViewById(R.id.likestxt);
		locationTxt = (TextView) findViewById(R.id.locationtxt);

		btnShowMenu = (ImageView) findViewById(R.id.menu);
		btnShowMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sm.toggle();

			}
		});

		String[] regionsArray = getResources().getStringArray(R.array.regions);
		regions = (Spinner) findViewById(R.id.regions);

		regions.setAdapter(new RegionsAdapter(this, R.layout.region_item,
				regionsArray));
		regions.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Changing the region refilters; in filter, position 0 means no region
				// restriction.
				filter(false);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		showMap = (Button) findViewById(R.id.showMap);
		showMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent map = new Intent(MainActivity.this, MapActivity.class);
				map.putExtra("near", true);
				startActivity(map);
				overridePendingTransition(R.anim.fade_slide_in_left,
						R.anim.zoom_out);

			}
		});

		max_cont = (RelativeLayout) findViewById(R.id.max_cont);
		max = (TextView) findViewById(R.id.max);
		dec = (ImageView) findViewById(R.id.dec);
		inc = (ImageView) findViewById(R.id.inc);
		inc.setHapticFeedbackEnabled(true);
		dec.setHapticFeedbackEnabled(true);

		// The label is the integer part of the stored maximum distance followed by a unit word.
		max.setText(((int) Utility.getMaxDistance(this)) + " متر");

		// The dec handlers never step below 1000, so dec is enabled here only when the stored
		// distance is above that floor.
		if (Utility.getMaxDistance(this) > 1000) {
			dec.setImageResource(R.drawable.dec);
			dec.setEnabled(true);
		}

		inc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each step adds 2 to the stored distance; since the value is now above the floor,
				// the minus button is enabled.
				Utility.setMaxDistance(MainActivity.this,
						Utility.getMaxDistance(MainActivity.this) + 2);
				max.setText(((int) Utility.getMaxDistance(MainActivity.this))
						+ " متر");

				dec.setImageResource(R.drawable.dec);
				dec.setEnabled(true);

			}
		});

		// The same step as the click handler, wrapped in RepeatListener with 200 and 50 as its
		// touch listener.
		inc.setOnTouchListener(new RepeatListener(200, 50, new OnClickListener() {
			@Override
			public void onClick(View view) {

				Utility.setMaxDistance(MainActivity.this,
						Utility.getMaxDistance(MainActivity.this) + 2);
				max.setText(((int) Utility.getMaxDistance(MainActivity.this))
						+ " متر");

				dec.setImageResource(R.drawable.dec);
				dec.setEnabled(true);

			}
		}));

		dec.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Subtracts 2 only above 1000. For a stored 1004, one press gives 1002 and the
				// next gives 1000, which swaps to the disabled icon and disables the button.
				if (Utility.getMaxDistance(MainActivity.this) > 1000) {
					Utility.setMaxDistance(MainActivity.this,
							Utility.getMaxDistance(MainActivity.this) - 2);
				}

				if (Utility.getMaxDistance(MainActivity.this) == 1000) {
					max.setText("1000 متر");
					dec.setImageResource(R.drawable.dec_dis);
					dec.setEnabled(false);
				} else {
					max.setText(((int) Utility.getMaxDistance(MainActivity.this))
							+ " متر");

					dec.setImageResource(R.drawable.dec);
					dec.setEnabled(true);
				}

			}
		});

		// The same step as the dec click handler, wrapped in RepeatListener for touch.
		dec.setOnTouchListener(new RepeatListener(200, 50, new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (Utility.getMaxDistance(MainActivity.this) > 1000) {
					Utility.setMaxDistance(MainActivity.this,
							Utility.getMaxDistance(MainActivity.this) - 2);
				}

				if (Utility.getMaxDistance(MainActivity.this) == 1000) {
					max.setText("1000 متر");
					dec.setImageResource(R.drawable.dec_dis);
					dec.setEnabled(false);
				} else {
					max.setText(((int) Utility.getMaxDistance(MainActivity.this))
							+ " متر");

					dec.setImageResource(R.drawable.dec);
					dec.setEnabled(true);
				}

			}
		}));

		// The three tab buttons and their three labels all route to this activity's onClick.
		home.setOnClickListener(this);
		likes.setOnClickListener(this);
		location.setOnClickListener(this);

		homeTxt.setOnClickListener(this);
		likesTxt.setOnClickListener(this);
		locationTxt.setOnClickListener(this);

		searchTxt.setTypeface(font);
		homeTxt.setTypeface(font);
		likesTxt.setTypeface(font);
		locationTxt.setTypeface(font);
		showMap.setTypeface(font);
		max.setTypeface(font);

		knob = (ImageView) findViewById(R.id.knob);

		// Keeps the keyboard hidden when the screen opens even though the search field exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The first fill uses whatever Utility already holds; Utility.isError selects the error
		// version of the empty-state image.
		filter(Utility.isError);

		// Picks from the full master list, whatever the tab or filter; with nothing loaded it does
		// nothing.
		ShakeDetector.create(this, new OnShakeListener() {

			@Override
			public void OnShake() {

				// nothing loaded yet, nothing to pick from
				if (Utility.names.isEmpty())
					return;

				Random r = new Random();
				// The index is drawn from 0 to names.size()-1 but used on ids, which relies on
				// populate keeping the two lists the same length.
				int rand = r.nextInt(Utility.names.size());

				Intent mat3am = new Intent(MainActivity.this,
						Mat3amActivity.class);
				Utility.current_id = Utility.ids.get(rand);
				startActivity(mat3am);
				overridePendingTransition(R.anim.fade_slide_in_left,
						R.anim.zoom_out);
			}
		});

		// Both providers report every change (0 ms, 0 m) to onLocationChanged; the subscriptions
		// are removed in onDestroy.
		locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				0, 0, this);
		locManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER,
				0, 0, this);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	/**
	 * Shows the empty image only when the full like list is empty; it does not look at the
	 * filtered list.
	 */
	public static void checkLikes() {
		if (Utility.current_user_likes.size() > 0)
			none.setVisibility(View.GONE);
		else
			none.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Each branch dims all tabs with resetButtons, highlights its own tab, moves the knob to
		// that tab's dp offset and sets which extras show; the menu is toggled at the end for any
		// view.
		if (v == home || v == homeTxt) {
			resetButtons();
			home.setImageResource(R.drawable.home);
			homeTxt.setTextColor(Color.parseColor("#bfffffff"));
			selectedTab = 1;
			filter(false);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) knob.getLayoutParams();
			params.setMargins(0, Utility.dpToPx(this, 40), 0, 0);
			knob.setLayoutParams(params);

			list.setPullToRefreshEnabled(true);

			showMap.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);

			max_cont.setVisibility(View.GONE);

		} else if (v == likes || v == likesTxt) {
			resetButtons();
			likes.setImageResource(R.drawable.likes);
			likesTxt.setTextColor(Color.parseColor("#bfffffff"));
			selectedTab = 2;
			filter(false);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) knob.getLayoutParams();
			params.setMargins(0, Utility.dpToPx(this, 120), 0, 0);
			knob.setLayoutParams(params);

			list.setPullToRefreshEnabled(false);

			showMap.setVisibility(View.GONE);

			max_cont.setVisibility(View.GONE);

			// The clear-all button shows only when there is at least one like to clear.
			if (Utility.current_user_likes.size() > 0)
				clear.setVisibility(View.VISIBLE);
			else
				clear.setVisibility(View.GONE);

		} else if (v == location || v == locationTxt) {
			resetButtons();
			location.setImageResource(R.drawable.location);
			locationTxt.setTextColor(Color.parseColor("#bfffffff"));
			selectedTab = 3;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) knob.getLayoutParams();
			params.setMargins(0, Utility.dpToPx(this, 206), 0, 0);
			knob.setLayoutParams(params);

			list.setPullToRefreshEnabled(true);

			// This branch does not call filter itself; getNearRests calls it when done, so the
			// list and map button update after the distance pass.
			new getNearRests().execute();
			clear.setVisibility(View.GONE);

			max_cont.setVisibility(View.VISIBLE);

		}

		// Runs after any click routed here, including views that match no branch.
		getSlidingMenu().toggle();

	}

	/**
	 * Slides the search bar and the main content together over 150 ms. The bar's translation moves
	 * between -150 and 0 while the content's top margin moves between 0 and 150, so the content
	 * stays clear of the bar. The bottom margin is held at 50 dp throughout.
	 */
	public void toggleSearch() {
		final int marginBottom = Utility.dpToPx(this, 50);

		if (searchVisible) {
			searchTxt.clearFocus();
			search.setImageResource(R.drawable.search_big);
			searchVisible = false;

			ViewPropertyAnimator.animate(search_cont).setDuration(150)
					.translationY(-150);

			// Animates the top margin from 150 down to 0 while the bar slides up out of view.
			ValueAnimator slide = ValueAnimator.ofInt(150, 0);

			slide.setDuration(150);

			slide.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainCont
							.getLayoutParams();
					params.setMargins(0, (Integer) animation.getAnimatedValue(),
							0, marginBottom);
					mainCont.setLayoutParams(params);
				}
			});

			slide.start();

		} else {
			search.setImageResource(R.drawable.search_big2);
			searchTxt.forceLayout();
			searchVisible = true;
			ViewPropertyAnimator.animate(search_cont).setDuration(150)
					.translationY(0);

			// Animates the top margin from 0 up to 150 while the bar slides down into view.
			ValueAnimator slide = ValueAnimator.ofInt(0, 150);

			slide.setDuration(150);

			slide.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainCont
							.getLayoutParams();
					params.setMargins(0, (Integer) animation.getAnimatedValue(),
							0, marginBottom);
					mainCont.setLayoutParams(params);
				}
			});

			slide.start();

		}
	}

	/**
	 * Dims all three tabs with the alternate icons and 0x80 alpha white; the chosen tab is then
	 * set back to its own icon and 0xbf.
	 */
	public void resetButtons() {
		home.setImageResource(R.drawable.home2);
		likes.setImageResource(R.drawable.likes2);
		location.setImageResource(R.drawable.location2);
		homeTxt.setTextColor(Color.parseColor("#80ffffff"));
		likesTxt.setTextColor(Color.parseColor("#80ffffff"));
		locationTxt.setTextColor(Color.parseColor("#80ffffff"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connection results arrive in onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Shake detection is also stopped in onPause and started again in onResume.
		ShakeDetector.stop();

		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Handles the result of the resolution started in resolveSignInError. On success signedInUser
	 * is cleared so later failures are not resolved again; in every case the in-progress flag is
	 * released and a connect is retried unless one is already under way.
	 */
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		switch (requestCode) {
		case (RC_SIGN_IN):
			if (responseCode == RESULT_OK) {
				signedInUser = false;
			}
			mIntentInProgress = false;
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
			break;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Without a resolution, shows the Play services error dialog and stops.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			return;
		}

		// Failures that arrive while a resolution is running are ignored.
		if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage
			mConnectionResult = result;

			if (signedInUser) {
				// The user has already clicked 'sign-in' so we attempt to
				// resolve all
				// errors until the user is signed in, or they cancel.
				resolveSignInError();
			}
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Once connected, no further resolution is wanted; the profile is read and createUser is
		// started.
		signedInUser = false;
		getProfileInformation();

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects right away whenever the connection is suspended.
		mGoogleApiClient.connect();

	}

	/**
	 * Clears the default account so the next sign-in can choose again, then reconnects; it does
	 * nothing when the client is not connected.
	 */
	private void googlePlusLogout() {
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}

	private void resolveSignInError() {
		// The flag is set before starting, so failures reported during the resolution are ignored.
		// If the intent cannot be sent, the flag is released and a plain connect is retried.
		if (mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (SendIntentException e) {
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	private void getProfileInformation() {
		try {
			// Copies the signed-in person's name, picture URL, account name and id into Utility,
			// loads the picture into userPP with Picasso and starts createUser; with no current
			// person nothing happens.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				Utility.name = currentPerson.getDisplayName();
				Utility.profile_pic = currentPerson.getImage().getUrl();
				Utility.email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				Utility.login_id = currentPerson.getId();
				type = 0;
				Picasso.with(this).load(Utility.profile_pic).into(userPP);

				new createUser().execute();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list for the current tab from the master lists. An entry is kept when it
	 * matches both the region (any region at spinner position 0) and the search text as a
	 * case-insensitive substring. Each call installs a new adapter and sets the empty image's
	 * visibility, and isError picks which empty image is used. It is synchronized with the tasks'
	 * list updates.
	 */
	synchronized void filter(boolean isError) {

		String s = searchTxt.getText().toString();
		String zone = regions.getSelectedItem().toString();
		// Tab 1 copies each matching index into all twelve s-lists, one value per list, so index i
		// still means the same entry in each of them.
		if (selectedTab == 1) {
			Utility.sids.clear();
			Utility.snames.clear();
			Utility.sthumbs.clear();
			Utility.slocs.clear();
			Utility.saddresses.clear();
			Utility.stimes.clear();
			Utility.smaplats.clear();
			Utility.smaplongs.clear();
			Utility.sratings.clear();
			Utility.sratings_counts.clear();
			Utility.sdescs.clear();
			Utility.stels.clear();

			for (int i = 0; i < Utility.names.size(); i++) {

				// Above position 0 the entry's loc must equal the spinner text exactly; with
				// position 0 and an empty search, every entry is copied.
				if (regions.getSelectedItemPosition() <= 0
						|| (regions.getSelectedItemPosition() > 0 && Utility.locs
								.get(i).equals(zone))) {

					// The search text is compared as a case-insensitive substring: searching "ab"
					// keeps a name "Cab".
					if (s.isEmpty()
							|| Utility.names.get(i).toLowerCase()
									.contains(s.toLowerCase())) {

						Utility.sids.add(Utility.ids.get(i));
						Utility.snames.add(Utility.names.get(i));
						Utility.sthumbs.add(Utility.thumbs.get(i));
						Utility.slocs.add(Utility.locs.get(i));
						Utility.saddresses.add(Utility.addresses.get(i));
						Utility.stimes.add(Utility.times.get(i));
						Utility.smaplats.add(Utility.maplats.get(i));
						Utility.smaplongs.add(Utility.maplongs.get(i));

						Utility.sratings.add(Utility.ratings.get(i));
						Utility.sratings_counts.add(Utility.ratings_counts
								.get(i));
						Utility.sdescs.add(Utility.descs.get(i));
						Utility.stels.add(Utility.tels.get(i));

					}
				}

			}

			list.setAdapter(new Mata3emAdapter(this, true));

			if (Utility.sids.size() > 0)
				none.setVisibility(View.GONE);
			else
				none.setVisibility(View.VISIBLE);
		} else if (selectedTab == 2) {

			// Tab 2 keeps only liked ids, in their like order, that pass the same region and
			// search tests.
			Utility.current_user_likes_s.clear();

			for (int i = 0; i < Utility.current_user_likes.size(); i++) {

				// Liked ids are looked up in Utility.ids to reach their region and name; one that
				// is not loaded there is left out.
				int index = Utility.ids
						.indexOf(Utility.current_user_likes.get(i));
				if (index < 0)
					continue;

				if (regions.getSelectedItemPosition() <= 0
						|| (regions.getSelectedItemPosition() > 0 && Utility.locs
								.get(index).equals(zone))) {

					if (s.isEmpty()
							|| Utility.names.get(index).toLowerCase()
									.contains(s.toLowerCase())) {

						Utility.current_user_likes_s
								.add(Utility.current_user_likes.get(i));

					}
				}

			}

			list.setAdapter(new LikesAdapter(this, true));

			if (Utility.current_user_likes_s.size() > 0)
				none.setVisibility(View.GONE);
			else
				none.setVisibility(View.VISIBLE);

		} else if (selectedTab == 3) {

			Utility.near_rests_ids_s.clear();

			// Tab 3 applies the same tests to the near ids, looking each up in Utility.ids to
			// reach its region and name.
			for (int i = 0; i < Utility.near_rests_ids.size(); i++) {

				int index = Utility.ids
						.indexOf(Utility.near_rests_ids.get(i));

				if (regions.getSelectedItemPosition() <= 0
						|| (regions.getSelectedItemPosition() > 0 && Utility.locs
								.get(index).equals(zone))) {

					if (s.isEmpty()
							|| Utility.names.get(index).toLowerCase()
									.contains(s.toLowerCase())) {

						Utility.near_rests_ids_s
								.add(Utility.near_rests_ids.get(i));

					}
				}

			}

			list.setAdapter(new NearAdapter(this, true));

			// The map button shows only when at least one near entry matches.
			if (Utility.near_rests_ids_s.size() > 0) {
				none.setVisibility(View.GONE);
				showMap.setVisibility(View.VISIBLE);
			} else {
				none.setVisibility(View.VISIBLE);
				showMap.setVisibility(View.GONE);
			}

			// With GPS off, both near lists are emptied and an adapter built with false replaces
			// the result above, along with the empty image.
			if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

				Utility.near_rests_ids.clear();
				Utility.near_rests_ids_s.clear();

				list.setAdapter(new NearAdapter(this, false));
				none.setVisibility(View.VISIBLE);
				showMap.setVisibility(View.GONE);

			}
		}

		if (isError)
			none.setImageResource(R.drawable.not_available2);

		else
			none.setImageResource(R.drawable.not_available);

	}

	/**
	 * Shake detection runs only while the screen is resumed; filter refreshes the list on each
	 * return to it.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		ShakeDetector.start();
		filter(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ShakeDetector.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShakeDetector.destroy();
		// Stops both provider subscriptions registered in onCreate.
		locManager.removeUpdates(this);
	}

	/**
	 * Holds matching ids in Utility.near_rests_ids. The dialog is shown in the constructor, so
	 * the task must be created on the UI thread.
	 */
	class getNearRests extends AsyncTask<Void, Void, Void> {
		TransparentProgressDialog dialog;
		boolean isError;

		/**
		 * The dialog shows as soon as the task is constructed; onPostExecute dismisses it.
		 */
		public getNearRests() {
			dialog = new TransparentProgressDialog(MainActivity.this,
					R.drawable.loading);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// A fix with either coordinate below 1 counts as unusable and is replaced by the last
			// known GPS location, which may itself be null.
			if (loc == null || loc.getLatitude() < 1 || loc.getLongitude() < 1)
				loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			// filter() reads the near list on the UI thread; it holds the same lock.
			synchronized (MainActivity.this) {
				// Rebuilt under the activity lock so filter never sees a half-built list.
				Utility.near_rests_ids.clear();

				for (int i = 0; i < Utility.maplats.size(); i++) {

					// Skips entries whose coordinate strings are empty or the literal text "null",
					// which parseDouble cannot read.
					if (!Utility.maplats.get(i).isEmpty()
							&& !Utility.maplongs.get(i).isEmpty()
							&& !Utility.maplats.get(i).equals("null")
							&& !Utility.maplongs.get(i).equals("null")
							&& Utility.maplats.get(i)!=null 
							&& Utility.maplongs.get(i)!=null) {

						// A Location with an empty provider name, used only as a point for
						// distanceTo.
						Location loc2 = new Location("");
						loc2.setLatitude(Double.parseDouble(Utility.maplats.get(i)));
						loc2.setLongitude(Double
								.parseDouble(Utility.maplongs.get(i)));
						loc2.setTime(new Date().getTime());
						// distanceTo returns meters. With a maximum of 1000, an entry 800 m away
						// is kept and one 1200 m away is not; with no fix, no entry is added.
						if (loc != null
								&& loc.distanceTo(loc2) <= Utility
										.getMaxDistance(MainActivity.this))
							Utility.near_rests_ids.add(Utility.ids.get(i));

					}
				}
			}

			// isError here means no fix at all, not a failed request.
			if (loc == null)
				isError = true;

			else
				isError = false;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (dialog.isShowing())
				dialog.dismiss();

			// The error image is used when GPS is off or no fix was found.
			if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& !isError)
				filter(false);
			else
				filter(true);

			// Ends the pull-to-refresh animation whether or not a pull started the task.
			list.onRefreshComplete();
		}

	}

	/**
	 * Downloads all entries and the user's likes and replaces the master lists; showDialog decides
	 * whether the progress dialog appears.
	 */
	class populate extends AsyncTask<Void, Void, Void> {

		boolean isError;
		String jsonStr;
		JSONObject jsonObj;
		TransparentProgressDialog dialog;
		boolean showDialog = false;

		public populate(boolean showDialog) {
			this.showDialog = showDialog;
			dialog = new TransparentProgressDialog(MainActivity.this,
					R.drawable.loading);
		}

		@Override
		protected void onPreExecute() {
			if (showDialog)
				dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// The login id is sent as lid; the response carries a rest array of entries and a
				// user array of likes.
				jsonStr = Utility
						.runPHPFromServer("http://" + Utility.server + "getMata3em.php"
								+ "?lid=" + Utility.login_id);
				// A body that is not a JSON object throws JSONException, which is handled below as
				// an error.
				jsonObj = new JSONObject(jsonStr);

				// filter() reads these lists on the UI thread; it holds the same lock.
				synchronized (MainActivity.this) {
					if (jsonObj != null) {

						// rests
						JSONArray jrest = jsonObj.getJSONArray("rest");

						// All thirteen master lists are cleared and refilled together, one value
						// per entry, so filter and the adapters can use a single index across
						// them.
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

						for (int i = 0; i < jrest.length(); i++) {
							Utility.ids.add(jrest.getJSONObject(i).getString("id"));
							Utility.names.add(jrest.getJSONObject(i).getString("name"));
							Utility.thumbs.add(jrest.getJSONObject(i).getString("thumb"));
							Utility.locs.add(jrest.getJSONObject(i).getString("loc"));
							Utility.addresses.add(jrest.getJSONObject(i).getString("address"));
							Utility.times.add(jrest.getJSONObject(i).getString("times"));
							Utility.images.add(jrest.getJSONObject(i).getString("image"));
							// mapx and mapy are stored as strings; getNearRests parses them as
							// latitude and longitude.
							Utility.maplats.add(jrest.getJSONObject(i).getString("mapx"));
							Utility.maplongs.add(jrest.getJSONObject(i).getString("mapy"));
							Utility.ratings.add(jrest.getJSONObject(i).getString("rating"));
							Utility.ratings_counts.add(jrest.getJSONObject(i).getString("rating_count"));

							// Each entry's desc and tels are JSON arrays, so they are kept as one
							// list per entry.
							List<String> descs = new ArrayList<String>(), tels = new ArrayList<String>();

							for (int j = 0; j < jrest.getJSONObject(i).getJSONArray("desc").length(); j++) {
								descs.add(jrest.getJSONObject(i).getJSONArray("desc").getString(j));
							}

							for (int j = 0; j < jrest.getJSONObject(i).getJSONArray("tels").length(); j++) {
								tels.add(jrest.getJSONObject(i).getJSONArray("tels").getString(j));
							}

							Utility.descs.add(descs);
							Utility.tels.add(tels);
						}

						// user
						JSONArray juser = jsonObj.getJSONArray("user");
						// The like list is replaced with the user array's rest_id values, and the
						// filtered copy is emptied until filter runs.
						Utility.current_user_likes.clear();
						Utility.current_user_likes_s.clear();

						for (int i = 0; i < juser.length(); i++) {
							Utility.current_user_likes.add(juser.getJSONObject(i).getString(
									"rest_id"));
						}
						isError = false;
					} else
						isError = true;
				}

			} catch (JSONException e1) {
				// Either failure sets isError so filter shows the error version of the empty
				// image.
				e1.printStackTrace();
				isError = true;
			} catch (IOException e) {

				e.printStackTrace();
				isError = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (dialog.isShowing())
				dialog.dismiss();

			// Refilters the visible tab with the new data, using isError to choose the empty
			// image.
			filter(isError);

			list.onRefreshComplete();
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		// Only stores the fix; near entries are recomputed the next time getNearRests runs.
		this.loc = location;	
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	

}
