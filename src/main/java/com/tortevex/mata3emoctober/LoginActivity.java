/*
 * Signs the user in with Google+ on a button press. Once connected, it saves the Google person id
 * and a logged-in flag in shared preferences and moves on to MainActivity. The client is built in
 * onCreate but connects only when the button is pressed. A suspended connection reconnects, and a
 * failed one shows Play services' error dialog.
 */
package com.tortevex.mata3emoctober;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.Plus.PlusOptions;

/**
 * Signs the user in with Google when the button is pressed, keeps the login and opens MainActivity.
 */
public class LoginActivity extends ActionBarActivity implements ConnectionCallbacks, OnConnectionFailedListener {

	GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API, PlusOptions.builder().build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGoogleApiClient.connect();
			}
		});
	}

	@Override
	public void onConnected(Bundle arg0) {
		// The login is saved before MainActivity is started. finish removes this screen, so Back
		// does not return to it.
		Utility.setLoggedIn(this, Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getId(), true);
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.fade_slide_in_left, R.anim.zoom_out);
		finish();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
	}
}
