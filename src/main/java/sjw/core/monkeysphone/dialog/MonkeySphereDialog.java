/*
 * Runs a bundle-discount dialog for one carrier, where a few internet slots and several
 * mobile-line slots are filled, with one PlanBundle2 as the shared state behind every view.
 * Setters such as setInternets, setProducts and setSelfSelectable fill that bundle before the
 * first show, because onCreate sizes the row arrays from it and builds the rows only once. Picking
 * a mobile plan goes out through openYogumList, which records the target slot and starts a list
 * activity; the chosen plan comes back through setProduct, which writes to that recorded slot.
 * Every change ends in refresh, which recomputes discounts and redraws rows and totals. Confirming
 * hands the bundle to the OnResultListener.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public class MonkeySphereDialog extends Dialog {

	/**
	 * Receives the bundle on confirm, or null on a confirmed cancel; it may stay null and is
	 * checked before each call.
	 */
	OnResultListener listener;
	/**
	 * Slot that the pending plan pick will fill, or -1 when none is pending; set by openYogumList
	 * and cleared by setProductAt.
	 */
	private int searchIndex = -1;
	private PlanBundle2 cart = new PlanBundle2();
	/**
	 * When true, the self column is shown and the self line's plan cannot be changed from its row;
	 * buildRows reads it only at build time, so it must be set before the first show.
	 */
	boolean acceptable = true;
	protected View allTypeButton;
	protected View choiceTypeButton;
	private boolean layoutDone = false;
	/**
	 * Indexed by slot and sized in onCreate from the bundle's array lengths.
	 */
	protected TableRow[] mobileRows;
	protected ViewGroup[] internetWraps;
	LinearLayout internetLayout;
	LinearLayout mobileLayout;

	private ScrollView scrollView;

	protected TextView disMobile;
	protected TextView disInternet;
	protected TextView disTotal;
	protected TextView disYear;
	protected TextView disThreeYear;

	protected View addYogumButton;
	protected View addInternetButton;

	/**
	 * Stays 0 until the first window focus, when the scroll area has a measured height.
	 */
	int rowHeight = 0;


	public MonkeySphereDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_gulhab_lgeasy);
		// Width and height come from CommonUtils screen measurements minus dimension margins, set
		// on the window attributes before the dialog is shown.
		getWindow().getAttributes().width = CommonUtils.getUsableHeight(activity, getWindow().getWindowManager()) - activity.getResources().getDimensionPixelSize(R.dimen.all50); 
		getWindow().getAttributes().height = CommonUtils.getContentHeight(activity, getWindow().getWindowManager()) - activity.getResources().getDimensionPixelSize(R.dimen.all24); 
	        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Builds the view for internet slot idx: equal weights share the width, and only slot 0 has no
	 * left margin. The label reads "main+sub" only when mainNet is present, so a subNet without a
	 * mainNet leaves the layout's default text.
	 */
	private void addInternetItem(final Plan mainNet, final Plan subNet, final int idx) {
		ViewGroup wrap = (ViewGroup)View.inflate(getContext(), R.layout.item_gulhab_internet, null);
		wrap.findViewById(R.id.tv_gulhab_comment).setVisibility(View.GONE);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, getContext().getResources().getDimensionPixelSize(R.dimen.all30), 1);

		lp.leftMargin = idx == 0 ? 0 : getContext().getResources().getDimensionPixelSize(R.dimen.all07);
		wrap.setLayoutParams(lp);

		StringBuilder sb = new StringBuilder();
		if(mainNet != null) {
			sb.append(mainNet.getDisplayName());
			if(subNet != null) {
				if(sb.length() > 0)
				sb.append("+");
				sb.append(subNet.getDisplayName());
			}
			
			((TextView)wrap.findViewById(R.id.btn_gulhab_internet)).setText(sb.toString());
		}

		wrap.setLayoutParams(lp);
		wrap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInternetDialog(idx);
			}
		});

		internetWraps[idx] = wrap;
		// Inserting before the current last child keeps whatever sits last at the end of the row.
		internetLayout.addView(wrap, internetLayout.getChildCount()-1);
	}
	
	/**
	 * The cable dialog's callback runs later, so the target slot is kept in a field; -1 means no
	 * pick is pending.
	 */
	private int searchInternet = -1;

	private void showInternetDialog(int idx) {
		// Redirects to the earliest empty slot so that filled items stay packed at the front.
		searchInternet = findFreeSlot(idx);
		CableChoiceDialog dialog = new CableChoiceDialog(activity, Carrier.LG, ServiceType.NET, ServiceType.WIFI);
		dialog.setListener(new CableChoiceDialog.CableSelectListener() {
			
			@Override
			public void onCableSelected(Dialog dialog, Plan mainNet, Plan subNet) {
				setInternetAt(mainNet, subNet, searchInternet);
				refresh();
				dialog.dismiss();
			}
		});
		dialog.show();		
	}
	
	

	private void addUserFormRow(final int idx) {
		View row = View.inflate(getContext(), R.layout.item_gulhab_userform, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
		row.setLayoutParams(lp);

		TextView me = (TextView) row.findViewById(R.id.btn_gulhab_cell_me);
		TextView dis = (TextView) row.findViewById(R.id.btn_gulhab_cell_dis);
		TextView mem = (TextView) row.findViewById(R.id.btn_gulhab_cell_member);
		TextView yogum = (TextView) row.findViewById(R.id.btn_gulhab_cell_yogum);
		TextView member = (TextView) row.findViewById(R.id.btn_gulhab_cell_member);
		// Slot 0 is labelled as the representative and later slots as family members numbered by
		// slot.
		member.setText(idx == 0 ? "대표" : "가족"+idx);

		row.findViewById(R.id.btn_gulhab_cell_tvplus).setVisibility(View.GONE);

		me.setVisibility(acceptable   ? View.VISIBLE : View.GONE);

		me.setOnClickListener(new View.OnClickListener() {

			// makes the given line the self line by swapping it with the current one
			private void swap(int idx) {
				// cart.getCount() serves as the self index. With self at 0 and idx 2, the plans at
				// 0 and 2 trade places and the count becomes 2, so the former self plan now sits
				// in row 2 and is still marked self, while the clicked plan moves to row 0.
				int sz = cart.getCount();
				PlanDetail2 tmp = cart.getLines()[idx];
				cart.setLine(idx, cart.getLines()[sz]);
				cart.setLine(sz, tmp);
				cart.setCount(idx);
				refresh();
			}

			@Override
			public void onClick(View v) {
				String message = null;
				
				// A row can take the self role only if it holds a plan and that plan is eligible
				// for the bundle.
				if(cart.isInvalidLine(idx)) {
					message = "요금제가 선택되지 않았습니다.";
				} else {
					if(PlanBundle2.isEligibleLine(cart.getLines()[idx])) {
						swap(idx);
					} else {
						message = "결합을 적용할 수 없는 요금제는 대표로 설정할 수 없습니다.";
					}
				}

				if(!TextUtils.isEmpty(message)) {
					ToastHelper.show(activity, message);
				}
			}
		});

		dis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = null;
				// A per-line discount target is only meaningful in choice mode; in all mode a
				// toast explains why the click does nothing.
				if(allTypeButton.isSelected()) {
					message = "모바일 할인액 분배 방식이 균등으로 설정되어 있습니다.";
				} else {
					if(!cart.isInvalidLine(idx)) {
						cart.setSelectedIndex(idx);
						refresh();
					} else
					message = "요금제가 선택되지 않았습니다.";
				}
				
				if(!TextUtils.isEmpty(message)) {
					ToastHelper.show(activity, message);
				}
			}
		});

		yogum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The self line's plan is locked only while self selection is enabled.
				if(idx == cart.getCount() && acceptable) {
					ToastHelper.show(getContext(), "자신의 요금제는 설정할 수 없습니다.");
					return;
				}

				openYogumList(idx);
			}
		});

		// The cast relies on the inflated root being a TableRow; rows are appended, so row order
		// matches slot order.
		mobileRows[idx] = (TableRow) row;
		mobileLayout.addView(row, mobileLayout.getChildCount());
	}

	
	private void openYogumList(int idx) {
		searchIndex = findSelectableYogum(idx);
		Intent it = new Intent(activity, DlgListYogum.class);
		it.putExtra("mode", ListMode.LIST_YOGUM_SANGDAM);
		it.putExtra("telecom", Carrier.LG);
		
		// The group extra is sent only when the slot already holds a plan.
		if(!cart.isInvalidLine(idx))
			it.putExtra("group", cart.getLines()[idx].getNote());
		it.putExtra("enableReset", true);
		// The dialog never reads this result itself; setProduct later writes the chosen plan into
		// the slot saved in searchIndex.
		activity.startActivityForResult(it, 400);
	}
	
	private int findSelectableYogum(int idx) {
		if(!cart.isInvalidLine(idx)) {
			return idx;
		}
		
		for(int i=0; i<idx; i++) {
			if(cart.isInvalidLine(i)) {
				return i;
			}
		}
		
		return idx;
	}
	
	/**
	 * Same rule as findSelectableYogum for internet slots, where a slot counts as empty when it is
	 * null or its plan code is empty.
	 */
	private int findFreeSlot(int idx) {
		if(cart.getItems()[idx] != null && !CommonUtils.isEmptyOrNull(cart.getItems()[idx].getPlanCode())) {
			return idx;
		}
		
		for(int i=0; i<idx; i++) {
			if(cart.getItems()[i] == null) {
				return i;
			}
			
			if(CommonUtils.isEmptyOrNull(cart.getItems()[i].getPlanCode())) {
				return i;
			}
		}
		
		return idx;
	}

	/**
	 * Creates one view per internet slot and one row per mobile-line slot, empty ones included,
	 * and fills the header labels; refresh later decides which of them are shown.
	 */
	private void buildRows() {
		for(int i=0; i<cart.getItems().length; i++) {
			addInternetItem(cart.getItems()[i], cart.getOptions()[i], i);
		}

		TableRow row = (TableRow) findViewById(R.id.tr_gulhab_userform_header);
		if(acceptable){
			TextView me = (TextView)row.findViewById(R.id.btn_gulhab_cell_me);
			me.setText("본인선택");
			row.findViewById(R.id.btn_gulhab_cell_me).setVisibility(View.VISIBLE);
		} else {
			row.findViewById(R.id.btn_gulhab_cell_me).setVisibility(View.GONE);
		}
		((TextView)row.findViewById(R.id.btn_gulhab_cell_dis)).setText("할인지정");
		((TextView)row.findViewById(R.id.btn_gulhab_cell_member)).setText("구성원");
		((TextView)row.findViewById(R.id.btn_gulhab_cell_yogum)).setText("요금제");

		((TextView)row.findViewById(R.id.tv_gulhab_cell_price)).setText("월정액");
		((TextView)row.findViewById(R.id.tv_gulhab_cell_discount)).setText("월 할인액");

		row.findViewById(R.id.btn_gulhab_cell_tvplus).setVisibility(View.GONE);
		
			for(int i=0; i<cart.getLines().length; i++) {
				addUserFormRow(i);
			}

		
	}

	private void bindListeners() {
		// The current count is the first guess at a slot, and findFreeSlot or findSelectableYogum
		// then settles the final index.
		addInternetButton.setOnClickListener(v -> showInternetDialog(cart.countValidItems()));
		addYogumButton.setOnClickListener(v -> openYogumList(cart.countActiveLines(true)));

		View.OnClickListener disToggleClick = new View.OnClickListener() {

			private void selectType(View dis) {
				boolean choiceable = dis.equals(choiceTypeButton);

				choiceTypeButton.setSelected(choiceable);
				allTypeButton.setSelected(!choiceable);

				cart.setSelectedIndex(choiceable ? 0 : -1);
				cart.setScope(choiceable ? PlanKind.CHOICE : PlanKind.ALL);
			}

			@Override
			public void onClick(View v) {
				// Clicking the mode that is already active changes nothing but still redraws.
				if(!v.isSelected()) {
					selectType(v);
				}

				refresh();
			}
		};

		allTypeButton.setOnClickListener(disToggleClick);
		choiceTypeButton.setOnClickListener(disToggleClick);

		View.OnClickListener okCancel = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any view other than the cancel button confirms.
				if(v.getId() == R.id.btn_dlg_cancel) {
					onBackPressed(); 
				} else {
					onConfirm();
				}
			}
		};

		findViewById(R.id.btn_dlg_cancel).setOnClickListener(okCancel);
		findViewById(R.id.btn_dlg_ok).setOnClickListener(okCancel);
	}

	private void onConfirm() {
		// Example: 1 internet plus 1 mobile passes; 2 internet plus 0 mobile fails because no
		// mobile line is set; 0 internet plus 1 mobile fails because the sum is 1.
		int itemCount = cart.countValidItems();
		int validLines = cart.countActiveLines(true);
		
		//내부 + 모바일 1선이상 or 모바일 2선이상
		if(itemCount + validLines < 2 || validLines <= 0) {
			BasicDialog dlg = new BasicDialog(getContext());
			dlg.setMessage("결합 조건이 충족되지 않았습니다."+
						   "\n※ 인터넷 1회선+모바일 1회선 또는 모바일 2회선 선택 필수");
			dlg.setOkButton((View.OnClickListener)null);
			dlg.show();
			return;
		}

		if(listener != null) {
			// The listener receives the bundle object held by this dialog.
			listener.onResult(cart);
		}

		dismiss();
	}
	
	/**
	 * The host can read the slot a pending plan pick targets; -1 means none.
	 */
	public int getPendingIndex() {
		return searchIndex;
	}

	public void setProductAt(int idx, PlanDetail2 product) {
		cart.setLine(idx, product);

		// Clearing a line hides its row only while more than four rows are present; refresh() then
		// decides the final visibility of every row.
		if(product == null && mobileLayout.getChildCount() > 4) { 
			mobileRows[idx].setVisibility(View.GONE);
		}
		
		searchIndex = -1;
		refresh();
		
		// A Handler built with no arguments binds to the calling thread's looper; the delay lets
		// the new layout settle before the scroll jumps to the bottom.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		}, 500);
	}
	
	public void setInternetAt(Plan main, Plan sub, int idx) {
		// The main and sub plans share index idx across the two parallel arrays.
		cart.getItems()[idx] = main; cart.getOptions()[idx] = sub;
		
		searchInternet = -1;
		refresh();
	}

	public void setProduct(PlanDetail2 product) {
	
		// A null product passes this check and clears the slot; only a non-null plan that is not
		// eligible is rejected.
		if(product != null && !PlanBundle2.isEligibleLine(product)) {
			ToastHelper.show(getContext(), "결합 할인을 적용할 수 없는 요금제입니다.");
			return;
		}
		
		setProductAt(searchIndex, product);
	}

	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
	}

	public void setSelfSelectable(boolean acceptable) {
		this.acceptable = acceptable;
	}

	/**
	 * The wrap views are counted in onCreate, so the array lengths set here take effect only
	 * before the first show.
	 */
	public void setInternets(Plan[] items, Plan[] options) {
		cart.setItems(items);
		cart.setOptions(options);
	}

	/**
	 * Drops null and ineligible plans and packs the rest at the front at the original length.
	 * Example: [A, null, B(ineligible), C] becomes [A, C, null, null].
	 */
	public void setProducts(PlanDetail2[] products) {
		List<PlanDetail2> cleaned = new ArrayList<>();

		for(int i=0; i<products.length; i++) {
			if(products[i] != null && PlanBundle2.isEligibleLine(products[i])) {
				cleaned.add(products[i]);
			}
		}

		cart.setLines((PlanDetail2[])cleaned.toArray(new PlanDetail2[products.length]));
	}

	public PlanDetail2[] getProductsAt(int idx) {
		return cart.getFirstLines(idx);
	}

	public void refresh() {
		// Discounts must be recomputed first, because the row cells and totals below read them.
		cart.computeDiscounts();
		allTypeButton.setSelected(cart.getScope() == PlanKind.ALL);
		choiceTypeButton.setSelected(cart.getScope() == PlanKind.CHOICE);
		// At least four rows stay visible even when fewer lines are active.
		int rows = Math.max(4, cart.countActiveLines(false));
			for(int i=0; i<internetWraps.length; i++) {
				if(internetWraps[i] != null) {
					String name = "";
					try {
						// A null item throws here and leaves the label empty.
						name = cart.getItems()[i].getDisplayName();
					} catch (Exception e) {com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);}
					
					((TextView)internetWraps[i].findViewById(R.id.btn_gulhab_internet)).setText(name);
				// A wrap is shown when its slot holds an item; slot 0 also stays visible as a
				// placeholder while there are no valid items.
				internetWraps[i].setVisibility(cart.getItems()[i] != null || (i == 0 && cart.countValidItems() == 0) ? View.VISIBLE : View.GONE);
				}
			}
			
			// At most three internet items can be added through the button.
			addInternetButton.setVisibility(cart.countValidItems()  < 3 ? View.VISIBLE : View.GONE);
			
			for(int i=0; i<mobileRows.length; i++) {
				PlanDetail2 product = null;
				try {
					// Row slots past the end of the lines array are treated as empty.
					product = cart.getLines()[i];
				} catch (Exception e) {
				}
			
			TableRow row = mobileRows[i];
		
			if(row != null) {
				TextView tvMe = (TextView)row.findViewById(R.id.btn_gulhab_cell_me);
				TextView tvDis = (TextView)row.findViewById(R.id.btn_gulhab_cell_dis);
				TextView tvYogum = (TextView)row.findViewById(R.id.btn_gulhab_cell_yogum);
				TextView tvPrice = (TextView)row.findViewById(R.id.tv_gulhab_cell_price);
				TextView tvDiscount = (TextView)row.findViewById(R.id.tv_gulhab_cell_discount);
				((TextView)row.findViewById(R.id.btn_gulhab_cell_member)).setText(i == 0 ? "대표" : "가족"+i);

				// Example: 2 active lines among 6 slots gives rows = 4, so slots 0 to 3 show and
				// empty slots 4 and 5 hide.
				row.setVisibility(product == null && i >= rows ? View.GONE : View.VISIBLE);

				if(product == null) {
					tvMe.setSelected(false);
					tvDis.setSelected(false);
					tvYogum.setText("");
					tvPrice.setText("0원");
					tvDiscount.setText("0원");
				} else {
					tvMe.setSelected(cart.getCount() == i);
					tvDis.setSelected(cart.getSelectedIndex() == i);
					
					tvYogum.setText(product.getSubtitleForCarrier(Carrier.LG));
					tvPrice.setText(CommonUtils.formatThousands(product.getRoundedCount() + "") + "원");
					// Integer division drops the remainder: a support of 12345 is shown as 12345 +
					// 1234 = 13579.
					int support = cart.getDiscounts()[i];
					// amounts are shown with 10% added on top
					tvDiscount.setText(CommonUtils.formatThousands((support + support/10) + "") + "원");
				}
			}
			}
			
		// The add-plan button hides once every line slot is active.
		addYogumButton.setVisibility(cart.countActiveLines(false) == cart.getLines().length ? View.GONE : View.VISIBLE);
		int sum = cart.totalDiscount();
		int msum = sum + sum/10;
		int isum = cart.totalSupport();
		int isum2 = isum + isum/10;
		// Example: msum 11000 and isum2 5500 give a monthly total of 16500, a yearly total of
		// 198000 and a three-year total of 594000.
		int total = (msum + isum2);
		disMobile.setText(CommonUtils.formatThousands(msum + "") + "원");
		disInternet.setText(CommonUtils.formatThousands(isum2 + "") + "원");

		disTotal.setText(CommonUtils.formatThousands(total + "") + "원");
		disYear.setText("1년 누적 할인 금액 : " + CommonUtils.formatThousands(total * 12 + "") + "원");
		disThreeYear.setText("3년 누적 할인 금액 : " + CommonUtils.formatThousands(total * 36 + "") + "원");
	}

	/**
	 * Replaces both internet arrays and redraws; the wraps are not rebuilt, so only the wraps
	 * created in onCreate are updated.
	 */
	public void resetInternets(Plan[] retypes, Plan[] wifiOutlets) {
		cart.setItems(retypes);
		cart.setOptions(wifiOutlets);
		
		searchInternet = -1;
		refresh();
	}

	public int[] getCountsAt(int idx) {
		return cart.getFirstDiscounts(idx);
	}

	/**
	 * Returns the index that the self column marks in refresh.
	 */
	public int getSelfIndex() {
		return cart.getCount();
	}

	public void clearSelection() {
		cart.clearItems();
	}

	public int getProductCount() {
		return cart.getLines().length;
	}

	public int[] getSelectionCounts() {
		return cart.getSupportAmounts();
	}

	/**
	 * onResult receives the bundle on confirm, or null when the user confirms a cancel.
	 */
	public interface OnResultListener {
		public void onResult(PlanBundle2 cart);
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation before cancelling instead of closing at once.
		BasicDialog dlg = new BasicDialog(activity);
		dlg.setMessage("결합상품 적용을 취소하시겠습니까?");
		dlg.setOkButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the OK button does not dismiss the dialog.
				if(listener != null) {
					listener.onResult(null);
					dismiss();
				}
			}
		});
		
		dlg.setCancelButton(null);
		dlg.show();
	}
	
	/**
	 * Assigned in the constructor; used as the context for child dialogs, toasts and the plan-list
	 * activity.
	 */
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		internetLayout = (LinearLayout) findViewById(R.id.ll_gulhab_internet);
		mobileLayout = (LinearLayout) findViewById(R.id.ll_gulhab_userform);
		scrollView = (ScrollView) findViewById(R.id.sv_gulhab_userform);

		disMobile = (TextView)findViewById(R.id.tv_gulhab_dis_mobile);
		disInternet = (TextView)findViewById(R.id.tv_gulhab_dis_internet);
		disTotal = (TextView)findViewById(R.id.tv_gulhab_dis_total);
		disYear = (TextView)findViewById(R.id.tv_gulhab_dis_year);
		disThreeYear = (TextView)findViewById(R.id.tv_gulhab_dis_threeyear);
		
		allTypeButton = findViewById(R.id.btn_gulhab_distype_all);
		choiceTypeButton = findViewById(R.id.btn_gulhab_distype_choice);
		
		addYogumButton = findViewById(R.id.btn_gulhab_add_yogum);
		addInternetButton = findViewById(R.id.btn_gulhab_add_internet);

		
		{
			// Array sizes are fixed here from the bundle's current lengths.
			mobileRows = new TableRow[cart.getLines().length];
			internetWraps = new ViewGroup[cart.getItems().length];
			buildRows();
		}

		// Runs after the button fields above are assigned, because the listeners are attached to
		// them.
		bindListeners();

	}

	@Override
	protected void onStart() {
		super.onStart();
		refresh();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if(hasFocus && !layoutDone) {
			layoutDone = true;

			// four user rows fill the visible scroll area
			rowHeight = (scrollView.getHeight())/(4);
			LinearLayout mobile = (LinearLayout) findViewById(R.id.ll_gulhab_userform);
			for(int i=0;i<mobile.getChildCount();i++){
				mobile.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
			}
		}
	}
}
