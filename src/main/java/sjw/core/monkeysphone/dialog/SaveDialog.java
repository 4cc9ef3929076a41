/*
 * A dialog that collects a customer name, phone number, memo and optional photo for the current
 * consultation, stores them in the consultation model, and uploads the whole model as flat
 * numbered form parameters. Exactly one model is active: setDsData fills dsData and selects "ds"
 * keys, setCbData fills cbData and selects "cb" keys, and either call must come before the first
 * show because onCreate pre-fills the fields from it. A press on the OK button runs
 * validateAndSave, then checkDuplicateThenSave asks the server whether the name already exists,
 * and then save runs with either an existing record index (modify) or an empty one (new). saveData
 * builds the request, and a "Y" result ends in resetAndClose, which clears the fields before
 * dismissing. The photo path and the digits-only phone number travel in view tags, not in fields.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.PhotoPicker;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ToastHelper;
import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.ContractForm;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Option;
import sjw.core.monkeysphone.model.Tariff;
import sjw.core.monkeysphone.model.TariffDetail;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.ResponseParser;

/**
 * 상담 내용(ds/cb 폼 정보)을 저장하기 위한 다이얼로그
 */
public class SaveDialog extends Dialog implements View.OnClickListener {

    /**
     * These are bound in onCreate. validateAndSave reads their trimmed text, and dismiss checks
     * whether all three are empty to decide whether closing needs confirmation.
     */
    EditText nameInput;
    EditText phoneInput;
    EditText memoInput;
    /**
     * Its tag carries the picked photo's file path. onCreate sets it to "" and the pick listener
     * replaces it. saveData attaches the file only when the tag is non-empty, and resetAndClose
     * deletes that file and sets the tag to null.
     */
    ImageView pictureView;

    /**
     * Created in onCreate, so getImagePicker returns null until the dialog has been shown once.
     */
    private PhotoPicker imagePicker;

    /**
     * setDsData and setCbData each null the other model, so only one is set at a time. saveData
     * returns early only when both are null, and after that it dereferences the one that dsMode
     * selects.
     */
    TariffDetail dsData;
    Tariff cbData;

    /**
     * Besides choosing the model and the "ds"/"cb" key prefix, this flag is passed to every
     * ResponseParser and to LoadDialog. setDsData and setCbData overwrite the value given to the
     * constructor.
     */
    boolean dsMode = true;
    private boolean layoutDone = false;

    Activity activity;

    /**
     * The layout and window size are set here rather than in onCreate, so they are already in
     * place when show first triggers onCreate.
     */
    public SaveDialog(Activity context, boolean dsMode) {
        super(context);
        activity = context;
        this.dsMode = dsMode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_save);

