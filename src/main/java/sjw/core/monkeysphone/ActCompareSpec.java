/*
 * Shows a side-by-side spec comparison of phones, one tab per phone, with color thumbnails, a
 * photo, and text rows for chip, display, camera, memory and battery. Each tab's PlanDescription
 * arrives through intent extras keyed by tab index, and loadTab either stores it or first fetches
 * the full spec from the server. refreshTab then fills the tab and calls setupTabSwitches to
 * equalize row heights across tabs. selectedIndices holds each tab's chosen color and travels with
 * the data in getDefaultBundle. Picking a phone runs through DlgListPhone and onActivityResult,
 * and the detail button leads via a carrier choice and a price request to ActPhoneDetail.
 */
package sjw.core.monkeysphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sjw.core.monkeysphone.dialog.DlgListPhone;
import sjw.core.monkeysphone.dialog.PhotoZoomDialog;
import sjw.core.monkeysphone.dialog.TelecomChoiceDialog;
import sjw.core.monkeysphone.model.ListMode;
import sjw.core.monkeysphone.model.PlanDescription;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.request.PhoneRequest;
import sjw.core.monkeysphone.request.Response;
import sjw.core.monkeysphone.request.YogumRequest;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;
import sjw.core.monkeysphone.util.ToastHelper;

public class ActCompareSpec extends CompareActivity {
    /**
     * Holds the most recently created instance, set in onCreate. Requests, dialogs and intents
     * below use it as their context, and setupButtons returns it.
     */
    private static Activity currentActivity;
    /**
     * Chosen color index per tab, parallel to the tab views. It is reset to 0 by clearTabData and
     * clamped to 0 in refreshTab when it points past the item list.
     */
    int[] selectedIndices = new int[getTabCount()];

    /**
     * Keys are suffixed with the tab index, so tabIndex 1 yields "speccompare1" and
     * "speccompare_color1". loadTab and getDefaultBundle use the same keys.
     */
    public static Bundle buildArguments(PlanDescription description, int index, int tabIndex){
        Bundle args = new Bundle();
        args.putParcelable("speccompare" + tabIndex, description);
        args.putInt("speccompare_color" + tabIndex, index);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }
    public static Activity setupButtons(){ return currentActivity; }

