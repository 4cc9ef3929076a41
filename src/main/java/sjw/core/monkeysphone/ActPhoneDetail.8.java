package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.join.PhoneSpecView;
import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.DlgListYogum;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.dialog.SaveDialog;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.DiscountDialog;
import sjw.core.monkeysphone.ui.ResultCallback;

public class ActPhoneDetail extends BaseLoginActivity implements ViewHost {
  static Activity activity;

  TextView titleText;

  TextView danmalMoney;
  TextView danmalOwnPrice;
  TextView amountText;
  TextView btnService;
  RelativeLayout[] serviceRows;
  EditText customerNameEdit;
  EditText customerPhoneEdit;
  EditText memoEdit;
  RelativeLayout addonContainer;
  SaveDialog calcBaseDialog;
  DiscountDialog pickerDialog;
  AbstractPlan newGulhab;
  MonkeySphereDialog lgEasyDialog;
  PlanBundle2 discountCalculator;
  PrintDialog dateDialog;
  String lastTelecomKey;
  String lastMakeKey;

  TextView infoLabel;
  TextView discountText;
  TextView addressText;
  TextView birthText;
  TextView btnBohum;
  TextView etcInsuranceDetail;
  TextView btnBohumDate;

  Carrier telecom;
  Carrier subTelecom;

  private PhoneSpecView captureController;
  View floatMenu;

  View contentView;
  View macroSettingButton;

  RelativeLayout choice20Layout;
  RelativeLayout bottomLayout;
  RelativeLayout sangdamLayout;

  TextView danmalBackPriceDate;
  TextView danmalAdditional;
  TextView danmalPointDiscount;

  TextView danmalBeforeCard;

  PhonePriceModel detailData = new PhonePriceModel();
  boolean sangdamMode = false;
  private boolean firstRun = true;

  private void updateServiceViews() {

    findViewById(R.id.sv_detail).requestFocus();
    setSmallText(addressText, !CommonUtils.isEmptyOrNull(detailData.getProductName()) ? detailData.getContractName() : "");
    setSmallText(birthText, !CommonUtils.isEmptyOrNull(detailData.getPromotion()) ? detailData.getMemo2() : "");

    // The cancel-date hint is only offered when an info code is present; otherwise both the button
    // text and the hint are cleared so stale values do not remain.
    if (!CommonUtils.isEmptyOrNull(detailData.getInfoCode())) {
      setFittedText(btnBohum, detailData.getInfoCode() + "(" + formatWon(detailData.getInfoCount(), false) + ")", getResources().getDimensionPixelSize(R.dimen.text08));
      btnBohumDate.setHint("해지 가능 날짜");
    } else {
      setSmallText(btnBohum, "");
      btnBohumDate.setHint("");
    }

    etcInsuranceDetail.setText(!CommonUtils.isEmptyOrNull(detailData.getInfoName()) ? detailData.getInfoName() : "");
    // Same rule as the service rows: "-1" means kept, any other non-empty note is the earliest
    // cancel date, and an empty note leaves the field blank.
    btnBohumDate.setText(!CommonUtils.isEmptyOrNull(detailData.getInfoNote()) ? (detailData.getInfoNote().equals("-1") ? "유지" : detailData.getInfoNote() + "이후 해지 가능") : "");

    //리스트에 뿌리자.
    for (int i = 0; i < serviceRows.length; i++) {
      RelativeLayout v = serviceRows[i];
      TextView tvName = (TextView) v.findViewById(R.id.tv_detail_service_name);
      TextView tvDate = (TextView) v.findViewById(R.id.tv_detail_service_date);
      TextView tvMoney = (TextView) v.findViewById(R.id.tv_detail_service_price);

      // The catch also covers an element that is not an Option2 or an item with a null field, so
      // any such row is hidden rather than stopping the loop.
      try {
        final Option2 option = (Option2) detailData.getItems().get(i);
        tvName.setText(option.getSubtitle());
        // A summary of "-1" is shown as kept ("유지"); any other non-empty value is shown as the
        // point after which the service can be cancelled.
        tvDate.setText(CommonUtils.isEmptyOrNull(option.getSummary()) ? "" : (option.getSummary().equals("-1") ? "유지" : option.getSummary() + " 이후 해지 가능"));
        tvMoney.setText(formatWon(option.getOrdinal(), false));
        v.setVisibility(View.VISIBLE);
      } catch (Exception e) {
        tvName.setText("");
        tvDate.setText("");
        tvMoney.setText("");
        v.setVisibility(View.GONE);
      }
    }

    // An empty item list shows the "not applied" hint; this reads getItems().size(), so the list
    // is expected to be non-null here.
    btnService.setHint(detailData.getItems().size() == 0 ? "미적용" : "부가서비스 선택");
  }

