/*
 * Holds the app's shared state as static fields that the screens fill and read, plus helpers for
 * units, saved settings, connectivity, Arabic text and back-end calls. Each restaurant list has an
 * s-prefixed filtered copy. The current_menu_, current_ratings_ and cart lists describe the
 * restaurant in current_id, and within each group the lists are read by the same index. Settings
 * live in one private SharedPreferences file. Back-end pages are built from server and fetched
 * with a blocking GET, which the shown callers run inside AsyncTasks.
 */
package com.tortevex.mata3emoctober;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * State that the screens hand each other, and the small helpers they share. The restaurant lists
 * are parallel: index i names the same restaurant in each of them.
 */
public class Utility {

	public static Activity mainActivity, mat3amActivity, activity, activity_info;
	public static Tab3_ratings ratingsFrag;
	public static ViewPager pager;
	public static FragmentManager fragManager;
	public static ListView list;
	public static TextView totalPrice;
	public static ImageView deleteAll;

	/**
	 * server must hold at least "host/folder" before serverPage is called; otherwise the split has
	 * no index 1 and throws.
	 */
	public static String server = "", current_id = "", login_id = "", name = "", email = "", profile_pic = "";
	public static boolean isError = false;
	public static int cart_max = 0;

	public static List<String> ids = new ArrayList<String>(), names = new ArrayList<String>(),
			thumbs = new ArrayList<String>(), locs = new ArrayList<String>(),
			addresses = new ArrayList<String>(), times = new ArrayList<String>(),
			images = new ArrayList<String>(), maplats = new ArrayList<String>(),
			maplongs = new ArrayList<String>(), ratings = new ArrayList<String>(),
			ratings_counts = new ArrayList<String>();
	/**
	 * descs and tels hold a list of strings per restaurant, at the same index as ids.
	 */
	public static List<List<String>> descs = new ArrayList<List<String>>(), tels = new ArrayList<List<String>>();

	// The filtered copies shown by the home list
	public static List<String> sids = new ArrayList<String>(), snames = new ArrayList<String>(),
			sthumbs = new ArrayList<String>(), slocs = new ArrayList<String>(),
			saddresses = new ArrayList<String>(), stimes = new ArrayList<String>(),
			simages = new ArrayList<String>(), smaplats = new ArrayList<String>(),
			smaplongs = new ArrayList<String>(), sratings = new ArrayList<String>(),
			sratings_counts = new ArrayList<String>();
	public static List<List<String>> sdescs = new ArrayList<List<String>>(), stels = new ArrayList<List<String>>();

	public static List<String> current_user_likes = new ArrayList<String>(), current_user_likes_s = new ArrayList<String>(),
			near_rests_ids = new ArrayList<String>(), near_rests_ids_s = new ArrayList<String>();

	// The menu of the restaurant in current_id, one entry per item
	public static List<String> current_menu_ids = new ArrayList<String>(), current_menu_categories = new ArrayList<String>(),
			current_menu_categories_total = new ArrayList<String>(), current_menu_titles = new ArrayList<String>(),
			current_menu_descs = new ArrayList<String>(), current_menu_prices = new ArrayList<String>(),
			current_menu_upvotes = new ArrayList<String>(), current_menu_downvotes = new ArrayList<String>(),
			current_user_votes_ids = new ArrayList<String>(), current_user_votes_types = new ArrayList<String>();

	public static List<String> current_ratings_names = new ArrayList<String>(), current_ratings_ids = new ArrayList<String>(),
			current_ratings_ratingStrings = new ArrayList<String>(), current_ratings_ratings = new ArrayList<String>(),
			current_ratings_dates = new ArrayList<String>(), current_ratings_thumbs = new ArrayList<String>();

	// The cart: positions in the current_menu_* lists, and the price chosen for each
	public static List<Integer> current_cart_indexes = new ArrayList<Integer>();
	public static List<String> current_cart_prices = new ArrayList<String>();

	private static final String PREFS = "mata3em";

	public static List<String> copyList(List<String> list) {
		// These copies are new outer lists, so removing from a copy leaves the source as it was.
		// copyList2 still shares the inner lists with its source.
		return new ArrayList<String>(list);
	}

	public static List<List<String>> copyList2(List<List<String>> list) {
		return new ArrayList<List<String>>(list);
	}

	public static int dpToPx(Context context, int dp) {
		// Scales by screen density and rounds, so 40 dp at density 1.5 gives 60 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** The behind offset that leaves the sliding menu dp wide. */
	public static int slidingMenuOffset(Context context, int dp) {
		// On a 720 px wide screen at density 2, 200 dp leaves an offset of 720 − 400 = 320 px.
		return context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, dp);
	}

	/** The nearby radius in metres. */
	public static float getMaxDistance(Context context) {
		// Gives 1000 m when nothing has been saved.
		return prefs(context).getFloat("max_distance", 1000);
	}

	public static void setMaxDistance(Context context, float distance) {
		// commit writes synchronously, blocking until the value is saved.
		prefs(context).edit().putFloat("max_distance", distance).commit();
	}

	public static boolean isLoggedIn(Context context) {
		return prefs(context).getBoolean("logged_in", false);
	}

	public static void setLoggedIn(Context context, String loginId, boolean loggedIn) {
		// Both values go in one edit, so the id and the flag are saved together.
		prefs(context).edit().putString("login_id", loginId).putBoolean("logged_in", loggedIn).commit();
	}

	public static String getLoginId(Context context) {
		// Gives an empty string when no login was saved.
		return prefs(context).getString("login_id", "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// offline.
		return info != null && info.isConnected();
	}

	public static boolean isArabic(String text) {
		for (int i = 0; i < text.length(); i++) {
			// A single character in the Arabic block is enough. An empty string gives false.
			if (Character.UnicodeBlock.of(text.charAt(i)) == Character.UnicodeBlock.ARABIC)
				return true;
		}
		return false;
	}

	/** The address of a page of the back end, in the "host/folder/" that server holds. */
	public static Uri.Builder serverPage(String page) {
		return new Uri.Builder().scheme("http").encodedAuthority(server.split("/")[0])
				.appendPath(server.split("/")[1]).appendPath(page);
	}

	/** GETs the url and returns the body with its line breaks taken out. */
	public static String runPHPFromServer(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// readLine strips line endings, so a body of "a" and "b" on two lines comes back as
			// "ab". The body is always decoded as UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				body.append(line);
			return body.toString();
		} finally {
			// disconnect runs even when reading throws, and the IOException still reaches the
			// caller.
			connection.disconnect();
		}
	}
}
