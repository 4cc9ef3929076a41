/*
 * Extends the plan with a PhonePriceModel record, a plan code and a navigation action, and exposes
 * many carrier-specific yes/no checks. Each check first compares the carrier and, only when that
 * matches, tests text from the record: item subtitles through matchesKeywords, or the plan,
 * subtitle, info and detail fields directly. A few checks, such as isAppleLine, skip the carrier
 * test and read the record for any carrier. The constructor picks a starting grade from the
 * carrier and, for UMobi, from the record's count.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.request.FormRequest.FormCategory;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class PlanRules extends PlanBase {

    private PhonePriceModel priceModel; // 요금제 정보
    private String planCode; // 요금제 코드
    /**
     * The constructor always overwrites this default with its action argument, even when that
     * argument is null.
     */
    private FormCategory navAction = FormCategory.BACK;
    private Cart listener;

    public PlanRules(Carrier carrier, Carrier base, String name, String type, String number, String startDate, PhonePriceModel priceModel, String planCode, AbstractPlan promotion, PlanBundle2 discount, FormCategory action) {
        super(carrier, base, name, type, number, startDate, promotion, discount);
        this.priceModel = priceModel;
        this.planCode = planCode;
        this.navAction = action;
        // SKT, KT and LG get fixed grades. UMobi with a record picks by getCount: 39000 gives
        // UMOBI_BASIC, while 44000 or more gives UMOBI_SIX. Other carriers and UMobi without a
        // record keep the current tier, or NONE if it is null. The result goes to applyTier, which
        // changes the lookup record's grade only when one is attached.
        PlanKind2 grade = getTier();
        if (grade == null) grade = PlanKind2.NONE;

        if (carrier == Carrier.SKT) {
            grade = PlanKind2.SKT_PREMIUM;
        } else if (carrier == Carrier.KT) {
            grade = PlanKind2.KT_SIMPLE;
        } else if (carrier == Carrier.LG) {
            grade = PlanKind2.LG_SIX;
        } else if (carrier == Carrier.UMobi) {
            if (priceModel != null) {
                 grade = (priceModel.getCount() < 44000) ? PlanKind2.UMOBI_BASIC : PlanKind2.UMOBI_SIX;
            }
        }
        applyTier(grade);
    }

    // 항목 중 하나라도 모든 키워드를 포함하면 true
    private boolean matchesKeywords(String[] keywords) {
        // The item list is re-read on each pass. An empty list returns false, and each item's
        // subtitle must be non-null for contains to run.
        for (int i = 0; i < priceModel.getItems().size(); i++) {
            String name = priceModel.getItems().get(i).getSubtitle();
            boolean hit = false;
            // hit reflects the last keyword checked, and a miss breaks out, so hit stays true only
            // when every keyword matched. For example, keywords V40 and 24 match a subtitle
            // holding both, while one holding V40 and 18 stops at 24 with hit false. An empty
            // keyword array leaves hit false.
            for (int j = 0; j < keywords.length; j++) {
                hit = name.contains(keywords[j]);
                if (!hit) break;
            }
            if (hit) return true;
        }
        return false;
    }

    /**
     * Items that the chain V40 or iPhone checks also match are excluded here, so each item falls
     * to one of these predicates.
     */
    public boolean isKtPremiumUpgrade() { return (carrier == Carrier.KT) && matchesKeywords(new String[]{"점프업"}) && !isKtChainV40() && !isKtIphone(); }
    /**
     * All three keywords must sit in the same subtitle, and XS/XR is matched as a literal
     * substring including the slash.
     */
    public boolean isKtIphone() { return (carrier == Carrier.KT) && matchesKeywords(new String[]{"체인지", "아이폰", "XS/XR"}); }

    public boolean isKtChangeUpOrNote() {
        // KT 체인지업 노트9
        return (carrier == Carrier.KT) && matchesKeywords(new String[]{"체인지업", "노트9"});
    }

    public boolean hasLgInfoTitle() { return (carrier == Carrier.LG) && (!CommonUtils.isEmptyOrNull(priceModel.getInfoTitle())); }
    public boolean hasLgOption() { return (carrier == Carrier.LG) && (!CommonUtils.isEmptyOrNull(priceModel.getOption())); }
    /**
     * The 12, 18 and 24 variants differ only in their last keyword, which is matched as a
     * substring anywhere in the subtitle.
     */
    public boolean isLgWarranty12() { return (carrier == Carrier.LG) && matchesKeywords(new String[]{"중고", "보장", "XS", "XR", "12"}); }
    public boolean isLgWarranty18() { return (carrier == Carrier.LG) && matchesKeywords(new String[]{"중고", "보장", "XS", "XR", "18"}); }
    public boolean isLgWarranty24() { return (carrier == Carrier.LG) && matchesKeywords(new String[]{"중고", "보장", "XS", "XR", "24"}); }

    public boolean isLgFamilyUnlimited() {
        // LG 가족무한사랑(무무선)
        return (carrier == Carrier.LG) && (priceModel.getPlan().equals("가족무한사랑(무무선)"));
    }

    public boolean isLgNamedPlan() {
        // Compares the plan with a constant from AbstractPlan rather than a literal, using exact
        // equality.
        return (carrier == Carrier.LG) && (priceModel.getPlan().equals(AbstractPlan.labelFamilyUnlimited));
    }

    public boolean isLgStandardPlan() {
        // A standard LG plan is any non-empty plan text that none of the three named-plan checks
        // accepts.
        return (carrier == Carrier.LG) && (!CommonUtils.isEmptyOrNull(priceModel.getPlan())) && !isLgNamedPlan() && !isLgFamilyUnlimited() && !isLgYoungFamily();
    }

    public boolean isLgYoungFamily() {
        // LG 쉬운 가족
        return (carrier == Carrier.LG) && (priceModel.getPlan().contains("쉬운")) && (priceModel.getPlan().contains("가족"));
    }

    /**
     * Needs a rate strictly above zero, so zero or a negative rate gives false.
     */
    public boolean hasLgCount() { return (carrier == Carrier.LG) && (priceModel.getRate() > 0); }

    public boolean isLgWarranty18V40() { return (carrier == Carrier.LG) && matchesKeywords(new String[]{"중고", "보장", "V40", "18"}); }
    public boolean isLgWarranty24V40() { return (carrier == Carrier.LG) && matchesKeywords(new String[]{"중고", "보장", "V40", "24"}); }
    // "Apple", "Music" 키워드는 통신사와 무관하게 인정
    public boolean isLgAppleMusic() { return ((carrier == Carrier.LG) && matchesKeywords(new String[]{"애플", "뮤직"})) || matchesKeywords(new String[]{"Apple", "Music"}); }
    /**
     * Reads the record's detail code rather than item subtitles, and all three substrings must be
     * present.
     */
    public boolean isLgAppleWatch4() { return (carrier == Carrier.LG) && priceModel.getDetailCode().contains("애플") && priceModel.getDetailCode().contains("워치") && priceModel.getDetailCode().contains("4"); }
    public boolean isLgUsedWarranty12() { return (carrier == Carrier.LG) && matchesKeywords(new String[]{"노트9", "중고", "보장", "12"}); }
    /**
     * getRecord returns the same priceModel field, so this behaves like the other detail-code
     * checks.
     */
    public boolean isLgV40Device() { return (carrier == Carrier.LG) && getRecord().getDetailCode().contains("V40"); }
    public boolean isUMobiBenefit() { return (carrier == Carrier.UMobi) && (priceModel.getSubtitle().contains("복지")); }
    public boolean isUMobiPlan() { return (carrier == Carrier.UMobi) && (!CommonUtils.isEmptyOrNull(priceModel.getInfoTitle())); }
    /**
     * Counts only for a Hello line whose base carrier is KT and whose record has a non-empty info
     * title.
     */
    public boolean isHelloKtPlan() { return (carrier == Carrier.Hello) && (baseCarrier == Carrier.KT) && (!CommonUtils.isEmptyOrNull(priceModel.getInfoTitle())); }
    public String getPlanCode() { return planCode; }
    public void setListener(Cart listener) { this.listener = listener; }
    public FormCategory getAction() { return navAction; }
    public PhonePriceModel getRecord() { return priceModel; }
    /**
     * No carrier check, so any carrier's record qualifies when its detail title equals the literal
     * exactly.
     */
    public boolean isAppleLine() { return priceModel.getDetailTitle().equals("애플"); }
    /**
     * Despite the name, this returns the record's item names, and getRecordTitle below returns its
     * info code.
     */
    public String getRecordStartMonth() { return priceModel.getItemNames(); }
    public String getRecordTitle() { return priceModel.getInfoCode(); }
    /**
     * True when either keyword set matches a single subtitle: the first word alone, or both words
     * of the second set together.
     */
    public boolean isSktOksusu() { return (carrier == Carrier.SKT) && (matchesKeywords(new String[]{"OKSUSU"}) || matchesKeywords(new String[]{"플레이", "팩"})); }
    public boolean isSktWithInfoTitle() { return (carrier == Carrier.SKT) && (!CommonUtils.isEmptyOrNull(priceModel.getInfoTitle())); }
    public boolean isSktSignature() { return (carrier == Carrier.SKT) && (priceModel.getSubtitle().contains("시그니처")); }
    /**
     * Tests the record's tier for equality with DeviceType.TABLET.
     */
    public boolean isSktTablet() { return (carrier == Carrier.SKT) && (priceModel.getTier().equals(DeviceType.TABLET)); }

    public boolean isSktDiscount() {
        // True when the plan text contains the first keyword, the third keyword, or both the
        // second and the "할인" keyword.
        return (carrier == Carrier.SKT) && ((priceModel.getPlan().contains("플랜")) || (priceModel.getPlan().contains("온") && priceModel.getPlan().contains("할인")) || (priceModel.getPlan().contains("프리")));
    }
    /**
     * Uses the record's own hasItemContaining with one substring instead of matchesKeywords.
     */
    public boolean isSktChakchakDiscount() { return (carrier == Carrier.SKT) && (priceModel.hasItemContaining("척척할인")); }
    /**
     * Premium2 needs "클럽2" as one substring, whereas Premium3 below accepts "클럽" and "3" anywhere
     * in the same subtitle.
     */
    public boolean isSktPremium2() { return (carrier == Carrier.SKT) && matchesKeywords(new String[]{"프리미엄", "클럽2"}); }
    public boolean isSktPremium3() { return (carrier == Carrier.SKT) && matchesKeywords(new String[]{"프리미엄", "클럽", "3"}); }
    public boolean isSktV40Class2() { return (carrier == Carrier.SKT) && matchesKeywords(new String[]{"V40", "클럽"}); }
    public boolean isSktIphone12() { return (carrier == Carrier.SKT) && matchesKeywords(new String[]{"아이폰", "XS/XR", "클럽", "12"}); }
    public boolean isSktIphone18() { return (carrier == Carrier.SKT) && matchesKeywords(new String[]{"아이폰", "XS/XR", "클럽", "18"}); }
    public boolean isSktIphone24() { return (carrier == Carrier.SKT) && matchesKeywords(new String[]{"아이폰", "XS/XR", "클럽", "24"}); }
    public boolean isSktSpecialChar() { return (carrier == Carrier.SKT) && (priceModel.getDetailCode().contains("재난문자")); }
    public boolean isSktIndie() { return (carrier == Carrier.SKT) && matchesKeywords(new String[]{"인피니티", "클럽"}); }
    public boolean isSktIphoneRecord() { return (carrier == Carrier.SKT) && (priceModel.getDetailCode().contains("아이폰")); }
    /**
     * Together with isKtCardOrPad this splits KT records that have a non-empty info title: this
     * one needs the info code to lack all three words, the other needs any one of them.
     */
    public boolean isKtNormal() { return (carrier == Carrier.KT) && (!CommonUtils.isEmptyOrNull(priceModel.getInfoTitle())) && !priceModel.getInfoCode().contains("일반") && !priceModel.getInfoCode().contains("패드") && !priceModel.getInfoCode().contains("웨어러블"); }
    public boolean isKtCardOrPad() { return (carrier == Carrier.KT) && (!CommonUtils.isEmptyOrNull(priceModel.getInfoTitle())) && (priceModel.getInfoCode().contains("일반") || priceModel.getInfoCode().contains("패드") || priceModel.getInfoCode().contains("웨어러블")); }
    public boolean isKtChainV40() { return (carrier == Carrier.KT) && matchesKeywords(new String[]{"체인지", "V40"}); }

    /**
     * Same rule as hasLgCount: the rate must be strictly positive.
     */
    public boolean hasKtCount() { return (carrier == Carrier.KT) && (priceModel.getRate() > 0); }

    public boolean isKtNotEmpty() { return (carrier == Carrier.KT) && (!CommonUtils.isEmptyOrNull(priceModel.getPlan())); }
}
