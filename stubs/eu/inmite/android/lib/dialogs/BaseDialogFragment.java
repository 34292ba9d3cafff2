package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for inmite's android-styled-dialogs BaseDialogFragment, which is not served here.
 * A subclass fills a Builder in build(); the dialog is a column of: title (TextView,
 * android.R.id.title), message (TextView, android.R.id.message) or the given view, and a row of
 * the two buttons (Buttons, as in AlertDialog: positive android.R.id.button1, negative
 * android.R.id.button2; find them with getDialog().findViewById). Parts not set are left out.
 * A button runs its listener only; it does not close the dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	public abstract Builder build(Builder builder);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(build(new Builder(getActivity())).create());
		return dialog;
	}

	public static class Builder {
		private final Context context;
		private CharSequence title, message, positiveText, negativeText;
		private View view;
		private View.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		View create() {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			addText(layout, android.R.id.title, title);
			addText(layout, android.R.id.message, message);
			if (view != null) {
				layout.addView(view);
			}
			LinearLayout buttons = new LinearLayout(context);
			addButton(buttons, android.R.id.button2, negativeText, negativeListener);
			addButton(buttons, android.R.id.button1, positiveText, positiveListener);
			layout.addView(buttons);
			return layout;
		}

		private void addText(LinearLayout layout, int id, CharSequence text) {
			if (text != null) {
				TextView textView = new TextView(context);
				textView.setId(id);
				textView.setText(text);
				layout.addView(textView);
			}
		}

		private void addButton(LinearLayout layout, int id, CharSequence text, View.OnClickListener listener) {
			if (text != null) {
				Button button = new Button(context);
				button.setId(id);
				button.setText(text);
				button.setOnClickListener(listener);
				layout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}
}
