/*
 * Runs a screen that compares several phones side by side, one tab each, where a tab's
 * PhonePriceModel holds a carrier, a device, a plan, a support type and installment months. A
 * click on a tab's views opens either a selection dialog or a list activity under request code 501
 * or 502, and onActivityResult takes the result, updates the tab's model, sends the server
 * requests it needs and calls refreshTab. refreshTab redraws a tab through bindTelecom, bindName
 * and bindPrice. Each tab's state is its base-class tab data plus the matching slot in the
 * customized array, and createArgs, loadTab and getDefaultBundle pass that state through Bundle or
 * Intent keys ending in the tab index. Dialogs, requests and intents use the static activity
 * reference set in onCreate, and most callbacks act on getSelectedIndex, which each click sets
 * first.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.SpinnerDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.model.Customer;
import sjw.core.monkeysphone.model.BenefitInfo;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanDescription;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.request.PhoneRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.YogumRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.callback.ResultCallback;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * Tab storage (getTabData/setTabData), tab views, the selected index, tab flags and the tab count
 * come from CompareActivity. This subclass fills them for the fee comparison tab, as getActiveTab
 * reports.
 */
public class ActCompareTotal extends CompareActivity {

    /**
     * Set in onCreate to the newest instance and returned by setupButtons. Every dialog, request,
     * toast and Intent in this class uses it as its Context.
     */
    private static Activity currentActivity = null;

    // Per-tab customization flag
    boolean[] customized = new boolean[getTabCount()];

    // Creates a Bundle with PhonePriceModel, image URL, and customization flag
    public static Bundle createArgs(PhonePriceModel item, String imageUrl, boolean customize, int tabIdx) {
        // Each key ends in the tab index, so arguments for several tabs can be merged into one
        // Bundle without clashing. For example, tabIdx 1 writes "phonecompare1",
        // "phonecompare_img1" and "phonecompare_iscustomize1", which loadTab and getDefaultBundle
        // also read and write.
        Bundle args = new Bundle();
        args.putParcelable("phonecompare" + tabIdx, item);
        args.putString("phonecompare_img" + tabIdx, imageUrl);
        args.putBoolean("phonecompare_iscustomize" + tabIdx, customize);
        return args;
    }

    // Shows the telecom logo, or the placeholder text when no carrier is set
    private void bindTelecom(ViewGroup container, PhonePriceModel planModel) {
        View textView = container.findViewById(R.id.tv_compare_telecom);
        ImageView iconView = (ImageView) container.findViewById(R.id.iv_compare_telecom);

        // Text-only mode is used when there is no model, or when the model has no carrier yet.
        boolean showTextOnly;
        if (planModel == null || planModel.getCarrier() == null) {
            showTextOnly = true;
        } else {
            showTextOnly = false;
        }

        if (showTextOnly) {
            // Clears any icon left from an earlier refresh of the same reused view before hiding
            // it.
            iconView.setImageBitmap(null);
        } else {
            iconView.setImageResource(planModel.getCarrier().getIconRes());
        }

        // Only one of the placeholder text and the icon is visible at a time.
        textView.setVisibility(showTextOnly ? View.VISIBLE : View.GONE);
        iconView.setVisibility(showTextOnly ? View.GONE : View.VISIBLE);
    }

