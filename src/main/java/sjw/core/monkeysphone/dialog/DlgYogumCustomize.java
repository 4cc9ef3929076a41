/*
 * A dialog where the user builds a custom phone plan for one carrier by picking voice, data and
 * text options, then returns the matched plan to the caller. onCreate reads the carrier, the
 * category and the internal flag from the launching intent, then sets labels, loads option lists
 * and wires listeners, in that order, because the listeners read the lists. Each pick stores a
 * value in shared fields and calls sendUsageRequest. Its response stores the plan index, real name
 * and price, and updatePrice shows the fee. The confirm button checks the required picks and puts
 * the selection into the result intent.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.request.FeeRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ToastHelper;

/**
 * 요금제 DIY
 */
public class DlgYogumCustomize extends BaseDialog {

    // 음성 요금제
    private ArrayList<String> voiceNames;
    /**
     * Parallel to voiceNames: the position picked in the name list is read from this list as the
     * value sent to the server. For LG non-internal plans it is the same list object as
     * voiceNames.
     */
    private ArrayList<String> voiceValues;
    // 데이터 요금제
    private ArrayList<String> dataNames;
    // 문자 요금제
    private ArrayList<String> smsNames;

    // 음성 요금제
    private TextView voiceView;
    // 문자 요금제
    private TextView smsView;
    // 데이터 요금제
    private TextView dataView;
    // 기본료
    private TextView basicFeeView;

    // 선택버튼
    private View confirmButton;

    /**
     * Both come from the launching intent in onCreate. If the getRealName extra is false, category
     * must be non-null when confirming, since it is compared with "LTE".
     */
    private Carrier carrier;
    String category;
    // 내부 요금제인가.
    private boolean internal;

    /**
     * These hold the current picks and the last server match. yogumIdx is set to null by a failed
     * response, and confirm only proceeds when it is non-empty.
     */
    private String voiceValue = "";
    private String dataValue = "";
    private String smsValue = "";
    private String yogumIdx = "";
    private String yogumRealName = "";
    private int price;

