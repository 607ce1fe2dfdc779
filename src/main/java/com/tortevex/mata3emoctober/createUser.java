package com.tortevex.mata3emoctober;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Records the Google user held in Utility on the back end, off the UI thread.
 */
public class createUser extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Utility.runPHPFromServer(Utility.serverPage("createUser.php")
					.appendQueryParameter("uid", Utility.login_id)
					.appendQueryParameter("name", Utility.name)
					.appendQueryParameter("email", Utility.email)
					.appendQueryParameter("pic", Utility.profile_pic)
					.build().toString());
		} catch (IOException e) {e.printStackTrace();}
		return null;
	}
}
