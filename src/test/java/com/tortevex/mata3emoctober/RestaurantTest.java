/*
 * Checks the restaurant screen opened from a row of the main list: its three tab icons that follow
 * the pager, the info tab's fields and phone buttons, and that restaurant's map. It also covers
 * the info of restaurants with missing data, and opening a random restaurant by shaking the phone.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;

/** The shake, the restaurant screen, its info tab and the map of one restaurant. */
public class RestaurantTest extends AppRun {

	@Test
	public void theTabIconsFollowTapsAndSwipesAndCloseEndsTheScreen() {
		Mat3amActivity rest = openRow(startLoggedIn(), 0).get();
		ViewPager pager = (ViewPager) rest.findViewById(R.id.pager);
		// The screen opens on page 2, the info page, whose icon tab3 shows its selected info2
		// drawable.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.info2, image(rest.findViewById(R.id.tab3)));

		rest.findViewById(R.id.tab1).performClick();
		assertEquals(0, pager.getCurrentItem());
		// Tapping a tab moves the pager and swaps the icons: the chosen one gets its "2" drawable
		// and the one left reverts.
		assertEquals(R.drawable.ratings2, image(rest.findViewById(R.id.tab1)));
		assertEquals(R.drawable.info, image(rest.findViewById(R.id.tab3)));

		// Setting the page directly, as a swipe does, swaps the icons in the same way.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.rest_menu2, image(rest.findViewById(R.id.tab2)));
		assertEquals(R.drawable.ratings, image(rest.findViewById(R.id.tab1)));

		rest.findViewById(R.id.close).performClick();
		assertTrue(rest.isFinishing());
	}

	@Test
	public void theInfoTabShowsTheRestaurantItsPhonesAndItsMap() {
		Mat3amActivity rest = openRow(startLoggedIn(), 0).get();
		View info = page(rest, Tab1_info.class).getView();
		assertEquals("بيتزا أكتوبر", text(info, R.id.title));
		assertEquals("بيتزا, مكرونة", text(info, R.id.desc));
		assertEquals("الحي الأول", text(info, R.id.zone));
		assertEquals("12 ظهرا - 2 صباحا", text(info, R.id.times));
		ViewGroup container = (ViewGroup) info.findViewById(R.id.container);
		// The phone buttons come after the container's fixed views, so its last child is the
		// restaurant's second phone.
		View secondPhone = container.getChildAt(container.getChildCount() - 1);
		assertEquals("01001001001", ((Button) secondPhone).getText().toString());
		secondPhone.performClick();
		Intent call = shadowOf(rest).getNextStartedActivity();
		// Tapping a phone places a call at once with ACTION_CALL rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01001001001", call.getDataString());

		info.findViewById(R.id.showMap).performClick();
		MapActivity map = follow(MapActivity.class).get();
		GoogleMap google = mapOf(map);
		assertEquals(1, google.getMarkers().size());
		// The single marker's title is the name behind U+200E, and the camera is centred on the
		// restaurant's coordinates.
		assertEquals("\u200eبيتزا أكتوبر", google.getMarkers().get(0).getTitle());
		assertEquals(29.9709, google.getCameraPosition().target.latitude, 1e-9);
		assertEquals(30.9400, google.getCameraPosition().target.longitude, 1e-9);
		assertEquals("بيتزا أكتوبر", text(map.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void aRestaurantWithoutCoordinatesPhonesOrTimesShowsNoneOfThem() {
		MainActivity main = startLoggedIn();
		View cafe = page(openRow(main, 3).get(), Tab1_info.class).getView();
		assertEquals(View.GONE, cafe.findViewById(R.id.showMap).getVisibility());
		ViewGroup container = (ViewGroup) cafe.findViewById(R.id.container);
		// With no coordinates the map button is hidden, and with no phones the container ends with
		// its own textView4.
		assertEquals(R.id.textView4, container.getChildAt(container.getChildCount() - 1).getId());
		View koshary = page(openRow(main, 2).get(), Tab1_info.class).getView();
		// Missing opening times show as "-".
		assertEquals("-", text(koshary, R.id.times));
	}

	@Test
	public void shakingThePhoneOpensARandomRestaurant() {
		startLoggedIn();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Ten readings alternate between +15 and -15 on all three axes, 100 ms of looper time
		// apart. The app takes this as a shake and opens a restaurant whose id is among those
		// loaded.
		for (int i = 0; i < 10; i++) {
			float g = i % 2 == 0 ? 15 : -15;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {g, g, g}).setTimestamp(System.nanoTime()).build());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		follow(Mat3amActivity.class);
		assertTrue(Utility.ids.contains(Utility.current_id));
	}
}
