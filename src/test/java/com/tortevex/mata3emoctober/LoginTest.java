/*
 * Exercises signing in, a failed sign-in, the profile and logging out. Each time it checks the
 * login state that Utility keeps in app and which screen follows. A closing start(...) stands for
 * the next launch with the state just stored.
 */
package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Logging in, the profile and logging out. */
public class LoginTest extends AppRun {

	@Test
	public void signingInOpensMainAndTheNextStartGoesStraightThere() {
		LoginActivity login = start(LoginActivity.class).get();
		assertFalse(Utility.isLoggedIn(app));
		login.findViewById(R.id.sign_in).performClick();
		idle();
		// A successful sign-in finishes the login screen, starts MainActivity and stores USER as
		// the login id.
		assertTrue(login.isFinishing());
		follow(MainActivity.class);
		assertEquals(USER, Utility.getLoginId(app));
		start(MainActivity.class);
	}

	@Test
	public void withNoDeviceAccountTheErrorDialogShowsAndTheScreenStays() {
		// Passing nulls leaves the device with no account, so sign-in fails: the error dialog
		// shows and nothing is stored.
		GoogleApiClient.setDeviceAccount(null, null, null, null);
		LoginActivity login = start(LoginActivity.class).get();
		login.findViewById(R.id.sign_in).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		assertFalse(Utility.isLoggedIn(app));
	}

	@Test
	public void theProfilePictureShowsAndTheUserIsRecordedOnTheBackEnd() throws Exception {
		MainActivity main = startLoggedIn();
		ImageView picture = (ImageView) main.findViewById(R.id.user_pp);
		// The picture arrives asynchronously, so this polls up to 250 times at 20 ms (about 5
		// seconds), running the main looper each time, until a drawable is set.
		for (int wait = 0; wait < 250 && picture.getDrawable() == null; wait++) {
			Thread.sleep(20);
			idle();
		}
		assertNotNull(picture.getDrawable());

		get("addRating.php?uid=" + USER + "&rid=4&rating=5&desc=nice");
		// A rating posted as USER comes back from getRatings.php with the user's name and picture,
		// so sign-in must have recorded the user on the back end.
		JSONObject rating = new JSONObject(get("getRatings.php?id=4")).getJSONArray("ratings").getJSONObject(0);
		assertEquals("Mona Adel", rating.getString("user"));
		assertEquals(PIC, rating.getString("thumb"));
	}

	@Test
	public void loggingOutReturnsToLoginAndSoDoesTheNextStart() {
		Utility.setLoggedIn(app, USER, true);
		ActivityController<MainActivity> controller = start(MainActivity.class);
		MainActivity main = controller.get();
		main.findViewById(R.id.logout).performClick();
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		// Once the activity is destroyed, no location update listener may be left registered.
		assertEquals(0, shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
		follow(LoginActivity.class);
		assertFalse(Utility.isLoggedIn(app));
		start(LoginActivity.class);
	}
}
