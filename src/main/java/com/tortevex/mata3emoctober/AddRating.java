/*
 * Lets the logged-in user rate the restaurant in Utility.current_id with stars and a text, and
 * fills both in from that user's earlier rating when the ratings lists hold one. The send button
 * starts a background task that calls the back end's addRating page. The screen closes when that
 * task is done.
 */
package com.tortevex.mata3emoctober;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

/**
 * Adds the logged-in user's rating of the restaurant in Utility.current_id, or edits the one that
 * user gave before.
 */
public class AddRating extends ActionBarActivity {

	MyRatingBar ratingBar;
	EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_rating);

		ratingBar = (MyRatingBar) findViewById(R.id.rating);
		text = (EditText) findViewById(R.id.text);
		Button send = (Button) findViewById(R.id.send);

		Typeface font = Typeface.createFromAsset(getAssets(), "DroidSansArabic.ttf");
		text.setTypeface(font);
		send.setTypeface(font);

		// indexOf gives -1 when this user has not rated yet. Otherwise that index picks the same
		// rating in the parallel ratings lists, whose stars are kept as decimal text such as
		// "4.0".
		int own = Utility.current_ratings_ids.indexOf(Utility.login_id);
		if (own > -1) {
			ratingBar.setRating(Double.parseDouble(Utility.current_ratings_ratings.get(own)));
			text.setText(Utility.current_ratings_ratingStrings.get(own));
		}

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero stars means none were chosen, so a hint is shown and nothing is sent. The
				// cast below drops any fraction, so 3.5 stars go out as 3.
				if (ratingBar.getRating() == 0)
					Toast.makeText(AddRating.this, "اختر عدد النجوم", Toast.LENGTH_SHORT).show();
				else
					new sendRating((int) ratingBar.getRating(), text.getText().toString()).execute();
			}
		});
	}

	/** Sends the rating off the UI thread, then closes the screen. */
	class sendRating extends AsyncTask<Void, Void, Void> {
		String rating, desc;

		public sendRating(int rating, String desc) {
			this.rating = String.valueOf(rating);
			this.desc = desc;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Utility.runPHPFromServer(Utility.serverPage("addRating.php")
						.appendQueryParameter("uid", Utility.login_id)
						.appendQueryParameter("rid", Utility.current_id)
						.appendQueryParameter("rating", rating)
						.appendQueryParameter("desc", desc)
						.build().toString());
			} catch (IOException e) {e.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This runs on the UI thread after doInBackground returns, including when the request
			// threw, since that IOException is caught there.
			finish();
		}
	}
}
