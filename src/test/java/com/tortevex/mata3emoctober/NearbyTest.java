/*
 * Tests the nearby tab, which lists the restaurants within a radius of the device's last location,
 * together with the map screen it opens and the buttons that change the radius. openNearby feeds a
 * GPS fix before the tap so that the tab has a location to measure from.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;

import java.time.Duration;

import org.junit.Test;

/** The nearby tab and its radius, and the map of one restaurant or of the nearby ones. */
public class NearbyTest extends AppRun {

	/**
	 * Starts logged in and pushes one GPS fix at the given point through the LocationManager
	 * shadow. It then taps the nearby tab and runs the looper so the list is built before
	 * returning.
	 */
	MainActivity openNearby(double latitude, double longitude) {
		MainActivity main = startLoggedIn();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		main.findViewById(R.id.location).performClick();
		idle();
		return main;
	}

	@Test
	public void theNearbyTabListsTheRestaurantsWithinTheRadiusAndMapsThemAll() {
		MainActivity main = openNearby(29.9700, 30.9400);
		// With the default 1000 m radius, the fix at 29.97, 30.94 reaches ids 1, 2 and 5, kept in
		// this order.
		assertEquals("[1, 2, 5]", Utility.near_rests_ids.toString());
		ListView list = listOf(main.findViewById(R.id.list));
		assertEquals("مشويات الريف", text(row(list, 2), R.id.title));
		row(list, 2).findViewById(R.id.call).performClick();
		// The row's call button starts an activity whose data is a tel: URI.
		assertEquals("tel:0238005005", shadowOf(main).getNextStartedActivity().getDataString());

		main.findViewById(R.id.showMap).performClick();
		MapActivity map = follow(MapActivity.class).get();
		GoogleMap google = mapOf(map);
		assertEquals(3, google.getMarkers().size());
		// Each marker title starts with U+200E, the left-to-right mark.
		assertEquals("\u200eBurger House", google.getMarkers().get(1).getTitle());
		assertEquals(29.9660, google.getCameraPosition().target.latitude, 1e-9);
		assertEquals("مطاعم حواليا", text(map.getWindow().getDecorView(), R.id.title));
		map.findViewById(R.id.close).performClick();
		assertTrue(map.isFinishing());

		// Raising the radius to 2000 m and tapping the tab again adds id 3.
		Utility.setMaxDistance(main, 2000);
		main.findViewById(R.id.location).performClick();
		idle();
		assertEquals("[1, 2, 3, 5]", Utility.near_rests_ids.toString());
	}

	@Test
	public void withGpsOffTheTabShowsTheErrorImage() {
		// With the GPS provider disabled before the tab opens, the list stays empty and the error
		// image shows in place of the map button.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = openNearby(29.9700, 30.9400);
		assertEquals(0, listOf(main.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(R.drawable.not_available2, image(main.findViewById(R.id.none)));
		assertEquals(View.GONE, main.findViewById(R.id.showMap).getVisibility());
	}

	@Test
	public void theRadiusStepsByTwoMetresTappedOrHeldAndStopsAtItsFloor() {
		MainActivity main = startLoggedIn();
		View inc = main.findViewById(R.id.inc), dec = main.findViewById(R.id.dec);
		inc.performClick();
		// One tap on inc raises the 1000 m radius by 2, to 1002. Two taps on dec go back to 1000,
		// where the second tap stops at the floor and disables dec.
		assertEquals("1002 متر", text(main.getWindow().getDecorView(), R.id.max));
		dec.performClick();
		dec.performClick();
		assertEquals(1000f, Utility.getMaxDistance(main), 0);
		assertFalse(dec.isEnabled());

		// Holding inc for 300 ms of looper time ends 8 m higher, going from 1000 to 1008. That is
		// four 2 m steps in all, and dec becomes enabled again.
		long t = SystemClock.uptimeMillis();
		inc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		inc.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertEquals(1008f, Utility.getMaxDistance(main), 0);
		assertEquals(R.drawable.dec, image(dec));
	}
}
