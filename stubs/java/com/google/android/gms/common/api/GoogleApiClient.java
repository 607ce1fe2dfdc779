/*
 * Stand-in for Google Play services' GoogleApiClient (sign-in is a service, not rebuilt here). The
 * device's Google account is the host's part: none until a run sets it with setDeviceAccount.
 * connect() reports onConnected when there is one, and onConnectionFailed (no resolution) when
 * there is none.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static Person deviceAccount;
	private static String deviceAccountName;

	/** The host's part: the Google account on this device, or none with a null id. */
	public static void setDeviceAccount(String id, String displayName, String email, String pictureUrl) {
		deviceAccount = id == null ? null : new Person(id, displayName, pictureUrl);
		deviceAccountName = email;
	}

	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean connected, connecting;

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				connected = deviceAccount != null;
				if (connected) {
					for (ConnectionCallbacks callback : callbacks)
						callback.onConnected(null);
				} else {
					for (OnConnectionFailedListener listener : failedListeners)
						listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/** The signed-in person, once connected. */
	public Person getCurrentPerson() {
		return connected ? deviceAccount : null;
	}

	public String getAccountName() {
		return connected ? deviceAccountName : null;
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			client.callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Object api, Object options) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
