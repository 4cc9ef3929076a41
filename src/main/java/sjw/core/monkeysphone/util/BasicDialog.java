/*
 * Builds a borderless, untitled dialog from the dlg_basic layout. Its message and two buttons
 * start hidden, and chained setters that each return the same dialog switch them on, as in new
 * BasicDialog(ctx).setMessage(...).setOkButton(null).show(). Each button dismisses the dialog
 * first and then hands the click to an optional listener.
 */
package sjw.core.monkeysphone.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import sjw.core.monkeysphone.R;

public class BasicDialog extends Dialog {

	static boolean shownOnce = false;

	TextView messageView;
	TextView okButton;
	TextView cancelButton;

	public BasicDialog(Context context) {
		super(context);

		// Must run before setContentView below, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dlg_basic, null);
		messageView = (TextView)view.findViewById(R.id.tv_dlg_content);
		okButton = (TextView)view.findViewById(R.id.btn_dlg_ok);
		cancelButton = (TextView)view.findViewById(R.id.btn_dlg_cancel);

		// Both buttons stay gone until setOkButton or setCancelButton is called, so a dialog given
		// only a message shows no buttons.
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);

		setContentView(view);
		// The width comes from the all300 dimension in pixels, and the height keeps the window
		// default. The transparent background on the next line lets the layout's own look show
		// instead of the platform dialog frame.
		getWindow().getAttributes().width = (int)getContext().getResources().getDimensionPixelSize(R.dimen.all300);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public BasicDialog setMessage(int resId) {
		return setMessage(getContext().getResources().getString(resId));
	}

	public BasicDialog setMessage(CharSequence message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
		return this;
	}

	public BasicDialog setOkButton(View.OnClickListener listener) {
		return setOkButton("확인", listener);
	}

	public BasicDialog setOkButton(String message, final View.OnClickListener listener) {
		okButton.setVisibility(View.VISIBLE);
		okButton.setText(message);
		// A null listener still gets a click handler that just dismisses. Otherwise the dialog is
		// dismissed first and the caller's listener then runs with the clicked view.
		if (listener == null) {
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onClick(v);
				}
			});
		}
		return this;
	}

	public BasicDialog setCancelButton(View.OnClickListener listener) {
		return setCancelButton("취소", listener);
	}

	public BasicDialog setCancelButton(String message, final View.OnClickListener listener) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(message);
		// Same rule as the OK button: null means dismiss only. Calling this again replaces the
		// previous label and handler.
		if (listener == null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onClick(v);
				}
			});
		}
		return this;
	}

}
