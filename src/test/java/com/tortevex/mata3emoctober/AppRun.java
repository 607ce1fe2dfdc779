package com.tortevex.mata3emoctober;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackEnd;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * Runs the app from its start against the back end replacement, as its host does: the device has
 * a Google account and server_info points at the back end. Background tasks run at once, and each
 * activity the app starts is then created from the app's own intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

	static final String USER = "u100", PIC = "android.resource://com.tortevex.mata3emoctober/drawable/no_thumb";

	BackEnd backEnd;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startBackEnd() throws Exception {
		for (Field field : Utility.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
				continue;
			if (List.class.isAssignableFrom(field.getType()))
				((List<?>) field.get(null)).clear();
			else if (field.getType() == String.class)
				field.set(null, "");
			else if (field.getType() == int.class)
				field.set(null, 0);
			else if (field.getType() == boolean.class)
				field.set(null, false);
			else if (!field.getType().isPrimitive())
				field.set(null, null);
		}
		backEnd = BackEnd.start(0, new File("stubs/seed.json"));
		System.setProperty("server_info", backEnd.serverInfoUrl());
		GoogleApiClient.setDeviceAccount(USER, "Mona Adel", "mona@mail.test", PIC);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	@After
	public void stopBackEnd() {
		ShakeDetector.destroy();
		backEnd.stop();
	}

	/** Lets the main thread run what is due in the next half second: tasks, frames, animations. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Creates the activity that the app started last, which must be of the given class. */
	<T extends Activity> ActivityController<T> follow(Class<T> type) {
		Intent next = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		ActivityController<T> activity = Robolectric.buildActivity(type, next).setup();
		idle();
		return activity;
	}

	/** Starts the app at its launcher and follows it past the splash. */
	<T extends Activity> ActivityController<T> start(Class<T> expected) {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		return follow(expected);
	}

	MainActivity startLoggedIn() {
		Utility.setLoggedIn(app, USER, true);
		return start(MainActivity.class).get();
	}

	/** Taps a row of the home list. */
	ActivityController<Mat3amActivity> openRow(MainActivity main, int position) {
		ListView list = listOf(main.findViewById(R.id.list));
		list.performItemClick(row(list, position), position, position);
		return follow(Mat3amActivity.class);
	}

	static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment))
				return type.cast(fragment);
		}
		return null;
	}

	static GoogleMap mapOf(MapActivity map) {
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	static ListView listOf(View pullToRefresh) {
		for (int i = 0;; i++) {
			if (((ViewGroup) pullToRefresh).getChildAt(i) instanceof ListView)
				return (ListView) ((ViewGroup) pullToRefresh).getChildAt(i);
		}
	}

	/** The row on screen at that position of the list. */
	static View row(ListView list, int position) {
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Pulls the list down from its top, as far as a finger goes. */
	static void pull(View pullToRefresh) {
		long t = SystemClock.uptimeMillis();
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 420; y += 20)
			pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
		idle();
	}

	String get(String page) throws IOException {
		return Utility.runPHPFromServer("http://" + backEnd.address() + page);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Presses the button with that text in the latest dialog. */
	static void press(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.getWindow().getDecorView(), label);
		idle();
	}

	private static boolean click(View view, String label) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label))
			return view.performClick();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), label))
					return true;
			}
		}
		return false;
	}
}
