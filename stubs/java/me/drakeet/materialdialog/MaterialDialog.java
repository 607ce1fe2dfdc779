/*
 * Replacement for me.drakeet.materialdialog's MaterialDialog (the served one has no setFont): a
 * dialog with a message and its buttons in the given font, with only the members the app calls.
 */
package me.drakeet.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a message, buttons and a font exist here, unlike the library's MaterialDialog, which also
 * offers a title and a custom view; both button setters simply append a button in call order.
 */
public class MaterialDialog {

	private final Dialog dialog;
	private final TextView message;
	private final LinearLayout buttons;
	private Typeface font;

	public MaterialDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		message = new TextView(context);
		buttons = new LinearLayout(context);
		layout.addView(message);
		layout.addView(buttons);
		dialog.setContentView(layout);
	}

	public MaterialDialog setFont(Typeface font) {
		this.font = font;
		message.setTypeface(font);
		return this;
	}

	public MaterialDialog setMessage(CharSequence text) {
		message.setText(text);
		return this;
	}

	public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		return addButton(text, listener);
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
		return addButton(text, listener);
	}

	private MaterialDialog addButton(String text, View.OnClickListener listener) {
		Button button = new Button(dialog.getContext());
		button.setText(text);
		button.setTypeface(font);
		button.setOnClickListener(listener);
		buttons.addView(button);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
