/*
 * Checks the splash screen. With no network it shows a dialog and loads nothing; otherwise it
 * loads the restaurants and opens login or main, depending on the stored login state.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The splash loads the restaurants from the back end and opens the screen for the login state. */
public class StartTest extends AppRun {

	@Test
	public void withoutNetworkTheDialogShowsAndClosingItEndsTheApp() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		press("إغلاق");
		assertTrue(splash.isFinishing());
		// Nothing was loaded, so the id list stays empty.
		assertTrue(Utility.ids.isEmpty());
	}

	@Test
	public void aFirstStartLoadsTheRestaurantsAndOpensLogin() {
		start(LoginActivity.class);
		assertEquals(5, Utility.ids.size());
		assertEquals("بيتزا أكتوبر", Utility.names.get(0));
		// The back end gives the average with one decimal, here "4.5", and Utility.server becomes
		// the address that server_info.txt answers.
		assertEquals("4.5", Utility.ratings.get(0));
		assertEquals(backEnd.address(), Utility.server);
	}

	@Test
	public void aLoggedInStartOpensMainWithTheUsersLikes() throws Exception {
		get("toggleLike.php?uid=" + USER + "&rid=2");
		MainActivity main = startLoggedIn();
		// The like seeded on id 2 comes with the start, while the main list still shows all five
		// restaurants.
		assertEquals("[2]", Utility.current_user_likes.toString());
		assertEquals(5, listOf(main.findViewById(R.id.list)).getAdapter().getCount());
		assertFalse(main.isFinishing());
	}
}
