/*
 * Sets up a server request from a mode and a ds/cb switch, then turns the JSON reply into a
 * Response carrying a result code, a message and a list of model objects. The constructor adds the
 * fixed parameters and picks the URL, and parseResponse later reads the same two fields to choose
 * how to parse. In list and name_view modes it builds one ContractForm per entry of the LIST
 * array. In view mode it builds a single TariffDetail (ds) or Tariff (cb) from flat numbered keys.
 * Other modes copy the server's result and message, and JSON or null failures fall back to a
 * result of "N".
 */
package sjw.core.monkeysphone.request;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjw.core.monkeysphone.model.AbstractPlan;
import sjw.core.monkeysphone.model.ContractForm;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.Option;
import sjw.core.monkeysphone.model.PhonePlan;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Tariff;
import sjw.core.monkeysphone.model.TariffDetail;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ServerUrls;

/**
 * Left abstract, so a concrete subclass supplies the rest of the ApiRequest contract; this class
 * only fixes the parameters, the URL and the parsing.
 */
public abstract class ResponseParser extends ApiRequest {

    /**
     * Chooses both the endpoint in the constructor and the key prefix ("ds" or "cb") in
     * parseResponse; the constructor always overwrites the initial true.
     */
    boolean useDs = true;

    /**
     * The constant's name() is sent as the MODE parameter, so the lowercase spellings such as
     * delete_list are the values the server sees, and renaming one changes the request.
     */
    public enum Mode {
        list, view, save, modify, delete, delete_list, delete_all, name_view
    }

    /**
     * Read again in parseResponse to pick the reply shape, so it must match the MODE value sent
     * with the request.
     */
    Mode mode;

    public ResponseParser(Context context, boolean useDs, Mode mode) {
        super(context);
        this.useDs = useDs;
        this.mode = mode;
        // Three fixed parameters go out with every request: the device build fingerprint, the site
        // domain and the mode name.
        addParam("APPCONNECTCODE", Build.FINGERPRINT);
        addParam("siteUrl", ServerUrls.getDomain(context));
        addParam("MODE", mode.name());
        // With useDs true the request goes to getSavePhoneUrl, otherwise to getSaveCableUrl; the
        // same flag later selects ds_ or cb_ keys in the reply.
        setUrl(useDs ? ServerUrls.getSavePhoneUrl(context) : ServerUrls.getSaveCableUrl(context));
    }

    /**
     * Treats a value that CommonUtils.isEmptyOrNull reports as empty as 0, so "" gives 0 and "12"
     * gives 12. A missing key throws JSONException, and a non-numeric value throws
     * NumberFormatException, which neither handler in parseResponse catches.
     */
    private int getInt(JSONObject json, String key) throws JSONException {
        String value = json.getString(key);
        return Integer.parseInt(CommonUtils.isEmptyOrNull(value) ? "0" : value);
    }

    /**
     * Same as getInt, except that an empty value yields the caller's default. Callers pass -1, so
     * a blank field reads as "no selection" instead of index 0.
     */
    private int getIntOrDefault(JSONObject json, String key, int defaultVal) throws JSONException {
        String value = json.getString(key);
        if (CommonUtils.isEmptyOrNull(value)) {
            return defaultVal;
        } else {
            return Integer.parseInt(value);
        }
    }

    /**
     * A server-relative path gets the domain in front, for example "/img/a.png" becomes the domain
     * followed by "/img/a.png". Every value, empty or absolute, then passes through
     * CommonUtils.fixHttpsUrl. The domain comes from getContext(), while fixHttpsUrl gets the
     * context passed in.
     */
    private String resolveUrl(Context context, String url) {
        if (!CommonUtils.isEmptyOrNull(url) && url.startsWith("/")) {
            url = ServerUrls.getDomain(getContext()) + url;
        }
        return CommonUtils.fixHttpsUrl(context, url);
    }