    // 통신사에 따라 라벨과 제목 변경
    private void updateLabels() {
        // For KT, voice and text are offered as one option, so the separate text row is hidden.
        if (carrier == Carrier.KT) {
            ((TextView)findViewById(R.id.tv_dlg_yogum_c_voice_title)).setText("음성+문자(필수)");
            findViewById(R.id.tr_dlg_yogum_c_sms).setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.tv_dlg_yogum_c_voice_title)).setText("음성통화(필수)");
            findViewById(R.id.tr_dlg_yogum_c_sms).setVisibility(View.VISIBLE);
        }

        // The title stays empty for any carrier other than the three checked here.
        String title = "";
        if (carrier == Carrier.SKT) {
            if (internal)   title = "LTE New T끼리 맞춤형 요금제";
            else            title = "DIY 맞춤형 요금제";
        } else if (carrier == Carrier.KT) {
            if (!internal)  title = "DIY 선택형 요금제";
            else            title = "LTE 순 망내무한 선택형 요금제";
        } else if (carrier == Carrier.LG) {
            if (!internal)  title = "DIY 선택형 요금제";
            else            title = "LTE 순 망내무한 선택형 요금제";
        }
        ((TextView)findViewById(R.id.tv_dlg_title)).setText(title);


        // For LG the text row shows a fixed label that depends only on the internal flag.
        if (carrier == Carrier.LG) {
            if (internal) {
                ((TextView) findViewById(R.id.tv_dlg_yogum_c_sms)).setText("무제한");
            } else {
                ((TextView) findViewById(R.id.tv_dlg_yogum_c_sms)).setText("미제공");
            }
        }
    }

    // 요금제 목록 로딩
    private void loadOptionLists() {
        // The lists are reset to empty first, so for an unrecognized carrier the early return
        // below leaves empty lists rather than null ones for the listeners.
        voiceNames = new ArrayList<String>();
        voiceValues = new ArrayList<String>();
        dataNames = new ArrayList<String>();
        smsNames = new ArrayList<String>();

        if (carrier == Carrier.SKT) {

            if (internal) {
                // The name and value arrays must have the same length and order, because one
                // picked position indexes both.
                voiceNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_internal_voice_name_skt)));
                voiceValues = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_internal_voice_value_skt)));
                // Internal SKT plans offer a single text option.
                smsNames = new ArrayList<String>(Arrays.asList("T끼리 문자 무제한"));
            } else {
                voiceNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_voice_name_skt)));
                voiceValues = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_voice_value_skt)));
                smsNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_sms_skt)));
            }

            // SKT uses one data list whether or not the plan is internal.
            dataNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_data_skt)));
            
        } else if (carrier == Carrier.KT) {

            if (internal) {
                voiceNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_internal_voice_name_kt)));
                voiceValues = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_internal_voice_value_kt)));
                smsNames = new ArrayList<String>(Arrays.asList("무제한"));
            } else {
                voiceNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_voice_name_kt)));
                voiceValues = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_voice_value_kt)));
                smsNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_sms_kt)));
            }

            dataNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_data_kt)));
        
        } else if (carrier == Carrier.LG) {

            if (internal) {
                voiceNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_internal_voice_name_lg)));
                voiceValues = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_internal_voice_value_lg)));
                smsNames = new ArrayList<String>(Arrays.asList("무제한"));
                // LG internal plans use their own data list, unlike SKT and KT.
                dataNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_internal_data_lg)));
            } else {
                voiceNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_voice_lg)));
                // The voice value sent is the displayed name itself.
                voiceValues = voiceNames;
                smsNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_sms_lg)));
                dataNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_data_lg)));
            }
            
        } else {
            return;
        }

    }

    private void bindViews() {
        // The toasts, list dialogs and requests all use this activity reference.
        this.activity = this;

        // 기본료
        basicFeeView = (TextView) findViewById(R.id.tv_dlg_yogum_c_gibon);

        voiceView = (TextView) findViewById(R.id.tv_dlg_yogum_c_voice);
        dataView = (TextView) findViewById(R.id.tv_dlg_yogum_c_data);
        smsView = (TextView) findViewById(R.id.tv_dlg_yogum_c_sms);

        // 선택 버튼 
        confirmButton = findViewById(R.id.tv_dlg_yogum_c_confirm);

        /**
         * 클릭 이벤트
         */

        final View.OnClickListener clickListener = new View.OnClickListener() {
            // One listener serves all three rows: it picks the list and item handler by view id,
            // and any view other than voice or text gets the data list.
            @Override
            public void onClick(View v) {
                ArrayList<String> aList;
                AdapterView.OnItemClickListener listener;
                if (v.getId() == R.id.tv_dlg_yogum_c_voice) {

                    aList = voiceNames;
                    listener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {

                            // The same position indexes voiceValues and, for KT, smsNames, so
                            // those arrays must line up with the voice names.
                            String selectedName = voiceNames.get(position);

                            voiceView.setText(selectedName);
                            voiceValue = voiceValues.get(position);
                            // The flag is kept in a field because sendUsageRequest reads it to add
                            // a TYPE parameter, and the click handler reads it to block the text
                            // list for SKT.
                            unlimitedVoice = selectedName.contains("끼리") || selectedName.contains("무한") || selectedName.contains("무제한");

                            if (unlimitedVoice) {

                                // Unlimited voice implies unlimited text. The text row is only
                                // relabelled for SKT; for other carriers only the value changes.
                                smsValue = "무제한";

                                if (carrier == Carrier.SKT && selectedName.contains("끼리")) {
                                    smsView.setText("T끼리 문자 무제한");
                                    updatePrice();
                                } else if (carrier == Carrier.SKT && selectedName.contains("무제한")) {
                                    smsView.setText("무제한");
                                    updatePrice();
                                }

                            } else {

                                if (carrier == Carrier.SKT && voiceView.getText().toString().contains("무제한")) {
                                    smsValue = "무제한";
                                    updatePrice();
                                } else {
                                    // KT bundles voice and text, so the text option at the same
                                    // position is used; other carriers fall back to the first text
                                    // option.
                                    if (carrier == Carrier.KT) {
                                        smsValue = smsNames.get(position);
                                    } else {
                                        smsValue = smsNames.get(0);
                                    }
                                }

                                smsView.setText(smsValue);

                            }

                            // Every voice pick queries the server again, so the price and plan
                            // index follow the current selection.
                            sendUsageRequest();
                        }
                    };

                } else if (v.getId() == R.id.tv_dlg_yogum_c_sms) {

                    aList = smsNames;
                    listener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {

                            // 내부 요금제가 아니고 음성이 끼리 요금이 아니면
                            // 문자 무제한 선택 불가
                            if (!internal && !voiceValue.contains("끼리") && smsNames.get(position).contains("무제한")) {
                                ToastHelper.show(activity, "문자 무제한 제공은 T끼리 요금제에서만 가능합니다.");
                                return;
                            }

                            // The row keeps the full option name while smsValue is normalized
                            // below. For example, an option containing "무제한" becomes "무제한", and an
                            // empty option or one containing "기본" becomes "".
                            smsValue = smsNames.get(position);
                            smsView.setText(smsValue);

                            if (smsValue.contains("무제한")) smsValue = "무제한";
                            else if (CommonUtils.isEmptyOrNull(smsValue) || smsValue.contains("기본")) smsValue = "";

                            sendUsageRequest();
                        }
                    };

                } else {

                    aList = dataNames;
                    listener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                            // For data, the value sent is the displayed name.
                            dataView.setText(dataNames.get(position));
                            dataValue = dataNames.get(position);
                            sendUsageRequest();
                        }
                    };

                }

                // 음성통화 무제한, SKT, smsView
                if (unlimitedVoice && carrier == Carrier.SKT && v.getId() == R.id.tv_dlg_yogum_c_sms) {

                    // With unlimited SKT voice the text list is not opened; the message depends on
                    // whether the chosen voice is a T끼리 option.
                    if (voiceView.getText().toString().contains("끼리"))
                        ToastHelper.show(activity, "T끼리 맞춤 요금에서는 문자가 무제한으로 제공됩니다.");
                    else
                        ToastHelper.show(activity, "유무선/무선 무제한 선택 시 문자가 무제한으로 제공됩니다.");

                    return;

                }

                // The chosen list is shown, and the matching item handler above runs when an entry
                // is picked.
                SpinnerDialog listDialog = new SpinnerDialog(activity);
                listDialog.showItems(aList);
                listDialog.setOnItemClickListener(listener);
                listDialog.show();
            }
        };

        voiceView.setOnClickListener(clickListener);
        smsView.setOnClickListener(clickListener);
        dataView.setOnClickListener(clickListener);

        // 포커스 시 리스팅
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus opens the same list as a tap, so keyboard or focus navigation
                    // also reaches the options.
                    clickListener.onClick(v);
                }
            }
        };
        voiceView.setOnFocusChangeListener(focusChangeListener);
        smsView.setOnFocusChangeListener(focusChangeListener);
        dataView.setOnFocusChangeListener(focusChangeListener);


        // 선택 버튼
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Voice and data must be chosen; text is optional.
                if (CommonUtils.isEmptyOrNull(voiceView.getText().toString())) {
                    ToastHelper.show(activity, "음성 통화 제공은 필수 선택 항목입니다.");
                    return;
                }

                if (CommonUtils.isEmptyOrNull(dataView.getText().toString())) {
                    ToastHelper.show(activity, "데이터 제공은 필수 선택 항목입니다.");
                    return;
                }

                // A non-empty plan index means the last server query matched a plan.
                if (!CommonUtils.isEmptyOrNull(yogumIdx)) {

                    // The launching intent is reused as the result, so the caller's own extras
                    // come back along with the new ones.
                    Intent intent = getIntent();
                    
                    String sms = smsView.getText().toString();
                    // Empty text, "미적용" and anything containing "기본" become "0 건". Text containing
                    // "무제한" becomes "무제한". Any other option name is passed through unchanged.
                    if (!CommonUtils.isEmptyOrNull(sms) && !sms.equals("미적용") && !sms.contains("기본")) {
                        if (sms.contains("무제한"))
                            sms = "무제한";
                    } else {
                        sms = "0 건";
                    }

                    intent.putExtra("free_voice", voiceValue);
                    intent.putExtra("free_data", dataValue);
                    intent.putExtra("free_sms", sms);

                    intent.putExtra("type", "customize");
                    intent.putExtra("idx", yogumIdx);
                    // The caller chooses between the server's plan name and a built label: for
                    // example, LTE with SKT gives "LTE맞춤형", and any non-LTE category with KT gives
                    // "3G선택형".
                    boolean isWantRealName = getIntent().getBooleanExtra("getRealName", false);
                    intent.putExtra("yogumName", isWantRealName ? yogumRealName :
                            (category.equals("LTE") ? "LTE" : "3G") + (carrier == Carrier.SKT ? "맞춤" : "선택") + "형");
                    intent.putExtra("yogumPrice", price);

                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ToastHelper.show(activity, "해당하는 요금제가 없습니다. 다시 선택해 주세요.");
                    return;
                }
            }
        });

        findViewById(R.id.btn_dlg_yogum_c_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the dialog without a result, so the caller sees a cancelled pick.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    /**
     * Set only in the voice pick handler, so it is false until a voice option is chosen.
     */
    private boolean unlimitedVoice;
    private void sendUsageRequest()
    {
        FeeRequest request = new FeeRequest(activity) {
            @Override
            public void onResponse(final int errorCode, final Response response) {

                // A "Y" result means a match. The first item's title holds the plan index, its
                // subtitle the real name and its count the price.
                boolean isOk = response.getResult().equals("Y");

                ArrayList<?> items = response.getItems();
                int price = 0;
                if(isOk) {
                    try {
                        yogumIdx = ((PhonePlan) items.get(0)).getTitle();
                        yogumRealName = ((PhonePlan) items.get(0)).getSubtitle();
                        // If reading the first item throws, the local price stays 0, and any field
                        // assigned before the failure keeps its new value.
                        price = ((PhonePlan) items.get(0)).getCount();
                    } catch (Exception e) {
                    }
                } else {
                    // Clearing the index makes confirm refuse until a later query matches.
                    yogumIdx = null;
                    yogumRealName = null;
                }

                // The field must be written before updatePrice, because updatePrice reads it.
                DlgYogumCustomize.this.price = price;
                updatePrice();

                // On a "N" result, the server message is shown only once both voice and data are
                // chosen, so partial selections do not raise it.
                if (response.getResult().equals("N")) {
                    
                    if (CommonUtils.isEmptyOrNull(voiceView.getText().toString())) return;
                    if (CommonUtils.isEmptyOrNull(dataView.getText().toString())) return;

                    ToastHelper.show(DlgYogumCustomize.this.activity, response.getMessage());
                }


            }
        };


        // 음성통화 무제한
        if (unlimitedVoice) {
            
            String str = "";
            // For SKT, a voice name with "무선" but not "유무선" plus "무제한" gives "무선무제한", and "유무선"
            // plus "무제한" gives "유무선무제한". If no branch matches, no TYPE is sent.
            if (carrier == Carrier.SKT) {

                if (voiceView.getText().toString().contains("끼리")) {
                    str = "T끼리";
                    request.addParam("TYPE", str);
                } else if (voiceView.getText().toString().contains("무선") && !voiceView.getText().toString().contains("유무선") && voiceView.getText().toString().contains("무제한")) {
                    str = "무선무제한";
                    request.addParam("TYPE", str);
                } else if (voiceView.getText().toString().contains("유무선") && voiceView.getText().toString().contains("무제한")) {
                    str = "유무선무제한";
                    request.addParam("TYPE", str);
                }

            } else if (carrier == Carrier.KT) {
                str = "망내무한";
                request.addParam("TYPE", str);
            } else if (carrier == Carrier.LG) {

                // "유무선" is tested before "무선" because it contains "무선". If neither matches,
                // unlimited LG voice falls back to "망내무한".
                if (voiceView.getText().toString().contains("유무선")) {
                    str = "유무선무한";
                } else if (voiceView.getText().toString().contains("무선")) {
                    str = "무선무한";
                } else {
                    str = "망내무한";
                }

                request.addParam("TYPE", str);
            }
        }

        // Carrier code, voice value and data value are always sent; empty strings are sent when
        // nothing is picked yet.
        request.addParam("etong", carrier.getCode());
        request.addParam("tel", voiceValue);
        request.addParam("lte", dataValue);

        // For SKT the text option name is swapped for the code at the same index in the parallel
        // code array. If no name matches, such as the normalized "무제한" or "", the value is sent
        // unchanged.
        String sms = this.smsValue;
        if (carrier == Carrier.SKT) {
            // SKT
            String[] skt_sms = getResources().getStringArray(R.array.match_lte_sms_skt); // 문자 리스트
            String[] skt_sms_code = getResources().getStringArray(R.array.match_lte_sms_skt_value); // 문자 코드 리스트
            for (int i = 0 ; i < skt_sms.length ; i++) {
                if (skt_sms[i].equals(this.smsValue))
                    sms = skt_sms_code[i];
            }
        } else {
            // For other carriers the "not provided" and basic options are sent as empty text.
            if (sms.contains("미제공") || sms.contains("기본"))
                sms = "";
        }

        request.addParam("sms", sms);
        // SKT non-internal plans use the "일반" fee type; every other case uses "순액".
        request.addParam("fee_pure_type", carrier == Carrier.SKT && !internal ? "일반" : "순액");

        request.execute(true, true);

    }


    /**
     * The label comes only from the price field, passed through CommonUtils.formatThousands with
     * "원" appended. Exceptions from the lookup loop, such as a non-numeric entry, are caught and
     * printed, so the label is still updated.
     */
    protected void updatePrice() {

        int price = this.price;

        ArrayList<String> aListSmsPrice = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.match_lte_sms_price)));

        try {
            for (int i = 0 ; i < smsNames.size() ; i++) {
                if (smsValue.equals(smsNames.get(i)))
                    Integer.parseInt(aListSmsPrice.get(i));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        this.price = price;

        String txtPrice = CommonUtils.formatThousands(price + "") + "원";
        basicFeeView.setText(txtPrice);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in the methods below.
        setContentView(R.layout.dlg_yogum_customize);

        Window window = getWindow();
        // The width is taken from the usable height: a usable height of 1000 gives a width of 600.
        WindowManager.LayoutParams wlp = window.getAttributes();

        // 60%
        wlp.width = (int) (CommonUtils.getUsableHeight(this.activity, getWindowManager()) * 0.6f);

        // The carrier arrives under "telecom", the category under "cate", and the internal flag
        // under "isInternal", which defaults to false.
        carrier = (Carrier) getIntent().getSerializableExtra("telecom");
        category = getIntent().getStringExtra("cate"); // 3G or LTE
        internal = getIntent().getBooleanExtra("isInternal", false);

        // Lists are loaded before the listeners are bound, because the listeners read them.
        updateLabels();
        loadOptionLists();
        bindViews();

    }


}
