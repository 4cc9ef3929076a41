/*
 * A keypad dialog that builds a whole number from digit presses, shows it with thousands
 * separators and hands it to a listener when OK is pressed. The InputMode given at construction
 * sets the unit label and hint text in onCreate. It also sets how OK turns the typed number into
 * the reported value: percent mode converts it into an amount of basePrice, and pre-pay mode
 * refuses values above basePrice. inputText holds the raw digits, while numberView shows the
 * formatted copy, and OK parses that copy. Once the window has focus and real heights exist,
 * onWindowFocusChanged re-lays out the number area.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class NumberInputDialog extends Dialog implements View.OnClickListener {

	/**
	 * NORMAL, PLUS_PRICE, POINT_PRICE and PROMOTION pass the typed number through unchanged on OK;
	 * they differ only in the hint shown.
	 */
	public enum InputMode {
		PLUS_PERCENT, PLUS_PRICE, POINT_PRICE, PRE_PAY, PROMOTION, NORMAL
	}

	/**
	 * In PLUS_PERCENT mode the value received is the computed amount, not the typed percentage.
	 */
	public interface OnNumberSelectedListener {
		public void onNumberSelected(int pointPrice);
	}

	private TextView unitView;
	private TextView numberView;

	private TextView maxView;

	private ImageView backButton;

	private TextView zeroButton;

	private TextView doubleZeroButton;

	private TextView oneButton;

	private TextView twoButton;

	private TextView threeButton;

	private TextView fourButton;

	private TextView fiveButton;

	private TextView sixButton;

	private TextView sevenButton;

	private TextView eightButton;

	private TextView nineButton;

	private TextView okButton;

	OnNumberSelectedListener listener;
	/**
	 * Never empty: it starts as "0", keys only append, and backspace stops once the text is
	 * exactly "0".
	 */
	private String inputText = "0";
	/**
	 * Only read in PLUS_PERCENT mode, where it takes 800 off a non-zero result.
	 */
	private boolean bonusApplied = false;

	/**
	 * These limits only shape the hint text built in onCreate; the OK handler does not compare the
	 * entered value against them.
	 */
	private final double percentLimit = 15d;
	private final double priceRateLimit = 5d;
	private final int vipMaxPoint = 40000;
	private final int normalMaxPoint = 20000;

	private InputMode mode;

	private int basePrice;

	public NumberInputDialog() {
		super(null);
	}

	public NumberInputDialog(Context context, int basePrice, InputMode pmMode) {
		this(context, basePrice, false, pmMode);
	}

	public NumberInputDialog(Context context, int basePrice, boolean bonusApplied, InputMode pmMode) {
		super(context);
		this.mode = pmMode;
		this.basePrice = basePrice;
		this.bonusApplied = bonusApplied;
		// Android requires window features to be requested before content is set, and onCreate
		// sets the content later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	// Applies a keypad key to the input text; "b" removes the last digit.
	private String appendKey(String todo) {
		// While the text is exactly "0", "0" and "00" do nothing, so repeated zeros cannot pile up
		// in front of the first digit.
		if (todo.equals("0")) {
			if (!inputText.equals("0")) {
				inputText += "0";
			}
		} else if (todo.equals("00")) {
			if (!inputText.equals("0")) {
				inputText += "00";
			}
		} else if (todo.equals("1")) {
			inputText += "1";
		} else if (todo.equals("2")) {
			inputText += "2";
		} else if (todo.equals("3")) {
			inputText += "3";
		} else if (todo.equals("4")) {
			inputText += "4";
		} else if (todo.equals("5")) {
			inputText += "5";
		} else if (todo.equals("6")) {
			inputText += "6";
		} else if (todo.equals("7")) {
			inputText += "7";
		} else if (todo.equals("8")) {
			inputText += "8";
		} else if (todo.equals("9")) {
			inputText += "9";
		} else if (todo.equals("b")) {
			// The "0" guard keeps substring from ever running on a one-character "0", so the text
			// cannot become empty.
			if (!inputText.equals("0")) {
				inputText = inputText.substring(0, inputText.length() - 1);
			}
		}
		// Returns the updated field itself, so callers format and display the same state the next
		// key press will extend.
		return inputText;
	}

	/**
	 * With no listener set, the dialog still closes and the value is dropped.
	 */
	public void finishWith(int pointPrice) {
		if (listener != null) {
			listener.onNumberSelected(pointPrice);
		}
		dismiss();
	}

	public void setListener(OnNumberSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_numberinput_back) {
			numberView.setText(CommonUtils.formatThousands(appendKey("b")));
		} else if (v.getId() == R.id.tv_numberinput_ok) {
			// Stripping non-digits means a successful parse is never negative, so -1 can only mean
			// the parse failed: no digits at all, or too many for an int, such as eleven nines.
			int pointPrice = -1;
			try {
				// Reads the displayed text rather than inputText, so the separators are stripped
				// first: "12,300" becomes 12300.
				pointPrice = Integer.parseInt(numberView.getText().toString().replaceAll("[^0-9]", ""));
			} catch (NumberFormatException e) {
			}

			if (pointPrice == -1) {
				ToastHelper.show(getContext(), "잘못된 값입니다. 다시입력해 주세요.");
				// Display and inputText are reset together so the next key press starts from the
				// same "0" that is shown.
				numberView.setText("0");
				inputText = "0";
				return;
			}

			if (mode.equals(InputMode.PLUS_PERCENT)) {
				// Dividing before multiplying drops basePrice's last two digits. With basePrice
				// 123456 and 10, the result is 1234 × 10 = 12340, and 11540 with the bonus.
				int result = (basePrice / 100) * pointPrice;
				if (bonusApplied && pointPrice != 0) {
					result -= 800;
				}
				finishWith(result);
				return;
			} else if (mode.equals(InputMode.PRE_PAY)) {
				if (pointPrice > basePrice) {
					ToastHelper.show(getContext(), "할부원금 이상은 입력하실 수 없습니다.");
					// Returning without finishWith leaves the dialog open with the number still
					// shown, so it can be corrected.
					return;
				}
			}
			finishWith(pointPrice);
		} else {
			// Every other registered view is a digit TextView, and its label is the key, so labels
			// must read exactly "0", "00" or "1" to "9".
			String key = ((TextView) v).getText().toString();
			numberView.setText(CommonUtils.formatThousands(appendKey(key)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_numberinput);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Usable content height minus a margin dimension; the width is three quarters of it, so
		// 1000 px gives a 750 px wide dialog.
		int screenHeight = (int) (CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager()) - getContext().getResources().getDimension(R.dimen.all30));
		getWindow().getAttributes().width = (int) (screenHeight * 0.75f);
		getWindow().getAttributes().height = (int) (screenHeight);
		unitView = (TextView) findViewById(R.id.tv_numberinput_unit);
		numberView = (TextView) findViewById(R.id.tv_numberinput_num);
		backButton = (ImageView) findViewById(R.id.iv_numberinput_back);
		zeroButton = (TextView) findViewById(R.id.tv_numberinput_0);
		doubleZeroButton = (TextView) findViewById(R.id.tv_numberinput_00);
		oneButton = (TextView) findViewById(R.id.tv_numberinput_01);
		twoButton = (TextView) findViewById(R.id.tv_numberinput_02);
		threeButton = (TextView) findViewById(R.id.tv_numberinput_03);
		fourButton = (TextView) findViewById(R.id.tv_numberinput_no4);
		fiveButton = (TextView) findViewById(R.id.tv_numberinput_no5);
		sixButton = (TextView) findViewById(R.id.tv_numberinput_no6);
		sevenButton = (TextView) findViewById(R.id.tv_numberinput_no7);
		eightButton = (TextView) findViewById(R.id.tv_numberinput_no8);
		nineButton = (TextView) findViewById(R.id.tv_numberinput_no9);
		okButton = (TextView) findViewById(R.id.tv_numberinput_ok);
		maxView = (TextView) findViewById(R.id.tv_numberinput_max);
		String maxPointText = "";
		if (mode.equals(InputMode.PLUS_PERCENT)) {
			unitView.setText("%");
			maxPointText = "추가지원금 최대 비율은 15%입니다.";
		} else if (mode.equals(InputMode.PLUS_PRICE)) {
			unitView.setText("원");
			// Hint maximum is 15% of basePrice: 800000 gives 120000.
			int limit = (int) (basePrice * (percentLimit / 100));
			maxPointText = "추가지원금 최대 지원금액은 " + "\n" + CommonUtils.formatThousands("" + limit) + "원 입니다.";
		} else if (mode.equals(InputMode.POINT_PRICE)) {
			unitView.setText("원");
			int limit = (int) (basePrice * (priceRateLimit / 100));
			// limit / 1000 is integer division, so the value is already floored to whole
			// thousands. basePrice 900000 gives 45000, then 45, so VIP shows min(40000, 45000) =
			// 40000 and normal shows 20000.
			double remainAbove1000 = limit / 1000;
			int vipMax = (int) Math.min(vipMaxPoint, Math.floor(remainAbove1000) * 1000);
			int regMax = (int) Math.min(normalMaxPoint, Math.floor(remainAbove1000) * 1000);
			maxPointText = "최대 사용가능 별포인트는" + "\n" + "VIP 등급 " + CommonUtils.formatThousands("" + vipMax)
					+ "원 / 일반 등급 " + CommonUtils.formatThousands("" + regMax) + "원 입니다. ";
		} else if (mode.equals(InputMode.PRE_PAY)) {
			unitView.setText("원");
			maxPointText = "할부원금은 " + CommonUtils.formatThousands("" + basePrice)+"원 입니다.";
		} else if (mode.equals(InputMode.PROMOTION)) {
			unitView.setText("원");
			maxPointText = "부가세 미포함 금액을 입력해주세요.";
		} else {
			unitView.setText("원");
		}
		maxView.setText(maxPointText);

		// onClick treats any view that is not back or OK as a digit TextView, so only such views
		// may be registered here.
		backButton.setOnClickListener(this);
		zeroButton.setOnClickListener(this);
		doubleZeroButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
		twoButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		fiveButton.setOnClickListener(this);
		sixButton.setOnClickListener(this);
		sevenButton.setOnClickListener(this);
		eightButton.setOnClickListener(this);
		nineButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// These lookups shadow the unitView field but return the same views bound in onCreate.
			final View content = (View) findViewById(R.id.rl_numberinput);
			TextView numView = (TextView) findViewById(R.id.tv_numberinput_num);
			TextView unitView = (TextView) findViewById(R.id.tv_numberinput_unit);
			// This is the height assigned in onCreate, not a measured value.
			final int dialogHeight = getWindow().getAttributes().height;
			final int contentHeight = content.getHeight();
			int gravity;
			int resultHeight;
			RelativeLayout.LayoutParams numViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			numViewParams.addRule(RelativeLayout.BELOW, R.id.tv_numberinput_max);
			numViewParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_numberinput_unit);
			numViewParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.all10);
			backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			if (dialogHeight / 3 > contentHeight) {
				gravity = 85;
				resultHeight = dialogHeight / 3;
				numViewParams.addRule(RelativeLayout.ABOVE, R.id.iv_numberinput_back);
				numViewParams.topMargin = 0;
				backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				gravity = 21; // right, vertically centered
				resultHeight = contentHeight;
				numViewParams.topMargin = getContext().getResources().getDimensionPixelSize(
						R.dimen.all07);
				backButtonParams.addRule(RelativeLayout.BELOW, R.id.tv_numberinput_unit);
				// Passing 0 clears the bottom rule on these new params.
				backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			}

			numView.setGravity(gravity);
			unitView.setGravity(gravity);
			numView.setLayoutParams(numViewParams);

			backButton.setLayoutParams(backButtonParams);
			// The new params are LinearLayout ones, so the content's parent must be a
			// LinearLayout.
			content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					resultHeight, 0));
		}
	}

}