    // Binds pricing info to UI (handling null data and cash/installment modes)
    private void bindPrice(ViewGroup container, PhonePriceModel planModel, boolean customize) {
        // A null model blanks every price field. It also puts back the default installment title
        // and its dark gray color, because the cash branch below recolors that same title pink,
        // and without this reset the pink title would carry over to an empty tab.
        if (planModel == null) {
            ((TextView) container.findViewById(R.id.tv_compare_yogumname)).setText("");
            ((TextView) container.findViewById(R.id.tv_compare_yogumprice)).setText("");
            ((TextView) container.findViewById(R.id.tv_compare_gongsi)).setText("");
            ((TextView) container.findViewById(R.id.tv_compare_voice)).setText("");
            ((TextView) container.findViewById(R.id.tv_compare_sms)).setText("");
            ((TextView) container.findViewById(R.id.tv_compare_data)).setText("");
            ((TextView) container.findViewById(R.id.tv_compare_halwon_title)).setText("할부원금");
            ((TextView) container.findViewById(R.id.tv_compare_halwon_title)).setTextColor(0xFF333333);
            ((TextView) container.findViewById(R.id.tv_compare_halwon)).setText("");
            ((TextView) container.findViewById(R.id.tv_compare_total_price)).setText("");
            return;
        }

        // Picks the subtitle matching the model's own carrier.
        String priceStr = planModel.getSubtitleForCarrier(planModel.getCarrier());
        ((TextView) container.findViewById(R.id.tv_compare_yogumname)).setText(priceStr);
        ((TextView) container.findViewById(R.id.tv_compare_yogumprice)).setText(setSwitchVisibility(planModel.getCount()));

        TextView smsView;
        // Both branches write to the same view. Models where isNotCompany is true show a fixed
        // zero amount, and the others show the formatted SMS total.
        if (planModel.isNotCompany()) {
            smsView = (TextView) container.findViewById(R.id.tv_compare_gongsi);
            priceStr = "0원";
        } else {
            smsView = (TextView) container.findViewById(R.id.tv_compare_gongsi);
            priceStr = setSwitchVisibility(planModel.getSmsTotal());
        }
        smsView.setText(priceStr);

        ((TextView) container.findViewById(R.id.tv_compare_voice)).setText(planModel.getFormattedVoice());
        ((TextView) container.findViewById(R.id.tv_compare_sms)).setText(planModel.getFormattedSms());
        ((TextView) container.findViewById(R.id.tv_compare_data)).setText(planModel.getFormattedData());

        // Zeroes the amount before the price calculation, because the model itself is passed to
        // calcPrice and the cash branch below stores its total into this field on every bind.
        planModel.setAmount(0);
        int totalPrice = LoanCalculator.calcPrice(
                planModel.getCarrier(),
                planModel.getSubCarrier(),
                planModel.getDiscountMode(),
                planModel,
                LoanCalculator.PriceType.HALBU_PRICE
        );

        // A dataLimit of 0 means a cash purchase. refreshTab shows the cash month label for 0, and
        // the month dialog's first entry sets 0. Cash mode stores the HALBU_PRICE total in amount
        // with count2 at 0. Installment mode, for example dataLimit 24, stores the MONTH_HALBU
        // result in count2, clears amount and shows the HALBU_PRICE total as the principal.
        if (planModel.getDataLimit() == 0) {
            ((TextView) container.findViewById(R.id.tv_compare_halwon_title)).setText("현금구입가");
            ((TextView) container.findViewById(R.id.tv_compare_halwon_title)).setTextColor(getResources().getColor(R.color.pink));
            planModel.setCount2(0);
            planModel.setAmount(totalPrice);
            priceStr = setSwitchVisibility(planModel.getAmount());
            smsView = (TextView) container.findViewById(R.id.tv_compare_halwon);
        } else {
            ((TextView) container.findViewById(R.id.tv_compare_halwon_title)).setText("할부원금");
            ((TextView) container.findViewById(R.id.tv_compare_halwon_title)).setTextColor(0xFF333333);
            int halwonValue = LoanCalculator.calcPrice(
                    planModel.getCarrier(),
                    planModel.getSubCarrier(),
                    planModel.getDiscountMode(),
                    planModel,
                    LoanCalculator.PriceType.MONTH_HALBU
            );
            planModel.setCount2(halwonValue);
            planModel.setAmount(0);
            priceStr = setSwitchVisibility(totalPrice);
            smsView = (TextView) container.findViewById(R.id.tv_compare_halwon);
        }

        // The same view shows either the cash total or the installment principal, depending on the
        // branch taken above.
        smsView.setText(priceStr);
        ((TextView) container.findViewById(R.id.tv_compare_total_price)).setText(setSwitchVisibility(planModel.calcBasePrice(true, true)));
    }

    // Binds phone name and first price
    private void bindName(ViewGroup container, PhonePriceModel planModel) {
        // A null model blanks the name and the first price.
        String nameText = planModel == null ? "" : planModel.getDetailCode();
        ((TextView) container.findViewById(R.id.tv_compare_name)).setText(nameText);

        // voiceMinutes carries the price that the phone list returned, which onActivityResult
        // stores from the "price" extra.
        String priceText = planModel == null ? "" : setSwitchVisibility(planModel.getVoiceMinutes());
        ((TextView) container.findViewById(R.id.tv_compare_firstprice)).setText(priceText);
    }

    // Formats integer price to string with thousands separators and "원"
    private String setSwitchVisibility(int value) {
        // Zero returns early without calling formatThousands. Any other value is formatted and
        // given the same currency suffix.
        if (value == 0) return "0원";
        return CommonUtils.formatThousands(String.valueOf(value)) + "원";
    }

    // Returns the current activity instance
    public static Activity setupButtons() {
        // Despite its name, this only returns the static activity reference. It is used as the
        // Context for some toasts.
        return currentActivity;
    }

    // Returns Bundle for a specific child activity with all tab data
    @Override
    public Bundle getBundle(String activityName) {
        // Starts from the extras this activity was launched with, so they pass on to the next
        // screen. A launch without extras gets an empty Bundle instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();

        // Empty tabs contribute no arguments.
        for (int i = 0; i < getTabCount(); i++) {
            PhonePriceModel tabData = (PhonePriceModel) getTabData(i);
            if (tabData == null) continue;

            Bundle args = null;
            // Matches on the fully qualified class name, unlike onActivityResult, which matches
            // simple names.
            if (activityName.equals(ActCompareSpec.class.getName())) {
                // Copies the customer fields of the tab's detail one by one into a fresh
                // PlanDescription for the spec screen.
                Customer userDetail = tabData.getDetail();
                PlanDescription planDesc = new PlanDescription();
                planDesc.setName(userDetail.getDisplayName());
                planDesc.setPhone(userDetail.getPhone());
                planDesc.setEmail(userDetail.getEmailAddress());
                planDesc.setAltEmail(userDetail.getAltEmail());
                planDesc.setMemo(userDetail.getMemoText());
                planDesc.setGender(userDetail.getGender());
                planDesc.setRank(userDetail.getRankCode());
                planDesc.setPriority(userDetail.getPriorityLevel());
                planDesc.setDate(userDetail.getRawDate());

                // The tab index is passed as the last argument, next to a fixed 0.
                args = ActCompareSpec.buildArguments(planDesc, 0, i);
            } else if (activityName.equals(ActCompareYogum.class.getName())) {
                // Reads the same object as tabData, so carrier, sub-carrier and discount mode all
                // come from one model.
                PhonePriceModel yogumData = (PhonePriceModel) getTabData(i);
                args = ActCompareYogum.createArguments(
                        yogumData.getCarrier(),
                        yogumData.getSubCarrier(),
                        yogumData,
                        yogumData.getDiscountMode(),
                        i
                );
            } else {
                // Any other activity name adds no tab arguments, and the method returns the launch
                // extras unchanged.
                continue;
            }

            // Merges this tab's arguments into the shared Bundle. A key that appears again
            // overwrites the earlier value.
            bundle.putAll(args);
        }

        return bundle;
    }

