/*
 * Dialog that takes a phone number in three parts and shows a carrier logo chosen from the numeric
 * value of the middle part. Focus moves forward automatically once the first part reaches 3
 * characters and the second reaches 4. The keyboard's search action on the third part runs the
 * same path as the search button. Every search first validates all three parts. An invalid or
 * unparsable entry shows a prompt toast and focuses the first empty part, while a middle value
 * outside every range shows a toast instead of a logo.
 */
package sjw.core.monkeysphone.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class DlgAging extends BaseDialog implements OnClickListener {

	private EditText numberInput1, numberInput2, numberInput3;
	private ImageView logoImage, closeButton;
	View searchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_aging);
		// -1 equals MATCH_PARENT, so the dialog window spans the full screen width.
		getWindow().getAttributes().width = -1;

		// Views must be bound before listeners are attached, because closeButton and searchButton
		// stay null until bindViews runs.
		bindViews();
		closeButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	private void bindViews() {
		numberInput1 = (EditText) findViewById(R.id.et_aging_num1);
		numberInput2 = (EditText) findViewById(R.id.et_aging_num2);
		numberInput3 = (EditText) findViewById(R.id.et_aging_num3);
		logoImage = (ImageView) findViewById(R.id.iv_aging_logo);
		closeButton = (ImageView) findViewById(R.id.iv_aging_close);
		searchButton = findViewById(R.id.tv_aging_search);

		// Part 1 advances after 3 characters and part 2 after 4; part 3 has no watcher and starts
		// the search from the keyboard instead.
		autoAdvance(numberInput1, 3);
		autoAdvance(numberInput2, 4);
		numberInput3.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onClick(searchButton);
				}
				// Returning false leaves the editor action unconsumed, so the keyboard's default
				// handling still runs after the search.
				return false;
			}
		});
	}

	/**
	 * A part counts as valid only when CommonUtils.parseIntFromText yields a value above zero.
	 */
	private boolean isValidNumber(String inputNumber) {
		return CommonUtils.parseIntFromText(inputNumber) > 0;
	}

	private void showInputPrompt() {
		ToastHelper.show(this, "전화번호를 입력해주세요." );
		String inputNum1 = numberInput1.getText().toString();
		String inputNum2 = numberInput2.getText().toString();

		// Focus the first empty field
		EditText focus = inputNum1.length() < 1 ? numberInput1 : inputNum2.length() < 1 ? numberInput2 : numberInput3;
		// If the first two parts both have text, focus goes to part 3 even when an earlier part
		// was the invalid one; for example "010", "", "5678" focuses part 2, and "010", "1234", ""
		// focuses part 3.
		focus.requestFocus();
	}

	void autoAdvance(final EditText editText, final int maxLength) {
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable editable) {
				// Only the exact length triggers the move, so an edit that jumps past maxLength in
				// one step, such as a paste, leaves focus where it is.
				if (editable.length() == maxLength) {
					// Any field other than part 1 moves to part 3; only parts 1 and 2 get this
					// watcher.
					EditText next = editText.getId() == R.id.et_aging_num1 ? numberInput2 : numberInput3;
					next.requestFocus();
					return;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_aging_search) {
			// All three parts are validated before the middle one is parsed, so the carrier ranges
			// are only checked for a complete number.
			if (!isValidNumber(numberInput1.getText().toString()) || !isValidNumber(numberInput2.getText().toString()) || !isValidNumber(numberInput3.getText().toString())) {
				showInputPrompt();
			} else {
				try {
					// The middle part of the number decides the carrier
					int inputNumber = Integer.parseInt(numberInput2.getText().toString());
					// The ranges do not overlap and are tried in the order SKT, KT, LG. For
					// example, 2100 lies in 2000–2179 and shows the SKT icon, 2190 lies in
					// 2180–2199 and shows KT, 2300 lies in 2200–2499 and shows LG, and 6950
					// matches no range.
					if ((2000 <= inputNumber && inputNumber <= 2179) || (3100 <= inputNumber && inputNumber <= 3199) || (3500 <= inputNumber && inputNumber <= 3899) || (4000 <= inputNumber && inputNumber <= 4199) || (4500 <= inputNumber && inputNumber <= 5099)
							|| (5200 <= inputNumber && inputNumber <= 5499) || (5900 <= inputNumber && inputNumber <= 5969) || (6200 <= inputNumber && inputNumber <= 6499) || (7100 <= inputNumber && inputNumber <= 7199)
							|| (8500 <= inputNumber && inputNumber <= 9499)) {
						logoImage.setBackgroundResource(Carrier.SKT.getIconRes());
					} else if ((2180 <= inputNumber && inputNumber <= 2199) || (2500 <= inputNumber && inputNumber <= 3099) || (3200 <= inputNumber && inputNumber <= 3499) || (4200 <= inputNumber && inputNumber <= 4499)
							|| (5100 <= inputNumber && inputNumber <= 5199) || (6500 <= inputNumber && inputNumber <= 6899) || (7200 <= inputNumber && inputNumber <= 7499) || (9500 <= inputNumber && inputNumber <= 9999)) {
						logoImage.setBackgroundResource(Carrier.KT.getIconRes());
					} else if ((2200 <= inputNumber && inputNumber <= 2499) || (3900 <= inputNumber && inputNumber <= 3999) || (5500 <= inputNumber && inputNumber <= 5899) || (7500 <= inputNumber && inputNumber <= 8499)) {
						logoImage.setBackgroundResource(Carrier.LG.getIconRes());
					} else {
						ToastHelper.show(activity, "검색이 불가능한 전화번호입니다.");
					}
				} catch (NumberFormatException e) {
					showInputPrompt();
				}
			}
		} else if (v.getId() == R.id.iv_aging_close) {
			// Close finishes without setting a result.
			finish();
		}
	}
}
