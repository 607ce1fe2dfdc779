/*
 * Draws a five-star rating as a horizontal row of ImageViews. It either displays a fractional
 * rating or lets the user pick a whole one by tapping. The constructor reads the star size from
 * XML, gives all five stars one shared LayoutParams, and makes this view each star's click
 * listener. setRating resets every star and lights whole and partial stars from a double, while
 * onClick sets a whole rating from the tapped star. setIndicator switches between the two modes by
 * removing or restoring the listeners, and onClick also checks the flag.
 */
package com.tortevex.mata3emoctober;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyRatingBar extends LinearLayout implements View.OnClickListener {

		/**
		 * Stars sit left to right in the order they are added, so a rating of k lights star1
		 * through stark.
		 */
		private ImageView star1, star2, star3, star4, star5;
		/**
		 * Holds the last value from setRating or a tap; getRating returns it unchanged, fractions
		 * included.
		 */
		private double rating;
		private LayoutParams starparams;
		private int starSize;
		/**
		 * When true, the stars ignore taps and the widget only shows the rating.
		 */
		private boolean indicator;
		private int DEFAULT_STARSIZE;

		public MyRatingBar(Context context, AttributeSet attrs) {

			super(context, attrs);

			rating = 0;
			indicator = false;// make indicator false as default
			this.setOrientation(HORIZONTAL);
			this.setGravity(Gravity.CENTER_HORIZONTAL); // center the stars
			// 35 dp converted to pixels for this screen's density, used when the XML gives no
			// starSize.
			DEFAULT_STARSIZE = Utility.dpToPx(context, 35); // default size for
															// star images
			starSize = DEFAULT_STARSIZE;

			// create the new stars
			star1 = new ImageView(context);
			star2 = new ImageView(context);
			star3 = new ImageView(context);
			star4 = new ImageView(context);
			star5 = new ImageView(context);

			// set the images for each star
			star1.setImageResource(R.drawable.star_normal);
			star2.setImageResource(R.drawable.star_normal);
			star3.setImageResource(R.drawable.star_normal);
			star4.setImageResource(R.drawable.star_normal);
			star5.setImageResource(R.drawable.star_normal);

			/**************************************************
			 * Get XML Attributes
			 **************************************************/

			TypedArray typeArray = context.obtainStyledAttributes(attrs,
					R.styleable.MyRatingBar);

			// getDimensionPixelSize returns the attribute already converted to whole pixels,
			// whatever unit the XML used.
			starSize = typeArray.getDimensionPixelSize(
					R.styleable.MyRatingBar_starSize, DEFAULT_STARSIZE);

			// attributes to be given to each star
			starparams = new LinearLayout.LayoutParams(starSize, starSize);
			// setMargins takes pixels, so the 8-pixel gap after each star does not scale with
			// density.
			starparams.setMargins(0, 0, 8, 0);

			star1.setLayoutParams(starparams);
			star2.setLayoutParams(starparams);
			star3.setLayoutParams(starparams);
			star4.setLayoutParams(starparams);
			star5.setLayoutParams(starparams);

			// The TypedArray is recycled only after its last read and must not be used after this.
			typeArray.recycle();

			// set clickListeners on each star
			star1.setOnClickListener(this);
			star2.setOnClickListener(this);
			star3.setOnClickListener(this);
			star4.setOnClickListener(this);
			star5.setOnClickListener(this);

			addView(star1);
			addView(star2);
			addView(star3);
			addView(star4);
			addView(star5);

		}

		// set the rating of the widget
		public void setRating(double rating) {

			// Stores the exact value, even though the stars can only show it in quarter-sized
			// images.
			this.rating = rating;

			// The floor sets how many stars are fully lit, and the fraction picks the partial
			// image for the next star. 2.5 lights star1 and star2 and shows star3 half, 3.8 lights
			// three stars and shows star4 three-quarter, and 1.2 lights star1 and shows star2
			// quarter. A floor outside 1 to 5, such as for 0.7, leaves every star normal.
			int mainRating = (int) Math.floor(rating);
			double remainRating = rating - mainRating;

			// change the star images according to the rating value
			star1.setImageResource(R.drawable.star_normal);
			star2.setImageResource(R.drawable.star_normal);
			star3.setImageResource(R.drawable.star_normal);
			star4.setImageResource(R.drawable.star_normal);
			star5.setImageResource(R.drawable.star_normal);

			if (mainRating == 1) {
				star1.setImageResource(R.drawable.star_active);

				if (remainRating != 0) {
					if (remainRating < .40)
						star2.setImageResource(R.drawable.star_active_quarter);
					else if (remainRating < .60 && remainRating > .40)
						star2.setImageResource(R.drawable.star_active_half);
					else if (remainRating > .60)
						star2.setImageResource(R.drawable.star_active_three_quarter);

				}

			} else if (mainRating == 2) {
				star1.setImageResource(R.drawable.star_active);
				star2.setImageResource(R.drawable.star_active);

				if (remainRating != 0) {
					if (remainRating < .40)
						star3.setImageResource(R.drawable.star_active_quarter);
					else if (remainRating < .60 && remainRating > .40)
						star3.setImageResource(R.drawable.star_active_half);
					else if (remainRating > .60)
						star3.setImageResource(R.drawable.star_active_three_quarter);

				}

			} else if (mainRating == 3) {
				star1.setImageResource(R.drawable.star_active);
				star2.setImageResource(R.drawable.star_active);
				star3.setImageResource(R.drawable.star_active);

				if (remainRating != 0) {
					if (remainRating < .40)
						star4.setImageResource(R.drawable.star_active_quarter);
					else if (remainRating < .60 && remainRating > .40)
						star4.setImageResource(R.drawable.star_active_half);
					else if (remainRating > .60)
						star4.setImageResource(R.drawable.star_active_three_quarter);

				}

			} else if (mainRating == 4) {
				star1.setImageResource(R.drawable.star_active);
				star2.setImageResource(R.drawable.star_active);
				star3.setImageResource(R.drawable.star_active);
				star4.setImageResource(R.drawable.star_active);

				if (remainRating != 0) {
					if (remainRating < .40)
						star5.setImageResource(R.drawable.star_active_quarter);
					else if (remainRating < .60 && remainRating > .40)
						star5.setImageResource(R.drawable.star_active_half);
					else if (remainRating > .60)
						star5.setImageResource(R.drawable.star_active_three_quarter);

				}

			} else if (mainRating == 5) {

				// A floor of 5 has no sixth star to show a fraction, so only full stars are set.
				star1.setImageResource(R.drawable.star_active);
				star2.setImageResource(R.drawable.star_active);
				star3.setImageResource(R.drawable.star_active);
				star4.setImageResource(R.drawable.star_active);
				star5.setImageResource(R.drawable.star_active);

			}

		}

		// change the indicator value of the widget
		public void setIndicator(boolean ind) {

			// Removing the listeners makes taps do nothing; the flag check in onClick also blocks
			// them.
			indicator = ind;

			if (indicator) {
				star1.setOnClickListener(null);
				star2.setOnClickListener(null);
				star3.setOnClickListener(null);
				star4.setOnClickListener(null);
				star5.setOnClickListener(null);

			} else {
				star1.setOnClickListener(this);
				star2.setOnClickListener(this);
				star3.setOnClickListener(this);
				star4.setOnClickListener(this);
				star5.setOnClickListener(this);

			}

		}

		// store the star size of the widget
		public void setStarSize(int size) {

			starSize = size;

		}

		// get the current rating
		public double getRating() {

			return rating;
		}

		@Override
		public void onClick(View v) {

			// Taps give whole ratings only. Tapping star3 lights the first three stars, dims the
			// rest and sets rating to 3, replacing any fraction from setRating.
			if (!indicator) {
				// set the images to each star according to the clicked star
				if (v.equals(star1)) {
					star1.setImageResource(R.drawable.star_active);
					star2.setImageResource(R.drawable.star_normal);
					star3.setImageResource(R.drawable.star_normal);
					star4.setImageResource(R.drawable.star_normal);
					star5.setImageResource(R.drawable.star_normal);
					rating = 1;

				} else if (v.equals(star2)) {

					star1.setImageResource(R.drawable.star_active);
					star2.setImageResource(R.drawable.star_active);
					star3.setImageResource(R.drawable.star_normal);
					star4.setImageResource(R.drawable.star_normal);
					star5.setImageResource(R.drawable.star_normal);
					rating = 2;

				} else if (v.equals(star3)) {
					star1.setImageResource(R.drawable.star_active);
					star2.setImageResource(R.drawable.star_active);
					star3.setImageResource(R.drawable.star_active);
					star4.setImageResource(R.drawable.star_normal);
					star5.setImageResource(R.drawable.star_normal);
					rating = 3;

				} else if (v.equals(star4)) {
					star1.setImageResource(R.drawable.star_active);
					star2.setImageResource(R.drawable.star_active);
					star3.setImageResource(R.drawable.star_active);
					star4.setImageResource(R.drawable.star_active);
					star5.setImageResource(R.drawable.star_normal);
					rating = 4;

				} else if (v.equals(star5)) {

					star1.setImageResource(R.drawable.star_active);
					star2.setImageResource(R.drawable.star_active);
					star3.setImageResource(R.drawable.star_active);
					star4.setImageResource(R.drawable.star_active);
					star5.setImageResource(R.drawable.star_active);
					rating = 5;

				}

			}

		}
	}