    // Gives the spec rows of all tabs the same number of lines so they stay aligned
    private void setupTabSwitches() {
        // Posted to the main thread's queue so it runs after the pending layout pass. Before
        // layout a TextView can report too few lines, which would produce a wrong maximum.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int cpuMaxLine = 0;
                int ramMaxLine = 0;
                // First pass finds the tallest row in each of the two groups across all tabs. For
                // example, if tab 0's chip/display/hwa/camera rows have 2,1,3,1 lines and tab 1's
                // have 1,1,2,4, cpuMaxLine becomes 4.
                for (int i = 0; i < getTabViews().length; i++) {
                    ViewGroup parentView = getTabViews()[i];
                    TextView[] cpuInfos = { (TextView)parentView.findViewById(R.id.tv_spec_cpu),
                                            (TextView)parentView.findViewById(R.id.tv_spec_display),
                                            (TextView)parentView.findViewById(R.id.tv_spec_hwa),
                                            (TextView)parentView.findViewById(R.id.tv_spec_camera) };
                    TextView[] ramInfos = { (TextView)parentView.findViewById(R.id.tv_spec_ram),
                                            (TextView)parentView.findViewById(R.id.tv_spec_inmemory),
                                            (TextView)parentView.findViewById(R.id.tv_spec_exmemory),
                                            (TextView)parentView.findViewById(R.id.tv_spec_battery) };

                    for (TextView tv : cpuInfos) if (cpuMaxLine < tv.getLineCount()) cpuMaxLine = tv.getLineCount();
                    for (TextView tv : ramInfos) if (ramMaxLine < tv.getLineCount()) ramMaxLine = tv.getLineCount();
                }
                // Second pass forces every row in a group to that line count, so matching rows
                // line up side by side even when one tab's text is shorter.
                for (int i = 0; i < getTabViews().length; i++) {
                    ViewGroup parentView = getTabViews()[i];
                    TextView[] cpuInfos = { (TextView)parentView.findViewById(R.id.tv_spec_cpu),
                                            (TextView)parentView.findViewById(R.id.tv_spec_display),
                                            (TextView)parentView.findViewById(R.id.tv_spec_hwa),
                                            (TextView)parentView.findViewById(R.id.tv_spec_camera) };
                    TextView[] ramInfos = { (TextView)parentView.findViewById(R.id.tv_spec_ram),
                                            (TextView)parentView.findViewById(R.id.tv_spec_inmemory),
                                            (TextView)parentView.findViewById(R.id.tv_spec_exmemory),
                                            (TextView)parentView.findViewById(R.id.tv_spec_battery) };
                    for (TextView tv : cpuInfos) {
                        tv.setLines(cpuMaxLine);
                        tv.requestLayout();
                    }
                    for (TextView tv : ramInfos) {
                        tv.setLines(ramMaxLine);
                        tv.requestLayout();
                    }
                }
            }
        });
    }
    @Override
    public Bundle getBundle(String receiverClassName) {
        // Starts from this activity's own extras, so any entries the receiver already understands
        // pass through unchanged and are only overwritten per tab below.
        Bundle out = getIntent().getExtras();
        if (out == null) out = new Bundle();
        for (int i = 0; i < getTabCount(); i++){
            PlanDescription description = (PlanDescription)getTabData(i);
            // For the total comparison, a tab's existing price model is kept only when the tab has
            // a memo and the model's detail names the same phone. Otherwise a fresh model wrapping
            // this description is built, using the first color's image.
            if (receiverClassName.equals(ActCompareTotal.class.getName())) {
                if (description != null) {
                    PhonePriceModel ppm = getIntent().getParcelableExtra("phonecompare"+i);
                    if (CommonUtils.isEmptyOrNull(description.getMemoText()) || ppm == null || ppm.getDetail() == null ||
                            !description.getEmailAddress().equals(ppm.getDetail().getEmailAddress())) {
                        ppm = new PhonePriceModel();
                        ppm.setDetail(description);
                        out.putAll(ActCompareTotal.createArgs(ppm, description.getItems().get(0).getImageUrl(), false, i));
                    }
                }
            } else if (receiverClassName.equals(ActCompareYogum.class.getName())) {
                // For the plan comparison, each tab gets arguments with no phone or plan data and
                // the GONGSI support type.
                for (int j = 0; j < getTabCount(); j++)
                    out.putAll(ActCompareYogum.createArguments(null, null, null, SupportType.GONGSI, i));
            }
        }
        return out;
    }
    @Override
    protected void clearTabData(int pos) {
        super.clearTabData(pos);
        // A newly loaded or cleared phone starts from its first color.
        selectedIndices[pos] = 0;
    }
    protected void showSelectedImage(int position, int index, String url, String name){
        ViewGroup parentView = getTabViews()[position];
        ImageView icv = (ImageView)parentView.findViewById(R.id.iv_compare_img);
        // An empty URL clears both the image and its tag. The photo click handler checks the tag,
        // so a tab without an image won't open the zoom dialog.
        if (CommonUtils.isEmptyOrNull(url)){
            icv.setImageBitmap(null);
            icv.setTag(null);
        } else {
            Picasso.get().load(url).fit().centerInside().into(icv);
            icv.setTag(url);

            LinearLayout colorLayout = parentView.findViewById(R.id.ll_compare_thumb);
            // Child 1 of each thumbnail frame is the selection marker, and only the frame at index
            // shows it. The thumbnail highlight is left alone when the URL is empty.
            for (int j = 0; j < colorLayout.getChildCount(); j++){
                colorLayout.getChildAt(j).setSelected(j == index);
                ((ViewGroup)colorLayout.getChildAt(j)).getChildAt(1)
                                                      .setVisibility(j == index ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // The placeholder view is shown exactly when there is no image URL.
        parentView.findViewById(R.id.iv_compare_empty).setVisibility(CommonUtils.isEmptyOrNull(url) ? View.VISIBLE : View.INVISIBLE);
        ((TextView)parentView.findViewById(R.id.tv_compare_colorname)).setText(name);
    }

    @Override
    public void loadTab(Intent intent, int pos){
        // Reads from the activity's own intent rather than the intent parameter, using the
        // buildArguments keys for this tab.
        final PlanDescription description = getIntent().getParcelableExtra("speccompare"+pos);
        final int newIndex = getIntent().getIntExtra("speccompare_color"+pos, 0);
        // A description without items has no colors or images to show, so the full spec is fetched
        // by name. A description that has items, or a null one, is stored directly.
        if (description != null && (description.getItems() == null || description.getItems().size() == 0)){
            PhoneRequest phoneRequest = new PhoneRequest(currentActivity, ServerUrls.getPhoneSpecUrl(currentActivity), PhoneRequest.ListMode.PHONE_SPEC) {
                @Override
                public void onResponse(int resultCode, Response response) {
                    // The tab is emptied as soon as the response arrives, so on a non-"Y" result
                    // it stays empty.
                    setTabData(null, pos);
                    if (response.getResultCode().equals("Y")){
                        // clearTabData also zeroes this tab's color index, so newIndex must be
                        // restored after it.
                        clearTabData(pos);
                        ((PlanDescription) response.getData().get(0)).setMemo(description.getMemoText()); // the phone's default plan, which getBundle checks
                        PlanDescription description = (PlanDescription) response.getData().get(0);
                        setTabData(description, pos);
                        selectedIndices[pos] = newIndex;

                        // Only this async path refreshes the tab itself; the synchronous branch
                        // leaves refreshing to the caller.
                        refreshTab(pos);
                    }
                }
            };
            phoneRequest.addParam("NAME", description.getEmailAddress());
            phoneRequest.execute(true, true);
        } else {
            setTabData(description, pos);
            selectedIndices[pos] = newIndex;
        }
    }

    @Override
    protected void onTabViewAdded(final ViewGroup parentView, final int pos) {
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Records which tab was tapped before acting. onActivityResult and the photo
                // branch read the tab back through getSelectedIndex.
                setSelectedIndex(pos);
                if (v.getId() == R.id.tv_compare_name){
                    Intent intent = new Intent(currentActivity, DlgListPhone.class);
                    intent.putExtra("mode", ListMode.LIST_PHONE_SPEC);
                    intent.putExtra("showButton", false);
                    intent.putExtra("enableReset", false);
                    // Request code 501 is the one onActivityResult matches to load the chosen
                    // phone into the selected tab.
                    startActivityForResult(intent, 501);
                } else if (v.getId() == R.id.iv_compare_img){
                    PlanDescription description;
                    if (v.getTag() != null){
                        // Same tab as pos, because setSelectedIndex(pos) ran just above.
                        description = (PlanDescription) getTabData(getSelectedIndex());
                        PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(currentActivity, description.getEmailAddress() + " 이미지 보기");
                        photoZoomDialog.setImageUrls(description.getImageUrls());
                        photoZoomDialog.setFitToScreen(true);
                        photoZoomDialog.show();
                    }
                } else if (v.getId() == R.id.btn_compare_detail){
                    final PlanDescription description = (PlanDescription) getTabData(pos);
                    if (description == null || CommonUtils.isEmptyOrNull(description.getEmailAddress())) {
                        ToastHelper.show(currentActivity, "데이터를 선택해 주세요");
                    } else {
                        TelecomChoiceDialog dialog = new TelecomChoiceDialog(currentActivity);
                        dialog.setListener(new TelecomChoiceDialog.Listener() {
                            @Override
                            public void onSelected(final DialogInterface dialog, final Carrier carrier, final Carrier subCarrier) {
                                // The request goes to the URL the chosen carrier supplies. On a
                                // "Y" result the first returned price model feeds the detail
                                // screen.
                                YogumRequest yogumRequest = new YogumRequest(currentActivity,
                                                                             carrier.getLogoUrl(currentActivity),
                                                                             YogumRequest.YogumMode.YOGUM_VIEW_MODEL){
                                    @Override
                                    public void onResponse(int resultCode, Response response) {
                                        if (response.getResultCode().equals("Y")){
                                            PhonePriceModel ppm = (PhonePriceModel)response.getData().get(0);
                                            // Closes any detail screen that is already open before
                                            // starting a new one, so only one stays on the stack.
                                            if (ActPhoneDetail.getActivity() != null) ActPhoneDetail.getActivity().finish();
                                            Intent intent = ActPhoneDetail.newIntent(currentActivity,
                                                                                     carrier,
                                                                                     subCarrier,
                                                                                     ppm.getDetailTitle(),
                                                                                     ppm.getDetailNote(),
                                                                                     ppm.getDetailCode(),
                                                                                     ppm.getDetailType(),
                                                                                     24,
                                                                                     SupportType.GONGSI,
                                                                                     false,
                                                                                     0,
                                                                                     ppm.isKidsEnabled(),
                                                                                     ppm.getTitle(),
                                                                                     ppm.getFormattedSms(),
                                                                                     24);
                                            startActivity(intent);
                                            // The carrier dialog is dismissed only on success. On
                                            // failure a toast is shown and the dialog stays open
                                            // for another choice.
                                            dialog.dismiss();
                                        } else {
                                            ToastHelper.show(currentActivity, "선택하신 통신사에는 해당 단말기가 없습니다.");
                                        }
                                    }
                                };
                                yogumRequest.addParam("MODEL", description.getEmailAddress());
                                // The sub-carrier code is sent only when one was chosen.
                                if (subCarrier != null) yogumRequest.addParam("ETONG", subCarrier.getCode());
                                yogumRequest.execute(true, true);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        };

        parentView.findViewById(R.id.tv_compare_name).setOnClickListener(listener);
        parentView.findViewById(R.id.iv_compare_img).setOnClickListener(listener);
        parentView.findViewById(R.id.btn_compare_detail).setOnClickListener(listener);

        LinearLayout colorLayout = parentView.findViewById(R.id.ll_compare_thumb);
        // Each thumbnail's listener captures its own index. It shows that color's image and name,
        // or clears the image when the tab has no data or that color has no URL.
        for (int i = 0; i < colorLayout.getChildCount(); i++){
            final int finalI = i;
            colorLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imgUrl = "";
                    String itemName = "";
                    PlanDescription description = (PlanDescription) getTabData(pos);
                    if (description != null && !CommonUtils.isEmptyOrNull(description.getItems().get(finalI).getImageUrl())){
                        imgUrl = description.getItems().get(finalI).getImageUrl();
                        itemName = description.getItems().get(finalI).getColorName();
                    }
                    showSelectedImage(pos, finalI, imgUrl, itemName);
                    // The index is stored even when the image was cleared, so getDefaultBundle
                    // carries it forward.
                    selectedIndices[pos] = finalI;
                }
            });
        }
    }
    @Override
    public int getTabLayout() {
        return R.layout.in_compare_spec_new_form;
    }

    @Override
    public void refreshTab(int pos) {
        PlanDescription desc = (PlanDescription) getTabData(pos);
        ViewGroup parentView = getTabViews()[pos];

        if (desc == null) {
            showSelectedImage(pos, 0, "", "");
        } else {
            // Guards against an index carried over from another phone. For example, index 3 on a
            // phone with 2 colors falls back to 0.
            if (selectedIndices[pos] >= desc.getItems().size()) selectedIndices[pos] = 0;
            showSelectedImage(pos, selectedIndices[pos], desc.getItems().get(selectedIndices[pos]).getImageUrl(), desc.getItems().get(selectedIndices[pos]).getColorName());
        }

        LinearLayout colorLayout = parentView.findViewById(R.id.ll_compare_thumb);
        FrameLayout layout;
        if (desc != null) {
            for (int i = 0; i < colorLayout.getChildCount(); i++) {
                layout = (FrameLayout) colorLayout.getChildAt(i);
                // A thumbnail is hidden when its color code cannot be parsed or when the phone has
                // fewer colors than there are thumbnails. With 5 thumbnails and 3 colors,
                // thumbnails 3 and 4 become invisible.
                try {
                    ((ImageView) layout.getChildAt(0)).setBackgroundColor(Color.parseColor(desc.getItems().get(i).getColorCode()));
                    layout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ((ImageView) layout.getChildAt(0)).setBackgroundColor(0);
                    layout.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The whole thumbnail row is removed from layout when there is no data or no phone name.
        colorLayout.setVisibility(desc != null && !CommonUtils.isEmptyOrNull(desc.getEmailAddress()) ? View.VISIBLE : View.GONE);
        ((TextView)parentView.findViewById(R.id.tv_compare_name)).setText(desc == null ? "" : desc.getEmailAddress());
        String content = "";
        content += desc == null ? "" : desc.getDescription();
        // Keeps only the first ten characters of the date string, which must therefore be at least
        // that long.
        content += "\n출시일 : " + (desc == null ? "" : desc.getDate().substring(0, 10));
        content += "\nOS : " + (desc == null ? "" : desc.getTitle());
        ((TextView)parentView.findViewById(R.id.tv_compare_shortinfo)).setText(content);
        ((TextView)parentView.findViewById(R.id.tv_spec_cpu)).setText(desc == null ? "" : desc.getSubtitle());
        ((TextView)parentView.findViewById(R.id.tv_spec_display)).setText(desc == null ? "" : desc.getCategory());
        ((TextView)parentView.findViewById(R.id.tv_spec_hwa)).setText(desc == null ? "" : desc.getSummary());
        ((TextView)parentView.findViewById(R.id.tv_spec_camera)).setText(desc == null ? "" :
                "전면 " + desc.getBenefits() + "\n후면 " + desc.getNotice());
        ((TextView)parentView.findViewById(R.id.tv_spec_ram)).setText(desc == null ? "" : desc.getWarning());
        ((TextView)parentView.findViewById(R.id.tv_spec_inmemory)).setText(desc == null ? "" : desc.getFooter());
        ((TextView)parentView.findViewById(R.id.tv_spec_exmemory)).setText(desc == null ? "" : desc.getExtra());
        ((TextView)parentView.findViewById(R.id.tv_spec_battery)).setText(desc == null ? "" : desc.getTag());
        ((TextView)parentView.findViewById(R.id.tv_compare_additional)).setText(desc == null ? "" : desc.getPromo());

        // Must run after all texts are set, since it measures their line counts.
        setupTabSwitches();
    }

    @Override
    public int getActiveTab() {
        return TAB_SPEC;
    }

    @Override
    public Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        for (int i = 0; i < getTabCount(); i++){
            // Saves each tab's data and color under the same keys loadTab reads, so a tab can be
            // rebuilt from this bundle.
            bundle.putParcelable("speccompare" + i, (PlanDescription) getTabData(i));
            bundle.putInt("speccompare_color" + i, selectedIndices[i]);
        }
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 501){
                // Any OK result from the phone list marks the selected tab, whether a phone was
                // chosen or not.
                setTabFlag(true, getSelectedIndex());
                if (data != null && !CommonUtils.isEmptyOrNull(data.getStringExtra("name"))){
                    // The callback reads getSelectedIndex when the response arrives rather than
                    // capturing it at request time.
                    PhoneRequest phoneRequest = new PhoneRequest(currentActivity, ServerUrls.getPhoneSpecUrl(currentActivity), PhoneRequest.ListMode.PHONE_SPEC) {
                        @Override
                        public void onResponse(int resultCode, Response response) {
                            if (response.getResultCode().equals("Y")){
                                // A newly picked phone always starts at its first color.
                                selectedIndices[getSelectedIndex()] = 0;
                                setTabData((PlanDescription)response.getData().get(0), getSelectedIndex());
                                refreshTab(getSelectedIndex());
                            } else {
                                String message = response.getMessage();
                                // The network-failure message is shown exactly as the server
                                // request reports it. Any other failure is reported as the
                                // device's spec not being registered.
                                if (message.equals("서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.")){
                                    ToastHelper.show(currentActivity, message);
                                    return;
                                }
                                ToastHelper.show(currentActivity, "해당 기기의 스펙이 등록되지 않았습니다.");
                            }
                        }
                    };
                    phoneRequest.addParam("NAME", data.getStringExtra("name"));
                    phoneRequest.execute(true, true);
                } else {
                    // An OK result without a name empties the selected tab.
                    clearTabData(getSelectedIndex());
                    refreshTab(getSelectedIndex());
                }
            }
        }
    }
}
