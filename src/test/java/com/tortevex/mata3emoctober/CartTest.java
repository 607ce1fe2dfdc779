/*
 * Drives a restaurant's wallet page through taps on menu rows. It checks the cart list, its total,
 * the price limit with its plus and minus buttons, and delete-all.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The cart page, filled by tapping a menu item's prices. */
public class CartTest extends AppRun {

	@Test
	public void tappedPricesFillTheCartAndALimitBelowTheTotalWarns() {
		Mat3amActivity rest = openRow(startLoggedIn(), 0).get();
		View wallet = page(rest, Tab4_wallet.class).getView();
		ListView cart = (ListView) wallet.findViewById(R.id.list);
		View margherita = row(MenuTest.items(0), 0);
		margherita.findViewById(R.id.medium).performClick();
		row(MenuTest.items(0), 1).findViewById(R.id.price).performClick();
		// Row 1 is tapped twice, yet the cart holds two entries, so a second price for the same
		// item replaces its first.
		row(MenuTest.items(0), 1).findViewById(R.id.large).performClick();
		assertEquals(2, cart.getAdapter().getCount());
		assertEquals("بيتزا خضروات", text(row(cart, 1), R.id.title));
		assertEquals("115.0", text(wallet, R.id.price));
		Dialog before = ShadowDialog.getLatestDialog();

		// Each plus raises the limit by one, so a hundred taps set it to 100. The next price lifts
		// the total to 200.0, past the limit, and that shows a new dialog.
		for (int i = 0; i < 100; i++)
			wallet.findViewById(R.id.inc).performClick();
		assertEquals("100", text(wallet, R.id.max));
		margherita.findViewById(R.id.large).performClick();
		assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("200.0", text(wallet, R.id.price));

		wallet.findViewById(R.id.delete_all).performClick();
		assertEquals(0, cart.getAdapter().getCount());
		assertEquals("-", text(wallet, R.id.price));
		assertFalse(wallet.findViewById(R.id.delete_all).isEnabled());
		// After delete-all the button is disabled, and the first new price enables it again.
		margherita.findViewById(R.id.price).performClick();
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.delete_all).getVisibility());
		assertTrue(wallet.findViewById(R.id.delete_all).isEnabled());
	}

	@Test
	public void theLimitsMinusStopsAtZero() {
		View wallet = page(openRow(startLoggedIn(), 0).get(), Tab4_wallet.class).getView();
		wallet.findViewById(R.id.inc).performClick();
		wallet.findViewById(R.id.dec).performClick();
		assertEquals("-", text(wallet, R.id.max));
		assertFalse(wallet.findViewById(R.id.dec).isEnabled());
		// performClick calls the listener even on a disabled view, so this checks that a minus at
		// zero still leaves Utility.cart_max at 0.
		wallet.findViewById(R.id.dec).performClick();
		assertEquals(0, Utility.cart_max);
	}
}