  private void fillEditFields() {
    if (!CommonUtils.isEmptyOrNull(detailData.getCustomerName())) customerNameEdit.setText(detailData.getCustomerName());
    if (!CommonUtils.isEmptyOrNull(detailData.getNote3())) customerPhoneEdit.setText(detailData.getNote3());
  }

  /**
   * requestCode 555 is the only code that turns on the reset option in the list screen; the same
   * code is handled in onActivityResult.
   */
  protected void openYogumList(String make, String model, int requestCode) {
    // Without both values the list opens in consultation mode and no model is passed
    int mode = CommonUtils.isEmptyOrNull(make) || CommonUtils.isEmptyOrNull(model) ? 1 : 0;
    Intent intent = new Intent(activity, DlgListYogum.class);
    intent.putExtra("mode", mode != 0 ? ListMode.LIST_YOGUM_SANGDAM : ListMode.LIST_YOGUM);
    intent.putExtra("telecom", telecom);
    intent.putExtra("subTelecom", subTelecom);
    intent.putExtra("group", detailData.getGroup());
    // In mode 0 the extras come from detailData, not from the make and model arguments, which only
    // decide the mode.
    if (mode == 0) {
      intent.putExtra("model", detailData.getDetailNote());
      intent.putExtra("make", detailData.getDetailTitle());
    }

    intent.putExtra("enableReset", requestCode == 555);
    intent.putExtra("showButton", true);
    startActivityForResult(intent, requestCode);
  }

  /**
   * callback is required; with a null callback nothing is checked or applied. The product is still
   * passed to the callback even when it fails the bundle check, so the caller gets it either way.
   */
  protected void applyPriceItem(PlanDetail2 product, ResultCallback callback, boolean byUser) {
    if (callback == null) return;

    try {
      if (!CommonUtils.isEmptyOrNull(detailData.getPlan()) && product != null) {
        // Sum-type and family-type plans are checked through AbstractPlan.isEligible with the
        // bundle key; every other plan type is checked by the product itself.
        if (PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal() || PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(detailData.getPlan()).ordinal()) {
          if (!AbstractPlan.isEligible(telecom, detailData.getPlan(), product.getBundleKey())) {
            // The warning and the reset of the bundle selection only happen for a user-driven
            // change; automatic changes keep the current bundle silently.
            if (byUser) {
              showPriceChangeWarning(byUser, detailData.getPlan());
              resetSelection();
            }
          }
        } else {
          if (!product.isAvailableFor(telecom, detailData.getPlan())) {
            if (byUser) {
              showPriceChangeWarning(byUser, detailData.getPlan());
              resetSelection();
            }
          }
        }
      }

      callback.onResult(product);
    } catch (Exception ex) {
      ThrowableExtension.printStackTrace(ex);
      ToastHelper.show(activity, "해당 단말기에 적용할 수 없는 요금제입니다.");
    }
  }