        // The width is computed from CommonUtils.getUsableHeight minus the all100 dimension, and
        // the height from getContentHeight minus all50. The window attributes are edited in place.
        getWindow().getAttributes().width = CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all100);
        getWindow().getAttributes().height = CommonUtils.getContentHeight(context, getWindow().getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all50);
        // A fully transparent background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * This is the "Y"/"N" flag encoding used for booleans in the request. Elsewhere the same
     * encoding is written inline with ternaries.
     */
    private String toYn(boolean b) {
        if (b) return "Y";
        return "N";
    }

    // 옵션 배열의 [startIndex, endIndex) 구간을 dataKeyIdx부터 5개 키 단위로 cb_data_ 파라미터에 넣는다
    private ResponseParser fillCallData(String tab, ResponseParser parser, Option[] data, int dataKeyIdx, int startIndex, int endIndex) {

        // Example: with dataKeyIdx 111 and range [1, 3), i=1 gives n=0 and keys 111–115, and i=2
        // gives n=1 and keys 116–120. With range [0, 1) and dataKeyIdx 11, the single slot gets
        // keys 11–15.
        for (int i = startIndex; i < endIndex; i++) {

            // When a range starts past 0, the numbering is shifted down by exactly one. This is
            // why callers pass a separate base for index 1 and index 2, e.g. phone slot 2 with
            // base 132 and n=1 lands on 137–141.
            int n = i;
            if (startIndex > 0) n = i - 1;

            int idx = 5 * n;

            String key = "cb_data_" + (idx + 0 + dataKeyIdx);
            String value = "cb_data_" + (idx + 1 + dataKeyIdx);
            String fee = "cb_data_" + (idx + 2 + dataKeyIdx);
            String desc = "cb_data_" + (idx + 3 + dataKeyIdx);
            String cnt = "cb_data_" + (idx + 4 + dataKeyIdx);

            Option opt;
            // An index past the end of the array, or a null array, is caught here and replaced by
            // an empty Option, so every slot in the range always gets its five keys.
            try {
                opt = data[i];
            } catch (Exception ex) {
                opt = new Option();
            }

            parser.addParam(key, opt.getName());
            parser.addParam(value, opt.getCode());
            // A fee of "0" is sent as an empty string. Any other fee string is sent unchanged.
            parser.addParam(fee, (opt.getFee().equals("0") ? "" : opt.getFee()));
            parser.addParam(desc, opt.getDescription());
            parser.addParam(cnt, ""+opt.getCount());

        }

        return parser;
    }

    /**
     * An empty or null idx means a new record. A non-empty one is the server index of the record
     * to overwrite, which turns saveData into modify mode.
     */
    private void save(final String idx) {

        saveData(idx);

    }

    private void saveData(final String idx) {

        // With neither model set there is nothing to send, so the user gets a toast and no request
        // is made.
        if (dsData == null && cbData == null) {
            ToastHelper.show(activity, "데이터 정보가 없습니다.");
            return;
        }

        // The same idx decides the mode here and, further down, whether the tab_idx parameter is
        // sent.
        ResponseParser.Mode mode = ResponseParser.Mode.save;
        if (!CommonUtils.isEmptyOrNull(idx)) mode = ResponseParser.Mode.modify;

        // The anonymous parser carries the result handling. A "Y" result clears and closes the
        // dialog, and any other result shows the server's message and leaves the dialog open for
        // another try.
        ResponseParser parser = new ResponseParser(activity, dsMode, mode) {
            @Override
            public void onResponse(int what, Response response) {

                if (response.getResult().equals("Y")) {
                    resetAndClose();
                    return;
                }

                ToastHelper.show(SaveDialog.this.activity, response.getMessage());
            }
        };

        String tab;

        // In the ds branch, keys are not in numeric order: numbers such as 114, 115, 124–126 are
        // mixed in among the low ones. What ties a value to the server is the exact key string, so
        // a changed number here changes which field receives the value.
        if (dsMode) {
            tab = "ds";

            parser.addParam("ds_data_6", dsData.getName3());
            parser.addParam("ds_data_7", dsData.getTitle());
            parser.addParam("ds_data_8", dsData.getCategory());
            parser.addParam("ds_data_9", dsData.getUnit());
            parser.addParam("ds_data_10", dsData.getLargeFontSize() + "");
            parser.addParam("ds_data_11", dsData.getMediumFontSize() + "");
            parser.addParam("ds_data_114", dsData.getStartDate2());
            parser.addParam("ds_data_12", dsData.getEndDate2());
            parser.addParam("ds_data_115", dsData.getPeriod());
            parser.addParam("ds_data_13", dsData.getBasis());
            parser.addParam("ds_data_18", dsData.getFooter());
            parser.addParam("ds_data_19", dsData.getPriceLabel());
            parser.addParam("ds_data_20", dsData.getMaxUsers() + "");
            parser.addParam("ds_data_21", dsData.getImage());
            parser.addParam("ds_data_22", dsData.getPriceUnit());
            parser.addParam("ds_data_23", dsData.getRating() + "");
            parser.addParam("ds_data_24", dsData.getSeats() + "");
            parser.addParam("ds_data_25", dsData.getBannerText() + "");
            parser.addParam("ds_data_26", dsData.getBannerUrl());
            parser.addParam("ds_data_27", dsData.getMaxCount() + "");
            parser.addParam("ds_data_28", toYn(dsData.isActive()));
            parser.addParam("ds_data_29", dsData.getWeight() + "");
            parser.addParam("ds_data_125", dsData.getDepth() + "");
            parser.addParam("ds_data_30", dsData.getWidth() + "");
            parser.addParam("ds_data_31", dsData.getHeight() + "");
            parser.addParam("ds_data_32", dsData.getScale() + "");
            parser.addParam("ds_data_33", dsData.getKey());
            parser.addParam("ds_data_34", dsData.getAlias());
            parser.addParam("ds_data_35", toYn(dsData.isFree()));
            parser.addParam("ds_data_36", dsData.getExtraInfo());
            parser.addParam("ds_data_37", dsData.getExtraCount()+"");
            parser.addParam("ds_data_105", dsData.getExtraLabel());
            parser.addParam("ds_data_106", dsData.getExtraLimit()+"");
            parser.addParam("ds_data_38", dsData.getMemo());
            parser.addParam("ds_data_39", dsData.getNote2());
            parser.addParam("ds_data_40", toYn(dsData.isVisible()));
            parser.addParam("ds_data_41", dsData.getTag());
            parser.addParam("ds_data_42", dsData.getSortIndex() + "");
            parser.addParam("ds_data_43", toYn(dsData.isPromoted()));
            parser.addParam("ds_data_44", dsData.getExtraText());
            parser.addParam("ds_data_107", dsData.getExtraRank()+"");
            parser.addParam("ds_data_108", dsData.getExtraNote());
            parser.addParam("ds_data_109", dsData.getExtraIndex()+"");

            // Each name goes to ds_data_(45+i). With five names that is 45–49, directly before the
            // code triples at 50.
            for (int i = 0; i < dsData.getNames().length; i++) {
                String img = dsData.getNames()[i];
                String key = "ds_data_" + (i + 45);
                parser.addParam(key, dsData.getNames()[i]);
            }

            // Each code gets three keys starting at 50+3i: i=0 gives 50, 51, 52 and i=4 gives 62,
            // 63, 64. The loop length comes from getCodes only.
            for (int i = 0; i < dsData.getCodes().length; i++) {
                int offset = 3 * i;
                String img = "ds_data_" + (offset + 0 + 50);
                String sign = "ds_data_" + (offset + 1 + 50);
                String use = "ds_data_"+(offset+2+50);

                // getValues and getFlags may be shorter than getCodes. A failed lookup sends ""
                // for that key instead of ending the whole save.
                try {
                    parser.addParam(img, dsData.getCodes()[i]);
                } catch (Exception ex) {
                    parser.addParam(img, "");
                }

                try {
                    parser.addParam(sign, dsData.getValues()[i]+"");
                } catch (Exception ex) {
                    parser.addParam(sign, "");
                }

                try {
                    parser.addParam(use, toYn(dsData.getFlags()[i]));
                } catch (Exception ex) {
                    parser.addParam(use, "");
                }
            }

            parser.addParam("ds_data_65", dsData.getStartDate());
            parser.addParam("ds_data_66", dsData.getEndDate());
            parser.addParam("ds_data_67", dsData.getContactPhone());
            parser.addParam("ds_data_68", toYn(dsData.isBundled()));
            parser.addParam("ds_data_69", toYn(dsData.isSpecial()));
            parser.addParam("ds_data_70", toYn(dsData.isPrepaid()));
            parser.addParam("ds_data_71", toYn(dsData.isLimited()));
            parser.addParam("ds_data_126", toYn(dsData.isRecommended()));
            parser.addParam("ds_data_72", toYn(dsData.isLocked()));
            parser.addParam("ds_data_73", dsData.getMemoValue());
            parser.addParam("ds_data_74", dsData.getContactEmail());
            parser.addParam("ds_data_77", dsData.getRank()+"");
            parser.addParam("ds_data_75", dsData.getMinimum());
            parser.addParam("ds_data_14", dsData.getMaximum());
            parser.addParam("ds_data_15", dsData.getQuota()+"");
            parser.addParam("ds_data_110", dsData.getNotice());
            parser.addParam("ds_data_111", dsData.getSortOrder()+"");
            parser.addParam("ds_data_112", dsData.getPriority()+"");
            parser.addParam("ds_data_76", dsData.getSummary());
            parser.addParam("ds_data_16", dsData.getRemark2());
            parser.addParam("ds_data_17", dsData.getValidDays()+"");
            parser.addParam("ds_data_113", dsData.getHeadline());

            // The plan-related keys are sent only when the detail has an owner plan. Without one,
            // keys 78–104, 116–123 and 127–134 are simply absent.
            AbstractPlan plan = dsData.getOwner();

            if (plan != null) {
                // The items are copied into a mutable list, and then the entry at the selected
                // index is removed. Later items shift down, so the key positions below count only
                // the non-selected items.
                ArrayList<PlanDetail> arr = new ArrayList<PlanDetail>(Arrays.asList(plan.getItems()));

                arr.remove(plan.getSelectedIndex());

                // For the i-th remaining item, the code goes to 131+i, the four core keys start at
                // 78+4i, and the gross/visible pair starts at 116+2i. For example, i=1 uses 132,
                // 82–85 and 118–119, and with four items the core keys end at 93 and the pairs at
                // 123.
                int rateIdx = 131;
                int keyIdx = 78, feeIdx = 79, unitIdx = 80, chooseIdx = 81;
                int rateKeyIdx = 116, bundleIdx = 117;
                for (int i = 0; i < arr.size(); i++) {

                    // A null slot still fills its code and core keys, with fee "0" and flag "N",
                    // so the later items keep their positions. Its gross/visible pair is not sent.
                    if (arr.get(i) == null) {
                        parser.addParam("ds_data_" + (i + rateIdx), "");
                        parser.addParam("ds_data_" + (i * 4 + keyIdx), "");
                        parser.addParam("ds_data_" + (i * 4 + feeIdx), "0");
                        parser.addParam("ds_data_" + (i * 4 + unitIdx), "");
                        parser.addParam("ds_data_" + (i * 4 + chooseIdx), "N");
                    } else {
                        parser.addParam("ds_data_" + (i + rateIdx), arr.get(i).getCode());

                        parser.addParam("ds_data_" + (i * 4 + keyIdx), arr.get(i).getLabel());
                        parser.addParam("ds_data_" + (i * 4 + feeIdx), arr.get(i).getNetAmount() + "");
                        parser.addParam("ds_data_" + (i * 4 + unitIdx), arr.get(i).getType().name());
                        parser.addParam("ds_data_" + (i * 4 + chooseIdx), (arr.get(i).isLimited()) ? "Y" : "N");

                        parser.addParam("ds_data_"+(rateKeyIdx + i*2), arr.get(i).getGrossAmount()+"");
                        parser.addParam("ds_data_"+(bundleIdx + i*2), arr.get(i).isVisible() ? "Y" : "N");

                    }
                }

                // The DataPlan extras use keys 94–96, 101–102 and 128–130. The secondary option
                // sends no carrier code, unlike the primary one.
                if (plan instanceof DataPlan) {
                    DataPlan data = (DataPlan) plan;
                    if (data.getPrimaryOption() != null) {
                        parser.addParam("ds_data_128", data.getPrimaryOption().getPlanCode());
                        parser.addParam("ds_data_94", data.getPrimaryOption().getDisplayName());
                        parser.addParam("ds_data_130", data.getPrimaryOption().getCarrier().getCode());
                    }

                    if (data.getSecondaryOption() != null) {
                        parser.addParam("ds_data_129", data.getSecondaryOption().getPlanCode());
                        parser.addParam("ds_data_95", data.getSecondaryOption().getDisplayName());
                    }

                    parser.addParam("ds_data_96", (data.isExtraEnabled()) ? "Y" : "N");
                    parser.addParam("ds_data_101", ""+data.getSelectedIndex2());
                    parser.addParam("ds_data_102", data.isShared() ? "Y" : "N");
                } else if (plan instanceof PlanBundle) {
                    PlanBundle data = (PlanBundle) plan;

                    parser.addParam("ds_data_103", data.isDiscounted() ? "Y" : "N");
                    parser.addParam("ds_data_104", data.getTier().getAmount() + "");
                }

                parser.addParam("ds_data_97", (plan.getSelectionMode() == PlanKind.ALL) ? "Y" : "N");

                // 길이가 5이면 두 값 모두 -1로 보낸다
                int[] codes = plan.getChoiceIndexes();
                // For any other length, the first two entries are sent and missing ones become
                // "-1". For example, [3] sends 3 and -1, and an empty array sends -1 and -1.
                if (codes.length == 5) {
                    parser.addParam("ds_data_98", "-1");
                    parser.addParam("ds_data_99", "-1");
                } else {
                    for (int i = 0; i < 2; i++) {
                        try {
                            parser.addParam("ds_data_" + (i+98), codes[i]+"");
                        } catch (Exception ex) {
                            parser.addParam("ds_data_" + (i + 98), "-1");
                        }
                    }
                }

                // The selected index is sent as-is, although that entry was removed from the item
                // keys above.
                parser.addParam("ds_data_100", plan.getSelectedIndex()+"");

                // This key exists only for DataPlan owners and is "Y" only when the selection mode
                // is PREMIUM.
                if (plan instanceof DataPlan) parser.addParam("ds_data_127", plan.getSelectionMode() == PlanKind.PREMIUM ? "Y" : "N");
            }

            parser.addParam("ds_data_124", dsData.getSmallFontSize() + "");
        } else {
            // In the cb branch, the option arrays are read once here and then written by
            // fillCallData near the end of the branch.
            tab = "cb";

            Option callPlan = cbData.getBaseOption();
            Option[] internetOptions = cbData.getPrimaryOptions();
            Option[] wifiOptions = cbData.getSecondaryOptions();
            Option[] phoneOptions = cbData.getTertiaryOptions();
            Option[] deviceOptions = cbData.getQuaternaryOptions();
            Option[] tvOptions = cbData.getFeatureOptions();
            Option[] setTopOptions = cbData.getAddonOptions();
            PlanParcel parcel = cbData.getDetail();
            PhonePlan[] phone = cbData.getGroups();


            // With no base option, the five base keys are still sent as blanks, with count "0".
            if (callPlan == null) {
                parser.addParam("cb_data_6", "");
                parser.addParam("cb_data_7", "");
                parser.addParam("cb_data_8", "");
                parser.addParam("cb_data_9", "");
                parser.addParam("cb_data_10", "0");
            } else {
                parser.addParam("cb_data_6", callPlan.getName());
                parser.addParam("cb_data_7", callPlan.getCode());
                parser.addParam("cb_data_8", callPlan.getFee());
                parser.addParam("cb_data_9", callPlan.getDescription());
                parser.addParam("cb_data_10", callPlan.getCount()+"");
            }

            // A missing detail sends blanks and amount "0". cb_data_156 is sent only when a detail
            // exists.
            if (parcel == null) {
                parser.addParam("cb_data_83", "");
                parser.addParam("cb_data_84", "");
                parser.addParam("cb_data_85", "0");
            } else {
                parser.addParam("cb_data_83", parcel.getPlanName());
                parser.addParam("cb_data_84", parcel.getPlanCode());
                parser.addParam("cb_data_85", parcel.getAmount());
                parser.addParam("cb_data_156", cbData.getName2());
            }

            // Always five group slots of three keys: 86–88 for i=0 through 98–100 for i=4. A
            // missing entry becomes an empty PhonePlan, so all fifteen keys are always present.
            for (int i = 0; i < 5; i++) {
                int offset = 3 * i;
                String option = "cb_data_" + (offset + 0 + 86);
                String fee = "cb_data_" + (offset + 1 + 86);
                String use_fee = "cb_data_" + (offset + 2 + 86);
                PhonePlan mh_cb_phone_sub_option;
                try {
                    mh_cb_phone_sub_option = phone[i];
                } catch (Exception ex) {
                    mh_cb_phone_sub_option = new PhonePlan();
                }
                parser.addParam(option, mh_cb_phone_sub_option.getTitle());
                parser.addParam(fee, mh_cb_phone_sub_option.getSubtitle());
                parser.addParam(use_fee, ""+mh_cb_phone_sub_option.getCount());
            }
            parser.addParam("cb_data_101", cbData.getStartDate());
            parser.addParam("cb_data_102", cbData.getEndDate());
            parser.addParam("cb_data_103", cbData.getMemoValue());
            parser.addParam("cb_data_104", cbData.getContactEmail());
            parser.addParam("cb_data_105", cbData.getContactPhone());
            parser.addParam("cb_data_106", (cbData.isLoaded()) ? "Y" : "N");
            parser.addParam("cb_data_107", (cbData.isEditable()) ? "Y" : "N");

            // 길이가 5이면 두 값 모두 -1로 보낸다
            int[] codes = cbData.getSelectedIndexes();
            if (codes.length == 5) {
                parser.addParam("cb_data_108", "-1");
                parser.addParam("cb_data_109", "-1");
            } else {
                // The same length rule as the ds branch applies: length 5 sends -1 twice,
                // otherwise the first two entries are sent, padded with -1.
                for (int i = 0; i < 2; i++) {
                    try {
                        parser.addParam("cb_data_" + (i+108), codes[i]+"");
                    } catch (Exception e) {
                        parser.addParam("cb_data_" + (i + 108), "-1");
                    }
                }
            }

            parser.addParam("cb_data_110", cbData.getSelectedIndex()+"");

            parser.addParam("cb_data_155", cbData.isVisible() ? "Y" : "N");
            parser.addParam("cb_data_187", cbData.isFinished() ? "Y" : "N");

            // These calls fill 11–25 and 27–82 for slot 0 of each group and 111–153 for the later
            // slots. TV and set-top have no split, covering 33–57 and 58–82 with five slots each.
            parser = fillCallData("인터넷", parser, internetOptions, 11, 0, 1);
            parser = fillCallData("인터넷", parser, internetOptions, 111, 1, 3);

            parser = fillCallData("와이파이", parser, wifiOptions, 16, 0, 1);
            parser = fillCallData("와이파이", parser, wifiOptions, 121, 1, 3);

            parser = fillCallData("TV", parser, tvOptions, 33, 0, 5);

            parser = fillCallData("셋톱", parser, setTopOptions, 58, 0, 5);

            // The phone slots are 21–25, 131–135 and 137–141, and the device slots are 27–31,
            // 143–147 and 149–153. The single keys between them (26, 136, 142, 32, 148, 154) are
            // filled from getPrimaryTypes and getSecondaryTypes below.
            parser = fillCallData("전화", parser, phoneOptions, 21, 0, 1);
            parser = fillCallData("전화", parser, phoneOptions, 131, 1, 2);
            parser = fillCallData("전화", parser, phoneOptions, 132, 2, 3);

            parser = fillCallData("단말", parser, deviceOptions, 27, 0, 1);
            parser = fillCallData("단말", parser, deviceOptions, 143, 1, 2);
            parser = fillCallData("단말", parser, deviceOptions, 144, 2, 3);

            ServiceType[] rates = cbData.getPrimaryTypes();
            // Both type arrays are indexed at 0–2, so they must have at least three entries. Null
            // entries are sent as "".
            parser.addParam("cb_data_26", (rates[0] == null) ? "" : rates[0].name());
            parser.addParam("cb_data_136", (rates[1] == null) ? "" : rates[1].name());
            parser.addParam("cb_data_142", (rates[2] == null) ? "" : rates[2].name());

            rates = cbData.getSecondaryTypes();
            parser.addParam("cb_data_32", (rates[0] == null) ? "" : rates[0].name());
            parser.addParam("cb_data_148", (rates[1] == null) ? "" : rates[1].name());
            parser.addParam("cb_data_154", (rates[2] == null) ? "" : rates[2].name());

            parser.addParam("cb_data_157", cbData.getLimit()+"");
            parser.addParam("cb_data_158", cbData.getLabel());
            parser.addParam("cb_data_159", cbData.getCode()+"");
            parser.addParam("cb_data_160", cbData.getDescription());
            parser.addParam("cb_data_161", cbData.isPremium() ? "Y" : "N");
            parser.addParam("cb_data_162", cbData.isRoaming() ? "Y" : "N");
            parser.addParam("cb_data_163", cbData.isFamilyShare() ? "Y" : "N");
            parser.addParam("cb_data_164", cbData.isUnlimited() ? "Y" : "N");

            parser.addParam("cb_data_165", cbData.joinOptionNames());
            parser.addParam("cb_data_166", cbData.joinOptionCodes());
            parser.addParam("cb_data_167", cbData.joinOptionValues());
            parser.addParam("cb_data_193", cbData.joinFeeTypes());
            parser.addParam("cb_data_191", cbData.joinCheckFlags());
            parser.addParam("cb_data_168", cbData.joinOptionFees());
            parser.addParam("cb_data_169", cbData.joinOptionDescriptions());
            parser.addParam("cb_data_170", cbData.joinOptionCounts());
            parser.addParam("cb_data_171", cbData.joinExtraOptionNames());
            parser.addParam("cb_data_172", cbData.joinExtraOptionCodes());
            parser.addParam("cb_data_173", cbData.joinExtraOptionValues());
            parser.addParam("cb_data_194", cbData.joinExtraTerminalTypes());
            parser.addParam("cb_data_192", cbData.joinExtraFlags());
            parser.addParam("cb_data_174", cbData.joinExtraOptionFees());
            parser.addParam("cb_data_175", cbData.joinExtraOptionDescriptions());
            parser.addParam("cb_data_176", cbData.joinExtraOptionCounts());

            // Each extra value is sent only when its array's first slot exists and is non-null.
            // Otherwise that key is left out.
            if (cbData.getPrimaryOptions().length > 0 && cbData.getPrimaryOptions()[0] != null)
                parser.addParam("cb_data_177", cbData.getPrimaryOptions()[0].getExtraValue() + "");
            if (cbData.getSecondaryOptions().length > 0 && cbData.getSecondaryOptions()[0] != null)
                parser.addParam("cb_data_178", cbData.getSecondaryOptions()[0].getExtraValue() + "");
            if (cbData.getFeatureOptions().length > 0 && cbData.getFeatureOptions()[0] != null)
                parser.addParam("cb_data_179", cbData.getFeatureOptions()[0].getExtraValue() + "");
            if (cbData.getAddonOptions().length > 0 && cbData.getAddonOptions()[0] != null)
                parser.addParam("cb_data_180", cbData.getAddonOptions()[0].getExtraValue() + "");
            if (cbData.getTertiaryOptions().length > 0 && cbData.getTertiaryOptions()[0] != null)
                parser.addParam("cb_data_181", cbData.getTertiaryOptions()[0].getExtraValue() + "");
            if (cbData.getQuaternaryOptions().length > 0 && cbData.getQuaternaryOptions()[0] != null)
                parser.addParam("cb_data_182", cbData.getQuaternaryOptions()[0].getExtraValue() + "");

            parser.addParam("cb_data_183", "" + cbData.getCurrentPage());
            parser.addParam("cb_data_184", "" + cbData.getTotalPages());
            parser.addParam("cb_data_185", "" + cbData.getStartIndex());
            parser.addParam("cb_data_186", "" + cbData.getEndIndex());

            parser.addParam("cb_data_188", cbData.joinSubItemNames());
            parser.addParam("cb_data_189", cbData.joinSubItemTypes());
            parser.addParam("cb_data_190", cbData.joinSubItemValues());
        }

        // The shared keys use the same numbering for both modes, and only the prefix in tab
        // changes.
        parser.addParam("m_idx", PrefHelper.getIdx(activity));
        // The model's name field is written by validateAndSave from PrefHelper.getIdx, so it
        // repeats the m_idx value.
        parser.addParam(tab + "_m_idx", (dsMode ? dsData.getName() : cbData.getName()));
        // validateAndSave stores the customer name via setPhone, the phone via setEmail and the
        // memo via setAddress. So data_1 carries the name, data_2 the phone and data_3 the memo.
        parser.addParam(tab + "_data_1", (dsMode ? dsData.getPhone() : cbData.getPhone()));
        parser.addParam(tab + "_data_2", (dsMode ? dsData.getEmail() : cbData.getEmail()));
        parser.addParam(tab + "_data_3", (dsMode ? dsData.getAddress() : cbData.getAddress()));
        // The current carrier is dereferenced without a check, so it must be set. The previous
        // carrier is optional, and data_5 is sent only when it is present.
        parser.addParam(tab + "_data_4", (dsMode ? dsData.getCarrier().getCode() : cbData.getCarrier().getCode()));
        if (dsMode) {
            if (dsData.getPreviousCarrier() != null) parser.addParam(tab + "_data_5", dsData.getPreviousCarrier().getCode());
        } else {
            if (cbData.getPreviousCarrier() != null) parser.addParam(tab + "_data_5", cbData.getPreviousCarrier().getCode());
        }

        // Only a modify request carries the record index. A new save leaves tab_idx out.
        if (!CommonUtils.isEmptyOrNull(idx)) parser.addParam(tab + "_idx", idx);

        // The tag is "" until a photo is picked, so only a real file path adds the image part.
        if (pictureView.getTag() != null && !CommonUtils.isEmptyOrNull(pictureView.getTag().toString()))
            parser.addFile(tab + "_data_img", new File(pictureView.getTag().toString()));

        String sign = (dsMode) ? dsData.getExtra() : cbData.getExtra();

        // The extra path is attached as the sign file only when it is non-empty and the file
        // exists on disk.
        if (!CommonUtils.isEmptyOrNull(sign) && new File(sign).exists()) {
            parser.addFile(tab + "_data_sign", new File(sign));
        }

        parser.execute(true, true);
    }

    /**
     * This calls Dialog.dismiss directly, bypassing the override below. Both the empty-field case
     * and the confirmation's OK button use it to actually close the window.
     */
    private void dismissWindow() {
        super.dismiss();
    }


    /**
     * The name is the only required field. An empty phone or memo is stored as an empty string.
     */
    private void validateAndSave() {
        String name = nameInput.getText().toString().trim();
        // This reads the displayed text, not the digits-only tag. When the field has no focus, the
        // text is the output of PhoneNumberUtils.formatNumber and may contain separators.
        String phone = phoneInput.getText().toString().trim();
        String memo = memoInput.getText().toString().trim();

        if (CommonUtils.isEmptyOrNull(name)) {
            ToastHelper.show(activity, "고객명을 입력해 주세요.");
            nameInput.requestFocus();
            return;
        }

        // The values are written into the model before the duplicate check, so both the overwrite
        // path and the new-save path send the same values.
        if (dsMode) {
            dsData.setName(PrefHelper.getIdx(activity));
            dsData.setPhone(name);
            dsData.setEmail(phone);
            dsData.setAddress(memo);

        } else {
            cbData.setName(PrefHelper.getIdx(activity));
            cbData.setPhone(name);
            cbData.setEmail(phone);
            cbData.setAddress(memo);
        }

        checkDuplicateThenSave();
    }


    // 같은 고객명으로 저장된 데이터가 있으면 덮어쓸지 새로 저장할지 묻는다
    private void checkDuplicateThenSave() {
        // The name is re-read from the field. After validateAndSave it is never empty, so the
        // parameters below are always added.
        final String name = nameInput.getText().toString().trim();

        // In name_view mode, a "Y" result means a record with this name already exists for the
        // current m_idx.
        ResponseParser parser = new ResponseParser(activity, dsMode, ResponseParser.Mode.name_view) {
            @Override
            public void onResponse(int what, Response response) {

                if (response.getResult().equals("Y")) {
                    WarningDialog dlg = new WarningDialog(SaveDialog.this.activity, true);

                    dlg.setMessage("동일한 고객명으로 저장한 데이터가 있습니다.\n덮어쓰시겠습니까?");
                    dlg.setOkButton("덮어쓰기", new Runnable() {
                        @Override
                        public void run() {
                            // Overwriting opens LoadDialog with true and the name. The record the
                            // user picks supplies the index for save, so the save becomes a
                            // modify.
                            LoadDialog dlg = new LoadDialog(SaveDialog.this.activity, SaveDialog.this.dsMode);
                            dlg.setArguments(true, name);
                            dlg.setOnPickListener(new LoadDialog.OnPickListener() {
                                @Override
                                public void onPicked(Object data) {
                                    ContractForm form = (ContractForm)data;
                                    // getRemark of the picked ContractForm is used as the record
                                    // index. If the user closes LoadDialog without picking,
                                    // nothing is saved.
                                    save(form.getRemark());
                                }
                            });
                            dlg.show();
                        }
                    });
                    // The cancel button of the warning means "save as new", not abort. It creates
                    // a second record with the same name.
                    dlg.setCancelButton("새로 저장", new Runnable() {
                        @Override
                        public void run() {
                            saveAsNew();
                        }
                    });
                    dlg.show();
                } else {
                    saveAsNew();
                }
            }
        };

        if (!CommonUtils.isEmptyOrNull(name)) {
            String tab;
            if (dsMode) {
                parser.addParam("ds_data_1", name);
                tab = "ds";
            } else {
                parser.addParam("cb_data_1", name);
                tab = "cb";
            }
            parser.addParam(tab + "_m_idx", PrefHelper.getIdx(activity));
        }

        parser.execute(true, true);
    }

    /**
     * An empty index makes saveData use save mode and omit tab_idx.
     */
    private void saveAsNew() {
        save("");
    }

    /**
     * This runs from the save response callback after a "Y" result.
     */
    protected void resetAndClose() {
        ToastHelper.show(activity, "상담 내용이 저장되었습니다.\n저장하신 내용은 불러오기 메뉴에서 확인 가능합니다.");

        // Deleting the picked file through the picker and clearing the tag means a reopened dialog
        // starts with no stale attachment.
        if (pictureView.getTag() != null && !CommonUtils.isEmptyOrNull(pictureView.getTag().toString())) {
            imagePicker.deleteFile(pictureView.getTag().toString());
            pictureView.setTag(null);
        }

        // The fields must be emptied before dismiss(), because the override closes at once only
        // when all three are empty. Otherwise the user would be asked to confirm discarding data
        // that was just saved.
        nameInput.setText("");
        phoneInput.setText("");
        memoInput.setText("");

        dismiss();
    }


    /**
     * This switches to cb mode and drops any ds model. Call it before the first show, because
     * onCreate reads the model only once.
     */
    public void setCbData(Tariff form) {
        dsMode = false;
        cbData = form;
        dsData = null;
    }

    /**
     * This is the ds counterpart: it selects ds keys and clears cbData.
     */
    public void setDsData(TariffDetail form) {
        dsMode = true;
        dsData = form;
        cbData = null;
    }

    public PhotoPicker getImagePicker() {
        return imagePicker;
    }

    /**
     * This is the close path for the close/cancel buttons, resetAndClose and external callers. It
     * closes immediately only when all three fields are empty, and asks first otherwise.
     */
    @Override
    public void dismiss() {
        if (CommonUtils.isEmptyOrNull(nameInput.getText().toString()) && CommonUtils.isEmptyOrNull(phoneInput.getText().toString()) && CommonUtils.isEmptyOrNull(memoInput.getText().toString())) {
            dismissWindow();
            return;
        }
        // Only the OK button of the confirmation closes the window. setCancelButton(null) gives
        // the other button no action here, so the dialog stays open.
        new BasicDialog(activity).setMessage("창을 닫으시면 정보는 저장되지 않습니다.\n닫으시겠습니까?").setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWindow();
            }
        }).setCancelButton(null).show();
    }

    /**
     * Only the close, OK and cancel buttons register this listener in onCreate. So any id other
     * than close or cancel is the OK button, which starts validation and saving.
     */
    @Override
    public void onClick(View v) {
        if ((v.getId() == R.id.btn_dlg_close) || (v.getId() == R.id.btn_dlg_cancel)) {
            dismiss();
            return;
        }

        validateAndSave();
    }

    /**
     * Dialog calls this on the first show. The prefill below therefore uses whatever model was set
     * before that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pictureView = (ImageView)findViewById(R.id.iv_save_picture);
        // An empty-string tag means "no photo". saveData and resetAndClose test for both null and
        // empty.
        pictureView.setTag("");
        nameInput = (EditText)findViewById(R.id.et_save_name);
        phoneInput = (EditText)findViewById(R.id.et_save_phone);
        memoInput = (EditText)findViewById(R.id.et_save_memo);

        findViewById(R.id.btn_dlg_close).setOnClickListener(this);
        findViewById(R.id.btn_dlg_ok).setOnClickListener(this);
        findViewById(R.id.btn_dlg_cancel).setOnClickListener(this);

        // 하이픈을 뺀 번호를 태그에 보관
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The tag always holds the text with hyphens removed. Because setText in the focus
                // listener also fires this watcher, the tag stays digits-only after each switch.
                phoneInput.setTag(editable.toString().replace("-", ""));
            }
        });

        // 포커스가 있으면 숫자만, 없으면 서식을 적용한 번호를 보여준다
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (phoneInput.getTag() != null) {
                    // On focus gain the field shows the plain digits from the tag, and on focus
                    // loss it shows formatNumber applied to them. Each setText then re-runs the
                    // watcher above.
                    phoneInput.setText((b) ? phoneInput.getTag().toString() : PhoneNumberUtils.formatNumber(phoneInput.getTag().toString()));
                }
            }
        });

        // The picker is built here rather than in the constructor, so it exists from the first
        // show onward. Its callback stores the chosen file path in the picture's tag.
        imagePicker = new PhotoPicker(activity,false);

        getImagePicker().setImageView(pictureView);
        getImagePicker().setListener(new PhotoPicker.PhotoPickedListener() {
            @Override
            public void onPhotoPicked(String filename) {
                pictureView.setTag(filename);
            }
        });

        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImagePicker().showPickerDialog();
            }
        });

        // The name field is pre-filled from getStartDate and the phone from getEndDate of the
        // active model. A missing model leaves both blank.
        String name, phone;

        if (dsMode) {
            name = (dsData == null) ? "" : dsData.getStartDate();
            phone = (dsData != null) ? dsData.getEndDate() : "";
        } else {
            name = (cbData == null) ? "" : cbData.getStartDate();
            phone = (cbData != null) ? cbData.getEndDate() : "";
        }

        nameInput.setText(name);
        // The tag is set first so that the formatted text below is derived from it. The setText
        // call then fires the watcher, which rewrites the tag without hyphens. A null end date
        // gives an empty field and an empty tag.
        phoneInput.setTag(phone);
        phoneInput.setText((phoneInput.getTag() != null) ? PhoneNumberUtils.formatNumber(phoneInput.getTag().toString()) : "");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The memo field's height is only known after layout, which is why the sizing waits for
        // window focus instead of running in onCreate. As shown, layoutDone is not set anywhere,
        // so this runs on every focus gain.
        if (hasFocus && !layoutDone) {
            // The photo becomes a square half the memo field's height, aligned to the memo's
            // top-right corner with an all10 margin. For example, a memo field 200 px tall gives a
            // 100 px square.
            int height = memoInput.getHeight() / 2;
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.all10);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.et_save_memo);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.et_save_memo);
            params.setMargins(0, margin, margin, 0);

            pictureView.setLayoutParams(params);
        }
    }
}
