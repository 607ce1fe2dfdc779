/*
 * A dialog that cannot be cancelled, whose only content is the given drawable. The drawable turns
 * around its centre once a second, at constant speed, for as long as the dialog is shown.
 */
package com.tortevex.mata3emoctober;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A dialog with no title or frame that shows the given image turning.
 */
public class TransparentProgressDialog extends Dialog {

	public TransparentProgressDialog(Context context, int drawable) {
		super(context);
		// The no-title feature must be requested before setContentView below. The transparent
		// background leaves only the image visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);

		ImageView image = new ImageView(context);
		image.setImageResource(drawable);
		setContentView(image);

		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		image.startAnimation(anim);
	}
}
