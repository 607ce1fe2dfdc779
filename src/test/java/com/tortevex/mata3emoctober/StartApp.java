package com.tortevex.mata3emoctober;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackEnd;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (not a test: the README's start command runs
 * it). It starts the back end replacement on 127.0.0.1, points server_info at it, gives the device
 * a Google account, and launches SplashActivity. The app then runs its own flow; as a host does,
 * this creates each activity the app starts, and prints what the screen it reaches shows.
 */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackEnd backEnd = BackEnd.start(0, new File("stubs/seed.json"));
		System.setProperty("server_info", backEnd.serverInfoUrl());
		GoogleApiClient.setDeviceAccount("device1", "Device Owner", "owner@mail.test", AppRun.PIC);

		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		// The app runs on until nothing new has started for three seconds
		for (int quiet = 0; quiet < 60; quiet++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
				quiet = 0;
			}
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Back end: " + backEnd.address() + " - restaurants loaded: " + Utility.names);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		backEnd.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
