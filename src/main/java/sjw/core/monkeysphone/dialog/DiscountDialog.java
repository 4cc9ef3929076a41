/*
 * Shows a five-row dialog for arranging a set of plan details under one combined-discount rule
 * object, an AbstractPlan built by a subclass through createRules or handed in from an earlier
 * session. Subclasses supply the layout, extra view binding and per-cell binding, while this class
 * wires the rows, the all/choice split toggle and the OK and cancel buttons. Every edit goes
 * through rules and then refresh, which recalculates and redraws all five rows before notifying
 * the rules object. Picking a plan for a row launches DlgListYogum for a result, and the host
 * activity is expected to pass the chosen detail back through setCurrentItem, which writes into
 * the slot stored by openGroupList.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

public abstract class DiscountDialog extends Dialog {

	public interface OnConfirmListener {
		void onConfirm(AbstractPlan rules);
	}

	private AbstractPlan rules;

	protected Activity activity;
	/**
	 * Slot that the next setCurrentItem writes into; it stays -1 until openGroupList sets it.
	 */
	private int selectedIndex = -1;
	/**
	 * Holds exactly five rows, matching the five-element rate and detail arrays built by the
	 * constructors.
	 */
	protected TableRow[] cellRows;
	protected View choiceView, allView;
	protected TextView mobileTextView, totalTextView, yearTextView,
			threeYearTextView;

	OnConfirmListener listener;

	boolean keepOpen = false;
	boolean showAll = true, visible = true;

	/**
	 * Fills only the slot at index, which must be 0 to 4, with detail and currentRate; the other
	 * four slots get a null detail and the default rate of 24.
	 */
	public DiscountDialog(Activity context, Carrier carrier, String product,
			PlanDetail2 detail, int currentRate, int index) {
		super(context);
		activity = context;
		PlanDetail2[] details = new PlanDetail2[5];
		details[index] = detail;
		int[] rates = new int[5];
		for (int i = 0; i < rates.length; i++) {
			if (i == index) {
				rates[i] = currentRate;
			} else {
				rates[i] = 24;
			}
		}
		rules = createRules(carrier, product, rates, details);
		setupWindow();
	}

	/**
	 * Before building the rules, drops null details and those with an empty subtitle, then keeps
	 * only details that pass both the tier eligibility check and isAvailableFor. The subtitles of
	 * rejected details are collected and shown together in one toast.
	 */
	public DiscountDialog(Activity context, Carrier carrier, String product,
			PlanDetail2[] details) {
		super(context);
		activity = context;
		int[] rates = new int[5];
		for (int i = 0; i < rates.length; i++) {
			rates[i] = 24;
		}
		List nullTitles = new ArrayList();

		List<PlanDetail2> validatedDetails = new ArrayList<PlanDetail2>();
		for (PlanDetail2 detail : details) {
			
			if(detail==null || CommonUtils.isEmptyOrNull(detail.getSubtitle())) continue;
			
			if (AbstractPlan.isEligible(carrier, product, detail.getTier())) {
				if(detail.isAvailableFor(carrier, product)) {
					validatedDetails.add(detail);
				}else {
					if (!CommonUtils.isEmptyOrNull(detail.getSubtitle())) {
						nullTitles.add(detail.getSubtitle());
					}
				}
			} else {
				if (!CommonUtils.isEmptyOrNull(detail.getSubtitle())) {
					nullTitles.add(detail.getSubtitle());
				}
			}
		}
		if (nullTitles.size() > 0) {
			ToastHelper.show(activity, nullTitles.toString()
					+ " 요금제는 적용할 수 없는 결합입니다.");
		}
		// The array has the input's length, so toArray fills it from the front and leaves null
		// entries after the accepted details.
		PlanDetail2 [] detailArray = new PlanDetail2[details.length];
		rules = createRules(carrier, product, rates, validatedDetails.toArray(detailArray));
		setupWindow();
	}

	/**
	 * Reuses a rules object from an earlier session and applies the given carrier to it, so the
	 * carrier passed here replaces the one already stored.
	 */
	public DiscountDialog(Activity activity, Carrier carrier,
			AbstractPlan prevRules) {
		super(activity);
		this.activity = activity;
		this.rules = prevRules;
		setTelecom(carrier);
		setupWindow();
	}

	/**
	 * Must run before the dialog is shown, because requestWindowFeature is only accepted before
	 * content is set. The window width is CommonUtils.getUsableHeight minus the all50 dimension,
	 * and the height is the content height minus all24.
	 */
	private void setupWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getLayoutId());
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = CommonUtils.getUsableHeight(activity, getWindow().getWindowManager())
				- activity.getResources().getDimensionPixelSize(
						R.dimen.all50);
		
		params.height = CommonUtils.getContentHeight(activity, getWindow().getWindowManager())
				- activity.getResources().getDimensionPixelSize(
						R.dimen.all24);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	abstract protected AbstractPlan createRules(Carrier carrier,
			String strPlanLabel, int[] rates, PlanDetail2[] details);

	/**
	 * Exchanges the item in the tapped slot with the item in the current representative slot, then
	 * marks the tapped slot as representative. For example, with slot 0 selected, tapping slot 2
	 * moves the two items between slots 0 and 2 and sets the selection to 2.
	 */
	protected void swapGroup(int index) {
		int currentSelection = getCurrentIndex();
		PlanDetail detail = rules.getItem(index);
		rules.setItem(index, rules.getItem(currentSelection));
		rules.setItem(currentSelection, detail);
		rules.setSelectedIndex(index);

		refresh();
	}

	public void setItemAt(int index, PlanDetail2 planDetail) {
		setItemWithRate(index, planDetail, 24);
	}

	/**
	 * A null detail is stored as is and clears the slot; a non-null detail is stored only if
	 * checkDiscountApplicable accepts it. bindCell runs only for a null detail or one with an
	 * empty title, while refreshCells redraws all rows in every accepted case.
	 */
	public void setItemWithRate(int index, PlanDetail2 planDetail, int rate) {
		if (planDetail == null || checkDiscountApplicable(planDetail)) {
			getRules().setItemWithDetail(index, planDetail, rate);
			if (planDetail == null
					|| CommonUtils.isEmptyOrNull(planDetail.getTitle())) {
				bindCell(index, planDetail);
			}
			refresh();
		}
	}

	/**
	 * Switching the split mode always resets the chosen indexes to slot 0 with no second slot.
	 */
	protected void onTypeSelected(View view) {
		boolean selectChoice = view.equals(choiceView);
		choiceView.setSelected(selectChoice);
		allView.setSelected(!selectChoice);

		rules.setChoiceIndexes(new int[] { 0, -1 });
		rules.setSelectionMode(selectChoice ? PlanKind.CHOICE : PlanKind.ALL);
	}

	// Returns the index itself if it is filled, otherwise the first empty slot before it
	private int findFreeIndex(int index) {
		if (!rules.isItemAvailable(index)) {
			return index;
		} else {
			for (int i = 0; i < index; i++) {
				if (rules.isItemAvailable(i)) {
					return i;
				}
			}
		}
		return index;
	}

	/**
	 * Writes into the slot stored by openGroupList, so it expects openGroupList to have run first;
	 * until then selectedIndex is -1.
	 */
	public void setCurrentItem(PlanDetail2 detail) {
		setItemWithRate(selectedIndex, detail, 24);
	}

	public void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public void setTelecom(Carrier c) {
		rules.setCarrier(c);
	}

	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobileTextView = (TextView) findViewById(R.id.tv_gulhab_dis_mobile);
		totalTextView = (TextView) findViewById(R.id.tv_gulhab_dis_total);
		yearTextView = (TextView) findViewById(R.id.tv_gulhab_dis_year);
		threeYearTextView = (TextView) findViewById(R.id.tv_gulhab_dis_threeyear);
		allView = findViewById(R.id.btn_gulhab_distype_all);
		choiceView = findViewById(R.id.btn_gulhab_distype_choice);

		cellRows = new TableRow[] { (TableRow) findViewById(R.id.tr_gulhab_cell1), 
				(TableRow) findViewById(R.id.tr_gulhab_cell2),
				(TableRow) findViewById(R.id.tr_gulhab_cell3),
				(TableRow) findViewById(R.id.tr_gulhab_cell4),
				(TableRow) findViewById(R.id.tr_gulhab_cell5) };

		bindViews();
		updateTitle();
		setupListeners();
		refresh();
	}

	abstract protected int getLayoutId();

	abstract protected void bindViews();

	protected void updateTitle() {
		updateTypeSelection();
		String strTitle = rules.getTitle();
		// Puts a parenthesised suffix on its own line, for example "Plan A(Family)" becomes "Plan
		// A\n(Family)". Only the first two pieces of the split are joined.
		if (strTitle.contains("(")) {
			String[] list = strTitle.split("\\(");
			try {
				strTitle = list[0] + "\n(" + list[1];
			} catch (Exception e ) {
				e.printStackTrace();
			}
		}
		((TextView) findViewById(R.id.tv_gulhab_dis_normal_title))
				.setText(strTitle);
	}

	protected void refreshCells() {

		// Recalculation runs before the loop so that every row shows amounts based on the current
		// items.
		rules.recalculate();

		for (int i = 0; i < cellRows.length; i++) {
			String lbl = "";
			int net = 0;
			// An empty slot makes getItem or its getters throw; the empty catch blocks then leave
			// an empty label and a zero price for that row.
			try {
				lbl = rules.getItem(i).getDisplayLabel(rules.getCarrier());
			} catch (Exception e) {

			}

			try {
				net = rules.getItem(i).getNetAmount();
			} catch (Exception e) {

			}

			((TextView) cellRows[i]
					.findViewById(R.id.btn_gulhab_cell_yogum)).setText( lbl);

			// Adds 10% VAT with integer division, for example 30000 becomes 33000, which is then
			// shown through CommonUtils.formatThousands with the won suffix.
			net = net + (net / 10);
			((TextView) cellRows[i].findViewById(R.id.tv_gulhab_cell_price))
					.setText(CommonUtils.formatThousands(net + "") + "원");

			cellRows[i].findViewById(R.id.btn_gulhab_cell_me).setSelected(
					rules.getSelectedIndex() == i);
			// The discount marker is lit only in CHOICE mode; in ALL mode every marker is cleared.
			if (rules.getSelectionMode() == PlanKind.CHOICE) {
				cellRows[i].findViewById(R.id.btn_gulhab_cell_dis)
						.setSelected(rules.isChosen(i));
			} else {
				cellRows[i].findViewById(R.id.btn_gulhab_cell_dis)
						.setSelected(false);
			}
		}
	}

	protected void setupListeners() {
		final View.OnClickListener typeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the mode that is already selected does not reset the choice indexes, but
				// the rows are still redrawn.
				if (!view.isSelected()) {
					onTypeSelected(view);
				}
				refresh();
			}
		};
		allView.setOnClickListener(typeListener);
		choiceView.setOnClickListener(typeListener);

		for (int i = 0; i < cellRows.length; i++) {
			final int index = i;
			cellRows[i].findViewById(R.id.btn_gulhab_cell_me)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// A row can become the representative only if it holds a plan whose
							// type is eligible for the current carrier and title.
							if (rules.isItemAvailable(index)) {
								ToastHelper.show(activity, 
										"요금제가 선택되지 않았습니다.");
							} else {
								if (AbstractPlan.isEligible(
										rules.getCarrier(),
										rules.getTitle(),
										rules.getItem(index).getType())) {
									swapGroup(index);
								} else {
									ToastHelper.show(activity, 
													"결합을 적용할 수 없는 요금제는 대표로 설정할 수 없습니다.");
								}
							}

						}
					});
			cellRows[i].findViewById(R.id.btn_gulhab_cell_dis)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Choosing a single discount row is refused while the ALL mode is
							// active.
							if (allView.isSelected()) {
								ToastHelper.show(activity, 
												"모바일 할인액 분배 방식이 균등으로 설정되어 있습니다.");
							} else {
								if (rules.isItemAvailable(index)) {
									ToastHelper.show(activity, 
													"요금제가 선택되지 않았습니다.");
								} else {
									rules.setChoiceIndexes(new int[] { index, -1 });
									refresh();
								}
							}

						}
					});
			cellRows[i].findViewById(R.id.btn_gulhab_cell_yogum)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Tapping the representative row reopens the list for the current
							// representative slot; any other row opens the list for that row.
							if (index == rules.getSelectedIndex()) {
								openSelectedGroup();
							} else {
								openGroupList(index);
							}
						}
					});
		}

		final View.OnClickListener finishListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, neither the OK nor the cancel button reacts.
				if (listener != null) {
					if (view.getId() == R.id.btn_dlg_cancel) {
						confirmCancel();
					} else {
						confirm();
					}
				}
			}
		};
		findViewById(R.id.btn_dlg_cancel).setOnClickListener(finishListener);
		findViewById(R.id.btn_dlg_ok).setOnClickListener(finishListener);
	}

	protected void confirm() {
		if (listener != null) {
			listener.onConfirm(rules);
		}
		dismiss();
	}

	/**
	 * Asks for confirmation first; on OK, the listener receives null to signal that the
	 * combination is withdrawn, and the dialog closes only when a listener is set.
	 */
	protected void confirmCancel() {
		BasicDialog dlg = new BasicDialog(activity);
		dlg.setMessage("결합상품 적용을 취소하시겠습니까?");
		dlg.setOkButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm(null);
					dismiss();
				}
			}
		});
		dlg.setCancelButton(null);
		dlg.show();

	}

	protected void openSelectedGroup() {
		openGroupList(getRules().getSelectedIndex());
	}

	/**
	 * The stored slot comes from findFreeIndex, so choosing a plan from an empty row fills the
	 * first empty slot at or before it. SKB is sent to the list as SKT, the current plan's label
	 * is passed as "group" only when the slot is filled, and the result comes back to the host
	 * activity under request code 400.
	 */
	protected void openGroupList(int index) {

		this.selectedIndex = findFreeIndex(index);
		Intent intent = new Intent(activity,
				DlgListYogum.class);
		intent.putExtra("mode",
				ListMode.LIST_YOGUM_SANGDAM);
		Carrier carrier = rules.getCarrier();
		intent.putExtra(
				"telecom",
				carrier == Carrier.SKB ? Carrier.SKT
						: carrier);
		if (!rules.isItemAvailable(index)) {
			intent.putExtra(
					"group",
					rules.getItem(index)
							.getLabel());
		}
		intent.putExtra("enableReset", true);
		activity.startActivityForResult(intent,
				400);
	}
	
	public void setShowAll(boolean show) {
		showAll = show;
	}

	@Override
	public void onBackPressed() {
		confirmCancel();
	}

	protected AbstractPlan getRules() {
		return rules;
	}

	protected abstract void bindCell(int index, PlanDetail2 planDetail);

	/**
	 * Runs two checks that show the same toast on failure: tier eligibility for the carrier and
	 * title, then isAvailableFor. A null detail passes both.
	 */
	protected boolean checkDiscountApplicable(PlanDetail2 detail) {

		if (detail != null) {
			if (AbstractPlan.isEligible(getRules().getCarrier(),
					getRules().getTitle(), detail.getTier())) {
				
			} else {
				ToastHelper.show(activity, "결합 할인을 적용할 수 없는 요금제입니다.");
				return false;
			}
		}

		if(detail!=null && !detail.isAvailableFor(getTelecom(), getRules().getTitle())) {
			ToastHelper.show(activity, "결합 할인을 적용할 수 없는 요금제입니다.");
			return false;
		}
		return true;
	}

	/**
	 * Window width minus the all10 dimension on each side.
	 */
	protected final int getContentWidth() {
		return getWindow().getAttributes().width - activity.getResources().getDimensionPixelSize(R.dimen.all10) * 2;
	}

	/**
	 * Integer VAT of 10%, for example 1999 gives 1999 + 199 = 2198.
	 */
	protected int addVat(int price) {
		return price + price / 10;
	}

	protected void refresh() {
		refreshCells();
		rules.onChanged();
	}

	
	protected void updateTypeSelection() {
		allView.setSelected(rules.getSelectionMode() == PlanKind.ALL);
		choiceView.setSelected(rules.getSelectionMode() == PlanKind.CHOICE);
	}

	protected Carrier getTelecom() {
		return rules.getCarrier();
	}

	public int getCurrentIndex() {
		return rules.getSelectedIndex();
	}
}