  @Override
  public void setActive(boolean isActive) {
    // getRootView returns the detail container, so the width changes below apply to that container
    // only.
    View cont = getRootView();

    if (isActive) {

      customerNameEdit.clearFocus();
      customerPhoneEdit.clearFocus();
      memoEdit.clearFocus();
    }

    findViewById(R.id.ll_detail_btns).setVisibility(isActive ? View.GONE : View.VISIBLE);
    contentView.setVisibility(isActive ? View.INVISIBLE : View.VISIBLE);
    macroSettingButton.setVisibility(!isActive ? View.VISIBLE : View.INVISIBLE);
    floatMenu.setVisibility(!isActive ? View.VISIBLE : View.GONE);

    adjustMemoLayout(isActive);
    // Capture mode is only switched when a device has been chosen, since the capture view depends
    // on the device code.
    if (!CommonUtils.isEmptyOrNull(detailData.getDetailCode())) {
      captureController.setCaptureMode(isActive);
    }

    // While active, the container width is limited to a fixed ratio of its height
    if (isActive) {
      // If width/height is above about 0.707, the width is set to 98% of height × 0.707. For a
      // 1000 px high container that is about 693 px wide; a narrower container keeps its size.
      if ((double) cont.getWidth() / cont.getHeight() > 0.7070707070707071) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (cont.getHeight() * 0.7070707070707071 * 0.98), FrameLayout.LayoutParams.WRAP_CONTENT);
        cont.setLayoutParams(lp);
      }
    } else {
      // Leaving the active state always brings back full parent width, which undoes the limit
      // applied above.
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      cont.setLayoutParams(lp);
    }
  }

  protected void showPriceChangeWarning(boolean byUser, String priceType) {
    new BasicDialog(activity);
    BasicDialog dlg = new BasicDialog(activity);
    dlg.setMessage((byUser ? "해당 요금제는 " : "변경할 요금제는 ") + "\n[" + priceType + "]\n결합 상품 가입이 불가능합니다.");
    dlg.setOkButton((View.OnClickListener) null);
    dlg.show();
  }

  /**
   * Request codes 502 and 301 replace the main plan, 400 only updates the open bundle dialogs, and
   * every other code binds the selection as a product, passing through the manual discount dialog
   * first if one is needed.
   */
  protected void handleSelectionResult(boolean customize, PlanDetail2 data, int requestCodeFinal) {
    data.setKidsEnabled(customize);

    if (requestCodeFinal != 502 && requestCodeFinal != 301) {
      if (requestCodeFinal != 400) {
        lastTelecomKey = data.getMemo();
        lastMakeKey = data.getPromo();

        if (detailData.needsManualDiscount(detailData.isNotCompany())) {
          showManualDiscountDialog(data);
        } else bindProduct(data);
      } else {
        if (pickerDialog != null) pickerDialog.setCurrentItem(data);
        if (lgEasyDialog != null) lgEasyDialog.setProduct(data);
      }
    } else {

      // Replacing the plan drops manually entered discounts and promotions, so the user is told to
      // enter them again.
      if (detailData.hasManualDiscount() || detailData.hasManualPromotion()) {
        ToastHelper.show(activity, "수동입력된 프로모션할인이 초기화되었습니다. 재설정해주세요.");
      }


      // The flags are read from the displayed amounts, so this has to run before setPlanDetail and
      // refreshDetail change those texts.
      cancelBenefitsNotify(true, !danmalAdditional.getText().toString().equals("0원"), !danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원"), !danmalPointDiscount.getText().toString().equals("0원"));
      detailData.setPlanDetail(data);

      // The discount type is reset to 0 only when both device amounts are non-zero, the same
      // condition passed to cancelBenefitsNotify above.
      if (!danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원")) {
        detailData.setDiscountType(0); //새요금제 변경
      }

      // Add-ons stored in the tag are loaded again so they match the new plan before the screen is
      // refreshed.
      if (addonContainer.getTag() != null) {
        loadAddons((PlanDetail2) addonContainer.getTag());
      }

      refreshDetail();
    }
  }

  protected void openPhoneList() {
    if (sangdamMode) {
      ToastHelper.show(activity, "요금제 상담 모드에서는 구입 모델을 선택할 수 없습니다.");
      return;
    }
    Intent intent = new Intent(activity, DlgListPhone.class);
    intent.putExtra("mode", ListMode.LIST_PHONE);
    intent.putExtra("telecom", telecom);
    intent.putExtra("subTelecom", subTelecom);
    intent.putExtra("showButton", true);
    startActivityForResult(intent, 501);
  }

  protected void resetSelection() {
    if (detailData != null) {
      // The bundle fields go back to an empty "PRICE" bundle with no discount, and the cached
      // bundle dialogs are dropped so they are rebuilt for the next selection.
      detailData.setBundleIdx("");
      detailData.setBundleName("");
      detailData.setBundleType("PRICE");
      detailData.setBundleDiscount(0);
    }
    newGulhab = null;
    pickerDialog = null;
    discountCalculator = null;
    lgEasyDialog = null;
  }

  // Moves focus between the edit fields and hides the keyboard when the touch leaves them
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {

    Rect outRect = new Rect();
    int[] location = new int[2];
    memoEdit.getLocationInWindow(location);
    memoEdit.getGlobalVisibleRect(outRect);

    boolean releaseFocus = false;
    // On ACTION_DOWN, focus goes to the touched edit field. A touch outside all three fields while
    // one of them has focus releases focus and hides the keyboard.
    if (event.getAction() != MotionEvent.ACTION_MOVE) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        Rect rNameEdit = new Rect();
        Rect rPhoneEdit = new Rect();
        int[] locationNameEdit = new int[2];
        int[] locationPhoneEdit = new int[2];
        customerNameEdit.getLocationInWindow(locationNameEdit);
        customerPhoneEdit.getLocationInWindow(locationPhoneEdit);
        customerNameEdit.getGlobalVisibleRect(rNameEdit);
        customerPhoneEdit.getGlobalVisibleRect(rPhoneEdit);

        if (rNameEdit.contains((int) event.getX(), (int) event.getY())) {
          customerNameEdit.requestFocus();
        } else if (rPhoneEdit.contains((int) event.getX(), (int) event.getY())) {
          customerPhoneEdit.requestFocus();
        } else if (outRect.contains((int) event.getX(), (int) event.getY())) {
          memoEdit.requestFocus();
        } else if (customerNameEdit.hasFocus() || customerPhoneEdit.hasFocus() || memoEdit.hasFocus()) {
          customerNameEdit.clearFocus();
          customerPhoneEdit.clearFocus();
          releaseFocus = true;
        }
      }
    } else {
      // On ACTION_MOVE inside the memo field while it has focus, focus is also released.
      releaseFocus = outRect.contains((int) event.getX(), (int) event.getY()) && memoEdit.hasFocus();
    }

    if (!releaseFocus) {
      return super.dispatchTouchEvent(event);
    }

    memoEdit.clearFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    imm.hideSoftInputFromWindow(customerNameEdit.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(customerPhoneEdit.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(memoEdit.getWindowToken(), 0);

    ((View) memoEdit.getParent()).requestFocus();

    return super.dispatchTouchEvent(event);
  }

  @Override
  public View getRootView() {

    return findViewById(R.id.ll_detail_container);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // While the save dialog is open, every result is handed to its image picker, including
    // cancelled ones, and nothing else is processed.
    if (calcBaseDialog != null && calcBaseDialog.isShowing()) {
      calcBaseDialog.getImagePicker().handleActivityResult(requestCode, resultCode, data);
      return;
    }

    // All branches below read extras from data, so they run only for results that were not
    // cancelled.
    if (resultCode == RESULT_CANCELED) return;

    final int requestCodeFinal = requestCode;

    if (requestCodeFinal == 501) {
      if (!CommonUtils.isEmptyOrNull(data.getStringExtra("activity")) && data.getStringExtra("activity").equals(ActCompareSpec.class.getSimpleName())) {
        if (ActCompareSpec.setupButtons() != null) ActCompareSpec.setupButtons().finish();
        Intent intent = new Intent(activity, ActCompareSpec.class);
        intent.putExtras(ActCompareSpec.buildArguments(captureController.getPhoneData(), 0, 0));
        startActivity(intent);
      } else {
        dateDialog = null;
        final boolean changed;
        DeviceType deviceType = detailData.getDetailType();
        if (deviceType == null || deviceType == DeviceType.NULL) deviceType = detailData.getDefaultType();
        DeviceType modelType = (DeviceType) data.getSerializableExtra("modelType");
        // The device counts as changed when its type differs from the stored one; a stored type of
        // NULL falls back to the default type before comparing.
        if (deviceType != null && !deviceType.equals(modelType)) changed = true;
        else changed = false;

        detailData.setDetailType(modelType);

        String category = data.getStringExtra("name");
        detailData.setPhoneName(category);
        String makeFinal = data.getStringExtra("model");
        detailData.setPhoneModel(makeFinal);
        String modelFinal = data.getStringExtra("make");
        detailData.setPhoneMake(modelFinal);

        showSelectorAt(0);
        detailData.setPhonePrice(data.getIntExtra("price", 0));

        if (detailData.hasPhoneDiscount()) {
          detailData.setPhoneDiscount(0);
          detailData.setHasPhoneDiscount(false);
        }

        cancelBenefitsNotify(true, !danmalAdditional.getText().toString().equals("0원"), !danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원"), !danmalPointDiscount.getText().toString().equals("0원"));

        bindPrices();

        String modelIdx;
        boolean sangdamFinal = false;
        try {
          // On a new device or with no plan yet, the list's default plan is used; otherwise the
          // current plan and its customized flag are kept.
          if (CommonUtils.isEmptyOrNull(detailData.getPlanName()) || changed) {
            modelIdx = data.getStringExtra("default");
          } else {
            modelIdx = detailData.getPlanIdx();
            sangdamFinal = detailData.isCustomized();
          }
        } catch (NullPointerException e) {
          ThrowableExtension.printStackTrace(e);
          modelIdx = detailData.getPlanIdx();
          sangdamFinal = detailData.isCustomized();
        }

        detailData.setPlanIdx(modelIdx);

        requestProductDetail(changed, modelIdx, true, this.sangdamMode, sangdamFinal, new ResultCallback() {
          @Override
          public void onResult(PlanDetail2 result) {
            if (result == null) {
              showYogumListDialog();
            } else {
              // Manual discounts carry over only when the same kind of device keeps its existing
              // plan.
              if (!CommonUtils.isEmptyOrNull(detailData.getPlanName()) && !changed) {
                result.setManualDiscount(detailData.getManualDiscount());
                result.setManualPromotion(detailData.getManualPromotion());
              }

              detailData.setPlanDetail(result);
              // Without a stored add-on plan an empty one is set as the tag, so later reads of the
              // tag always find a PlanDetail2.
              if (addonContainer.getTag() == null || CommonUtils.isEmptyOrNull(((PlanDetail2) addonContainer.getTag()).getPlanIdx())) {
                addonContainer.setTag(new PlanDetail2());
                refreshDetail();
              } else {
                PlanDetail2 prev = (PlanDetail2) addonContainer.getTag();
                showOptionDialog(prev.getPlanIdx(), false, sangdamMode, prev.isCustomized(), new ResultCallback() {
                  @Override
                  public void onResult(PlanDetail2 result) {
                    addonContainer.setTag(result);
                    refreshDetail();
                  }
                });
              }
            }
          }
        });
      }
    } else if (requestCodeFinal == 502 || requestCodeFinal == 555 || requestCodeFinal == 301 || requestCodeFinal == 400) {
      if (!CommonUtils.isEmptyOrNull(data.getStringExtra("activity")) && data.getStringExtra("activity").equals(ActCompareYogum.class.getSimpleName())) {
        if (ActCompareYogum.setupButtons() != null) ActCompareYogum.setupButtons().finish();
        PlanDetail2 product = new PlanDetail2(detailData);

        product.setVoiceMinutes(0);
        product.setSmsCount(0);
        product.setExtra(0);
        Intent intent = new Intent(activity, ActCompareYogum.class);
        intent.putExtras(ActCompareYogum.createArguments(telecom, subTelecom, product, detailData.getDiscountMode(), 0));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      } else {
        // The "type" extra is required here; a result without it would fail at equals.
        final boolean customize = data.getStringExtra("type").equals("customize");
        final String modelIdx = data.getStringExtra("idx");

        // An empty idx clears the selection: 555 unbinds the product, 400 clears the bundle
        // dialogs, and the other codes clear the plan and reload.
        if (CommonUtils.isEmptyOrNull(modelIdx)) {
          if (requestCodeFinal == 555) {
            bindProduct(null);
          } else if (requestCodeFinal == 400) {
            if (pickerDialog != null) pickerDialog.setCurrentItem(null);
            if (lgEasyDialog != null) lgEasyDialog.setProduct(null);
          } else {
            cancelBenefitsNotify(true, !danmalAdditional.getText().toString().equals("0원"), !danmalMoney.getText().toString().equals("0원") && !danmalOwnPrice.getText().toString().equals("0원"), !danmalPointDiscount.getText().toString().equals("0원"));
            detailData.setPlanDetail(new PlanDetail2());

            reloadDetail(false, false);
          }
        } else {
          data.getStringExtra("free_sms");
          final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(PlanDetail2 result) {
              handleSelectionResult(customize, result, requestCodeFinal);
            }
          };
          // Only codes other than 555 and 400 pass true as the second argument, and 400 always
          // passes true as the third.
          showOptionDialog(modelIdx, !(requestCodeFinal == 555 || requestCodeFinal == 400), sangdamMode || requestCodeFinal == 400, customize, callback);
        }
      }
    } else if (requestCodeFinal == 604) {
      // 604, 603, 601 and 508 all need a device and then a plan; isEditable() returning true means
      // no device has been chosen yet.
      if (!isEditable()) {
        if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
          detailData.setIotPlanIdx(data.getStringExtra("idx"));
          detailData.setIotPlanName(data.getStringExtra("name"));
          detailData.setIotPlanPrice(data.getIntExtra("price", 0));
          detailData.setIotPlanCondition(data.getStringExtra("condition"));
          // A missing instalment period defaults to 24 months.
          detailData.setIotHalbuMonth(data.getIntExtra("halbuMonth", 24));
          detailData.setIotMonthPrice(data.getIntExtra("monthPrice", 0));
          refreshDetail();
        } else ToastHelper.show(activity, "요금제를 선택해 주세요!");
      } else ToastHelper.show(activity, "단말기를 선택해 주세요!");
    } else if (requestCodeFinal == 603) {
      if (isEditable()) ToastHelper.show(activity, "단말기를 선택해 주세요!");
      else if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
        detailData.setWearableIdx(data.getStringExtra("idx"));
        detailData.setWearableName(data.getStringExtra("name"));
        detailData.setWearablePrice(data.getIntExtra("price", 0));
        detailData.setWearableCondition(data.getStringExtra("condition"));
        refreshDetail();
      } else ToastHelper.show(activity, "요금제를 선택해 주세요!");
    } else if (requestCodeFinal == 601) {
      if (isEditable()) ToastHelper.show(activity, "단말기를 선택해 주세요!");
      else if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
        ArrayList<Option2> items = data.getParcelableArrayListExtra("result");
        if (items == null) items = new ArrayList<Option2>();

        ArrayList<Option2> origin = detailData.getItems();

        // Keeps the already stored entries for items that were selected again
        for (int i = 0; i < items.size(); i++) {
          for (int j = 0; j < origin.size(); j++) {
            if (items.get(i).getId().equals(origin.get(j).getId())) {
              items.set(i, origin.get(j));
            }
          }
        }

        detailData.setItems(items);
        updateServiceViews();
      } else ToastHelper.show(activity, "요금제를 선택해 주세요!");
    } else if (requestCodeFinal == 508) {
      if (isEditable()) ToastHelper.show(activity, "단말기를 선택해 주세요!");
      else if (!CommonUtils.isEmptyOrNull(detailData.getPlanName())) {
        Option2 item = data.getParcelableExtra("result");
        if (item == null) item = new Option2();
        detailData.setInsurance(item);
        updateServiceViews();
      } else ToastHelper.show(activity, "요금제를 선택해 주세요!");
    }
  }

  @Override
  public void onBackPressed() {
    // With no device and no plan chosen the screen closes at once; otherwise the user has to
    // confirm before leaving.
    if (detailData == null || (CommonUtils.isEmptyOrNull(detailData.getDetailNote()) && CommonUtils.isEmptyOrNull(detailData.getPlanIdx()))) {
      finish();
    } else new BasicDialog(activity).setMessage("이전 페이지로 돌아가시겠습니까?").setOkButton(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    }).setCancelButton(null).show();
  }
}
