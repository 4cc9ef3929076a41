package sjw.core.monkeysphone.pdf;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.PlanBenefits;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;

public class ContractFormPage extends PdfOverlay {

    String planName;
    DeviceType contractType;
    String discountType;
    int dataAmount;
    int contractYears;
    int callMinutes;
    int smsCount;
    int planUsage;
    int adjustedAmount;
    int baseCharge;
    int extraCharge;
    int baseRate;
    int baseRate2;
    String productName;
    String customerName;

    int lastAmount;
    int baseFee;
    int baseFeeAlt;
    int billBalance;
    int dataGb;
    int dataOverage;
    int addonCount;
    int addOnCount;
    int cancelCount;

    boolean hasGongsi;
    String paymentTiming;
    String cashDiscount;
    String cardDiscount;
    ArrayList<Option2> discountList;

    int chargeOne;
    int chargeTwo;
    int channelCode;
    int chargeFour;
    int bonusA;
    int bonusB;

    PhonePriceModel subscriber;
    String customerName2;
    String birthYear;
    String birthMonth;
    String birthDay;
    int totalAmount;
    int installmentCount;
    int contractMonths;
    int extraQuota;
    private final boolean hasAddOn;
    private final boolean duplicateFlag;

    PlanRules contractData;

    public ContractFormPage(Context ctx, File pdfFile, PlanRules contractData, TextStyle page) {
        super(ctx, pdfFile, page);
        this.hasAddOn = false;
        this.duplicateFlag = true;
        this.contractData = contractData;
        this.loadFields();
    }

    // Major carriers and UMobi show data in GB, the others in MB.
    private String formatSizeText(Carrier carrier, String localizeTest) {
        if (Carrier.isMajor(carrier) || carrier == Carrier.UMobi) {
            if (localizeTest.contains("MB")) {
                double i = (double) CommonUtils.parseNumber(localizeTest);
                i /= 1024.0;
                // Rounds the converted gigabyte value to two decimals, e.g. 1536 MB gives 1.5 and
                // 1000 MB gives 0.98.
                i = Math.round(i * 100.0) / (double) 100.0;
                String tmp = "" + i;
                {
                    if (tmp.endsWith("0")) {
                        tmp = tmp.substring(0, tmp.lastIndexOf("0"));
                    }
                    // The trimmed tmp is discarded here; the returned text is built from i, so a
                    // value like 1.5 keeps Java's double formatting.
                    return "" + i;
                }
            } else if (localizeTest.contains("GB")) {
                localizeTest = localizeTest.replace("GB", "");
                return localizeTest;
            }
            return localizeTest;
        } else {
            if (localizeTest.contains("GB")) {
                // Non-major carriers get megabytes: 1.5 GB becomes 1536, then thousands separators
                // are applied.
                long i = Math.round((double) 1024 * CommonUtils.parseNumber(localizeTest));
                return CommonUtils.formatThousands("" + i);
            } else if (localizeTest.contains("MB")) {
                localizeTest = localizeTest.replace("MB", "");
                return localizeTest;
            }
            return localizeTest;
        }
    }

    private String formatPriceText(Carrier carrier, String localizeTest, boolean isAddon) {
        if (isAddon) {
            int price = CommonUtils.parseIntFromText(localizeTest);
            return "T끼리 " + CommonUtils.formatThousands(price + "");
        } else {
            if (localizeTest.equals("무제한")) {
                return localizeTest;
            }
            int price = CommonUtils.parseIntFromText(localizeTest);
            return CommonUtils.formatThousands(price + "");
        }
    }

