package com.tortevex.mata3emoctober;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Likes or unlikes a restaurant for the logged-in user off the UI thread; with all, removes every
 * like of that user. The callers flip the local lists themselves.
 */
public class toggleLike extends AsyncTask<Void, Void, Void> {

	String rest_id;
	boolean all;

	public toggleLike(String rest_id, boolean all) {
		this.rest_id = rest_id;
		this.all = all;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Uri.Builder b = Utility.serverPage("toggleLike.php")
					.appendQueryParameter("uid", Utility.login_id)
					.appendQueryParameter("rid", rest_id);
			if (all)
				b.appendQueryParameter("all", "1");
			Utility.runPHPFromServer(b.build().toString());
		} catch (IOException e) {e.printStackTrace();}
		return null;
	}
}
