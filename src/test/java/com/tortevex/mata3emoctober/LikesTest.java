/*
 * Checks the likes tab against the back end's record of USER's likes. Likes are seeded either with
 * toggleLike.php before the app starts or by tapping a heart in the app. Each test then opens the
 * main screen logged in and switches to the likes tab. It compares the rows, their count and the
 * empty placeholder with the "user" array that getMata3em.php returns.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;

/** The likes tab, clearing it, and liking and unliking. */
public class LikesTest extends AppRun {

	/**
	 * Returns the "user" array as JSON text, with each like as a {"rest_id"} object, so comparing
	 * the string also checks the order in which likes were added.
	 */
	String likesOnTheBackEnd() throws Exception {
		return new JSONObject(get("getMata3em.php?lid=" + USER)).getJSONArray("user").toString();
	}

	@Test
	public void likedRestaurantsShowOnTheLikesTabNarrowedBySearchAndRegion() throws Exception {
		MainActivity main = startLoggedIn();
		ListView list = listOf(main.findViewById(R.id.list));
		row(list, 0).findViewById(R.id.like).performClick();
		row(list, 1).findViewById(R.id.like).performClick();
		assertEquals(R.drawable.likes_2, image(row(list, 1).findViewById(R.id.like)));
		// Liking the fifth row from the restaurant screen's addFav button joins the same set as
		// the two list taps, giving ids 1, 2 and 5 in tap order.
		Mat3amActivity rest = openRow(main, 4).get();
		rest.findViewById(R.id.addFav).performClick();
		assertEquals(R.drawable.likes_2, image(rest.findViewById(R.id.addFav)));
		assertEquals("[{\"rest_id\":\"1\"},{\"rest_id\":\"2\"},{\"rest_id\":\"5\"}]", likesOnTheBackEnd());

		main.findViewById(R.id.likes).performClick();
		assertEquals(3, list.getAdapter().getCount());
		((EditText) main.findViewById(R.id.searchTxt)).setText("burger");
		// The search text narrows the three liked rows to one, and no idle() is run in between.
		assertEquals(1, list.getAdapter().getCount());
		((EditText) main.findViewById(R.id.searchTxt)).setText("");
		((Spinner) main.findViewById(R.id.regions)).setSelection(2);
		// With the search emptied and the region spinner at position 2, idle() lets the selection
		// reach the list before it is read.
		idle();
		assertEquals("مشويات الريف", text(row(list, 0), R.id.title));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aLikedRestaurantThatIsNoLongerListedIsLeftOut() throws Exception {
		get("toggleLike.php?uid=" + USER + "&rid=9");
		get("toggleLike.php?uid=" + USER + "&rid=4");
		// Id 9 is liked on the back end but is not among the listed restaurants, so only id 4
		// shows.
		MainActivity main = startLoggedIn();
		main.findViewById(R.id.likes).performClick();
		assertEquals("Cafe Nile", text(row(listOf(main.findViewById(R.id.list)), 0), R.id.title));
		assertEquals(1, listOf(main.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void unlikingOnTheLikesTabTakesTheRowOff() throws Exception {
		get("toggleLike.php?uid=" + USER + "&rid=3");
		MainActivity main = startLoggedIn();
		main.findViewById(R.id.likes).performClick();
		ListView list = listOf(main.findViewById(R.id.list));
		// While a row shows, the none placeholder is hidden; unliking the only row brings it back
		// and leaves the back end empty.
		assertEquals(View.GONE, main.findViewById(R.id.none).getVisibility());
		row(list, 0).findViewById(R.id.like).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.none).getVisibility());
		assertEquals("[]", likesOnTheBackEnd());
	}

	@Test
	public void clearAllAsksAndOnlyThePositiveButtonRemovesEveryLike() throws Exception {
		get("toggleLike.php?uid=" + USER + "&rid=1");
		get("toggleLike.php?uid=" + USER + "&rid=4");
		MainActivity main = startLoggedIn();
		main.findViewById(R.id.likes).performClick();
		main.findViewById(R.id.clear).performClick();
		press("إلغاء");
		// The dialog button labelled إلغاء keeps both likes; only إزالة below clears them, both in
		// the list and on the back end.
		assertEquals(2, listOf(main.findViewById(R.id.list)).getAdapter().getCount());

		main.findViewById(R.id.clear).performClick();
		press("إزالة");
		assertEquals(0, listOf(main.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.none).getVisibility());
		assertEquals("[]", likesOnTheBackEnd());
	}
}
