/*
 * Checks the restaurant screen's menu tab: one ViewPager page per category, rows that open on
 * their prices, and up or down votes. The votes must reach getMenu.php's counts and survive
 * closing and reopening the screen. Pages are found through Utility.fragManager, so items is
 * called only after the screen is open.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;

/** The menu tab, its sizes and its votes. */
public class MenuTest extends AppRun {

	/**
	 * Returns the list of the first MenuView among Utility.fragManager's fragments whose "pos"
	 * argument equals the category, or null if none matches.
	 */
	static ListView items(int category) {
		for (Fragment page : Utility.fragManager.getFragments()) {
			if (page instanceof MenuView && page.getArguments().getInt("pos") == category)
				return ((MenuView) page).list;
		}
		return null;
	}

	/** The item as the back end's menu of that restaurant gives it to the user. */
	JSONObject item(String restaurant, int index) throws Exception {
		// Parses getMenu.php for the restaurant as seen by USER and returns the index-th menu
		// entry, whose upvotes and downvotes count the votes of all users.
		return new JSONObject(get("getMenu.php?id=" + restaurant + "&uid=" + USER)).getJSONArray("menu").getJSONObject(index);
	}

	@Test
	public void aPagePerCategoryRowsOpenOnTheirSizesAndVotesReachTheBackEndAndStay() throws Exception {
		MainActivity main = startLoggedIn();
		Mat3amActivity rest = openRow(main, 0).get();
		ViewPager pager = page(rest, Tab2_menu.class).pager;
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("مكرونة", pager.getAdapter().getPageTitle(1));
		View margherita = row(items(0), 0);
		assertEquals("بيتزا مارجريتا", text(margherita, R.id.title));
		margherita.findViewById(R.id.swipe_menu).performClick();
		assertEquals(View.VISIBLE, margherita.findViewById(R.id.prices).getVisibility());
		assertEquals("65", text(margherita, R.id.medium));
		assertEquals("85", text(margherita, R.id.large));
		margherita.findViewById(R.id.arrow).performClick();
		assertEquals(View.GONE, margherita.findViewById(R.id.prices).getVisibility());
		// The second item has no large size and shows "-" in that place.
		assertEquals("-", text(row(items(0), 1), R.id.large));

		margherita.findViewById(R.id.upvote).performClick();
		assertEquals("1", text(margherita, R.id.upvotes));
		assertEquals("1", item("1", 0).getString("upvotes"));

		rest.findViewById(R.id.close).performClick();
		openRow(main, 0);
		margherita = row(items(0), 0);
		// After closing and reopening, the upvote keeps its chosen drawable and its count, so both
		// are reloaded from the back end.
		assertEquals(R.drawable.upvote2, image(margherita.findViewById(R.id.upvote)));
		assertEquals("1", text(margherita, R.id.upvotes));
		// Down-voting switches USER's vote rather than adding a second one: up falls to 0 and down
		// rises to 1.
		margherita.findViewById(R.id.downvote).performClick();
		assertEquals("0", item("1", 0).getString("upvotes"));
		assertEquals("1", item("1", 0).getString("downvotes"));
	}

	@Test
	public void aVoteTakenBackOnTheBackEndShowsNoMoreOnTheNextLoad() throws Exception {
		MainActivity main = startLoggedIn();
		Mat3amActivity rest = openRow(main, 0).get();
		row(items(0), 0).findViewById(R.id.upvote).performClick();
		rest.findViewById(R.id.close).performClick();
		get("vote.php?uid=" + USER + "&iid=11&rid=1&type=0");
		// Clearing the vote on item 11 with type 0, straight on the back end, leaves the reloaded
		// button unselected.
		openRow(main, 0);
		assertEquals(R.drawable.upvote, image(row(items(0), 0).findViewById(R.id.upvote)));
	}

	@Test
	public void aRestaurantWithoutAMenuShowsNoPages() {
		Mat3amActivity rest = openRow(startLoggedIn(), 2).get();
		Tab2_menu menu = page(rest, Tab2_menu.class);
		assertEquals(0, menu.pager.getAdapter().getCount());
		// With no menu, the none view still stays hidden.
		assertEquals(View.GONE, menu.none.getVisibility());
	}

	@Test
	public void aSecondRestaurantsMenuShowsAndVotesItsOwnItems() throws Exception {
		get("vote.php?uid=seed1&iid=11&rid=1&type=1");
		// seed1's upvote gives restaurant 1's first item one vote. The burger on restaurant 2
		// starts at 0, and voting for it leaves restaurant 1's count at 1. Because restaurant 1 is
		// opened and closed first, items(0) must pick restaurant 2's page.
		MainActivity main = startLoggedIn();
		openRow(main, 0).get().findViewById(R.id.close).performClick();
		openRow(main, 1);
		View burger = row(items(0), 0);
		assertEquals("Classic Burger", text(burger, R.id.title));
		assertEquals("0", text(burger, R.id.upvotes));
		burger.findViewById(R.id.upvote).performClick();
		assertEquals("1", item("2", 0).getString("upvotes"));
		assertEquals("1", item("1", 0).getString("upvotes"));
	}
}
