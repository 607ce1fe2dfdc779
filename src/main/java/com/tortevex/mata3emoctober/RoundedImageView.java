package com.tortevex.mata3emoctober;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded image view, as the layouts name it.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