    private void loadFields() {
        subscriber = new PhonePriceModel(contractData.getRecord());
        // Outside lookup mode, a record with a rate but no data limit is treated as a 24-month
        // schedule with the rate cleared, so installmentCount below becomes 24.
        if (!contractData.isLookupFlagged() && subscriber.getDataLimit() == 0
                && subscriber.getRate() > 0) {
            subscriber.setRate(0);
            subscriber.setDataLimit(24);
        }
        this.customerName2 = subscriber.getDetailNote();
        this.totalAmount = subscriber.getTotalAmount();
        this.installmentCount = subscriber.getDataLimit();
        this.contractMonths = subscriber.getContractMonths();
        this.birthYear = formatSizeText(contractData.getCarrier(), subscriber.getDataText());
        this.birthMonth = formatPriceText(contractData.getCarrier(), subscriber.getVoiceText(), false);
        int price = CommonUtils.parseIntFromText(subscriber.getSmsText());
        this.birthDay = price == -1 ? "무제한" : CommonUtils.formatThousands("" + price);

        // Works on a copy so the forced GONGSI mode and disabled flag do not leak into subscriber,
        // which later calculations still read.
        final PhonePriceModel currentPlan = new PhonePriceModel(this.subscriber);
        if (subscriber.isNotCompany()) {
            currentPlan.setDiscountMode(SupportType.GONGSI);
            currentPlan.setEnabled(false);
        }
        this.dataAmount = currentPlan.getSupportAmount(true) + subscriber.getExtra();

        final PhonePriceModel contractPlan = new PhonePriceModel(this.subscriber);
        if (subscriber.isCompany()) {
            contractPlan.setDiscountMode(SupportType.CHOICE25);
        }
        // A zero contract period would leave the fee calculation without a term, so 24 months is
        // assumed for this copy only; subscriber keeps its own value.
        if (subscriber.getContractPeriod() == 0) {
            contractPlan.setContractPeriod(24);
        }
        this.contractYears = contractPlan.calcUsageFee();
        // Adds one tenth on top of the usage fee, e.g. 50000 becomes 55000.
        this.contractYears += this.contractYears / 10;

        this.callMinutes = subscriber.getExtra();
        this.planUsage = subscriber.getSmsTotal();
        this.smsCount = subscriber.getExtra();
        this.adjustedAmount = subscriber.getUsage();
        this.extraQuota = subscriber.calcCappedDiscount(true);
        this.baseRate2 = subscriber.calcUsageFee();

        if (this.installmentCount != 0) {
            this.lastAmount = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(),
                    subscriber.getDiscountMode(), subscriber,
                    LoanCalculator.PriceType.MONTH_HALBU, contractData.isLookupFlagged());
            // Integer division already truncates, so this drops the last digit, e.g. 12345 becomes
            // 12340.
            this.lastAmount = (int) (Math.floor(this.lastAmount / 10) * 10);
        } else {
            this.lastAmount = 0;
        }
        try {
            if (this.installmentCount != 0) {
                this.dataOverage = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(),
                        subscriber.getDiscountMode(), subscriber, LoanCalculator.PriceType.HALBU_PRICE, contractData.isLookupFlagged());
                // installmentCount is checked non-zero just above, so this division cannot divide
                // by zero; any failure in the price lookup falls back to zero for both values.
                this.addonCount = this.dataOverage / this.installmentCount;
            } else {
                this.dataOverage = 0;
                this.addonCount = 0;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            this.dataOverage = 0;
            this.addonCount = 0;
        }
        // Dividing by 1 and multiplying by 1 leaves addonCount unchanged.
        this.addonCount = (int) (Math.round(this.addonCount / 1D) * 1);
        // Monthly total minus the per-month principal share, e.g. 52340 minus 41666 gives 10674.
        this.billBalance = this.lastAmount - this.addonCount;

