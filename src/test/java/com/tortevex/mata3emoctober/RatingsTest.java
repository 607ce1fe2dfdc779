/*
 * Covers a restaurant's ratings tab: the list, the average shown in ratingBar, reloading by
 * pulling, and adding or editing USER's rating through AddRating. Each new rating goes to the back
 * end. The tab is read only after the restaurant screen resumes.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The ratings tab, its average and pull to refresh, and adding or editing a rating. */
public class RatingsTest extends AppRun {

	/** Rates in AddRating from the tab's button, and comes back to the restaurant screen. */
	void rate(ActivityController<Mat3amActivity> rest, int stars, String review) {
		// The restaurant screen is paused while AddRating runs and resumed after it finishes, and
		// the list and average are read only after that. The star tapped is child stars - 1 of the
		// rating view.
		page(rest.get(), Tab3_ratings.class).btnAdd.performClick();
		rest.pause();
		AddRating add = follow(AddRating.class).get();
		((ViewGroup) add.findViewById(R.id.rating)).getChildAt(stars - 1).performClick();
		((EditText) add.findViewById(R.id.text)).setText(review);
		add.findViewById(R.id.send).performClick();
		idle();
		assertTrue(add.isFinishing());
		rest.resume();
		idle();
	}

	@Test
	public void ratingShowsTheReviewMovesTheAverageAndEditingReplacesIt() {
		ActivityController<Mat3amActivity> rest = openRow(startLoggedIn(), 1);
		Tab3_ratings tab = page(rest.get(), Tab3_ratings.class);
		ListView list = listOf(tab.ratingsList);
		assertEquals(1, list.getAdapter().getCount());
		// Row 1's restaurant starts with one 3-star rating, so the average is 3.0.
		assertEquals(3.0, tab.ratingBar.getRating(), 0);

		rate(rest, 4, "Juicy");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Mona Adel", text(row(list, 1), R.id.username));
		assertEquals("Juicy", text(row(list, 1), R.id.rating_string));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(row(list, 1), R.id.date));
		// Adding 4 stars moves the average to (3 + 4) / 2 = 3.5, and the add button turns into the
		// edit icon.
		assertEquals(3.5, tab.ratingBar.getRating(), 1e-6);
		assertEquals(R.drawable.edit, image(tab.btnAdd));

		rate(rest, 2, "Juicy, but cold");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Juicy, but cold", text(row(list, 1), R.id.rating_string));
		// Editing replaces USER's rating rather than adding a row, so the average becomes (3 + 2)
		// / 2 = 2.5.
		assertEquals(2.5, tab.ratingBar.getRating(), 1e-6);
	}

	@Test
	public void sendingWithNoStarSendsNothing() throws Exception {
		ActivityController<Mat3amActivity> rest = openRow(startLoggedIn(), 1);
		page(rest.get(), Tab3_ratings.class).btnAdd.performClick();
		AddRating add = follow(AddRating.class).get();
		add.findViewById(R.id.send).performClick();
		idle();
		assertFalse(add.isFinishing());
		assertEquals("اختر عدد النجوم", ShadowToast.getTextOfLatestToast());
		// Sending with no star keeps AddRating open and shows a toast, and restaurant 2 still has
		// one rating.
		assertEquals(1, new JSONObject(get("getRatings.php?id=2")).getJSONArray("ratings").length());
	}

	@Test
	public void pullingTheRatingsReloadsThem() throws Exception {
		Tab3_ratings tab = page(openRow(startLoggedIn(), 2).get(), Tab3_ratings.class);
		assertEquals(0.0, tab.ratingBar.getRating(), 0);
		get("addRating.php?uid=seed1&rid=3&rating=5&desc=best");
		get("addRating.php?uid=seed2&rid=3&rating=4&desc=good");
		// The two ratings added on the back end after the tab loaded show only once the list is
		// pulled: two rows averaging (5 + 4) / 2 = 4.5.
		pull(tab.ratingsList);
		assertEquals(2, listOf(tab.ratingsList).getAdapter().getCount());
		assertEquals(4.5, tab.ratingBar.getRating(), 1e-6);
	}
}
