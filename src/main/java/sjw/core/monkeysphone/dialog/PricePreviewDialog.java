/*
 * Shows a small dialog where the user picks internet, TV or both, plus two optional add-ons, and
 * previews the monthly price taken from LgLimitTable. calcPrice and buildLabel are static so that
 * callers can compute the same price and label without opening the dialog. Every option tap calls
 * updatePrice to refresh the preview, and OK reports the label, the base price and the two add-on
 * flags to the listener.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.telecom.LgLimitTable;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class PricePreviewDialog extends Dialog {

	public interface OnPriceSelectedListener {
		void onSelected(String name, int myPrice, boolean sale1, boolean sale2);
	}

	/**
	 * A code of 0 hides the price row, but the code is still passed to every LgLimitTable lookup.
	 * The width is CommonUtils.getUsableHeight minus the all150 dimension, and the height wraps
	 * the content.
	 */
	public PricePreviewDialog(Context context, boolean salesPrice, int code) {
		super(context);
		salesCode = code;
		isSales = salesPrice;
		showPrice = code != 0;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dlg_gulhab_lgyo);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (CommonUtils.getUsableHeight(getContext(), getWindow().getWindowManager())
				- getContext().getResources().getDimension(R.dimen.all150));
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Picks a table key from the service combination and returns 0 when neither service is chosen.
	 * It then adds 10% VAT and fixed add-on amounts; for example, a table value of 10000 with both
	 * add-ons gives 11000 + 3300 + 4400 = 18700.
	 */
	public static int calcPrice(boolean useInternet, boolean useHomeTv, boolean proxySale, boolean refSale,
			boolean isSales, int code) {
		int price = 0;
		if (useInternet && !useHomeTv) {
			price = LgLimitTable.getLgLimit(LgLimitTable.INTERNET_CODE, isSales, code);
		} else if (!useInternet && useHomeTv) {
			price = LgLimitTable.getLgLimit(LgLimitTable.TV_CODE, isSales, code);
		} else if (useInternet && useHomeTv) {
			price = LgLimitTable.getLgLimit(LgLimitTable.ALL_CODE, isSales, code);
		}
		price = price + price / 10;
		if (proxySale) {
			price += 3300;
		}
		if (refSale) {
			price += 4400;
		}
		return price;
	}

	/**
	 * Builds the label from the same flags as calcPrice and appends a suffix for each add-on; with
	 * no service chosen, it returns only the suffixes, or an empty string.
	 */
	public static String buildLabel(boolean useInternet, boolean useHomeTv, boolean proxySale, boolean refSale) {
		String label = "";
		if (useInternet && !useHomeTv) {
			label = "한방에Yo 인터넷";
		} else if (!useInternet && useHomeTv) {
			label = "한방에Yo TV";
		} else if (useInternet && useHomeTv) {
			label = "한방에Yo 인터넷+TV";
		}
		if (proxySale) {
			label += "/대표자";
		}
		if (refSale) {
			label += "/광기가";
		}
		return label;
	}

	View okButton;
	TextView priceTextView;
	TextView internetView, tvView, allPlanView, sale1View, sale2View;
	TextView[] optionViews;
	OnPriceSelectedListener listener;
	/**
	 * When false, OK is refused while TV or internet+TV is selected.
	 */
	boolean tvAllowed = true;

	final int salesCode;
	final boolean isSales;
	boolean showPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		okButton = findViewById(R.id.btn_dlg_ok);
		priceTextView = (TextView) findViewById(R.id.tv_gulhab_price);
		internetView = (TextView) findViewById(R.id.tv_gulhab_internet);
		tvView = (TextView) findViewById(R.id.tv_gulhab_tv);
		allPlanView = (TextView) findViewById(R.id.tv_gulhab_all);
		sale1View = (TextView) findViewById(R.id.tv_gulhab_sale1);
		sale2View = (TextView) findViewById(R.id.tv_gulhab_sale2);

		optionViews = new TextView[] { internetView, tvView, allPlanView };
		((View) priceTextView.getParent()).setVisibility(showPrice ? View.VISIBLE : View.GONE);
		findViewById(R.id.iv_gulhab_line).setVisibility(showPrice ? View.VISIBLE : View.GONE);

		final View.OnClickListener lgPriceOptionListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The three service views behave as radio buttons and only one stays selected,
				// while the two add-on views toggle on their own.
				if (view.getId() == R.id.tv_gulhab_internet || view.getId() == R.id.tv_gulhab_tv
						|| view.getId() == R.id.tv_gulhab_all) {
					for (TextView option : optionViews) {
						option.setSelected((view.getId() == option.getId()));
					}
				} else {
					view.setSelected(!view.isSelected());
				}
				updatePrice();
			}
		};
		internetView.setOnClickListener(lgPriceOptionListener);
		tvView.setOnClickListener(lgPriceOptionListener);
		allPlanView.setOnClickListener(lgPriceOptionListener);

		sale1View.setOnClickListener(lgPriceOptionListener);
		sale2View.setOnClickListener(lgPriceOptionListener);

		findViewById(R.id.btn_dlg_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!tvAllowed) {
					if (tvView.isSelected() || allPlanView.isSelected()) {
						ToastHelper.show(getContext(), 
								"해당 할인은 TV보급형은 해당되지 않습니다.");
						return;
					}
				}
				// The price handed to the listener comes from calcPrice with both add-on flags
				// false, so it excludes the add-on amounts shown in the preview; the add-ons are
				// reported through the two boolean arguments instead.
				if (listener != null) {
					boolean useInternet = internetView.isSelected() || allPlanView.isSelected();
					boolean useTv = tvView.isSelected() || allPlanView.isSelected();
					String label = buildLabel(useInternet, useTv, sale1View.isSelected(), sale2View.isSelected());
					int price = calcPrice(useInternet, useTv, false, false, isSales, salesCode);

					listener.onSelected(label, price, sale1View.isSelected(), sale2View.isSelected());
					dismiss();
					return;
				}
			}
		});
		// Internet is preselected so the first preview shows a non-empty combination.
		internetView.setSelected(true);
		updatePrice();
	}

	protected void updatePrice() {
		int price = calcPrice((internetView.isSelected() || allPlanView.isSelected()),
				(tvView.isSelected() || allPlanView.isSelected()), sale1View.isSelected(), sale2View.isSelected(),
				isSales, salesCode);

		priceTextView.setText(CommonUtils.formatThousands(price+"") + "원");

	}

	public void setListener(OnPriceSelectedListener listener) {
		this.listener = listener;
	}

	public void setTvAllowed(boolean allowed) {
		tvAllowed = allowed;
	}
}