        try {
            this.cancelCount = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(),
                    subscriber.getDiscountMode(), subscriber, LoanCalculator.PriceType.SUSU, contractData.isLookupFlagged());
        } catch (Exception e) {
            this.cancelCount = 0;
        }

        // When the installment price equals the raw rate outside lookup mode, the rate is not
        // shown as a second fee.
        if (!contractData.isLookupFlagged() && this.dataOverage == subscriber.getRate() && subscriber.getAmount() > 0) {
            this.baseFee = subscriber.getAmount();
            this.baseFeeAlt = 0;
        } else {
            this.baseFee = subscriber.getAmount();
            this.baseFeeAlt = subscriber.getRate();
        }

        if (subscriber.isCustomPlan()) {
            this.planName = subscriber.getPlanLabel(contractData.getCarrier())
                    + "(" + subscriber.getVoiceText()
                    + "+" + subscriber.getSmsText()
                    + "+" + subscriber.getDataText() + ")";
        } else {
            this.planName = subscriber.getPlanName();
        }
        this.baseCharge = subscriber.getBaseCharge();
        this.baseRate = subscriber.getPeriodAmountWithTax(false);

        this.dataGb = subscriber.calcFinalPrice(true, false,
                (contractData.getCarrier() != Carrier.LG), (contractData.getCarrier() != Carrier.LG),
                (contractData.getCarrier() != Carrier.LG));
        this.contractType = subscriber.getDeviceType();
        this.hasGongsi = subscriber.hasGongsi();
        this.extraCharge = this.lastAmount + this.dataGb;
        this.discountType = subscriber.getPlan();
        this.customerName = subscriber.getInfoCode();
        this.discountList = subscriber.getItems();
        this.paymentTiming = subscriber.getPromotion();
        // Keeps only the text before the first "원", e.g. "30,000원 할인" gives "30,000"; without "원"
        // the amount is "0".
        this.cashDiscount = subscriber.getMemo2().contains("원") ? subscriber.getMemo2().substring(0, subscriber.getMemo2().indexOf("원")) : "0";
        this.productName = subscriber.getProductName();
        this.cardDiscount = subscriber.getContractName().contains("원") ? subscriber.getContractName().substring(0, subscriber.getContractName().indexOf("원")) : "0";
        // Benefit amounts are filled only for company lines or terms of at least 24 months;
        // otherwise these fields stay 0.
        if (!subscriber.isNotCompany() || subscriber.getContractPeriod() >= 24) {
            PlanBenefits benefit = new PlanBenefits(contractData.getCarrier(), contractData.getBaseCarrier(),
                    subscriber.asBase(), subscriber.getPeriodAmountWithTax(false), subscriber.getBenefitCode());
            this.chargeOne = benefit.getDataAmount();
            this.chargeTwo = benefit.getVoiceAmount();
            this.channelCode = benefit.getAddOnValue();
            this.chargeFour = benefit.getBonusValue();
            this.bonusA = benefit.getSumFor(subscriber.isCompany(), 12);
            this.bonusB = benefit.getSumFor(subscriber.isCompany(), 18);
        }
        // In lookup mode the unmodified record rate is used, not the possibly cleared subscriber
        // rate.
        this.addOnCount = contractData.isLookupFlagged() ? contractData.getRecord().getRate() : 0;
    }

    /**
     * Writes the applied welfare, bundle and promotion notes below endY; nothing is drawn when
     * none apply.
     */
    private void drawDiscountNotes(PdfContentByte canvas, PhonePriceModel subscriber,
            int textX, int top, int left, int endY, int fontSize) throws DocumentException, IOException {
        StringBuilder content = new StringBuilder();
        boolean hasGongsi = !CommonUtils.isEmptyOrNull(subscriber.getWelfareDiscount());
        boolean hasPlan = !CommonUtils.isEmptyOrNull(subscriber.getPlan());
        boolean hasPromotion = subscriber.calcCappedDiscount(false) > 0
                || !CommonUtils.isEmptyOrNull(subscriber.getPromotionCode(subscriber.isNotCompany()));
        int lines = 0;
        if (hasGongsi) {
            content.append("※복지할인(" + subscriber.getWelfareDiscount() + ") 적용");
            lines++;
        }
        if (hasPlan) {
            // lines counts line breaks plus the welfare line, so it reaches 2 only when three
            // notes or welfare plus another are present; a plan-only note leaves it at 0.
            if (content.length() > 0) {
                content.append("\n");
                lines++;
            }
            content.append("※결합할인(" + subscriber.getPlan() + ") 적용");
        }
        if (hasPromotion) {
            if (content.length() > 0) {
                content.append("\n");
                lines++;
            }
            String str;
            // A capped discount without a promotion code is labelled as a manual promotion.
            if (CommonUtils.isEmptyOrNull(subscriber.getPromotionCode(subscriber.isNotCompany()))) {
                str = "수기 프로모션";
            } else {
                str =  subscriber.getPromotionName(subscriber.isNotCompany());
                // Avoids doubling the word when the promotion name already ends with it.
                if (!str.endsWith("프로모션")) {
                    str = str + " 프로모션";
                }
            }
            content.append("※" + str + " 적용");
        }
        if (hasGongsi || hasPlan || hasPromotion) {
            // Free or big fonts shrink by 3 points when several notes stack, and by 5 when both
            // apply, so the block fits above endY.
            if (lines > 1 && (settings.getFont() == TextStyle.FontFace.FREE
                    || settings.getSize() == TextStyle.FontSize.BIG)) {
                fontSize -= 3;
                if (settings.getFont() == TextStyle.FontFace.FREE && settings.getSize() == TextStyle.FontSize.BIG) {
                    fontSize -= 2;
                }
            }
            // The gap is never under 3 points, even after the font reductions above.
            int gap = Math.max(3, fontSize + 5);
            String s = content.toString();
            int noteY = endY + gap;
            int offset = settings.getFont() == TextStyle.FontFace.FREE ? 5 : 2;
            // The note text is drawn 7 points larger than the reduced size; the gap was computed
            // before this increase.
            fontSize += 7;
            drawParagraph(canvas,
                    s,
                    textX, top, left, noteY + offset, fontSize, 0, 6);
            // The document reminder applies only to welfare and bundle discounts, not to
            // promotions alone.
            if (hasGongsi || hasPlan) {
                s = "→ 입증서류 제출 후 할인적용됩니다.(기존가입자 제외)";
                drawParagraph(canvas,
                        s,
                        textX, top, noteY + 5, endY, gap, 0, 6, BaseColor.BLUE);
            }
        }
    }

}