    // Clears tab data and resets customization flag
    @Override
    protected void clearTabData(int idx) {
        // After the base class clears the stored data, the customized flag is reset so a later
        // plan for this tab is not shown as customized.
        super.clearTabData(idx);
        customized[idx] = false;
        // Also sets the tab flag for this index to true.
        setTabFlag(true, idx);
    }

    // Loads phone image into the UI
    protected void setSlotImage(int slotIdx, String imgUrl) {
        ViewGroup slotView = getTabViews()[slotIdx];
        ImageView imgView = (ImageView) slotView.findViewById(R.id.iv_compare_img);

        // An empty or null URL clears the image and is turned into null, so the tag stays null and
        // getDefaultBundle skips the image key for this tab.
        if (CommonUtils.isEmptyOrNull(imgUrl)) {
            imgView.setImageBitmap(null);
            imgUrl = null;
        } else {
            // Picasso loads the image asynchronously, scaled to fit inside the view.
            Picasso.get()
                    .load(imgUrl)
                    .fit()
                    .centerInside()
                    .into(imgView);
        }

        // The tag keeps the URL so that getDefaultBundle can save it and loadTab can restore it.
        imgView.setTag(imgUrl);
        // Hides the empty placeholder and shows the name even when no image URL was given.
        slotView.findViewById(R.id.iv_compare_empty).setVisibility(View.INVISIBLE);
        slotView.findViewById(R.id.tv_compare_name).setVisibility(View.VISIBLE);
    }


    // Loads tab data from Intent
    @Override
    public void loadTab(Intent intent, int tabIdx) {
        // Reads the keys written by createArgs or getDefaultBundle. A missing image key yields
        // null, which setSlotImage treats as no image.
        String imgUrl = intent.getStringExtra("phonecompare_img" + tabIdx);
        setSlotImage(tabIdx, imgUrl);

        // The parcelable may be absent, which leaves this tab without data.
        setTabData(
                intent.getParcelableExtra("phonecompare" + tabIdx),
                tabIdx
        );

        // A tab with no stored flag counts as not customized.
        customized[tabIdx] = intent.getBooleanExtra("phonecompare_iscustomize" + tabIdx, false);
    }