    /**
     * Fills slots start to end-1 with Options, each read from five consecutive keys counted from
     * offset. For example, offset 111, start 1 and end 3 read cb_data_111..115 into slot 1 and
     * cb_data_116..120 into slot 2. Other slots are left untouched and the same array is returned,
     * so calls can be nested to fill one array from separate key ranges.
     */
    private Option[] fillCbData(JSONObject json, Option[] options, int offset, int start, int end) throws JSONException {
        for (int i = start; i < end; i++) {
            int key = i - start;
            options[i] = new Option(
                    json.getString("cb_data_" + (offset + key * 5 + 0)),
                    json.getString("cb_data_" + (offset + key * 5 + 1)),
                    json.getString("cb_data_" + (offset + key * 5 + 2)),
                    json.getString("cb_data_" + (offset + key * 5 + 3)),
                    getInt(json, "cb_data_" + (offset + key * 5 + 4)),
                    getInt(json, "cb_data_" + (offset + key * 5 + 4)));
        }
        return options;
    }

    /**
     * Only the exact string "Y" counts as true; "y", "N" and "" all give false. A missing key
     * throws JSONException.
     */
    private boolean getFlag(JSONObject json, String key) throws JSONException {
        return json.getString(key).equals("Y");
    }

    /**
     * The mode and useDs fields set in the constructor decide which branch runs. Every required
     * key is read with getString, so one missing key in a branch sends control to the
     * JSONException handler.
     */
    @Override
    public Response parseResponse(String data) {
        Response response = new Response();
        // Declared outside the try so the catch blocks can still attach whatever was collected
        // before the failure.
        ArrayList list = null;
        try {
            JSONObject json = new JSONObject(data);
            String contractTag = "";
            String resultCode = "Y";
            String resultMessage = "";
            Tariff tariff = null;
            TariffDetail detail = null;
            // name_view is parsed exactly like list; both expect a LIST array of records.
            if (mode == Mode.list || mode == Mode.name_view) {
                contractTag = useDs ? "ds" : "cb";
                list = new ArrayList<>();
                // A missing LIST array throws JSONException, which falls back to the server's
                // result and message. The forms added before a failing entry stay in the list.
                JSONArray jsonArray = json.getJSONArray("LIST");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ContractForm form = new ContractForm();
                    // Maps prefix_idx to remark, data_1 to phone, data_2 to email, data_3 to
                    // address, the resolved data_img to note and prefix_regdate to token.
                    form.setRemark(jsonObject.getString(contractTag + "_idx"));
                    form.setPhone(jsonObject.getString(contractTag + "_data_1"));
                    form.setEmail(jsonObject.getString(contractTag + "_data_2"));
                    form.setAddress(jsonObject.getString(contractTag + "_data_3"));
                    form.setNote(resolveUrl(getContext(), jsonObject.getString(contractTag + "_data_img")));
                    form.setToken(jsonObject.getString(contractTag + "_regdate"));
                    list.add(form);
                }
            } else if (mode == Mode.view) {
                // View mode always produces a list of at most one element, added only after every
                // key for that record has parsed.
                list = new ArrayList();
                if (useDs) {
                    // Five notes come from ds_data_45 to ds_data_49.
                    String[] notes = new String[5];
                    for (int i = 0; i < notes.length; i++) {
                        notes[i] = json.getString("ds_data_" + (i + 45));
                    }
                    String[] extraNames = new String[5];
                    int[] extraPrices = new int[5];
                    boolean[] extraFlags = new boolean[5];
                    // Each extra takes three keys from 50 on: name, price and flag. i=0 reads 50,
                    // 51 and 52, and i=4 reads 62, 63 and 64, so the block ends just before
                    // ds_data_65, which the constructor call reads next.
                    for (int i = 0; i < extraNames.length; i++) {
                        int key = i * 3;
                        extraNames[i] = json.getString("ds_data_" + (key + 0 + 50));
                        extraPrices[i] = getInt(json, "ds_data_" + (key + 50 + 1));
                        extraFlags[i] = getFlag(json, "ds_data_" + (key + 50 + 2));
                    }
                    // Both image and signature URLs are made absolute before going into the
                    // detail.
                    String imageUrl = resolveUrl(getContext(), json.getString("ds_data_img"));
                    String signUrl = resolveUrl(getContext(), json.getString("ds_data_sign"));
                    // Arguments are positional and the key numbers are not in order, so each key
                    // must stay lined up with the constructor parameter it feeds. The ds_data_4
                    // and ds_data_5 codes are turned into Carrier values here.
                    detail = new TariffDetail(
                            json.getString("ds_m_idx"),
                            json.getString("ds_data_1"),
                            json.getString("ds_data_2"),
                            json.getString("ds_data_3"),
                            Carrier.fromCode(json.getString("ds_data_4")),
                            Carrier.fromCode(json.getString("ds_data_5")),
                            json.getString("ds_data_6"),
                            json.getString("ds_data_7"),
                            json.getString("ds_data_8"),
                            getInt(json, "ds_data_77"),
                            json.getString("ds_data_9"),
                            getInt(json, "ds_data_10"),
                            getInt(json, "ds_data_11"),
                            getInt(json, "ds_data_124"),
                            json.getString("ds_data_114"),
                            json.getString("ds_data_12"),
                            json.getString("ds_data_115"),
                            json.getString("ds_data_13"),
                            json.getString("ds_data_75"),
                            json.getString("ds_data_14"),
                            getInt(json, "ds_data_15"),
                            json.getString("ds_data_110"),
                            getInt(json, "ds_data_111"),
                            getInt(json, "ds_data_112"),
                            json.getString("ds_data_76"),
                            json.getString("ds_data_16"),
                            getInt(json, "ds_data_17"),
                            json.getString("ds_data_113"),
                            json.getString("ds_data_18"),
                            json.getString("ds_data_19"),
                            getInt(json, "ds_data_20"),
                            json.getString("ds_data_21"),
                            json.getString("ds_data_22"),
                            getInt(json, "ds_data_23"),
                            getInt(json, "ds_data_24"),
                            json.getString("ds_data_25"),
                            json.getString("ds_data_26"),
                            getInt(json, "ds_data_27"),
                            getFlag(json, "ds_data_28"),
                            getInt(json, "ds_data_29"),
                            getInt(json, "ds_data_125"),
                            getInt(json, "ds_data_30"),
                            getInt(json, "ds_data_31"),
                            getInt(json, "ds_data_32"),
                            json.getString("ds_data_33"),
                            json.getString("ds_data_34"),
                            getFlag(json, "ds_data_35"),
                            json.getString("ds_data_36"),
                            getInt(json, "ds_data_37"),
                            json.getString("ds_data_105"),
                            getInt(json, "ds_data_106"),
                            json.getString("ds_data_38"),
                            json.getString("ds_data_39"),
                            getFlag(json, "ds_data_40"),
                            json.getString("ds_data_41"),
                            getInt(json, "ds_data_42"),
                            getFlag(json, "ds_data_43"),
                            json.getString("ds_data_44"),
                            getInt(json, "ds_data_107"),
                            json.getString("ds_data_108"),
                            getInt(json, "ds_data_109"),
                            notes,
                            extraNames,
                            extraPrices,
                            extraFlags,
                            json.getString("ds_data_65"),
                            json.getString("ds_data_66"),
                            json.getString("ds_data_67"),
                            json.getString("ds_data_74"),
                            json.getString("ds_data_73"),
                            signUrl,
                            imageUrl,
                            getFlag(json, "ds_data_68"),
                            getFlag(json, "ds_data_69"),
                            getFlag(json, "ds_data_70"),
                            getFlag(json, "ds_data_71"),
                            getFlag(json, "ds_data_126"),
                            getFlag(json, "ds_data_72"));
                    // The record index and registration value are set after construction, since
                    // the constructor takes only ds_m_idx.
                    detail.setRemark(json.getString("ds_idx"));
                    detail.setToken(json.getString("ds_regdate"));
                    // only price-sum and LG family plans carry a plan section
                    if (PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(detail.getFooter()).ordinal()
                            || PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(detail.getFooter()).ordinal()) {
                        // This slot index drives three places: where an empty line is inserted,
                        // which amount takes the detail's quota, and the plan's selected index. A
                        // value of -1 means no slot.
                        int slotIndex = getInt(json, "ds_data_100");
                        int[] amounts = new int[5];
                        ArrayList<PlanDetail> lines = new ArrayList<>();
                        // Four lines are read. Names come from keys 131 to 134, the
                        // title/price/code/flag groups from 78–81, 82–85, 86–89 and 90–93, and
                        // discounts from keys 116, 118, 120 and 122. Every line gets a fixed 24 as
                        // its sixth argument.
                        for (int i = 0; i < 4; i++) {
                            String name = json.getString("ds_data_" + (i + 131));
                            int key = i * 4;
                            String title = json.getString("ds_data_" + (key + 78));
                            int price = getInt(json, "ds_data_" + (key + 79));
                            String code = json.getString("ds_data_" + (key + 80));
                            boolean flag = getFlag(json, "ds_data_" + (key + 81));
                            int discount = getInt(json, "ds_data_" + (i * 2 + 116));
                            // Each line reads its own flag at the odd key after its discount.
                            boolean shared = getFlag(json, "ds_data_" + (i * 2 + 117));
                            lines.add(new PlanDetail(name, title, price, discount, code, 24, flag, shared));
                        }
                        // the slot given by ds_data_100 gets an empty line and the detail's own price
                        if (slotIndex != -1) {
                            // The four read lines plus this one give five, matching
                            // amounts.length. ArrayList.add accepts only 0 to 4 here, and any
                            // other value besides -1 throws IndexOutOfBoundsException.
                            lines.add(slotIndex, new PlanDetail());
                        }
                        // For example, a slotIndex of 2 gives {24, 24, quota, 24, 24}, and -1
                        // leaves all five at 24.
                        for (int i = 0; i < amounts.length; i++) {
                            if (i == slotIndex) {
                                amounts[i] = detail.getQuota();
                            } else {
                                amounts[i] = 24;
                            }
                        }
                        // With an empty footer the detail is still returned, just without an owner
                        // plan.
                        if (!CommonUtils.isEmptyOrNull(detail.getFooter())) {
                            String planName = json.getString("ds_data_18");
                            AbstractPlan plan;
                            if (PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(detail.getFooter()).ordinal()) {
                                Plan firstItem = new Plan();
                                firstItem.setPlanCode(json.getString("ds_data_128"));
                                firstItem.setDisplayName(json.getString("ds_data_94"));
                                Plan secondItem = new Plan();
                                secondItem.setPlanCode(json.getString("ds_data_129"));
                                secondItem.setDisplayName(json.getString("ds_data_95"));
                                // A blank ds_data_130 leaves both plan items without a carrier.
                                // Otherwise both items share the carrier parsed from that code.
                                String carrierCode = json.getString("ds_data_130");
                                Carrier carrier;
                                if (!CommonUtils.isEmptyOrNull(carrierCode)) {
                                    carrier = Carrier.fromCode(carrierCode);
                                } else {
                                    carrier = null;
                                }
                                firstItem.setCarrier(carrier);
                                secondItem.setCarrier(carrier);
                                // The plan takes the carrier of the detail, not the one parsed
                                // from ds_data_130.
                                plan = new DataPlan(useDs, detail.getCarrier(), planName, amounts,
                                        lines.toArray(new PlanDetail[lines.size()]), firstItem, secondItem);
                                ((DataPlan) plan).setExtraEnabled(getFlag(json, "ds_data_96"));
                                ((DataPlan) plan).setSelectedIndex2(getIntOrDefault(json, "ds_data_101", -1));
                                ((DataPlan) plan).setShared(getFlag(json, "ds_data_102"));
                            } else if (PlanType.TYPE_LGFAMILY.ordinal() == PlanType.fromLabel(detail.getFooter()).ordinal()) {
                                // A bundle is always created with true and DiscountTier.NONE. The
                                // stored discount flag and tier from ds_data_103 and ds_data_104
                                // then replace them.
                                plan = new PlanBundle(detail.getCarrier(), planName, amounts,
                                        lines.toArray(new PlanDetail[lines.size()]), true, PlanBundle.DiscountTier.NONE);
                                ((PlanBundle) plan).setDiscounted(getFlag(json, "ds_data_103"));
                                ((PlanBundle) plan).setTier(
                                        PlanBundle.DiscountTier.fromAmount(getInt(json, "ds_data_104")));
                            } else {
                                plan = null;
                            }
                            // ds_data_127 takes precedence over ds_data_97. A Y in 127 gives
                            // PREMIUM, otherwise a Y in 97 gives ALL, and anything else gives
                            // CHOICE.
                            plan.setSelectionMode(getFlag(json, "ds_data_127") ? PlanKind.PREMIUM
                                    : getFlag(json, "ds_data_97") ? PlanKind.ALL : PlanKind.CHOICE);
                            ArrayList<Integer> planSelected = new ArrayList<>();
                            // Up to two choices come from ds_data_98 and ds_data_99. Blank or
                            // unreadable entries become -1 and are dropped, so "3" and "" give
                            // [3].
                            for (int i = 0; i < 2; i++) {
                                int index = -1;
                                try {
                                    index = getIntOrDefault(json, "ds_data_" + (i + 98), -1);
                                } catch (Exception e) {
                                    // unreadable entries are skipped
                                }
                                if (index != -1) {
                                    planSelected.add(index);
                                }
                            }
                            // The boxed list is copied into a primitive array because
                            // setChoiceIndexes takes int[].
                            int[] planIndexes = new int[planSelected.size()];
                            for (int i = 0; i < planSelected.size(); i++) {
                                planIndexes[i] = planSelected.get(i);
                            }
                            plan.setChoiceIndexes(planIndexes);
                            // The same slot used for the empty line and the quota amount becomes
                            // the plan's selected index.
                            plan.setSelectedIndex(slotIndex);
                            // The plan is attached to the detail, not added to the list, so
                            // callers reach it through the detail.
                            detail.setOwner(plan);
                        }
                    }
                    // The detail is added whether or not a plan section was built.
                    list.add(detail);
                } else {
                    // The cb branch keeps key ranges contiguous. The base option uses 6–10, the
                    // option groups use 11–82, the parcel uses 83–85 and the phone plans use
                    // 86–100.
                    String imageUrl = resolveUrl(getContext(), json.getString("cb_data_img"));
                    String signUrl = resolveUrl(getContext(), json.getString("cb_data_sign"));
                    // The base option, like each option from fillCbData, passes the integer key
                    // twice to Option.
                    Option baseOption = new Option(
                            json.getString("cb_data_6"),
                            json.getString("cb_data_7"),
                            json.getString("cb_data_8"),
                            json.getString("cb_data_9"),
                            getInt(json, "cb_data_10"),
                            getInt(json, "cb_data_10"));
                    // Primary options read slot 0 from keys 11–15 and slots 1–2 from 111–120.
                    // Secondary options read slot 0 from 16–20 and slots 1–2 from 121–130.
                    Option[] primaryOptions = fillCbData(json, fillCbData(json, new Option[3], 11, 0, 1), 111, 1, 3);
                    Option[] secondaryOptions = fillCbData(json, fillCbData(json, new Option[3], 16, 0, 1), 121, 1, 3);
                    // The two extra groups each take five options of five keys, first 33–57 and
                    // then 58–82.
                    Option[] firstExtraOptions = fillCbData(json, new Option[5], 33, 0, 5);
                    Option[] secondExtraOptions = fillCbData(json, new Option[5], 58, 0, 5);
                    // Tell options use keys 21–25, 131–135 and 137–141, and workstation options
                    // use 27–31, 143–147 and 149–153. The key right after each block (26, 136, 142
                    // and 32, 148, 154) holds that slot's service type, which is read below.
                    Option[] tellOptions = fillCbData(json,
                            fillCbData(json,
                                    fillCbData(json, new Option[3], 21, 0, 1), 131, 1, 2),
                            137, 2, 3);
                    Option[] workstationOptions = fillCbData(json,
                            fillCbData(json,
                                    fillCbData(json, new Option[3], 27, 0, 1), 143, 1, 2),
                            149, 2, 3);
                    // Keys 177 to 182 supply an extra value, in order, to slot 0 of the primary,
                    // secondary, first extra, second extra, tell and workstation groups.
                    if (primaryOptions[0] != null) {
                        primaryOptions[0].setExtraValue(getInt(json, "cb_data_177"));
                    }
                    if (secondaryOptions[0] != null) {
                        secondaryOptions[0].setExtraValue(getInt(json, "cb_data_178"));
                    }
                    if (firstExtraOptions[0] != null) {
                        firstExtraOptions[0].setExtraValue(getInt(json, "cb_data_179"));
                    }
                    if (secondExtraOptions[0] != null) {
                        secondExtraOptions[0].setExtraValue(getInt(json, "cb_data_180"));
                    }
                    if (tellOptions[0] != null) {
                        tellOptions[0].setExtraValue(getInt(json, "cb_data_181"));
                    }
                    if (workstationOptions[0] != null) {
                        workstationOptions[0].setExtraValue(getInt(json, "cb_data_182"));
                    }
                    // missing or unknown service types fall back to a default
                    ServiceType[] tellTypes = new ServiceType[3];
                    // valueOf needs the exact constant name. A missing key or an unknown name is
                    // caught here, so it falls back to TELL or TELL_WORKSTATION instead of failing
                    // the whole parse.
                    try {
                        tellTypes[0] = ServiceType.valueOf(json.getString("cb_data_26"));
                    } catch (Exception e) {
                        tellTypes[0] = ServiceType.TELL;
                    }
                    try {
                        tellTypes[1] = ServiceType.valueOf(json.getString("cb_data_136"));
                    } catch (Exception e) {
                        tellTypes[1] = ServiceType.TELL;
                    }
                    try {
                        tellTypes[2] = ServiceType.valueOf(json.getString("cb_data_142"));
                    } catch (Exception e) {
                        tellTypes[2] = ServiceType.TELL;
                    }
                    ServiceType[] workstationTypes = new ServiceType[3];
                    try {
                        workstationTypes[0] = ServiceType.valueOf(json.getString("cb_data_32"));
                    } catch (Exception e) {
                        workstationTypes[0] = ServiceType.TELL_WORKSTATION;
                    }
                    try {
                        workstationTypes[1] = ServiceType.valueOf(json.getString("cb_data_148"));
                    } catch (Exception e) {
                        workstationTypes[1] = ServiceType.TELL_WORKSTATION;
                    }
                    try {
                        workstationTypes[2] = ServiceType.valueOf(json.getString("cb_data_154"));
                    } catch (Exception e) {
                        workstationTypes[2] = ServiceType.TELL_WORKSTATION;
                    }
                    // The parcel takes the three keys right after the last option block.
                    PlanParcel parcel = new PlanParcel(
                            json.getString("cb_data_83"),
                            json.getString("cb_data_84"),
                            json.getString("cb_data_85")
                    );
                    // Five phone plans take three keys each, from 86–88 up to 98–100.
                    PhonePlan[] phonePlans = new PhonePlan[5];
                    for (int i = 0; i < phonePlans.length; i++) {
                        PhonePlan plan = new PhonePlan();
                        int key = i * 3;
                        String title = "cb_data_" + (key + 0 + 86);
                        String subtitle = "cb_data_" + (key + 1 + 86);
                        String count = "cb_data_" + (key + 2 + 86);
                        // On any exception the remaining setters for that plan are skipped, and
                        // the plan is still stored, so the array never has null slots.
                        try {
                            plan.setTitle(json.getString(title));
                            plan.setSubtitle(json.getString(subtitle));
                            plan.setCount(getInt(json, count));
                        } catch (Exception e) {
                            // a partly filled plan is kept as it is
                        }
                        phonePlans[i] = plan;
                    }
                    // Positional arguments again. The keys 101–105 are passed in the order 101,
                    // 102, 105, 104, 103, so that order must be kept if the constructor changes.
                    tariff = new Tariff(
                            json.getString("cb_m_idx"),
                            json.getString("cb_data_1"),
                            json.getString("cb_data_2"),
                            json.getString("cb_data_3"),
                            Carrier.fromCode(json.getString("cb_data_4")),
                            Carrier.fromCode(json.getString("cb_data_5")),
                            json.getString("cb_data_101"),
                            json.getString("cb_data_102"),
                            json.getString("cb_data_105"),
                            json.getString("cb_data_104"),
                            json.getString("cb_data_103"),
                            signUrl,
                            imageUrl,
                            baseOption,
                            primaryOptions,
                            secondaryOptions,
                            tellOptions,
                            tellTypes,
                            workstationOptions,
                            workstationTypes,
                            firstExtraOptions,
                            secondExtraOptions,
                            parcel,
                            json.getString("cb_data_156"),
                            phonePlans,
                            getInt(json, "cb_data_157"),
                            json.getString("cb_data_158"),
                            getInt(json, "cb_data_159"),
                            json.getString("cb_data_160"),
                            getFlag(json, "cb_data_161"),
                            getFlag(json, "cb_data_162"),
                            getFlag(json, "cb_data_163"),
                            getFlag(json, "cb_data_164"));
                    tariff.setRemark(json.getString("cb_idx"));
                    // The state flags come from keys 106, 155, 107 and 187. Unlike the ds branch,
                    // the selected index comes from a plain getInt, so a blank value gives 0.
                    tariff.setLoaded(getFlag(json, "cb_data_106"));
                    tariff.setSelectedIndex(getInt(json, "cb_data_110"));
                    tariff.setVisible(getFlag(json, "cb_data_155"));
                    tariff.setEditable(getFlag(json, "cb_data_107"));
                    tariff.setFinished(getFlag(json, "cb_data_187"));
                    // Unlike the ds choices, these go through getInt, which turns a blank value
                    // into 0. Only an explicit "-1" or an unreadable entry is dropped, so "" and
                    // "5" give [0, 5].
                    ArrayList<Integer> selectedIndexes = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        int index = -1;
                        try {
                            index = getInt(json, "cb_data_" + (108 + i));
                        } catch (Exception e) {
                            // unreadable entries are skipped
                        }
                        if (index != -1) {
                            selectedIndexes.add(index);
                        }
                    }
                    int[] indexes = new int[selectedIndexes.size()];
                    for (int i = 0; i < selectedIndexes.size(); i++) {
                        indexes[i] = selectedIndexes.get(i);
                    }
                    tariff.setSelectedIndexes(indexes);

                    // This call and loadExtraOptions use parallel key sets. Here they are 165–170
                    // with 193 and 191 placed fourth and fifth, and ints 183 and 184. The extra
                    // set is 171–176 with 194 and 192, and ints 185 and 186.
                    tariff.loadOptions(
                            json.getString("cb_data_165"),
                            json.getString("cb_data_166"),
                            json.getString("cb_data_167"),
                            json.getString("cb_data_193"),
                            json.getString("cb_data_191"),
                            json.getString("cb_data_168"),
                            json.getString("cb_data_169"),
                            json.getString("cb_data_170"),
                            getInt(json, "cb_data_183"),
                            getInt(json, "cb_data_184"));

                    tariff.loadExtraOptions(
                            json.getString("cb_data_171"),
                            json.getString("cb_data_172"),
                            json.getString("cb_data_173"),
                            json.getString("cb_data_194"),
                            json.getString("cb_data_192"),
                            json.getString("cb_data_174"),
                            json.getString("cb_data_175"),
                            json.getString("cb_data_176"),
                            getInt(json, "cb_data_185"),
                            getInt(json, "cb_data_186"));

                    // Three sub-item values come from keys 188 to 190.
                    tariff.loadSubItems(
                            json.getString("cb_data_188"),
                            json.getString("cb_data_189"),
                            json.getString("cb_data_190"));

                    // optString is used here, so a missing registration value does not throw,
                    // unlike every other key in this branch.
                    tariff.setToken(json.optString("cb_regdate"));
                    list.add(tariff);
                }
            } else {
                // Other modes take the server's result and message. A missing key lands in the
                // JSONException handler, which reads the server's own result and message.
                resultCode = json.getString("result");
                resultMessage = json.getString("message");
            }

