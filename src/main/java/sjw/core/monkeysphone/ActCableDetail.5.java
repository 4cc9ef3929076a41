package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import sjw.core.monkeysphone.util.AppConfig;
import sjw.core.monkeysphone.CableDetailListener;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Tariff;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.ui.ResultCallback;
import sjw.core.monkeysphone.dialog.DlgCableIOTChoiceNew;
import sjw.core.monkeysphone.dialog.PrintDialog;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.YogumRequest;

public class ActCableDetail extends BaseLoginActivity implements CableDetailListener {

    static Activity activity;

    View cableView;
    Carrier carrier;
    Carrier subTelecom;
    boolean hasThirdLine;
    boolean dataLoaded;
    boolean addIotSurcharge;
    boolean addIotSurchargeExtra;

    int itemWidth;

    EditText customerName;
    EditText customerPhone;
    TextView customerAddress;
    TextView sellerName;
    ImageView signImage;
    EditText memoEdit;

    Cart cableData;

    HeaderController headerController;
    PrintDialog printDialog;
    UserFormController userFormController;

    CableResultItem normalIotHalbuRow;
    CableResultItem normalIotDirectRow;
    CableResultItem saleInternetRow;
    CableResultItem saleWifiRow;

    int[] settopCounts = new int[5];
    int[] discountCounts = new int[3];
    int[] netSecondaryFees = new int[3];
    int[] phoneCounts = new int[3];

    int[] danmalCounts = new int[3];

    View bottomView;
    PlanDetail2[] lines;
    View[] buttons;

    private void addServiceViews(ViewGroup group, Plan[] itemList, int spanCount) {
        int header = group.getChildCount();
        if (itemList != null && itemList.length != 0) {
            // Plans are de-duplicated by name; only the first plan with a given name gets a view.
            HashSet<String> existed = new HashSet<>();
            for (Plan planInfo : itemList) {
                // Plans without an idx are skipped.
                if (planInfo != null && !CommonUtils.isEmptyOrNull(planInfo.getIdx())) {
                    if (!existed.contains(planInfo.getName())) {
                        existed.add(planInfo.getName());
                        // IoT hub items go in front of the views the group already had
                        int addPos;
                        if (planInfo.getType() == ServiceType.IOT_HUB || planInfo.getType() == ServiceType.IOT_HUB_PACKAGE)
                            addPos = header;
                        else
                            addPos = group.getChildCount();

                        // The last argument is true for every view except the first one added to
                        // an empty group.
                        View v = createServiceView(planInfo.getName(), planInfo.getSubtitle(), spanCount, group.getChildCount() > 0);
                        group.addView(v, addPos);
                    }
                }
            }
        }
    }



    private void fitTextSize(TextView textView, String text, int maxWidth, int originTextSizePx, int minimumTextSizePx) {
        if (CommonUtils.isEmptyOrNull(text)) {
            textView.setText("");
            // Empty text still resets the size so a previously shrunk view does not keep its small
            // font.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), originTextSizePx));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtils.pxToDp(getWindowManager(), originTextSizePx));
            Rect bounds = new Rect();
            Paint textPaint = textView.getPaint();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();
            float textSize;
            // A negative maxWidth means "use the activity's item width".
            if (maxWidth < 0) {
                maxWidth = this.itemWidth;
            }
            if (width > maxWidth) {
                // Shrinks the size in proportion to the overflow, e.g. text 300px wide in a 200px
                // slot at 30px becomes 200/300*30 = 20px, then is clamped to the minimum.
                textSize = (float) maxWidth / width * originTextSizePx;
                if (textSize < originTextSizePx) {
                    if (textSize < minimumTextSizePx) {
                        textSize = minimumTextSizePx;
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSizePx);
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSizePx);
            }
            textView.setText(text);
        }
    }

    static final int spanCount = 5;

