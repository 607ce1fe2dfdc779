/*
 * Starts logged in and drives MainActivity's home list. Search text and the regions spinner filter
 * the list, a filtered row opens or calls its own restaurant, and pulling reloads the data from
 * the back end. The sliding menu's tabs switch between home and likes.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** The home list, calling from a row, and the sliding menu. */
public class HomeTest extends AppRun {

	@Test
	public void searchAndRegionNarrowTheListAndARowOpensItsRestaurant() {
		MainActivity main = startLoggedIn();
		ListView list = listOf(main.findViewById(R.id.list));
		View panel = main.findViewById(R.id.search_cont);
		main.findViewById(R.id.search).performClick();
		idle();
		// The search panel is shown at translation 0 and hidden again at -150.
		assertEquals(0f, panel.getTranslationY(), 0);

		((EditText) main.findViewById(R.id.searchTxt)).setText("burger");
		// "burger" finds "Burger House", so matching ignores case.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Burger House", text(row(list, 0), R.id.title));

		((EditText) main.findViewById(R.id.searchTxt)).setText("");
		((Spinner) main.findViewById(R.id.regions)).setSelection(2);
		idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("مشويات الريف", text(row(list, 1), R.id.title));

		list.performItemClick(row(list, 1), 1, 1);
		follow(Mat3amActivity.class);
		// Filtered row 1 opened restaurant 5, so a row's position is read in the filtered lists,
		// not in ids.
		assertEquals("5", Utility.current_id);

		main.findViewById(R.id.search).performClick();
		idle();
		assertEquals(-150f, panel.getTranslationY(), 0);
	}

	@Test
	public void aFilteredRowDialsItsOwnRestaurant() {
		MainActivity main = startLoggedIn();
		((EditText) main.findViewById(R.id.searchTxt)).setText("مشويات");
		row(listOf(main.findViewById(R.id.list)), 0).findViewById(R.id.call).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled belongs to the restaurant that the filtered row shows.
		assertEquals("tel:0238005005", call.getDataString());
	}

	@Test
	public void pullingTheListReloadsItFromTheBackEnd() throws Exception {
		MainActivity main = startLoggedIn();
		get("addRating.php?uid=seed1&rid=3&rating=2&desc=ok");
		pull(main.findViewById(R.id.list));
		// The rating sent straight to the back end reaches Utility's lists only through the reload
		// the pull starts. One rating of 2 gives a count of "1" and an average of "2.0".
		assertEquals("1", Utility.ratings_counts.get(2));
		assertEquals("2.0", Utility.ratings.get(2));
	}

	@Test
	public void theMenuButtonTogglesTheSlidingMenuAndItsTabsMoveTheKnobAndSwitchTabs() {
		MainActivity main = startLoggedIn();
		View menu = main.getSlidingMenu();
		View knob = main.findViewById(R.id.knob);
		main.findViewById(R.id.menu).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		main.findViewById(R.id.likestxt).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		// The likes tab moves the knob to 120 dp and shows an empty list with the none view, as
		// this user has no likes yet.
		assertEquals(Utility.dpToPx(main, 120), ((FrameLayout.LayoutParams) knob.getLayoutParams()).topMargin);
		assertEquals(R.drawable.likes, image(main.findViewById(R.id.likes)));
		assertEquals(0, listOf(main.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.none).getVisibility());

		main.findViewById(R.id.menu).performClick();
		main.findViewById(R.id.home).performClick();
		assertEquals(Utility.dpToPx(main, 40), ((FrameLayout.LayoutParams) knob.getLayoutParams()).topMargin);
		// Home puts the knob back at 40 dp and shows all 5 restaurants again.
		assertEquals(5, listOf(main.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.GONE, menu.getVisibility());
	}
}