            // List and view modes report success whenever every required key parsed. Other modes
            // report the result the server sent.
            response.setResult(resultCode);
            response.setMessage(resultMessage);

            // On success the list holds the parsed objects, or stays null in modes that only
            // return a result and message.
            response.setList(list);
        } catch (JSONException e) {
            // The data is parsed again from scratch. If the reply still carries result and
            // message, those are reported, so a server error reply that lacks the expected keys
            // still shows the server's own text.
            e.printStackTrace();
            String result = "N";
            String message = "";
            try {
                JSONObject json = new JSONObject(data);
                result = json.getString("result");
                message = json.getString("message");
            } catch (JSONException ee) {
                ee.printStackTrace();
                // When even result and message cannot be read, the result is "N" with a fixed
                // parsing-failure message.
                result = "N";
                message = "메세지 파싱 실패";
            }
            response.setResult(result);
            response.setMessage(message);
            // Any list entries collected before the failure are returned along with the error
            // result.
            response.setList(list);
            return response;
        } catch (NullPointerException e) {
            // Any null hit while parsing gives "N" with a fixed message asking the user to check
            // the network connection.
            e.printStackTrace();
            String result = "N";
            String message = "서버와의 연결에 실패하였습니다.\n네트워크 연결 상태를 확인해 주세요.";
            response.setResult(result);
            response.setMessage(message);
            response.setList(list);
            return response;
        }
        // Reached only on success. Both handlers return their own response directly.
        return response;
    }
}