    private void addRowIfNeeded(String title, ViewGroup parent, int spanCount, boolean forceNewLine) {
        int lastLineItemCount = -1;
        if (parent.getChildCount() > 0) {
            // Rows are added in pairs (content row, then divider), so the last content row sits
            // second from the end, not last.
            ViewGroup lastLine = (ViewGroup) parent.getChildAt(parent.getChildCount() - 2);
            // Item count on the last row modulo the span; 0 means the row is full (or empty) and a
            // new one is needed.
            lastLineItemCount = lastLine.getChildCount() % spanCount;
        }
        // With forceNewLine, a row that has only one free slot left gets no item; a fresh row
        // starts instead.
        if (parent.getChildCount() == 0 || lastLineItemCount == 0 || (forceNewLine && spanCount - lastLineItemCount == 1)) {
            int pad10dp = getResources().getDimensionPixelSize(R.dimen.all10);
            LinearLayout newContent = new LinearLayout(activity);
            newContent.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin is added only when the number of existing children is not a multiple
            // of the span.
            if (parent.getChildCount() % spanCount > 0) {
                contentParam.setMargins(0, pad10dp / 3, 0, 0);
            }
            newContent.setLayoutParams(contentParam);
            newContent.setPadding(pad10dp, pad10dp / 2, pad10dp, getResources().getDimensionPixelSize(R.dimen.all07));
            newContent.setWeightSum(spanCount);
            parent.addView(newContent);
            ImageView newDivider = new ImageView(activity);
            newDivider.setBackgroundColor(0xffeaeaea);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.all03));
            dividerParams.topMargin = pad10dp / 3;
            dividerParams.leftMargin = pad10dp;
            dividerParams.rightMargin = pad10dp;
            newDivider.setLayoutParams(dividerParams);
            parent.addView(newDivider);
        }
    }

    private void addServiceSection(String title, String subTitle, LinearLayout parentLayout, ServiceType type, ArrayList<Entry> entryList, int itemWidth, boolean needBottomDivider, boolean needSubTitle, boolean isLast) {
        addServiceSectionPair(title, subTitle, parentLayout, type, type, entryList, itemWidth, needBottomDivider, needSubTitle, isLast);
    }

    private void addServiceSectionPair(String title, String subTitle, LinearLayout parentLayout, ServiceType optionalTVPlanType, ServiceType type, ArrayList<Entry> entryList, int itemWidth, boolean needBottomDivider, boolean needSubTitle, boolean isLast) {
        if (entryList.size() > 0) {
            addRowIfNeeded(title, parentLayout, spanCount, needSubTitle);

            // addRowIfNeeded always leaves a content row followed by its divider, so the row to
            // fill is second from the end.
            ViewGroup lastLine = (ViewGroup) parentLayout.getChildAt(parentLayout.getChildCount() - 2);
            View newView = createItemView(optionalTVPlanType, type, itemWidth, subTitle, entryList, isLast || needBottomDivider);
            LinearLayout.LayoutParams newViewParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Items in the first four slots of a 5-wide row get a right gap; the fifth item (index
            // 4) sits flush with the edge.
            if (lastLine.getChildCount() % spanCount < 4) {
                newViewParam.rightMargin = getResources().getDimensionPixelSize(R.dimen.all07);
            } else
                newViewParam.rightMargin = 0;
            newView.setLayoutParams(newViewParam);
            lastLine.addView(newView);
        }
    }


    private void loadServiceStatus(String etong, final boolean alt, ResultCallback cb) {
        loadServiceStatusWith(etong, alt, cb, true, true);
    }

    private void loadServiceStatusWith(String idx, final boolean iotFee, ResultCallback cb, boolean force, boolean useCache) {
        YogumRequest request = new YogumRequest(activity, ServerUrls.getYogumUrl(activity), YogumRequest.YogumMode.YOGUM_SANGDAM) {
            @Override
            public void onResponse(int requestID, Response response) {
                PlanDetail2 detail2 = null;
                // Only a "Y" result carries a detail; otherwise the callback still runs, with
                // null.
                if (response.getResult().equals("Y")) {
                    detail2 = (PlanDetail2) response.getItems().get(0);
                    detail2.setIotFee(iotFee);
                } else {
                    // Only the network-failure message is shown to the user; other server messages
                    // are dropped.
                    if (response.getMessage().equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")) {
                        ToastHelper.show(activity, response.getMessage());
                    }
                }
                if (cb != null) {
                    // Any exception thrown by the callback is reported as a plan that cannot apply
                    // to the device.
                    try {
                        cb.onResult(detail2);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastHelper.show(activity, "해당 단말기에 적용할 수 없는 요금제입니다.");
                    }
                }
            }
        };
        // SKB requests are sent under the SKT code.
        request.addParam("ETONG", carrier == Carrier.SKB ? Carrier.SKT.getCode() : carrier.getCode());

        request.addParam("IDX", idx);
        request.execute(force, useCache);
    }

    private void openChoiceDialog(ArrayList<QuantitySubscription> items1, ArrayList<RentalSubscription> items2) {
        Intent intent1 = new Intent(activity, DlgCableIOTChoiceNew.class);
        intent1.putExtra("default_yogum", items1);
        intent1.putExtra("default_danmal", items2);
        intent1.putExtra("telecom", carrier);
        startActivityForResult(intent1, AppConfig.requestCodeAlt);
    }

    private void addService(ArrayList<ArrayList<Entry>> optionalTVPlanEntries, ServiceType type, int labelDefaultResId, String displayName, int discount) {
        addServiceWith(optionalTVPlanEntries, type, labelDefaultResId, displayName, discount, true, false);
    }


    private void addServiceWith(ArrayList<ArrayList<Entry>> optionalTVPlanEntries, ServiceType type, int labelDefaultResId, String displayName, int discount, boolean dontEnumerate, boolean dontSpecifyType) {
        // A priced entry is added only when it has a positive discount; a listed entry is added
        // only when it has a name.
        if ((discount > 0 && dontEnumerate) || (!dontEnumerate && !CommonUtils.isEmptyOrNull(displayName)))
        {
            ArrayList<Entry> entryList = null;
            try {
                // A missing label slot yields an empty list here; the outer list is rebuilt below
                // when it is stored.
                entryList = optionalTVPlanEntries.get(labelDefaultResId);
            } catch (Exception e) {
                entryList = new ArrayList<>();
            }
            // Base fee, installment and rental entries always go to the front of their label's
            // list and are never merged.
            if (displayName.equals("기본료") || displayName.contains("할부금") || displayName.contains("임대료")) {
                entryList.add(0, new Entry(type, labelDefaultResId, displayName, discount, dontEnumerate, dontSpecifyType));
            } else {
                boolean had = false;
                // Entries with the same name are merged by summing their amounts rather than
                // duplicated.
                for (int i = 0; i < entryList.size(); i++) {
                    if (entryList.get(i).getName().equals(displayName)) {
                        Entry entry = entryList.get(i);
                        entry.setAmount(entry.getAmount() + discount);
                        entryList.set(i, entry);
                        had = true;
                    }
                }
                if (!had) {
                    entryList.add(new Entry(type, labelDefaultResId, displayName, discount, dontEnumerate, dontSpecifyType));
                }
            }
            try {
                optionalTVPlanEntries.set(labelDefaultResId, entryList);
            } catch (Exception e) {
                // the outer list had no slot for this label: rebuild it with one empty slot per label
                optionalTVPlanEntries.removeAll(optionalTVPlanEntries);
                // TV and set-top sections use five label slots, all other types three, matching
                // settopCounts and the three-slot arrays.
                int labels = (type.equals(ServiceType.TV) || type.equals(ServiceType.SETTOP)) ? 5 : 3;
                int labelIndex = 0;
                while (labelIndex < labels) {
                    labelIndex++;
                    optionalTVPlanEntries.add(new ArrayList<Entry>());
                }
                optionalTVPlanEntries.set(labelDefaultResId, entryList);
            }
        }
    }

    private void bindDetail(final Tariff data) {
        // State from a previous tariff is cleared before the new one is bound.
        reset();
        carrier = (data.getCarrier());
        subTelecom = (data.getPreviousCarrier());
        headerController.setCarrier(carrier);
        memoEdit.setText(data.getMemoValue());

        customerName.setText(data.getStartDate());
        customerPhone.setText(data.getEndDate());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, so one is added; months and days are zero-padded to two
        // digits, e.g. 2024-03-07.
        customerAddress.setText(year + "-" + (month < 9 ? "0" + (month + 1) : month + 1) + "-" + (day < 10 ? "0" + (day) : day));
        sellerName.setText(data.getContactEmail());

        if (CommonUtils.isEmptyOrNull(data.getExtra())) {
            // The view is cleared when there is no signature, so no earlier image stays visible.
            ImageView imageView = (ImageView) findViewById(R.id.iv_userform_sign);
            imageView.setImageBitmap(null);
        } else {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Caching is disabled so a changed signature at the same URL is fetched
                        // again.
                        final Bitmap bitmap = Picasso.get().load(data.getExtra()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();
                        CommonUtils.saveBitmapScaled(bitmap, "sign.png", 100);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signImage.setImageBitmap(bitmap);
                                // The tag holds the saved file path so the signature can be reused
                                // later.
                                signImage.setTag(AppConfig.storageDir + "sign.png");
                            }
                        });
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            })).start();
        }

        dataLoaded = data.isPremium();
        hasThirdLine = data.isRoaming();
        addIotSurcharge = data.isFamilyShare();
        addIotSurchargeExtra = data.isUnlimited();
        // The flags above are set before the loader thread starts so it sees them.
        new Thread(new CableDetailLoader(this, data)).start();
    }

    private void setLabelText(CableResultItem item, int firstCount, ServiceType type) {
        setLabelTextWith(item, firstCount, type, false, firstCount > 1);
    }

    private void setLabelTextWith(CableResultItem cableItem, int firstCount, ServiceType type, boolean tellNeedCount, boolean tellPlanHeader) {
        String title;
        // A row counts as a main row when asked to or when it stands for more than one item.
        boolean isMain = tellPlanHeader || firstCount > 1;
        if (type == ServiceType.TELL) {
            if (cableData.countTierE() == 0)
                title = ServiceType.TELL.getLabel();
            else
                title = labelFor(carrier, cableData.typeOfTierE(0) == null ? type : cableData.typeOfTierE(0));
            if (carrier == Carrier.LG) {
                int skyCount = 0;
                // On LG, a title with several tier-E items of another type gets " 외" and one fewer
                // counted in the suffix.
                if (cableData.countTierE() > 1) {
                    for (int i = 0; i < cableData.countTierE(); i++) {
                        if (cableData.getTierEItem(i).getType() != type)
                            skyCount++;
                    }
                }
                if (skyCount > 0) {
                    title += " 외";
                    firstCount--;
                }
            }
        } else if (type == ServiceType.IOT_FEE) {
            if (cableData.hasIotPackage())
                title = "IOT 추가 요금제";
            else
                title = carrierName(carrier);
        } else if (type == ServiceType.IOT_TER) {
            if (cableData.hasIotPackage())
                title = "IOT 추가 단말기";
            else
                title = carrierName(carrier) + " 단말기";
        } else if (type == ServiceType.TELL_WORKSTATION){
            title = "단말기";
        } else
            title = type.getLabel();
        if (tellNeedCount)
            title = title + "(일시납)";
        // A count above one is appended, e.g. firstCount 3 gives "title 3대".
        cableItem.setName(title + (firstCount > 1 ? " " + firstCount + "대" : ""));
        cableItem.setNameEnabled(isMain);
    }

    private void setTelecom(Carrier telecom, Carrier previous) {
        carrier = telecom;
        subTelecom = previous;
        // The IoT rows and the bottom button may not exist yet, so each is renamed only when
        // present.
        if (normalIotHalbuRow != null) {
            normalIotHalbuRow.setName(carrierName(telecom));
        }
        if (normalIotDirectRow != null) {
            normalIotDirectRow.setName(carrierName(telecom));
        }
        if (bottomView != null) {
            TextView tw = (TextView) bottomView.findViewById(R.id.tv_cable_button_title);
            tw.setText(carrierName(telecom));
        }
    }


}