    // Sets up click listeners for a tab's views
    @Override
    protected void onTabViewAdded(ViewGroup tabView, final int idx) {
        // All six views share one listener, which tells them apart by view id.
        View telecomLayout = tabView.findViewById(R.id.fl_compare_telecom);
        View phoneLayout = tabView.findViewById(R.id.rl_compare_phone);
        View yogumText = tabView.findViewById(R.id.tv_compare_yogum);
        View typeText = tabView.findViewById(R.id.tv_compare_type);
        View detailText = tabView.findViewById(R.id.tv_compare_detail);
        View monthText = tabView.findViewById(R.id.tv_compare_month);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The selected index must be set first, because the dialog callbacks and
                // onActivityResult later act on getSelectedIndex rather than on idx.
                setSelectedIndex(idx);

                if (button.getId() == R.id.fl_compare_telecom) {
                    // Telecom selection dialog
                    TelecomChoiceDialog choiceDialog = new TelecomChoiceDialog(currentActivity);
                    // The listener either resets the tab for the chosen carrier or looks up the
                    // current device under that carrier.
                    choiceDialog.setListener(new TelecomChoiceDialog.Listener() {
                        // Resets the tab to hold only the new carrier and sub-carrier, then opens
                        // the phone list. A new model is created when clearing left no data.
                        private void onCarrierSelected(Carrier carrier, Carrier subCarrier) {
                            setTabFlag(true, getSelectedIndex());
                            clearTabData(getSelectedIndex());

                            PhonePriceModel plan = (PhonePriceModel) getTabData(getSelectedIndex());
                            if (plan == null) plan = new PhonePriceModel();

                            plan.setCarrier(carrier);
                            plan.setSubCarrier(subCarrier);
                            setTabData(plan, getSelectedIndex());
                            refreshTab(getSelectedIndex());

                            startPhoneList(carrier, subCarrier);
                        }

                        @Override
                        public void onSelected(final DialogInterface dialog, final Carrier carrier, final Carrier subCarrier) {
                            // Reads the tab's model when a carrier is chosen, not when the tab was
                            // clicked.
                            final PhonePriceModel plan = (PhonePriceModel) getTabData(getSelectedIndex());

                            // Taken together, this condition goes to the server only when the tab
                            // has a device code but its subtitle is empty. Every other case resets
                            // the tab through onCarrierSelected.
                            if (plan != null
                                    && !CommonUtils.isEmptyOrNull(plan.getDetailCode())
                                    && (CommonUtils.isEmptyOrNull(plan.getDetailCode())
                                    || CommonUtils.isEmptyOrNull(plan.getSubtitle()))) {

                                // Looks up the current device model under the newly chosen
                                // carrier, using the URL that carrier's getLogoUrl returns.
                                YogumRequest query = new YogumRequest(
                                        currentActivity,
                                        carrier.getLogoUrl(currentActivity),
                                        YogumRequest.YogumMode.YOGUM_VIEW_MODEL
                                ) {
                                    @Override
                                    public void onResponse(int code, Response response) {
                                        // On success the first returned model replaces the tab's
                                        // data. It gets 24 installment months and the chosen
                                        // carriers, and only then is the dialog dismissed. On
                                        // failure a toast is shown and the dialog stays open.
                                        if (response.getCode().equals("Y")) {
                                            PhonePriceModel update = (PhonePriceModel) response.getItems().get(0);
                                            update.setDataLimit(24);
                                            update.copyBase(update);
                                            update.setCarrier(carrier);
                                            update.setSubCarrier(subCarrier);

                                            setTabData(update, getSelectedIndex());
                                            refreshTab(getSelectedIndex());
                                            dialog.dismiss();
                                        } else {
                                            ToastHelper.show(setupButtons(), "선택하신 통신사에는 해당하는 단말기가 없습니다.");
                                        }
                                    }
                                };

                                // The model is identified by the tab's device code. ETONG is sent
                                // only when a sub-carrier was chosen.
                                query.addParam("MODEL", plan.getDetailCode());
                                if (subCarrier != null)
                                    query.addParam("ETONG", subCarrier.getCode());
                                query.execute(true, true);
                            } else {
                                // Without a server lookup, the tab is reset and the dialog is
                                // dismissed right away.
                                onCarrierSelected(carrier, subCarrier);
                                dialog.dismiss();
                            }
                        }
                    });

                    // Returns so the plan checks below do not run for the telecom button.
                    choiceDialog.show();
                    return;
                }

                // For other buttons, get current plan
                final PhonePriceModel plan = (PhonePriceModel) getTabData(idx);

                // The plan was captured at click time, and the checks run only when OK is pressed.
                if (button.getId() == R.id.tv_compare_detail) {
                    // Show detail confirmation dialog
                    BasicDialog dialog = new BasicDialog(currentActivity);
                    dialog.setMessage("상세상담 페이지로 이동하시겠습니까?");
                    dialog.setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail page needs a carrier, a device code and a subtitle. The
                            // toast names whichever is missing first.
                            if (plan == null || plan.getCarrier() == null) {
                                ToastHelper.show(currentActivity, "통신사를 선택해 주세요.");
                                return;
                            }
                            if (CommonUtils.isEmptyOrNull(plan.getDetailCode())
                                    || CommonUtils.isEmptyOrNull(plan.getSubtitle())) {
                                ToastHelper.show(currentActivity, CommonUtils.isEmptyOrNull(plan.getDetailCode()) ? "단말기를 선택해 주세요" : "요금제를 선택해 주세요");
                                return;
                            }

                            // Finishes any detail screen that ActPhoneDetail.getActivity reports
                            // before a new one is started.
                            if (ActPhoneDetail.getActivity() != null)
                                ActPhoneDetail.getActivity().finish();

                            // customized[idx] is read when OK is pressed. The formatted SMS value
                            // is passed only for a customized plan and "0" otherwise, and the
                            // final argument is a fixed 24.
                            Intent intent = ActPhoneDetail.newIntent(
                                    currentActivity,
                                    plan.getCarrier(),
                                    plan.getSubCarrier(),
                                    plan.getDetailTitle(),
                                    plan.getDetailNote(),
                                    plan.getDetailCode(),
                                    plan.getDetailType(),
                                    plan.getDataLimit(),
                                    plan.getDiscountMode(),
                                    false,
                                    0,
                                    customized[idx],
                                    plan.getTitle(),
                                    (customized[idx] ? plan.getFormattedSms() : "0"),
                                    24
                            );
                            startActivity(intent);
                        }
                    });
                    dialog.setCancelButton(null);
                    dialog.show();
                    return;
                }

                // The remaining buttons all need a tab with a carrier.
                if (plan == null || plan.getCarrier() == null) {
                    ToastHelper.show(currentActivity, "통신사를 선택해 주세요.");
                    return;
                }

                // The phone list is opened for the tab's current carrier and sub-carrier.
                if (button.getId() == R.id.rl_compare_phone) {
                    startPhoneList(plan.getCarrier(), plan.getSubCarrier());
                } else if (button.getId() == R.id.tv_compare_yogum) {
                    // The plan list needs a device, taken here from the detail note. Its extras
                    // are the note as model, the detail title as make, and the plan's note as
                    // group.
                    if (!CommonUtils.isEmptyOrNull(plan.getDetailNote())) {
                        startYogumList(
                                plan.getCarrier(),
                                plan.getSubCarrier(),
                                plan.getDetailNote(),
                                plan.getDetailTitle(),
                                plan.getNote()
                        );
                    } else {
                        ToastHelper.show(currentActivity, "단말기를 선택해 주세요.");
                    }
                } else if (button.getId() == R.id.tv_compare_type) {
                    String[] supportOptions;

                    // Support options need a device code. Major carriers get three options and
                    // other carriers get two.
                    if (!CommonUtils.isEmptyOrNull(plan.getDetailCode())) {
                        supportOptions = Carrier.isMajor(plan.getCarrier())
                                ? new String[]{"공시지원", "선택약정 25%", "선택약정 20%"}
                                : new String[]{"공시지원", "선택약정"};

                        SpinnerDialog typeDialog = new SpinnerDialog(currentActivity);
                        typeDialog.showItems(new ArrayList<>(Arrays.asList(supportOptions)));
                        typeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parentView, View view, int pos, long exec) {
                                // Sets the tab flag for this tab before applying the chosen
                                // option.
                                setTabFlag(true, idx);
                                SupportType supportType = SupportType.GONGSI;
                                int count = 0;

                                // Position 0 gives GONGSI with 0 months, which bindPrice and
                                // refreshTab then treat as a cash purchase. Position 1 gives
                                // CHOICE25 with 24 months, and for non-major carriers this is
                                // their only other option. Any later position gives CHOICE20 with
                                // 24 months.
                                if (pos == 0) {
                                    supportType = SupportType.GONGSI;
                                    count = 0;
                                } else if (pos == 1) {
                                    count = 24;
                                    supportType = SupportType.CHOICE25;
                                } else {
                                    count = 24;
                                    supportType = SupportType.CHOICE20;
                                }

                                plan.setDiscountMode(supportType);
                                plan.setDataLimit(count);
                                refreshTab(idx);
                            }
                        });
                        typeDialog.show();
                    } else {
                        ToastHelper.show(currentActivity, "요금제를 선택해 주세요.");
                    }
                } else if (button.getId() == R.id.tv_compare_month) {
                    // The month list needs a device, checked through the detail note.
                    if (!CommonUtils.isEmptyOrNull(plan.getDetailNote())) {
                        // Carriers are grouped onto four month arrays. SKT and LG share one, and
                        // Hello, Telink, UMobi and SOne share another.
                        Carrier carrier = plan.getCarrier();
                        int monthArrayResId;

                        // Choose month list based on carrier
                        if (carrier == Carrier.SKT || carrier == Carrier.LG) {
                            monthArrayResId = R.array.month_halbu_skt;
                        } else if (carrier == Carrier.KT) {
                            monthArrayResId = R.array.month_halbu_kt;
                        } else if (carrier == Carrier.Hello
                                || carrier == Carrier.Telink
                                || carrier == Carrier.UMobi
                                || carrier == Carrier.SOne) {
                            monthArrayResId = R.array.month_halbu_hello;
                        } else {
                            monthArrayResId = R.array.month_halbu_mmo;
                        }

                        final String[] monthOptions = getResources().getStringArray(monthArrayResId);
                        ArrayList<String> monthList = new ArrayList<>(Arrays.asList(monthOptions));
                        for (int i = 1; i < monthList.size(); i++) {
                            monthList.set(i, monthList.get(i));
                        }
                        // The first entry is replaced by a cash label, so position 0 of the dialog
                        // means cash.
                        monthList.set(0, "현금으로 구입");

                        SpinnerDialog monthDialog = new SpinnerDialog(currentActivity);
                        monthDialog.showItems(monthList);
                        monthDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parentView, View view, int pos, long exec) {
                                // Later positions are parsed from the unmodified resource array by
                                // removing the month suffix. For example, an entry "24개월" gives a
                                // dataLimit of 24. An entry that is not a number after that throws
                                // NumberFormatException.
                                if (pos > 0) {
                                    String months = monthOptions[pos];
                                    plan.setDataLimit(Integer.parseInt(months.replace("개월", "")));
                                } else {
                                    // A dataLimit of 0 selects the cash branch in bindPrice.
                                    plan.setDataLimit(0);
                                }
                                // getSelectedIndex equals idx here, because the click set it.
                                refreshTab(getSelectedIndex());
                            }
                        });
                        monthDialog.show();
                    } else {
                        ToastHelper.show(currentActivity, "단말기를 선택해 주세요.");
                    }
                }
            }
        };

        telecomLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        yogumText.setOnClickListener(clickListener);
        typeText.setOnClickListener(clickListener);
        detailText.setOnClickListener(clickListener);
        monthText.setOnClickListener(clickListener);
    }


    // Starts DlgListPhone activity for selecting phone models
    protected void startPhoneList(Carrier carrier, Carrier subCarrier) {
        // The phone list returns under request code 501 and is handled in onActivityResult.
        Intent phoneListIntent = new Intent(currentActivity, DlgListPhone.class);
        phoneListIntent.putExtra("mode", ListMode.LIST_PHONE);
        phoneListIntent.putExtra("telecom", carrier);
        phoneListIntent.putExtra("subTelecom", subCarrier);
        phoneListIntent.putExtra("showButton", true);
        startActivityForResult(phoneListIntent, 501);
    }

    // Starts DlgListYogum activity for selecting yogum (plan)
    protected void startYogumList(Carrier carrier, Carrier subCarrier, String model, String make, String group) {
        // The plan list returns under request code 502 and is handled in onActivityResult.
        Intent yogumListIntent = new Intent(currentActivity, DlgListYogum.class);
        yogumListIntent.putExtra("mode", ListMode.LIST_YOGUM);
        yogumListIntent.putExtra("telecom", carrier);
        yogumListIntent.putExtra("subTelecom", subCarrier);
        yogumListIntent.putExtra("model", model);
        yogumListIntent.putExtra("make", make);
        yogumListIntent.putExtra("group", group);
        yogumListIntent.putExtra("showButton", true);
        startActivityForResult(yogumListIntent, 502);
    }

    // Creates a callback for plan detail, which can start yogum list if needed
    protected ResultCallback createPlanCallback(final boolean navigateOnEmpty) {
        // This callback is passed to requestYogumDetailed and applies the detailed plan to the tab
        // that is selected when the result arrives.
        return new ResultCallback() {
            @Override
            public void onResult(PlanDetail2 plan) {
                // A null result becomes an empty PlanDetail2, so the tab is still updated and the
                // empty plan name then opens the plan list.
                if (plan == null) plan = new PlanDetail2();

                // Stores the tab's customized flag on the plan. A later device pick restores
                // customized from isKidsEnabled when it reloads the same plan.
                plan.setKidsEnabled(customized[getSelectedIndex()]);
                PhonePriceModel pricePlan = (PhonePriceModel) getTabData(getSelectedIndex());
                // Copies the plan's base fields into the tab's existing model. This assumes the
                // tab already has a model.
                pricePlan.copyBase(plan);

                refreshTab(getSelectedIndex());

                // The plan list opens when navigation is forced or when no plan came back.
                if (navigateOnEmpty || CommonUtils.isEmptyOrNull(plan.getPlanName())) {
                    // Every call in this class passes false, so here the list opens only when the
                    // plan name is empty.
                    startYogumList(
                            pricePlan.getCarrier(),
                            pricePlan.getSubCarrier(),
                            pricePlan.getDetailNote(),
                            pricePlan.getDetailTitle(),
                            pricePlan.getNote()
                    );
                }
            }
        };
    }

    // Returns the layout for this tab
    @Override
    public int getTabLayout() {
        return R.layout.in_compare_total_new_form;
    }

    // Refreshes the UI for a tab index
    @Override
    public void refreshTab(int idx) {
        // Views and data are both looked up by the same tab index.
        ViewGroup tabView = getTabViews()[idx];
        PhonePriceModel tabData = (PhonePriceModel) getTabData(idx);

        // Clear image if there is no data or no model
        if (tabData == null || CommonUtils.isEmptyOrNull(tabData.getDetailNote())) {
            ((ImageView) tabView.findViewById(R.id.iv_compare_img)).setImageBitmap(null);
            ((ImageView) tabView.findViewById(R.id.iv_compare_img)).setTag(null);
        }

        // An empty tab shows the default support label, 24 months, the empty placeholder and a
        // hidden name.
        String typeText, monthText;
        int months;
        int emptyVisibility, nameVisibility;

        if (tabData == null) {
            typeText = "공시지원";
            months = 24;
            emptyVisibility = View.VISIBLE;
            nameVisibility = View.INVISIBLE;
        } else {
            // Company-support models show the first label. Otherwise major carriers show the 25%
            // or 20% label from isChoice25, and other carriers show one generic label.
            if (tabData.isCompany()) {
                typeText = "공시지원";
            } else {
                if (Carrier.isMajor(tabData.getCarrier())) {
                    typeText = tabData.isChoice25() ? "선택약정 25%" : "선택약정 20%";
                } else {
                    typeText = "선택약정";
                }
            }
            // dataLimit holds the installment months, so a model set to 12 shows "12개월" and one
            // set to 0 shows the cash label.
            months = tabData.getDataLimit();
            // The placeholder and the name swap visibility depending on whether a device note is
            // set.
            emptyVisibility = CommonUtils.isEmptyOrNull(tabData.getDetailNote()) ? View.VISIBLE : View.INVISIBLE;
            nameVisibility = CommonUtils.isEmptyOrNull(tabData.getDetailNote()) ? View.INVISIBLE : View.VISIBLE;
        }

        ((TextView) tabView.findViewById(R.id.tv_compare_type)).setText(typeText);
        monthText = months == 0 ? "현금구입" : (months + "개월");
        ((TextView) tabView.findViewById(R.id.tv_compare_month)).setText(monthText);

        tabView.findViewById(R.id.iv_compare_empty).setVisibility(emptyVisibility);
        tabView.findViewById(R.id.tv_compare_name).setVisibility(nameVisibility);

        // The three binders run last and each handles a null model itself.
        bindTelecom(tabView, tabData);
        bindName(tabView, tabData);
        bindPrice(tabView, tabData, customized[idx]);
    }

    // Returns the active tab type
    @Override
    public int getActiveTab() {
        // TAB_FEE marks this screen in the base class's tab set.
        return TAB_FEE;
    }

    // Returns the current bundle of tab data for serialization
    @Override
    public Bundle getDefaultBundle() {
        // Writes every tab, including empty ones as null parcelables, under the same keys loadTab
        // reads.
        Bundle bundle = new Bundle();

        for (int i = 0; i < getTabCount(); i++) {
            bundle.putParcelable("phonecompare" + i, (PhonePriceModel) getTabData(i));
            // The image URL is saved only when setSlotImage left a tag on the image view.
            if (getTabViews()[i].findViewById(R.id.iv_compare_img).getTag() != null)
                bundle.putString("phonecompare_img" + i, getTabViews()[i].findViewById(R.id.iv_compare_img).getTag().toString());
            bundle.putBoolean("phonecompare_iscustomize" + i, customized[i]);
        }

        return bundle;
    }

    // Handles activity results from DlgListPhone and DlgListYogum
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            // Handle activity switching (ActCompareSpec, ActCompareYogum)
            if (data.getStringExtra("activity") != null) {
                Intent nextActivity = null;
                if (data.getStringExtra("activity").equals(ActCompareSpec.class.getSimpleName()))
                    nextActivity = new Intent(currentActivity, ActCompareSpec.class);
                else if (data.getStringExtra("activity").equals(ActCompareYogum.class.getSimpleName()))
                    nextActivity = new Intent(currentActivity, ActCompareYogum.class);

                if (nextActivity != null) {
                    nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    nextActivity.putExtras(getDefaultBundle());
                    startActivity(nextActivity);
                    // A successful jump skips the normal result handling. An unrecognized name
                    // falls through to it.
                    return;
                }
            }

            // Handle phone selection from DlgListPhone
            if (requestCode == 501) {
                // Sets the flag for the selected tab on every phone result.
                setTabFlag(true, getSelectedIndex());

                // A NULL device type means no device was picked, so the else branch clears the
                // tab.
                if (data != null && ((DeviceType) data.getSerializableExtra("modelType")).ordinal() != DeviceType.NULL.ordinal()) {
                    PhonePriceModel current = (PhonePriceModel) getTabData(getSelectedIndex());
                    if (current == null) current = new PhonePriceModel();

                    // carrierChanged is set when the picked device type differs from the tab's
                    // current type.
                    final boolean carrierChanged;
                    // Carrier, sub-carrier and months are saved before a possible clearTabData and
                    // written back below, so a device change keeps them.
                    final Carrier carrier = current.getCarrier();
                    final Carrier subCarrier = current.getSubCarrier();
                    final int planId = current.getDataLimit();
                    // Falls back to getTier() when no detail type is set, for comparison with the
                    // picked type.
                    final DeviceType modelType = current.getDetailType() != null && current.getDetailType() != DeviceType.NULL
                            ? current.getDetailType()
                            : current.getTier();

                    // For example, a tab whose type is unset compares through getTier(), and a
                    // different type from the picker clears the tab.
                    DeviceType selectedType = (DeviceType) data.getSerializableExtra("modelType");
                    if (!selectedType.equals(modelType)) {
                        clearTabData(getSelectedIndex());
                        carrierChanged = true;
                    } else {
                        carrierChanged = false;
                    }

                    current.setCarrier(carrier);
                    current.setSubCarrier(subCarrier);
                    current.setDataLimit(planId);
                    // The result extras map as follows: name becomes the detail code, model the
                    // detail note, make the detail name, modelType the detail type and price the
                    // voiceMinutes field.
                    current.setDetailCode(data.getStringExtra("name"));
                    current.setDetailNote(data.getStringExtra("model"));
                    current.setDetailName(data.getStringExtra("make"));
                    current.setDetailType((DeviceType) data.getSerializableExtra("modelType"));
                    current.setVoiceMinutes(data.getIntExtra("price", 0));
                    setTabData(current, getSelectedIndex());

                    // Query phone spec
                    PhoneRequest specRequest = new PhoneRequest(
                            currentActivity,
                            ServerUrls.getPhoneSpecUrl(currentActivity),
                            PhoneRequest.ListMode.PHONE_SPEC
                    ) {
                        @Override
                        public void onResponse(int reqCode, Response response) {
                            // On success the first spec entry's first BenefitInfo supplies the
                            // slot image. Specs without items leave the image as it is.
                            if (response.getCode().equals("Y")) {
                                PlanDescription plan = (PlanDescription) response.getItems().get(0);
                                if (plan.getItems().size() > 0) {
                                    setSlotImage(getSelectedIndex(), ((BenefitInfo) plan.getItems().get(0)).getImageUrl());
                                }
                            } else {
                                // A network-failure message from the server is shown as it is, and
                                // any other failure shows a fixed toast.
                                if (response.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
                                    ToastHelper.show(currentActivity, response.getMessage());
                                } else {
                                    ToastHelper.show(setupButtons(), "해당 기기의 스펙이 등록되지 않았습니다.");
                                }
                            }

                            // Re-reads the tab after the response, since its data may have changed
                            // while the request ran.
                            PhonePriceModel updatedPlan = (PhonePriceModel) getTabData(getSelectedIndex());

                            // Plan already chosen and device type unchanged: reset the tab flag
                            if (updatedPlan != null
                                    && !CommonUtils.isEmptyOrNull(updatedPlan.getSubtitle())
                                    && !carrierChanged) {
                                // Sets the tab flag again when the current plan will be reloaded
                                // below.
                                setTabFlag(true, getSelectedIndex());
                            }

                            // Plan already chosen and device type unchanged: reload the same plan
                            if (updatedPlan != null
                                    && !CommonUtils.isEmptyOrNull(updatedPlan.getSubtitle())
                                    && !carrierChanged) {
                                // Keeping the plan restores the customized flag from the value
                                // createPlanCallback stored on it, and reloads the plan by its
                                // current title.
                                customized[getSelectedIndex()] = updatedPlan.isKidsEnabled();
                                requestYogumDetailed(
                                        updatedPlan.getCarrier(),
                                        updatedPlan.getSubCarrier(),
                                        updatedPlan.getDetailTitle(),
                                        updatedPlan.getDetailNote(),
                                        updatedPlan.getTitle(),
                                        updatedPlan.isKidsEnabled(),
                                        updatedPlan.getFormattedSms(),
                                        createPlanCallback(false)
                                );
                            }
                            // A default plan is given and there is no plan yet or the device type changed
                            else if (!CommonUtils.isEmptyOrNull(data.getStringExtra("default"))
                                    && (CommonUtils.isEmptyOrNull(updatedPlan.getTitle())
                                    || updatedPlan.getDetailType() != modelType)) {
                                // When the picker gave a default plan and the tab has no title or
                                // a different device type, that default is loaded as a
                                // non-customized plan with a "0 건" SMS value.
                                setTabFlag(true, getSelectedIndex());
                                customized[getSelectedIndex()] = false;
                                requestYogumDetailed(
                                        updatedPlan.getCarrier(),
                                        updatedPlan.getSubCarrier(),
                                        updatedPlan.getDetailTitle(),
                                        updatedPlan.getDetailNote(),
                                        data.getStringExtra("default"),
                                        false,
                                        "0 건",
                                        createPlanCallback(false)
                                );
                            } else {
                                // Otherwise the plan list for the device is fetched, and the first
                                // plan's title is loaded as non-customized. A failed response
                                // changes nothing.
                                setTabFlag(true, getSelectedIndex());
                                YogumRequest yogumRequest = new YogumRequest(
                                        currentActivity,
                                        updatedPlan.getCarrier().getLogoUrl(currentActivity),
                                        YogumRequest.YogumMode.YOGUM_LIST
                                ) {
                                    @Override
                                    public void onResponse(int reqCode, Response yogumResp) {
                                        if (yogumResp.getCode().equals("Y")) {
                                            PhonePlan firstPlan = (PhonePlan) yogumResp.getItems().get(0);
                                            customized[getSelectedIndex()] = false;
                                            requestYogumDetailed(
                                                    updatedPlan.getCarrier(),
                                                    updatedPlan.getSubCarrier(),
                                                    updatedPlan.getDetailTitle(),
                                                    updatedPlan.getDetailNote(),
                                                    firstPlan.getTitle(),
                                                    false,
                                                    "0 건",
                                                    createPlanCallback(false)
                                            );
                                        }
                                    }
                                };
                                // MAKE and NAME come from the detail title and note. ETONG is
                                // added only for sub-brand carriers.
                                yogumRequest.addParam("MAKE", updatedPlan.getDetailTitle());
                                yogumRequest.addParam("NAME", updatedPlan.getDetailNote());
                                if (Carrier.isSubBrand(updatedPlan.getCarrier()))
                                    yogumRequest.addParam("ETONG", updatedPlan.getSubCarrier().getCode());
                                yogumRequest.execute(true, true);
                            }
                        }
                    };
                    // The spec lookup is keyed by the device name that the picker returned.
                    specRequest.addParam("NAME", data.getStringExtra("name"));
                    specRequest.execute(true, true);
                } else {
                    // With no device picked, the tab is cleared and redrawn.
                    clearTabData(getSelectedIndex());
                    refreshTab(getSelectedIndex());
                }
            }
            // Handle plan selection from DlgListYogum
            else if (requestCode == 502) {
                // A "customize" type marks the tab customized. The same flag is passed as the
                // plan's simple flag, along with the plan id from "idx" and the free SMS extra.
                boolean simplePlan = data.getStringExtra("type").equals("customize");
                customized[getSelectedIndex()] = simplePlan;
                String planId = data.getStringExtra("idx");

                PhonePriceModel plan = (PhonePriceModel) getTabData(getSelectedIndex());
                requestYogumDetailed(
                        plan.getCarrier(),
                        plan.getSubCarrier(),
                        plan.getDetailTitle(),
                        plan.getDetailNote(),
                        planId,
                        simplePlan,
                        data.getStringExtra("free_sms"),
                        createPlanCallback(false)
                );
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance for the static reference used throughout this class.
        currentActivity = this;
    }
}
