/*
 * Shows a form dialog whose input fields are added at runtime; their values go to
 * OnConfirmListener as a String array in field order. Views are inflated in the constructor, so
 * the title, texts and fields can be set before show(). onCreate then hides any empty text view,
 * and onStart can focus the first field. OK hides the keyboard, waits 200 ms, checks the required
 * fields and calls the listener without dismissing, leaving that to the listener through the
 * dialog it receives. Cancel runs its Runnable and dismisses.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class InputFormDialog extends Dialog {

	private View dialogView;
	private LinearLayout inputLayout;
	private TextView warningView, contentView;
	private TextView smallWarningView;
	private TextView okButton;
	private TextView cancelButton;
	private TextView titleView;

	private OnConfirmListener confirmListener;
	private Runnable cancelListener;
	private int maxLength = Integer.MAX_VALUE;
	private boolean showKeyboard;

	public InputFormDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
		// Asks for the soft keyboard to be shown whenever this window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private int dimenPx(int resId) {
		return getContext().getResources().getDimensionPixelSize(resId);
	}
	
	private void initViews() {
		dialogView = View.inflate(getContext(), R.layout.dlg_inputform, null);
		inputLayout = (LinearLayout) dialogView.findViewById(R.id.layout);
		titleView = (TextView) dialogView.findViewById(R.id.tv_dlg_title);
		contentView = (TextView) dialogView.findViewById(R.id.tv_dlg_content);
		warningView = (TextView) dialogView.findViewById(R.id.tv_dlg_warning);
		smallWarningView = (TextView) dialogView.findViewById(R.id.tv_dlg_warning_small);
		okButton = (TextView) dialogView.findViewById(R.id.btn_dlg_ok);
		cancelButton = (TextView) dialogView.findViewById(R.id.btn_dlg_cancel);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// OK returns early without dismissing; the delayed check starts after the keyboard
				// has been asked to hide.
				if (view.getId() == R.id.btn_dlg_ok) {
					hideKeyboard();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (confirmListener != null) {
								ArrayList<String> inputs = new ArrayList<String>();
								EditText[] eds = getEditTexts();
								for (int i = 0; i < eds.length; ++i) {
									EditText ed = eds[i];
									// fields tagged true may be left empty
									if (CommonUtils.isEmptyOrNull(ed.getText().toString()) && !(Boolean)ed.getTag()) {
										// Stops at the first empty required field and toasts its
										// hint, or a default prompt when the hint is empty; no
										// values are delivered.
										ToastHelper.show(getContext(), CommonUtils.isEmptyOrNull(ed.getHint().toString()) ? "내용을 입력해주세요" : ed.getHint().toString());
										return;
									}
									// Values keep layout order, which is the order of the
									// addInputField calls.
									inputs.add(ed.getText().toString());
								}
								confirmListener.onConfirm(InputFormDialog.this, inputs.toArray(new String[inputs.size()]));
							}
						}
					}, 200);
					return;
				} else if (cancelListener != null) {
					cancelListener.run();
				}
				dismiss();
			}
		};
		okButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);

		setContentView(dialogView);

		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		int maxHeight = CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager());
		// Width is two thirds of the usable height, dividing first: 1000 px gives 333 × 2 = 666
		// px.
		window.getAttributes().width = maxHeight/3 * 2;
	}

	/**
	 * The numeric-only flag is stored as the tag the OK check reads. It decides whether an empty
	 * field is accepted, not which characters are allowed.
	 */
	private EditText createEditText(String preFill, String hint, int inputType, boolean singleLine, int maxChars, boolean numbericOnly, boolean nextButton, boolean currency) {
		EditText ed = new EditText(getContext());
		ed.setInputType(inputType);
		ed.setText(preFill);
		ed.setTag(numbericOnly);
		ed.setHint(hint);
		ed.setBackgroundResource(R.drawable.bg_text_input);
		ed.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenPx(R.dimen.text12));
		ed.setTextColor(0xff333333);
		ed.setHintTextColor(0xffaaaaaa);
		ed.setGravity(Gravity.CENTER);
		ed.setSingleLine(singleLine);
		ed.setMinHeight(dimenPx(R.dimen.all30));
		ed.setMaxHeight(dimenPx(R.dimen.all70));
		// Puts the cursor after the prefilled text.
		ed.setSelection(ed.getText().length());
		ed.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		ArrayList<InputFilter> filters = new ArrayList<InputFilter>();
		// setFilters replaces any earlier filters, so the length limit and the digit filter are
		// applied together. The short addInputField overload passes Integer.MAX_VALUE here.
		filters.add(new InputFilter.LengthFilter(maxChars));
		// Only the first inputType value checked here gets the digit filter; the second gets
		// password masking instead.
		if (inputType == 12290) {
			filters.add(createDigitsFilter());
		} else if (inputType == 129) {
			ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		ed.setFilters(filters.toArray(new InputFilter[filters.size()]));

		ed.setPadding(dimenPx(R.dimen.all15), 0, dimenPx(R.dimen.all10), 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = dimenPx(R.dimen.all05);
		ed.setLayoutParams(lp);

		// Currency fields show a Done action, and any editor action clicks OK; returning false
		// lets default handling continue.
		if (currency) {
			ed.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
					okButton.performClick();
					return false;
				}
			});
		}


		return ed;
	}

	/**
	 * Focus is taken at once, but the keyboard request waits 300 ms.
	 */
	private void focusAndShowKeyboard(final EditText ed) {
		ed.requestFocus();
		ed.postDelayed(() -> {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(ed, 0);
		}, 300);
	}

	/**
	 * Collects the input layout's direct children that are EditTexts, in layout order, and skips
	 * the others.
	 */
	private EditText[] getEditTexts() {
		ArrayList<EditText> editTexts = new ArrayList<EditText>();
		for (int i = 0; i < inputLayout.getChildCount(); ++i) {
			if (inputLayout.getChildAt(i) instanceof EditText) {
				editTexts.add((EditText)inputLayout.getChildAt(i));
			}
		}
		return editTexts.toArray(new EditText[editTexts.size()]);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Service.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
		View v = getWindow().getDecorView();
		if (v == null) {
			v = new View(getContext());
		}
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private InputFilter createDigitsFilter() {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
				// Inserted text is kept only if it is all digits; otherwise the whole insert is
				// dropped, so pasting "12a" adds nothing. A deletion passes an empty source, which
				// fails the match but returns the same empty text, so deleting still works.
				if (Pattern.matches("^[0-9]+$", source)) {
					return source;
				}
				return "";
			}
		};
	}

	public void setContentText(CharSequence content) {
		contentView.setText(content);
	}

	public void setCancelListener(Runnable listener) {
		cancelListener = listener;
	}

	public void setSmallWarningText(String warning) {
		smallWarningView.setText(warning);
	}

	public void addInputField(String prefill, String hint, int inputType, boolean singleLine, int charCnt, boolean numericOnly, boolean nextButton, boolean currency) {
		inputLayout.addView(createEditText(prefill, hint, inputType, singleLine, charCnt, numericOnly, nextButton, currency));
	}

	public void addInputField(String prefill, String hint, int inputType, boolean singleLine, boolean numericOnly) {
		addInputField(prefill, hint, inputType, singleLine, Integer.MAX_VALUE, numericOnly, false, false);
	}

	public void setConfirmListener(OnConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setShowKeyboard(boolean showKeyboard) {
		this.showKeyboard = showKeyboard;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setWarningText(CharSequence warning) {
		warningView.setText(warning);
	}

	public void setConfirmText(String text) {
		okButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public interface OnConfirmListener {
		public void onConfirm(Dialog dialog, String[] inputs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Visibility is set once here from text set before show(), so setting text later won't
		// unhide a view.
		warningView.setVisibility(warningView.getText().length() == 0 ? View.GONE : View.VISIBLE);
		contentView.setVisibility(contentView.getText().length() == 0 ? View.GONE : View.VISIBLE);
		smallWarningView.setVisibility(smallWarningView.getText().length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EditText[] eds = getEditTexts();
		// The first field gets focus and the keyboard only when setShowKeyboard(true) was called
		// and at least one field exists.
		if (showKeyboard && eds.length > 0) {
			focusAndShowKeyboard(getEditTexts()[0]);
		}
	}
}
