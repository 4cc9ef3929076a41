/*
 * Overlays a subscriber's prices, plan details and contract choices onto pre-printed PDF contract
 * forms by drawing text and check marks at fixed page coordinates through the PdfOverlay helpers
 * (drawTextSized, drawText, drawParagraph, drawCheckMark). The constructor runs loadFields once,
 * which derives every amount and label from the PlanRules record and a PhonePriceModel built from
 * it; the drawing methods afterwards only read those fields and the record. drawPage is the
 * per-page entry point: it picks drawForm, drawFormPage or fillFormPage by carrier and sends every
 * other carrier to renderFormPage. Each of these picks a layout by substring tests on the form
 * name and the page index, and many layouts draw only on page 0. drawDiscountNotes is shared by
 * most application layouts to print the welfare, bundle and promotion notes near the top of the
 * page.
 */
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
import com.itextpdf.text.Element;
import sjw.core.monkeysphone.model.ContractType;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanKind2;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.Platform;

/**
 * 약정서 PDF 양식 위에 값을 채운다. iText 라이브러리를 사용한다.
 */
/**
 * Fills in the fields of the contract form pages.
 */
public class ContractFormPage extends PdfOverlay {

    /**
     * Fields in this block are set once by loadFields and then only read by the drawing methods,
     * so they describe the state at construction time. Several hold values unrelated to their
     * names (birthYear, birthMonth and birthDay hold the data, voice and SMS texts, totalAmount
     * holds getVoiceMinutes()), so check loadFields before reusing one. planName is the plan name,
     * or for kids-enabled records the carrier subtitle followed by the voice, SMS and data texts
     * in parentheses.
     */
    String planName;
    /**
     * Detail type from subscriber.getDetailType(); the sponsor layout calls equals on it, so that
     * layout needs it non-null. deviceType holds the same reference.
     */
    DeviceType contractType;
    String discountType;
    /**
     * Monthly figure printed next to the 24-month total: getSmsCountIfEnabled(true) of a second
     * model that, for records where isNotCompany() is true, is switched to GONGSI and disabled,
     * plus subscriber.getExtra().
     */
    int dataAmount;
    /**
     * Usage fee of a third model (CHOICE25 for company records, 24-month period when the record
     * has none) plus 10% by integer division. Layouts print it times 24 or times 12 * 2; for
     * example a fee of 30,000 becomes 33,000 here and prints as 792,000.
     */
    int contractYears;
    /**
     * callMinutes and smsCount both hold subscriber.getExtra(); most layouts print planUsage +
     * smsCount as the combined support amount.
     */
    int callMinutes;
    int smsCount;
    /**
     * planUsage holds getSmsTotal(); it is printed alone and as the first term of planUsage +
     * smsCount.
     */
    int planUsage;
    int adjustedAmount;
    /**
     * baseCharge is getRoundedCount(); extraCharge is lastAmount + dataGb, so any layout printing
     * both next to each other shows the sum relation.
     */
    int baseCharge;
    int extraCharge;
    /**
     * baseRate is getPeriodAmountWithTax(false) and baseRate2 is calcUsageFee(); the layouts add
     * 10% to each by integer division before printing, e.g. 5,000 prints as 5,500.
     */
    int baseRate;
    int baseRate2;
    String productName;
    String customerName;

    /**
     * Monthly installment truncated to tens, or 0 when installmentCount is 0.
     */
    int lastAmount;
    /**
     * baseFee is always getAmount(); baseFeeAlt is getRate(), or 0 when the record is not
     * lookup-flagged, dataOverage equals getRate() and getAmount() is positive.
     */
    int baseFee;
    int baseFeeAlt;
    /**
     * Monthly installment minus the per-month principal share (lastAmount - addonCount); read by
     * the MMobile layout as remainingBalance.
     */
    int billBalance;
    /**
     * Result of calcFinalPrice; the three boolean flags passed are true for every carrier except
     * Carrier.LG.
     */
    int dataGb;
    /**
     * Installment principal (PriceType.HALBU_PRICE), 0 when there are no installments or the
     * calculation throws.
     */
    int dataOverage;
    /**
     * addonCount is dataOverage divided by the installment months, while addOnCount (capital O) is
     * the record rate when the lookup flag is set; the two names differ by one letter, so check
     * which one a cell needs.
     */
    int addonCount;
    int addOnCount;
    /**
     * PriceType.SUSU amount, printed as the charge next to the installment months; 0 when
     * LoanCalculator throws.
     */
    int cancelCount;

    boolean hasGongsi;
    /**
     * Promotion text of the subscriber; layouts test it for the substrings "선납", "후납" and others
     * to choose a payment-timing box.
     */
    String paymentTiming;
    /**
     * Text of getMemo2() before its first "원", or "0" when it has none; for "5,000원" the field
     * holds "5,000". cardDiscount applies the same rule to getContractName().
     */
    String cashDiscount;
    String cardDiscount;
    ArrayList<Option2> discountList;

    /**
     * Benefit amounts taken from PlanBenefits in loadFields; when the benefit block there is
     * skipped they keep Java's default 0 and the layouts print 0.
     */
    int chargeOne;
    int chargeTwo;
    int channelCode;
    int chargeFour;
    int bonusA;
    int bonusB;

    /**
     * Price model built from contractData.getRecord(); loadFields may reset its rate and data
     * limit before anything reads them.
     */
    PhonePriceModel subscriber;
    String customerName2;
    String birthYear;
    String birthMonth;
    String birthDay;
    /**
     * totalAmount holds getVoiceMinutes() and is printed as the first amount on most application
     * forms; installmentCount holds getDataLimit() and 0 means no installment plan.
     */
    int totalAmount;
    int installmentCount;
    /**
     * contractMonths holds getPeriod(); several layouts check 24 or 12 against it to mark the
     * contract length box.
     */
    int contractMonths;
    /**
     * Capped discount with VAT (calcCappedDiscount(true)); read again as deviceDiscount by the
     * layouts that include it in their totals.
     */
    int extraQuota;
    private final boolean hasAddOn;
    private final boolean duplicateFlag;

    /**
     * contractData and info refer to the same PlanRules object; the first three dispatch targets
     * read it as contractData and renderFormPage reads it as info.
     */
    PlanRules contractData;

    /**
     * Alias fields assigned once at the end of loadFields from the fields above; an int alias is a
     * value copy, so changing an original afterwards does not change its alias.
     */
    String noteText;
    String extraText;
    int deviceCompensation;
    String bundleName;
    int monthlyExtra;
    int totalFee;
    int planFee;
    int priceNoVat;
    DeviceType deviceType;
    ArrayList<Option2> deviceItems;
    int monthlyInstallment;
    int discountTotal;
    int supportTotal;
    int extraRate;
    int remainingBalance;
    int contractCharge;
    int generalVoiceRate;
    DeviceType limitKind;
    int extraDataCharge;
    String cashDiscountValue;
    String installmentType;
    int chargeThree;
    int deviceDiscount;
    int adjustedTotal;
    PlanRules info;

    /**
     * Stores the record under both names and runs loadFields before returning, so every derived
     * field is ready before the first drawPage call.
     */
    public ContractFormPage(Context ctx, File pdfFile, PlanRules contractData, TextStyle page) {
        super(ctx, pdfFile, page);
        this.hasAddOn = false;
        this.duplicateFlag = true;
        this.contractData = contractData;
        this.info = contractData;
        this.loadFields();
    }

    // Major carriers and UMobi show data in GB, the others in MB.
    private String formatSizeText(Carrier carrier, String localizeTest) {
        if (Carrier.isMajor(carrier) || carrier == Carrier.UMobi) {
            if (localizeTest.contains("MB")) {
                // If parseNumber yields 1536, dividing by 1024 gives 1.5 and rounding to two
                // decimals keeps 1.5; the return is Double.toString of i, so a whole value such as
                // 2048 MB comes back as "2.0".
                double i = (double) CommonUtils.parseNumber(localizeTest);
                i /= 1024.0;
                i = Math.round(i * 100.0) / (double) 100.0;
                String tmp = "" + i;
                {
                    if (tmp.endsWith("0")) {
                        tmp = tmp.substring(0, tmp.lastIndexOf("0"));
                    }
                    return "" + i;
                }
            } else if (localizeTest.contains("GB")) {
                localizeTest = localizeTest.replace("GB", "");
                return localizeTest;
            }
            return localizeTest;
        } else {
            if (localizeTest.contains("GB")) {
                // The GB number is multiplied by 1024 and rounded to a whole MB count before
                // formatting; a parsed value of 1.5 gives 1536 and a parsed 2 gives 2048.
                long i = Math.round((double) 1024 * CommonUtils.parseNumber(localizeTest));
                return CommonUtils.formatThousands("" + i);
            } else if (localizeTest.contains("MB")) {
                localizeTest = localizeTest.replace("MB", "");
                return localizeTest;
            }
            return localizeTest;
        }
    }

    /**
     * Formats a price text: an add-on price is parsed to an int, formatted and given a fixed
     * prefix; otherwise the literal "무제한" passes through untouched and any other text is parsed
     * and formatted.
     */
    private String formatPriceText(Carrier carrier, String localizeTest, boolean isAddon) {
        if (isAddon) {
            int price = CommonUtils.parseIntFromText(localizeTest);
            return "T끼리 " + CommonUtils.formatThousands(price + "");
        } else {
            // Returned before parsing because parseIntFromText is applied only to numeric texts on
            // this path.
            if (localizeTest.equals("무제한")) {
                return localizeTest;
            }
            int price = CommonUtils.parseIntFromText(localizeTest);
            return CommonUtils.formatThousands(price + "");
        }
    }

    /**
     * Derives every field from the record in a fixed order: later steps read earlier results
     * (dataOverage feeds addonCount, billBalance and the baseFee choice; lastAmount feeds
     * extraCharge), so reordering the steps changes printed values.
     */
    private void loadFields() {
        subscriber = new PhonePriceModel(contractData.getRecord());
        // For records without the lookup flag, a zero data limit with a positive rate is replaced
        // by rate 0 and a 24-month limit; installmentCount below then reads 24, so this record
        // gets an installment plan on every form.
        if (!contractData.isLookupFlagged() && subscriber.getDataLimit() == 0
                && subscriber.getRate() > 0) {
            subscriber.setRate(0);
            subscriber.setDataLimit(24);
        }
        // The three display texts come from the subscriber's formatted data, voice and SMS
        // strings; the data text goes through formatSizeText and the voice text through
        // formatPriceText without the add-on prefix.
        this.customerName2 = subscriber.getDetailNote();
        this.totalAmount = subscriber.getVoiceMinutes();
        this.installmentCount = subscriber.getDataLimit();
        this.contractMonths = subscriber.getPeriod();
        this.birthYear = formatSizeText(contractData.getCarrier(), subscriber.getFormattedData());
        this.birthMonth = formatPriceText(contractData.getCarrier(), subscriber.getFormattedVoice(), false);
        // parseIntFromText returning -1 is treated as unlimited and printed as the literal "무제한";
        // any other value is printed with thousands formatting.
        int price = CommonUtils.parseIntFromText(subscriber.getFormattedSms());
        this.birthDay = price == -1 ? "무제한" : CommonUtils.formatThousands("" + price);

        // A separate model is used here so switching the discount mode and enabled flag for the
        // dataAmount figure does not alter subscriber, which later steps read.
        final PhonePriceModel currentPlan = new PhonePriceModel(this.subscriber);
        if (subscriber.isNotCompany()) {
            currentPlan.setDiscountMode(SupportType.GONGSI);
            currentPlan.setEnabled(false);
        }
        this.dataAmount = currentPlan.getSmsCountIfEnabled(true) + subscriber.getExtra();

        // A third model computes contractYears: company records use CHOICE25 and a record with
        // period 0 is priced as a 24-month contract, while subscriber keeps its own values.
        final PhonePriceModel contractPlan = new PhonePriceModel(this.subscriber);
        if (subscriber.isCompany()) {
            contractPlan.setDiscountMode(SupportType.CHOICE25);
        }
        if (subscriber.getPeriod() == 0) {
            contractPlan.setPeriod(24);
        }
        this.contractYears = contractPlan.calcUsageFee();
        // Adds 10% by integer division: 30,000 becomes 33,000, and 30,005 becomes 33,005 because
        // 30,005 / 10 is 3,000.
        this.contractYears += this.contractYears / 10;

        this.callMinutes = subscriber.getExtra();
        this.planUsage = subscriber.getSmsTotal();
        this.smsCount = subscriber.getExtra();
        this.adjustedAmount = subscriber.getUsage();
        // The capped discount and the usage fee are read from subscriber after the data-limit
        // override above, so both reflect the 24-month limit when it was applied.
        this.extraQuota = subscriber.calcCappedDiscount(true);
        this.baseRate2 = subscriber.calcUsageFee();

        // Without installments the monthly installment is 0 and LoanCalculator is not called for
        // it.
        if (this.installmentCount != 0) {
            this.lastAmount = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(),
                    subscriber.getDiscountMode(), subscriber,
                    LoanCalculator.PriceType.MONTH_HALBU, contractData.isLookupFlagged());
            // lastAmount / 10 is integer division, so multiplying back by 10 drops the units
            // digit: 45,678 becomes 45,670.
            this.lastAmount = (int) (Math.floor(this.lastAmount / 10) * 10);
        } else {
            this.lastAmount = 0;
        }
        // The guard avoids dividing by zero months; any exception from LoanCalculator is printed
        // and leaves both values at 0, so the forms show zero principal instead of stopping.
        try {
            if (this.installmentCount != 0) {
                this.dataOverage = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(),
                        subscriber.getDiscountMode(), subscriber, LoanCalculator.PriceType.HALBU_PRICE, contractData.isLookupFlagged());
                // Integer division floors the per-month principal: 1,000,000 over 24 months gives
                // 41,666, so 24 shares add up to 999,984.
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
        this.addonCount = (int) (Math.round(this.addonCount / 1D) * 1);
        // Example: a monthly installment of 45,670 and a principal share of 41,666 leave 4,004.
        this.billBalance = this.lastAmount - this.addonCount;

        // Computed even when there are no installments; on exception the charge is 0.
        try {
            this.cancelCount = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(),
                    subscriber.getDiscountMode(), subscriber, LoanCalculator.PriceType.SUSU, contractData.isLookupFlagged());
        } catch (Exception e) {
            this.cancelCount = 0;
        }

        // When a non-lookup record's principal equals its rate and it has a positive amount,
        // baseFeeAlt is 0 so the rate is not shown a second time; the KT card-registration cell
        // and the LG one (through priceNoVat) print baseFeeAlt.
        if (!contractData.isLookupFlagged() && this.dataOverage == subscriber.getRate() && subscriber.getAmount() > 0) {
            this.baseFee = subscriber.getAmount();
            this.baseFeeAlt = 0;
        } else {
            this.baseFee = subscriber.getAmount();
            this.baseFeeAlt = subscriber.getRate();
        }

        // Kids-enabled records build the name from the carrier subtitle, e.g. subtitle "K" with
        // voice "100", SMS "50" and data "2" gives "K(100+50+2)".
        if (subscriber.isKidsEnabled()) {
            this.planName = subscriber.getSubtitleForCarrier(contractData.getCarrier())
                    + "(" + subscriber.getFormattedVoice()
                    + "+" + subscriber.getFormattedSms()
                    + "+" + subscriber.getFormattedData() + ")";
        } else {
            this.planName = subscriber.getPlanName();
        }
        this.baseCharge = subscriber.getRoundedCount();
        this.baseRate = subscriber.getPeriodAmountWithTax(false);

        // The three flags are true for every carrier other than Carrier.LG and false for it, so
        // dataGb for that carrier is computed with all three turned off.
        this.dataGb = subscriber.calcFinalPrice(true, false,
                (contractData.getCarrier() != Carrier.LG), (contractData.getCarrier() != Carrier.LG),
                (contractData.getCarrier() != Carrier.LG));
        this.contractType = subscriber.getDetailType();
        this.deviceType = this.contractType;
        this.hasGongsi = subscriber.isCompany();
        this.extraCharge = this.lastAmount + this.dataGb;
        this.discountType = subscriber.getPlan();
        this.customerName = subscriber.getInfoCode();
        this.discountList = subscriber.getItems();
        this.deviceItems = this.discountList;
        this.paymentTiming = subscriber.getPromotion();
        // Keeps the text before the first "원"; a memo without it yields "0", and a memo starting
        // with "원" yields an empty string.
        this.cashDiscount = subscriber.getMemo2().contains("원") ? subscriber.getMemo2().substring(0, subscriber.getMemo2().indexOf("원")) : "0";
        this.cashDiscountValue = this.cashDiscount;
        this.productName = subscriber.getProductName();
        this.cardDiscount = subscriber.getContractName().contains("원") ? subscriber.getContractName().substring(0, subscriber.getContractName().indexOf("원")) : "0";
        // Benefits are computed for company records and for records with a period of at least 24;
        // others keep the default 0 in chargeOne to bonusB. bonusA and bonusB are the sums for 12
        // and 18 passed to getSumFor.
        if (!subscriber.isNotCompany() || subscriber.getPeriod() >= 24) {
            PlanBenefits benefit = new PlanBenefits(contractData.getCarrier(), contractData.getBaseCarrier(),
                    subscriber.asBase(), subscriber.getPeriodAmountWithTax(false), subscriber.isChoice25());
            this.chargeOne = benefit.getDataAmount();
            this.chargeTwo = benefit.getVoiceAmount();
            this.channelCode = benefit.getAddOnValue();
            this.chargeFour = benefit.getBonusValue();
            this.bonusA = benefit.getSumFor(subscriber.isCompany(), 12);
            this.bonusB = benefit.getSumFor(subscriber.isCompany(), 18);
        }
        // Only lookup-flagged records carry a rate here; the lookup sections of the LG and SKT
        // layouts print it, and monthlyInstallment copies it.
        this.addOnCount = contractData.isLookupFlagged() ? contractData.getRecord().getRate() : 0;
        // Each carrier's pages read some of these values under their own names.
        this.bundleName = this.discountType;
        this.extraRate = this.baseRate2;
        this.generalVoiceRate = this.baseRate;
        this.contractCharge = this.cancelCount;
        this.adjustedTotal = this.lastAmount;
        this.extraDataCharge = this.extraCharge;
        this.chargeThree = this.channelCode;
        this.noteText = this.productName;
        this.installmentType = this.productName;
        this.deviceCompensation = this.contractMonths;
        this.planFee = this.baseFee;
        this.priceNoVat = this.baseFeeAlt;
        this.monthlyInstallment = this.addOnCount;
        this.remainingBalance = this.billBalance;
        this.deviceDiscount = this.extraQuota;
    }

    /**
     * Writes up to three notes (welfare option, bundle plan, promotion) as one paragraph, then a
     * second blue line when a welfare or bundle note exists. The fontSize argument is an offset:
     * callers pass 0 or -2 and the final size is that value plus 7, reduced for crowded notes
     * under larger font settings. Nothing is drawn when none of the three notes applies.
     */
    private void drawDiscountNotes(PdfContentByte canvas, PhonePriceModel subscriber,
            int textX, int top, int left, int endY, int fontSize) throws DocumentException, IOException {
        StringBuilder content = new StringBuilder();
        boolean hasGongsi = !CommonUtils.isEmptyOrNull(subscriber.getOption());
        boolean hasPlan = !CommonUtils.isEmptyOrNull(subscriber.getPlan());
        // A promotion note is written when the capped discount without VAT is positive or a
        // promotion/memo text exists; with no text the note reads as a manual promotion.
        boolean hasPromotion = subscriber.calcCappedDiscount(false) > 0
                || !CommonUtils.isEmptyOrNull(subscriber.getPromoOrMemo(subscriber.isNotCompany()));
        // lines counts the welfare note plus each newline separator, not the notes themselves:
        // welfare alone gives 1, bundle alone 0, bundle and promotion 1, welfare and bundle 2, all
        // three 3. Only values above 1 trigger the size reduction below.
        int lines = 0;
        if (hasGongsi) {
            content.append("※복지할인(" + subscriber.getOption() + ") 적용");
            lines++;
        }
        if (hasPlan) {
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
            if (CommonUtils.isEmptyOrNull(subscriber.getPromoOrMemo(subscriber.isNotCompany()))) {
                str = "수기 프로모션";
            } else {
                str =  subscriber.getPromoDetailOrExtra(subscriber.isNotCompany());
                // A promotion text that already ends with the word appended here is used as is, so
                // the word is not doubled.
                if (!str.endsWith("프로모션")) {
                    str = str + " 프로모션";
                }
            }
            content.append("※" + str + " 적용");
        }
        // With more than one counted line under the FREE face or the BIG size, the size offset
        // drops by 3, and by 2 more when both settings apply; with offset 0 that leaves -3 or -5.
        if (hasGongsi || hasPlan || hasPromotion) {
            if (lines > 1 && (settings.getFont() == TextStyle.FontFace.FREE
                    || settings.getSize() == TextStyle.FontSize.BIG)) {
                fontSize -= 3;
                if (settings.getFont() == TextStyle.FontFace.FREE && settings.getSize() == TextStyle.FontSize.BIG) {
                    fontSize -= 2;
                }
            }
            // The gap between the page-top value and the note follows the reduced offset: offset 0
            // gives 5, while -3 and -5 both give the minimum 3.
            int gap = Math.max(3, fontSize + 5);
            String s = content.toString();
            int noteY = endY + gap;
            // The FREE face moves the first paragraph 5 points instead of 2; then 7 is added to
            // the offset, so an unreduced call draws at 7 points and the reduced cases at 4 or 2.
            int offset = settings.getFont() == TextStyle.FontFace.FREE ? 5 : 2;
            fontSize += 7;
            drawParagraph(canvas,
                    s,
                    textX, top, left, noteY + offset, fontSize, 0, 6);
            // The document-submission reminder is drawn only for welfare or bundle notes, not for
            // a promotion alone, in BaseColor.BLUE with the gap value passed in the size position.
            if (hasGongsi || hasPlan) {
                s = "→ 입증서류 제출 후 할인적용됩니다.(기존가입자 제외)";
                drawParagraph(canvas,
                        s,
                        textX, top, noteY + 5, endY, gap, 0, 6, BaseColor.BLUE);
            }
        }
    }

    /**
     * 양식 종류에 맞추어 PDF 페이지 위에 값을 채운다.
     * 
     * @param form 양식 이름
     * @param canvas canvas
     * @param page 페이지 번호
     * @throws DocumentException 문서편집예외
     * @throws IOException 파일예외
     */
    private void drawForm(String form, PdfContentByte canvas, int page) throws DocumentException, IOException {
        // Five locals carry the last field of a layout, usually the start day; each branch that
        // does not return assigns all of them and the single drawTextSized after the chain draws
        // it. Java's definite-assignment rule stops a new falling-through branch from compiling
        // unless it sets all five.
        int baseYpos;
        int xpos;
        String value;
        float fontSize;
        int alignment;
        // Branches are tested top to bottom with substring checks on the form name, so the first
        // match wins and a name satisfying two conditions gets the earlier layout. Layouts that
        // return for pages other than 0 also skip the final start-day draw on those pages.
        if (form.contains("\uc131\uc778") && form.contains("\uc2e0\uaddc")
                && form.contains("\uac00\uc785")) {

            // 성인 신규가입
            if (page != 0) return;

            // When the record's start-month text contains the marker tested here, a fixed banner
            // paragraph is placed at the top of the page.
            if (contractData.getRecordStartMonth().contains("\uc5d0\uc5b4\ud31f")) {
                drawParagraph(canvas, "\uc5d0\uc5b4\ud31f \ubc88\ub4e4 \ud310\ub9e4", 250, 500, 840, 788, 15, 0, 5);
            }

            // 788 is the value drawDiscountNotes adds its gap to for the first note; the youth and
            // change layouts pass 795 instead.
            drawDiscountNotes(canvas, subscriber, 50, 500, 840, 788, 0);

            String planTitle;
            // minor raises the title by 3 points when the device note contains an underscore; PDF
            // coordinates grow upward, so a larger y is higher on the page.
            int minor = 0;
            if(customerName2 != null && customerName2.contains("_"))
                minor = 3;

            planTitle = customerName2 + "(" + contractData.getPlanCode() + ")";
            drawTextSized(canvas, planTitle, 102, 739 + minor, 7f, 0);

            drawTextSized(canvas, contractData.getLookupSummary(), 102, 729, 7f, 0);

            // 계약구분
            if (contractData.getContractType() == ContractType.NEW) {
                // The x values are written as sums and evaluate to 271 and 323; only NEW and MNP
                // are marked, any other contract type leaves both boxes empty.
                drawCheckMark(canvas, (127 + 144), 729 + 12);
            } else if (contractData.getContractType() == ContractType.MNP) {
                drawCheckMark(canvas, (179 + 144), 729 + 12);
            }

            drawTextSized(canvas, customerName2, 89, 702, 7f, 0);

            // Right-aligned (2 equals Element.ALIGN_RIGHT in iText); amounts above 1,000,000 drop
            // to 5 points so the longer figure fits the cell.
            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), (173 + 59), 702,
                    (totalAmount > 1000000) ? 5f : 7f, 2);

            // These three texts print at 6 points, or at 4 when the value equals the literal
            // tested here and the FREE font face is active; alignment 2 right-aligns them at the
            // given x.
            drawTextSized(canvas, customerName, 148, 690, (customerName.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 4f : 6f, 2);

            drawTextSized(canvas, birthMonth, 192, 690, (birthMonth.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 4f : 6f, 2);
            drawTextSized(canvas, birthDay, 234, 690, (birthDay.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 4f : 6f, 2);

            // Plan names longer than 14 characters print at 5 points instead of 7; alignment 1
            // equals Element.ALIGN_CENTER.
            drawTextSized(canvas, planName, 183, 679, (planName.length() > 14) ? 5f : 7f, 1);

            // Company records mark one pair of boxes; records for which isNotCompany() holds mark
            // the other pair only when getFreeTether() is positive, so such a record with zero
            // free tether marks neither pair.
            if (subscriber.isCompany()) {
                drawCheckMark(canvas, 439, 704);
                drawCheckMark(canvas, 357, 669);
            }
            if (subscriber.isNotCompany()) {
                if (subscriber.getFreeTether() > 0) {
                    drawCheckMark(canvas, 291, 704);
                    drawCheckMark(canvas, 292, 669);
                }
            }

            // contractYears already includes 10%, so multiplying by 12 * 2 prints the 24-month
            // total; 33,000 prints as 792,000.
            drawTextSized(canvas, CommonUtils.formatThousands("" + contractYears * 12 * 2), 392, 687, 8f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + dataAmount), 533, 687, 8f, 2);

            // 할부개월수
            if (installmentCount == 0) {
                // Zero installments marks one box and prints no count; otherwise the other box is
                // marked and the month count is centred beside it.
                drawCheckMark(canvas, 186, 644);
            } else {
                drawCheckMark(canvas, 109, 644);
                drawTextSized(canvas, "" + installmentCount, 157, 643, 7f, 1);
            }

            // The bonus box and add-on count are drawn only when the lookup flag is set.
            if(contractData.isLookupFlagged()) {
                // The bonus box and addOnCount appear only for lookup-flagged records; addOnCount
                // is 0 otherwise, so the guard keeps an empty cell instead of a printed 0.
                drawCheckMark(canvas, 199, 634);
                drawTextSized(canvas, CommonUtils.formatThousands("" + addOnCount), 215, 626, 6f, 1);
            }

            // Reads getVoiceMinutes() directly; loadFields stored the same value in totalAmount.
            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getVoiceMinutes()) , 183, 629, 7f, 2);

            // Rows from top, all right-aligned at x 228 about 10 points apart: combined support,
            // its two parts, usage, installment principal, baseFee and a fixed zero.
            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 228, 616, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + planUsage), 228, 606, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + smsCount), 228, 596, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getUsage()), 228, 585, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataOverage), 228, 574, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseFee), 228, 563, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 228, 553, 7f, 2);

            drawTextSized(canvas, planName, 335, 628, (planName.length() > 14) ? 6f : 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseCharge), 379, 612, 7f, 2);
            // 부가세 10% 포함 금액
            drawTextSized(canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate + baseRate2 + (baseRate + baseRate2) / 10)),
                    379, 598, 7f, 2);
            // The three rate cells add 10% by integer division of the pre-tax amounts: with
            // baseRate 30,000 and baseRate2 5,000 they read 38,500 (sum above), 33,000 and 5,500.
            drawTextSized(canvas, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 379,
                    582, 7f, 2);
            drawTextSized(
                    canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate2 + baseRate2 / 10)),
                    379, 561, 7f, 2);

            // Right column: monthly installment, final price, a fixed zero and extraCharge; since
            // extraCharge is lastAmount + dataGb, the fourth cell equals the first plus the
            // second.
            drawTextSized(canvas, CommonUtils.formatThousands("" + lastAmount), 536, 629, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataGb), 536, 613, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 536, 599, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + extraCharge), 536, 585, 9f, 2);

            // Company records repeat the combined support amount in this cell; all others print 0.
            if (subscriber.isCompany()) {
                String s = CommonUtils
                        .formatThousands("" + (planUsage + smsCount));

                drawTextSized(canvas, s, 463, 567, 7f, 1);
            } else {
                drawTextSized(canvas, "0", 463, 567, 7f, 1);
            }
            // The month count is printed again beside the cancellation-charge amount cancelCount
            // on the same row.
            drawTextSized(canvas, "" + installmentCount, 235, 541, 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + cancelCount), 402, 541, 7f, 1);
            // The lookup detail text is written left-aligned; the payment-timing test that follows
            // marks the first matching substring only, so a text containing both gets just the
            // first box.
            drawTextSized(canvas, contractData.getLookupDetail(), 133, 510, 8f, 0);
            // 선납/후납
            if (paymentTiming.contains("\uc120\ub0a9")) {
                drawCheckMark(canvas, 132, 495);
            } else if (paymentTiming.contains("\ud6c4\ub0a9")) {
                drawCheckMark(canvas, 172, 495);
            }
            // Builds one note from the tier label (company records with a tier), noteText and the
            // start-month text, adding ", " only when something precedes and the next part is
            // non-empty: tier "A", empty note and month "B" give "A, B"; no tier, note "N" and
            // month "M" give "N, M".
            StringBuilder text = new StringBuilder();
            if(contractData.getRecord().isCompany() && contractData.getTier() != null) {
                text.append(contractData.getTier().getLabel());
            }
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(noteText)) {
                text.append(", ");
            }
            String monthText = contractData.getRecordStartMonth();
            text.append(noteText);
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(monthText)) {
                text.append(", ");
            }
            text.append(contractData.getRecordStartMonth());
            // Notes over 24 characters drop from 8 to 6 points; the last argument 5 equals
            // Element.ALIGN_MIDDLE.
            drawParagraph(canvas, text.toString(), 383, 545, 486, 457 + 10,
                    text.length() > 24 ? 6f : 8f, 5);
            // One welfare box is marked by the first matching option substring, tested in the
            // order written; an option matching none leaves all six empty. getOption() must be
            // non-null here.
            if (subscriber.getOption().contains("\uc7a5\uc560")) {
                drawCheckMark(canvas, 353, 400);
            } else if (subscriber.getOption().contains("\uc0dd\uacc4")
                    || subscriber.getOption().contains("\uc758\ub8cc")) {
                drawCheckMark(canvas, 371, 400);
            } else if (subscriber.getOption().contains("\uc8fc\uac70")
                    || subscriber.getOption().contains("\uad50\uc721")) {
                drawCheckMark(canvas, 396, 400);
            } else if (subscriber.getOption().contains("\ucc28\uc0c1\uc704")) {
                drawCheckMark(canvas, 419, 400);
            } else if (subscriber.getOption().contains("\uc720\uacf5\uc790")) {
                drawCheckMark(canvas, 438, 400);
            } else if (subscriber.getOption().contains("\uc5f0\uae08")) {
                drawCheckMark(canvas, 463, 400);
            }
            // 이통사
            if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                // The lookup code is compared with the KT and LG carrier codes; any other
                // non-empty code marks the third box and is also written out beside it.
                if (contractData.getLookupCode().equals(Carrier.KT.getCode())) {
                    drawCheckMark(canvas, 378, 252);
                } else if (contractData.getLookupCode().equals(Carrier.LG.getCode())) {
                    drawCheckMark(canvas, 407, 252);
                } else {
                    drawCheckMark(canvas, 450, 252);
                    drawTextSized(canvas, contractData.getLookupCode(), 492, 250, 7f, 0);
                }
            }
            // 요금납부방법
            if (PaymentInfo.PaymentMethod.NONE != contractData.getLookupState()) {
                // Payment-method boxes are stacked at x 130, 9 points apart; NONE or an unlisted
                // method leaves them all empty.
                if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getLookupState()) {
                    drawCheckMark(canvas, 130, 238);
                } else if(PaymentInfo.PaymentMethod.CARDNUM == contractData.getLookupState()) {
                    drawCheckMark(canvas, 130, 229);
                } else if(PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getLookupState()) {
                    drawCheckMark(canvas, 130, 220);
                } else if(PaymentInfo.PaymentMethod.GIRO == contractData.getLookupState()) {
                    drawCheckMark(canvas, 130, 211);
                }
            }
            // Four single characters from getCharAt(0) to getCharAt(3) go into four boxes about 15
            // points apart.
            drawTextSized(canvas, contractData.getCharAt(0), 255, 233, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(1), 270, 233, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(2), 284, 233, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(3), 299, 233, 7f, 0);

            drawTextSized(canvas, contractData.getPlanName(), 150, 83, 7f, 0);
            drawTextSized(canvas, contractData.getPlanType(), 236, 83, 7f, 0);
            drawTextSized(canvas, contractData.getFormattedNumber(), 150, 67, 7f, 0);
            drawTextSized(canvas, contractData.getStartYear(), 408, 107, 8f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 461, 107, 8f, 2);
            // The start day is not drawn here; the shared drawTextSized after the chain draws it
            // at x 512, y 107, 8 points, right-aligned.
            value = contractData.getStartDay();
            xpos = 512;
            baseYpos = 107;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\uccad\uc18c\ub144") && form.contains("\uc2e0\uaddc")
                && form.contains("\uac00\uc785")) {

            // 청소년 신규가입
            if (page != 0) return;

            if (contractData.getRecordStartMonth().contains("\uc5d0\uc5b4\ud31f")) {
                drawParagraph(canvas, "\uc5d0\uc5b4\ud31f \ubc88\ub4e4 \ud310\ub9e4", 250, 500, 840, 788, 15, 0, 5);
            }

            // Same notes as the adult layout but starting from 795, so they sit 7 points higher.
            drawDiscountNotes(canvas, subscriber, 50, 500, 840, 795, 0);

            String planTitle;
            int minor = 0;
            if(customerName2 != null && customerName2.contains("_"))
                minor = 3;

            planTitle = customerName2 + "(" + contractData.getPlanCode() + ")";
            drawTextSized(canvas, planTitle, 105, 740 + minor, 7f, 0);

            drawTextSized(canvas, contractData.getLookupSummary(), 105, 729, 7f, 0);

            // 계약구분
            if (ContractType.NEW == contractData.getContractType()) {
                // Marks are at fixed coordinates in this layout; only NEW and MNP are marked.
                drawCheckMark(canvas, 307, 744);
            } else if (ContractType.MNP == contractData.getContractType()) {
                drawCheckMark(canvas, 360, 744);
            }

            drawTextSized(canvas, customerName2, 88, 706, 6f, 0);

            // Prints getVoiceMinutes() while choosing its font size from totalAmount; loadFields
            // made both the same value.
            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getVoiceMinutes()), 235, 706,
                    (totalAmount > 1000000) ? 5f : 7f, 2);

            // Under the FREE face the literal value shrinks to 3 points here, one point smaller
            // than in the adult layout.
            drawTextSized(canvas, customerName, 154, 693, (customerName.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);
            drawTextSized(canvas, birthMonth, 194, 693, (birthMonth.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);
            drawTextSized(canvas, birthDay, 236, 693, (birthDay.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);

            // Long plan names shrink to 5 points, short ones print at 6 rather than 7.
            drawTextSized(canvas, planName, 186, 682, (planName.length() > 14) ? 5f : 6f, 1);

            if (subscriber.isCompany()) {
                drawCheckMark(canvas, 439, 707);
                drawCheckMark(canvas, 359, 671);
            }
            if (subscriber.isNotCompany()) {
                if (subscriber.getFreeTether() > 0) {
                    drawCheckMark(canvas, 291, 707);
                    drawCheckMark(canvas, 293, 671);
                }
            }

            drawTextSized(canvas, CommonUtils.formatThousands("" + contractYears * 12 * 2), 393, 691, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataAmount), 533, 691, 7f, 2);

            // 할부개월수
            if (installmentCount == 0) {
                // Installment boxes sit one point higher than in the adult layout, with the
                // lump-sum box at x 180.
                drawCheckMark(canvas, 180, 645);
            } else {
                drawCheckMark(canvas, 109, 645);
                drawTextSized(canvas, "" + installmentCount, 157, 644, 7f, 1);
            }

            if(contractData.isLookupFlagged()) {
                // Lookup-flagged records get the bonus mark and add-on amount at slightly
                // different x than the adult layout.
                drawCheckMark(canvas, 177, 634);
                drawTextSized(canvas, CommonUtils.formatThousands("" + addOnCount), 203, 626, 6f, 1);
            }

            // This cell prints totalAmount where the adult layout prints getVoiceMinutes(); both
            // hold the same number.
            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), 168, 630, 7f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 220, 619, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + planUsage), 220, 609, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + smsCount), 220, 599, 7f, 2);
            // The usage row prints adjustedAmount, which loadFields set from getUsage(), the value
            // the adult layout reads directly.
            drawTextSized(canvas, CommonUtils.formatThousands("" + adjustedAmount), 220, 589, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataOverage), 220, 579, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseFee), 220, 568, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 220, 558, 7f, 2);

            drawTextSized(canvas, planName, 335, 628, (planName.length() > 14) ? 6f : 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseCharge), 380, 612, 7f, 2);
            drawTextSized(canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate + baseRate2 + (baseRate + baseRate2) / 10)),
                    380, 598, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 380,
                    581, 7f, 2);
            drawTextSized(
                    canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate2 + baseRate2 / 10)),
                    380, 561, 7f, 2);

            // Right-column amounts at 8 points and x 538; the fourth cell again equals the first
            // two added together.
            drawTextSized(canvas, CommonUtils.formatThousands("" + lastAmount), 538, 628, 8f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataGb), 538, 616, 8f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 538, 604, 8f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + extraCharge), 538, 591, 8f, 2);

            if (subscriber.isCompany()) {
                String s = CommonUtils
                        .formatThousands("" + (planUsage + smsCount));

                drawTextSized(canvas, s, 465, 567, 7f, 1);
            } else {
                drawTextSized(canvas, "0", 465, 567, 7f, 1);
            }
            drawTextSized(canvas, "" + installmentCount, 235, 543, 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + cancelCount), 403, 544, 7f, 1);

            drawTextSized(canvas, contractData.getLookupDetail(), 132, 512, 8f, 0);
            // 선납/후납
            if (paymentTiming.contains("\uc120\ub0a9")) {
                drawCheckMark(canvas, 131, 501);
            } else if (paymentTiming.contains("\ud6c4\ub0a9")) {
                drawCheckMark(canvas, 175, 501);
            }
            StringBuilder text = new StringBuilder();
            if(contractData.getRecord().isCompany() && contractData.getTier() != null) {
                text.append(contractData.getTier().getLabel());
            }
            // Same joining rule as the adult layout; monthText is read before the separators are
            // decided, and the start month is then appended a second time from the record.
            final String monthText = contractData.getRecordStartMonth();
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(noteText)) {
                text.append(", ");
            }
            text.append(noteText);
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(monthText)) {
                text.append(", ");
            }
            text.append(contractData.getRecordStartMonth());
            // This layout places the note paragraph at the left, between x 128 and 300.
            drawParagraph(canvas, text.toString(), 128, 300,
                    494, 475, text.length() > 24 ? 6f : 8f, 5);

            // The youth form has a single welfare box, marked for any non-empty option regardless
            // of its category.
            if (!CommonUtils.isEmptyOrNull(subscriber.getOption())) {
                drawCheckMark(canvas, 459, 426);
            }
            // 이통사
            if (contractData.getLookupCode().equals(Carrier.KT.getCode())) {
                drawCheckMark(canvas, 377, 228);
            } else if (contractData.getLookupCode().equals(Carrier.LG.getCode())) {
                drawCheckMark(canvas, 406, 228);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                drawCheckMark(canvas, 450, 228);
                drawTextSized(canvas, contractData.getLookupCode(), 494, 227, 7f, 0);
            }
            // 요금납부방법
            if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getLookupState()) {
                // All four payment methods are tested directly; the list sits 24 points lower than
                // in the adult layout.
                drawCheckMark(canvas, 130, 214);
            } else if(PaymentInfo.PaymentMethod.CARDNUM == contractData.getLookupState()) {
                drawCheckMark(canvas, 130, 205);
            } else if(PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getLookupState()) {
                drawCheckMark(canvas, 130, 196);
            } else if(PaymentInfo.PaymentMethod.GIRO == contractData.getLookupState()) {
                drawCheckMark(canvas, 130, 188);
            }
            drawTextSized(canvas, contractData.getCharAt(0), 254, 208, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(1), 270, 208, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(2), 285, 208, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(3), 299, 208, 7f, 0);

            drawTextSized(canvas, contractData.getPlanName(), 148, 86, 7f, 0);
            drawTextSized(canvas, contractData.getPlanType(), 148, 71, 7f, 0);
            drawTextSized(canvas, contractData.getFormattedNumber(), 244, 71, 7f, 0);
            drawTextSized(canvas, contractData.getStartYear(), 260, 86, 7f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 292, 86, 7f, 2);
            // Final start-day draw uses x 326, y 86 at 7 points.
            value = contractData.getStartDay();
            xpos = 326;
            baseYpos = 86;
            fontSize = 7f;
            alignment = 2;

        } else if (form.contains("\ubcc0\uacbd") && form.contains("\uc2e0\uccad")
                && !form.contains("\uc57d\uc815")) {

            // 변경 신청
            if (page != 0) return;

            if (contractData.getRecordStartMonth().contains("\uc5d0\uc5b4\ud31f")) {
                drawParagraph(canvas, "\uc5d0\uc5b4\ud31f \ubc88\ub4e4 \ud310\ub9e4", 250, 500, 840, 788, 15, 0, 5);
            }

            // Notes start from 795, as in the youth layout.
            drawDiscountNotes(canvas, subscriber, 50, 500, 840, 795, 0);

            String planTitle;
            int minor = 0;
            if(customerName2 != null && customerName2.contains("_"))
                minor = 3;

            planTitle = customerName2 + "(" + contractData.getPlanCode() + ")";
            drawTextSized(canvas, planTitle, 105, 740 + minor, 7f, 0);

            drawTextSized(canvas, contractData.getLookupSummary(), 105, 730, 7f, 0);

            // 계약구분
            if (ContractType.CHANGE == contractData.getContractType()) {
                // Only the CHANGE contract type is marked in this layout; NEW and MNP records get
                // no status mark.
                drawCheckMark(canvas, 360, 742);
            }

            drawTextSized(canvas, customerName2, 92, 701, 7f, 0);

            // The x 236 is written as 173 + 63; amounts above 1,000,000 use 6 points here, not 5.
            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), (173 + 63), 701,
                    (totalAmount > 1000000) ? 6f : 7f, 2);

            drawTextSized(canvas, customerName, 150, 689, (customerName.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);

            // birthMonth and birthDay are nudged 2 points right of the adult layout positions.
            drawTextSized(canvas, birthMonth, 192 + 2, 689, (birthMonth.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);
            drawTextSized(canvas, birthDay, 234 + 2, 689, (birthDay.equals("\ubb34\uc81c\ud55c") && settings.getFont() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);

            drawTextSized(canvas, planName, 183, 678, (planName.length() > 14) ? 5f : 7f, 1);

            if (subscriber.isCompany()) {
                // Offsets evaluate to (440, 702) and (358, 668); the non-company pair evaluates to
                // (293, 702) and (293, 668).
                drawCheckMark(canvas, 437 + 3, 729 - 27);
                drawCheckMark(canvas, 358, 668);
            }
            if (subscriber.isNotCompany()) {
                if (subscriber.getFreeTether() > 0) {
                    drawCheckMark(canvas, 291 + 2, 729 - 27);
                    drawCheckMark(canvas, 293, 668);
                }
            }

            // Both 24-month figures sit one point lower (687 - 1) than in the adult layout.
            drawTextSized(canvas, CommonUtils.formatThousands("" + contractYears * 12 * 2), 392,
                    687 - 1, 8f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + dataAmount), 531, 687 - 1,
                    8f, 2);

            // 할부개월수
            if (installmentCount == 0) {
                drawCheckMark(canvas, 186, 641);
            } else {
                // The installment box and month count are 6 points further right than in the adult
                // layout.
                drawCheckMark(canvas, 115, 641);
                drawTextSized(canvas, "" + installmentCount, 163, 640, 7f, 1);
            }

            if(contractData.isLookupFlagged()) {
                drawCheckMark(canvas, 178, 628);
                drawTextSized(canvas, CommonUtils.formatThousands("" + addOnCount), 208, 623, 6f, 1);
            }

            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), 173, 627, 7f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 228, 616, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + planUsage), 228, 606, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + smsCount), 228, 595, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + (adjustedAmount)), 228, 584, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataOverage), 228, 573, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseFee), 228, 562, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 228, 551, 7f, 2);

            // The row of rate amounts uses x 378, with the same 10% integer-division rule as the
            // other layouts.
            drawTextSized(canvas, planName, 336, 627 - 1, (planName.length() > 14) ? 6f : 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseCharge), 378, 611, 7f, 2);
            drawTextSized(canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate + baseRate2 + (baseRate + baseRate2) / 10)),
                    378, 597, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 378,
                    580, 7f, 2);
            drawTextSized(
                    canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate2 + baseRate2 / 10)),
                    378, 559, 7f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + lastAmount), 535, 626, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataGb), 535, 611, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 535, 598, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + extraCharge), 535, 585, 9f, 2);

            if (subscriber.isCompany()) {
                String s = CommonUtils
                        .formatThousands("" + (planUsage + smsCount));

                // The company or zero cell is drawn at 6 points here, smaller than in the two
                // new-subscription layouts.
                drawTextSized(canvas, s, 465, 564, 6f, 1);
            } else {
                drawTextSized(canvas, "0", 465, 564, 6f, 1);
            }
            drawTextSized(canvas, "" + installmentCount, 236, 538, 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + cancelCount), 402, 538, 8f,
                    1);

            // The lookup detail is far lower (y 397) than in the new-subscription layouts because
            // this form places the payment block below the discount table.
            drawTextSized(canvas, contractData.getLookupDetail(), 133, 397, 8f, 0);
            // 선납/후납
            if (paymentTiming.contains("\uc120\ub0a9")) {
                drawCheckMark(canvas, 132, 378);
            } else if (paymentTiming.contains("\ud6c4\ub0a9")) {
                drawCheckMark(canvas, 170, 378);
            }
            StringBuilder text = new StringBuilder();
            if(contractData.getRecord().isCompany() && contractData.getTier() != null) {
                text.append(contractData.getTier().getLabel());
            }
            final String monthText = contractData.getRecordStartMonth();
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(noteText)) {
                text.append(", ");
            }
            text.append(noteText);
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(monthText)) {
                text.append(", ");
            }
            text.append(contractData.getRecordStartMonth());
            // The paragraph box spans x 130 to 545 (written as 300 + 245).
            drawParagraph(canvas, text.toString(), 130, 300 + 245,
                    370, 350, text.length() > 24 ? 6f : 8f, 5);

            drawTextSized(canvas, contractData.getStartYear(), 160, 81, 8f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 220, 81, 8f, 2);
            value = contractData.getStartDay();
            xpos = 280;
            baseYpos = 81;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\ud45c\uc900") && form.contains("\uc548\ub0b4")) {
            // 표준안내

            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), 112, 663, 10f, 2);
            // This layout has no page check, so every page of a matching form receives these
            // fields and the final start-day draw.
            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 187, 663, 10f, 2);

            // With no installments the principal goes in the first column and zeros fill the next
            // two; with installments the first column is 0 and the principal, cancellation charge
            // and monthly installment follow.
            if (installmentCount == 0) {
                drawTextSized(canvas, CommonUtils.formatThousands("" + dataOverage), 264, 663, 10f, 2);

                drawTextSized(canvas, "0", 339, 663, 10f, 2);
                drawTextSized(canvas, "0", 416, 663, 10f, 2);
            } else {
                drawTextSized(canvas, "0", 264, 663, 10f, 2);

                drawTextSized(canvas, CommonUtils.formatThousands("" + dataOverage), 339, 663, 10f, 2);
                drawTextSized(canvas, CommonUtils.formatThousands("" + cancelCount), 416, 663, 10f, 2);
                drawTextSized(canvas, CommonUtils.formatThousands("" + lastAmount), 492, 663, 10f, 2);
            }

            // The month count or 0 is drawn at x 492 when there are no installments, the same x
            // where the monthly installment would otherwise go, and at x 523 otherwise.
            drawTextSized(canvas, (installmentCount == 0) ? "0" : "" + installmentCount, (installmentCount == 0) ? 492 : 523, 663, 10f, 2);
            drawTextSized(canvas, "0", 413, 663 - 49, 10f, 2);
            drawTextSized(canvas, "0", 485, 663 - 37, 10f, 2);
            drawTextSized(canvas, "0", 485, 663 - 50, 10f, 2);

            // 글꼴 설정에 따라 요금제명 칸의 너비가 달라진다
            int width = settings.getFont() == TextStyle.FontFace.FREE ? settings.getSize() == TextStyle.FontSize.BIG ? 575 : 577
                    : 580;
            // The plan name is laid out as a centred paragraph whose width follows the font
            // settings computed just above.
            drawParagraph(canvas, planName, 48, 136, width, 530, 8f, 1);

            drawTextSized(canvas, CommonUtils.formatThousands("" + baseCharge), 219, 569, 10f, 2);

            // The second rate cell is subsidy + extraQuota + discount + baseRate + 10% of
            // baseRate; with 3,000, 4,000, 2,000 and 30,000 it reads 42,000.
            int subsidy = subscriber.calcSubsidy(true);
            int discount = subscriber.calcDiscount(true);
            drawTextSized(
                    canvas,
                    CommonUtils
                            .formatThousands(""+ (subsidy + extraQuota + discount + baseRate
                                    + baseRate / 10)), 316, 569, 10f, 2);
            drawTextSized(
                    canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate2 + baseRate2 / 10)),
                    415, 569, 10f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataGb), 525, 569, 10f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + extraCharge), 525, 519, 10f,
                    2);
            // Company records and non-company records with free tether mark different boxes on the
            // same row; otherwise none is marked.
            if (subscriber.isCompany()) {
                drawCheckMark(canvas, 410, 475);
            }
            if (subscriber.isNotCompany()) {
                if (subscriber.getFreeTether() > 0) {
                    drawCheckMark(canvas, 455, 475);
                }
            }
            // bonusA and bonusB are the PlanBenefits sums from loadFields; the two rows below them
            // are fixed zeros.
            drawTextSized(canvas, CommonUtils.formatThousands("" + bonusA), 506, 449, 10f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + bonusB), 506, 433, 10f, 2);
            drawTextSized(canvas, "0", 506, 417, 10f, 2);
            drawTextSized(canvas, "0", 506, 401, 10f, 2);

            StringBuilder text = new StringBuilder();
            String monthText = contractData.getRecordStartMonth();
            // The separator is added only when both the start-month text and the record title are
            // non-empty, e.g. "M" and "T" give "M, T"; getRecordStartMonth() must be non-null for
            // the length test.
            if(monthText.length() > 0 && ! CommonUtils.isEmptyOrNull(contractData.getRecordTitle())) {
                monthText += ", ";
            }
            text.append(monthText).append(contractData.getRecordTitle());
            drawParagraph(canvas, text.toString(), 52, 288 + 257, 183, 150, 8f, 0);

            // Coordinates are written as differences and evaluate to y 124 and y 87; the final
            // draw puts the start day at x 283, y 87.
            drawTextSized(canvas, contractData.getPlanType(), 177, 545 - 421, 8f, 1);
            drawTextSized(canvas, contractData.getStartMonth(), 227, 546 - 459, 8f, 2);
            value = contractData.getStartDay();
            xpos = 283;
            baseYpos = 87;
            fontSize = 8f;
            alignment = 2;
        } else if (form.contains("\uc694\uae08") && form.contains("\uc57d\uc815")) {

            if (page != 0) return;
            // 요금약정서
            if (contractMonths == 24) {
                // Only 24- and 12-month periods mark a box; other values leave both empty, and the
                // start year and month are printed in any case.
                drawCheckMark(canvas, 249, 587);
            } else if (contractMonths == 12) {
                drawCheckMark(canvas, 303, 587);
            }

            drawTextSized(canvas, contractData.getStartYear(), 212, 93, 10f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 270, 93, 10f, 2);
            value = contractData.getStartDay();
            xpos = 326;
            baseYpos = 93;
            fontSize = 10f;
            alignment = 2;

        } else if (form.contains("\ud560\ubd80\uc7a5")
                || (form.contains("\ub9e4\ub9e4") && form.contains("\uacc4\uc57d"))) {
            // 할부장 / 매매계약서: 기기변경, 청소년 신규 양식은 세로 위치가 다르다
            boolean deviceChange = form.contains("\uae30\ubcc0")
                    || (form.contains("\uae30\uae30") && form.contains("\ubcc0\uacbd"));
            boolean youthNew = form.contains("\uccad\uc18c\ub144") && form.contains("\uc2e0\uaddc");

            drawTextSized(canvas, customerName2, 168, deviceChange ? 656 : youthNew ? 645 : 636, 7f, 0);
            drawTextSized(canvas, contractData.getLookupSummary(), 361, deviceChange ? 656 : youthNew ? 645 : 636, 7f, 0);
            // formatThousands receives "0" when there are no installments, otherwise the
            // installment principal.
            drawTextSized(canvas, CommonUtils.formatThousands(installmentCount == 0 ? "0" : "" + dataOverage), 130,
                    deviceChange ? 640 : youthNew ? 628 : 619, 9f, 0);
            if (contractData.isLookupFlagged()) {
                // The add-on amount is written only for lookup-flagged records.
                drawTextSized(canvas, CommonUtils.formatThousands("" + addOnCount), 298,
                        deviceChange ? 640 : youthNew ? 628 : 619, 9f, 0);
            }
            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getUsage()), 430,
                    deviceChange ? 640 : youthNew ? 628 : 619, 9f, 0);
            // Prints 0 for records with isNotCompany() true and zero free tether, and 24
            // otherwise.
            drawText(canvas, "" + (subscriber.isNotCompany() && subscriber.getFreeTether() == 0 ? 0 : 24), 174,
                    deviceChange ? 605 : youthNew ? 611 : 602);
            drawText(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 360,
                    deviceChange ? 605 : youthNew ? 611 : 602);
            // The tier box is marked for company records whose tier is null or anything other than
            // PlanKind2.NONE.
            if ((contractData.getTier() == null || PlanKind2.NONE != contractData.getTier())
                    && contractData.getRecord().isCompany()) {
                drawCheckMark(canvas, deviceChange ? 129 : youthNew ? 130 : 133,
                        deviceChange ? 546 : youthNew ? 550 : 544);
            }
            // The start date appears three times on this form (y about 500, 360 and 186), and the
            // third day is drawn by the final call through value and baseYpos.
            drawTextSized(canvas, contractData.getStartYear(), 240, deviceChange ? 500 : youthNew ? 503 : 494, 7f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 285, deviceChange ? 500 : youthNew ? 503 : 494, 7f, 2);
            drawTextSized(canvas, contractData.getStartDay(), 328, deviceChange ? 500 : youthNew ? 503 : 494, 7f, 2);
            drawTextSized(canvas, contractData.getPlanName(), 126, deviceChange ? 487 : youthNew ? 490 : 480, 7f, 0);
            drawTextSized(canvas, contractData.getPlanType(), 257, deviceChange ? 487 : youthNew ? 490 : 480, 7f, 0);
            drawTextSized(canvas, contractData.getFormattedNumber(), 126, deviceChange ? 473 : youthNew ? 475 : 468, 7f, 0);
            drawTextSized(canvas, "" + installmentCount, 185, deviceChange ? 405 : youthNew ? 408 : 399, 7f, 2);
            drawTextSized(canvas, contractData.getStartYear(), 227, deviceChange ? 360 : youthNew ? 362 : 353, 7f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 274, deviceChange ? 360 : youthNew ? 362 : 353, 7f, 2);
            drawTextSized(canvas, contractData.getStartDay(), 321, deviceChange ? 360 : youthNew ? 362 : 353, 7f, 2);
            drawTextSized(canvas, contractData.getStartYear(), 177, deviceChange ? 186 : youthNew ? 188 : 179, 7f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 247, deviceChange ? 186 : youthNew ? 188 : 179, 7f, 2);
            value = contractData.getStartDay();
            xpos = 313;
            baseYpos = deviceChange ? 186 : youthNew ? 188 : 179;
            fontSize = 7f;
            alignment = 2;

        } else if (form.contains("\uc77c\uc2dc\ub0a9")) {
            // 일시납
            if (page != 0)  return;

            drawTextSized(canvas, customerName2, 172, 628, 7f, 0);
            drawTextSized(canvas, contractData.getLookupSummary(), 345, 628, 7f, 0);

            drawTextSized(canvas, CommonUtils.formatThousands("" + baseFee), 139, 607, 7f, 0);
            drawTextSized(canvas, "" + contractMonths, 177, 588, 7f, 0);
            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 345, 588, 7f, 0);
            // The tier box is marked only for a non-null tier other than PlanKind2.NONE; company
            // status is not checked here.
            if (contractData.getTier() != null && PlanKind2.NONE != contractData.getTier()) {
                drawCheckMark(canvas, 132, 524);

            }

            drawTextSized(canvas, contractData.getStartYear(), 422, 113, 7f, 0);
            drawTextSized(canvas, contractData.getStartMonth(), 475, 113, 7f, 0);
            drawTextSized(canvas, contractData.getStartDay(), 517, 113, 7f, 0);

            drawTextSized(canvas, contractData.getPlanName(), 92, 94, 7f, 0);
            drawTextSized(canvas, contractData.getPlanType(), 245, 94, 7f, 0);
            // The final draw here writes the formatted number, left-aligned (alignment 0), instead
            // of the start day.
            value = contractData.getFormattedNumber();
            xpos = 92;
            baseYpos = 78;
            fontSize = 7f;
            alignment = 0;

        } else if (form.contains("\uc120\ud0dd") && form.contains("\uc57d\uc815") && form.contains("\uc2e0\uccad")) {
            // 선택 약정 신청
            if (page != 0) return;

            // Marks a box for a free tether of 12 or 24 and draws the date with drawText; the
            // branch returns, so the final shared draw is skipped.
            if (subscriber.getFreeTether() == 12) {
                drawCheckMark(canvas, 263, 640);
            } else if (subscriber.getFreeTether() == 24) {
                drawCheckMark(canvas, 322, 640);
            }
            drawText(canvas, contractData.getStartYear(), 190, 88);
            drawText(canvas, contractData.getStartMonth(), 260, 88);
            drawText(canvas, contractData.getStartDay(), 315, 88);
            return;

        } else if (form.contains("\uc544\uc774\ud3f0") && form.contains("\uc774\uc6a9")
                && form.contains("\ub3d9\uc758")) {

            // 아이폰 이용 동의서
            if (page != 0) return;

            // substring(2) drops the first two characters of the year, so a four-character year
            // prints as its last two digits; a shorter string throws
            // StringIndexOutOfBoundsException.
            drawTextSized(canvas, contractData.getStartYear().substring(2), 192, 110, 9f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 230, 110, 9f, 2);
            value = contractData.getStartDay();
            xpos = 268;
            baseYpos = 110;
            fontSize = 9f;
            alignment = 2;

        } else if (form.contains("\ucc99\ucc99\ud560\uc778")) {
            // 척척할인: 두 번째 페이지에 채운다
            if (page != 1) return;

            // This layout fills page 1 only, so its final start-day draw also happens only on page
            // 1.
            drawTextSized(canvas, contractData.getStartYear(), 188, 82, 8f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 233, 82, 8f, 2);
            value = contractData.getStartDay();
            xpos = 281;
            baseYpos = 82;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\uc625\uc218\uc218") || form.contains("OKSUSU")
                || form.contains("Oksusu") || form.contains("oksusu") || form.contains("OkSuSu")) {
            // 옥수수
            if (page != 0) return;

            drawTextSized(canvas, contractData.getStartYear(), 88, 174, 8f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 115, 174, 8f, 2);
            value = contractData.getStartDay();
            xpos = 145;
            baseYpos = 174;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("BTV") && form.contains("\ubaa8\ubc14\uc77c")
                && form.contains("\uac00\uc785")) {
            // BTV 모바일 가입
            if (page != 0) return;

            // A fixed box is always marked on page 0 of this form before the date.
            drawCheckMark(canvas, 355, 708);
            drawTextSized(canvas, contractData.getStartYear(), 109, 219, 8f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 138, 219, 8f, 2);
            value = contractData.getStartDay();
            xpos = 167;
            baseYpos = 219;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\ucf00\uc5b4") && !form.contains("\ub3d9\uc758")) {
            // 케어
            if (page == 0) {
                // Page 0 gets the device note, serial and platform line; every page then returns
                // without the shared date draw.
                drawText(canvas, customerName2, 132, 661);
                drawText(canvas, contractData.getLookupSummary(), 385, 661);
                drawCheckMark(canvas, 135, 619);
                // Prints "IOS" when the record's payload platform is Platform.IOS and the other
                // literal for any other value, followed by the record title.
                drawText(canvas, (contractData.getRecord().getInfo().getPayload() == Platform.IOS ? "IOS"
                        : "\uc548\ub4dc\ub85c\uc774\ub4dc") + " " + contractData.getRecordTitle(), 222, 617);
                // The title is upper-cased first, so "all" and "All" also mark the box.
                if (contractData.getRecordTitle().toUpperCase().contains("ALL")) {
                    drawCheckMark(canvas, 135, 577);
                }
            }
            return;

        } else if (form.contains("\ud0dc\ube14\ub9bf") && form.contains("\uc57d\uc815\uc11c")) {
            // 태블릿 약정서
            if (page != 0) return;

            // Same 24/12 marking as the fee contract, at this form's coordinates.
            if (contractMonths == 24) {
                drawCheckMark(canvas, 67, 598);
            } else if (contractMonths == 12) {
                drawCheckMark(canvas, 190, 598);
            }
            drawTextSized(canvas, contractData.getStartYear(), 160, 94, 10f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 222, 94, 10f, 2);
            value = contractData.getStartDay();
            xpos = 283;
            baseYpos = 94;
            fontSize = 10f;
            alignment = 2;

        } else if (form.contains("\uc774\uc6a9") && form.contains("\uc81c\ud55c")) {
            // 이용 제한
            if (page != 0) return;

            // Only the start date is drawn on this form.
            drawTextSized(canvas, contractData.getStartYear(), 132, 485, 8f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 185, 485, 8f, 2);
            value = contractData.getStartDay();
            xpos = 235;
            baseYpos = 485;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\uacb0\ud569") && form.contains("\uc2e0\uccad")) {
            // 결합 신청
            if (page != 0) return;

            // Only plan types containing one of the three substrings get the line marks; the
            // checks below run in the same order, so a type matching two takes the first.
            if (discountType.contains("\ud50c\ub79c") || discountType.contains("\ud560\uc778")
                    || discountType.contains("\ud504\ub9ac")) {
                int lineCount;
                if (discountType.contains("\ud50c\ub79c")) {
                    // For the first kind the number of lines comes from the promotion; the other
                    // two use 2 and 1.
                    lineCount = contractData.getPromotion().getLineCount();
                    drawCheckMark(canvas, 133, 733);
                } else if (discountType.contains("\ud560\uc778")) {
                    lineCount = 2;
                    drawCheckMark(canvas, 380, 733);
                } else if (discountType.contains("\ud504\ub9ac")) {
                    drawCheckMark(canvas, 322, 733);
                    lineCount = 1;
                } else {
                    lineCount = 0;
                }
                // 회선마다 한 줄씩 아래로 내려가며 체크한다
                for (int line = 0; line < lineCount; line++) {
                    int offset = line * 51;
                    if (line == 0) {
                        drawCheckMark(canvas, 96, 641);
                    }
                    drawCheckMark(canvas, 57, 616 - offset);
                    // For a CHOICE promotion, only the line whose index equals the first entry of
                    // getChoiceIndexes() gets the extra mark; getChoiceIndexes() must have at
                    // least one entry.
                    if (discountType.contains("\ud50c\ub79c") && contractData.getPromotion().getSelectionMode() == PlanKind.CHOICE
                            && line == contractData.getPromotion().getChoiceIndexes()[0]) {
                        drawCheckMark(canvas, 180, 607 - offset);
                    }
                }
            }
            // The fixed mark and the date are drawn even when the plan type matched none of the
            // three substrings.
            drawCheckMark(canvas, 472, 379);
            drawTextSized(canvas, contractData.getStartYear(), 403, 114, 8f, 2);
            drawTextSized(canvas, contractData.getStartMonth(), 459, 114, 8f, 2);
            drawTextSized(canvas, contractData.getStartDay(), 514, 114, 8f, 2);
            drawTextSized(canvas, contractData.getPlanName(), 105, 82, 7f, 0);
            drawTextSized(canvas, contractData.getPlanType(), 200, 82, 7f, 0);
            value = contractData.getFormattedNumber();
            xpos = 105;
            baseYpos = 66;
            fontSize = 7f;
            alignment = 0;

        } else if (form.contains("\uc2dc\uadf8\ub2c8\ucc98")) {
            // 시그니처
            if (page != 0) return;

            // Subtitles are tested in Korean and, after upper-casing, in English; the branch
            // returns so no shared date is drawn.
            if (subscriber.getSubtitle().contains("\ub9c8\uc2a4\ud130")
                    || subscriber.getSubtitle().toUpperCase().contains("MASTER")) {
                drawCheckMark(canvas, 141, 658);
            } else if (subscriber.getSubtitle().contains("\ud074\ub798\uc2dd")
                    || subscriber.getSubtitle().toUpperCase().contains("CLASSIC")) {
                drawCheckMark(canvas, 235, 658);
            }
            return;

        } else if (form.contains("\uac24\ub7ed\uc2dc") && form.contains("\ud074\ub7fd")
                && form.contains("\ub178\ud2b89")) {
            // 갤럭시 노트9 클럽
            if (page != 0) return;

            // Draws the device note, serial and one fixed mark, then returns.
            drawTextSized(canvas, customerName2, 133, 670, 8f, 0);
            drawTextSized(canvas, contractData.getLookupSummary(), 385, 670, 8f, 0);
            drawCheckMark(canvas, 308, 618);
            return;

        } else if ((form.contains("V40") && form.contains("\ud074\ub7fd"))
                || (form.contains("\uc544\uc774\ud3f0") && form.contains("XS/XR") && form.contains("\ud074\ub7fd"))) {
            // V40 클럽, 아이폰 XS/XR 클럽
            if (page != 0) return;

            // drawText places these two texts without a size argument, unlike the neighbouring
            // layouts.
            drawText(canvas, customerName2, 135, 668);
            drawText(canvas, contractData.getLookupSummary(), 386, 669);
            return;

        } else if (form.contains("\ud504\ub9ac\ubbf8\uc5c4") && form.contains("\ud074\ub7fd2")) {
            // 프리미엄 클럽2
            if (page == 0) {
                // Only page 0 is drawn; every page returns.
                drawText(canvas, customerName2, 135, 655);
                drawText(canvas, contractData.getLookupSummary(), 390, 655);
                drawCheckMark(canvas, 329, 590);
            }
            return;

        } else if (form.contains("\uc778\ud53c\ub2c8\ud2f0") && form.contains("\ud074\ub7fd") && page == 0) {
            // 인피니티 클럽
            drawText(canvas, customerName2, 135, 668);
            // The page test is part of the branch condition, so on later pages the name falls to
            // the final else and draws nothing.
            drawText(canvas, contractData.getLookupSummary(), 390, 668);
            drawCheckMark(canvas, 309, 617);
            return;

        } else {
            // Unmatched form names draw nothing.
            return;
        }
        // Draws the field chosen by the branch that fell through, usually the start day.
        drawTextSized(canvas, value, xpos, baseYpos, fontSize, alignment);
    }

    /**
     * 서식 이름과 페이지 번호에 맞춰 계약서 항목을 그린다.
     */
    private void drawFormPage(String label, PdfContentByte content, int columnMode) throws DocumentException, IOException {
        // columnMode carries the page index; most layouts draw only when it is 0. Branches are
        // tested in order and the first match wins, so the broad test for "변경" further down
        // catches any remaining name containing it.
        if (label.contains("서비스") && label.contains("신청")) {
            if (columnMode != 0) {
                return;
            }

            // Notes start from 805 at x 41 on this form.
            drawDiscountNotes(content, subscriber, 41, 500, 840, 805, 0);

            // 고객정보 성인 청소년
            if (label.contains("성인") || label.contains("청소년")) {
                // The same customer-type box is marked whether the label names the adult or the
                // youth form.
                drawCheckMark(content, 511, 767);
            }

            // 상태정보
            if (contractData.getContractType() == ContractType.NEW || contractData.getContractType() == ContractType.MNP) {
                // NEW and MNP share one mark; CHANGE marks the box below; other types mark
                // nothing.
                drawCheckMark(content, 364, 767);
            } else if (contractData.getContractType() == ContractType.CHANGE) {
                drawCheckMark(content, 364, 759);
            }

            // 공시/실구매가 정보
            int disclosedTotal = subscriber.getSmsTotal();
            // Real purchase total before VAT, then 10% by integer division: 30,000 becomes 33,000.
            int actualTotal = subscriber.calcBasePrice(true, true) + subscriber.getExtraFee();
            int actualTotalVat = actualTotal + (actualTotal / 10);
            // The carrier subtitle is laid out as a paragraph aligned to the top of its box
            // (Element.ALIGN_TOP).
            drawParagraph(content, subscriber.getSubtitleForCarrier(contractData.getCarrier()), 243, 295, 728,
                    710, 6.0f, Element.ALIGN_TOP);
            drawTextSized(content, CommonUtils.formatThousands("" + disclosedTotal), 282, 701, 7.0f,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + actualTotalVat), 282, 684, 7.0f,
                    Element.ALIGN_RIGHT);
            // The sums start from the disclosed and VAT-inclusive totals. Only the bundle discount is
            // added later, and only when bundleName is set.
            int disclosedSum = disclosedTotal + 0;
            int actualSum = 0 + actualTotalVat;

            // 할부정보
            if (!CommonUtils.isEmptyOrNull(bundleName)) {
                // The bundle discount is added to actualSum and printed only when a bundle name
                // exists.
                int monthlyInstall = subscriber.calcDiscount(true);
                actualSum += monthlyInstall;
                drawTextSized(content, CommonUtils.formatThousands("" + monthlyInstall), 231, 668, 7.0f,
                        Element.ALIGN_RIGHT);
            }

            // The deduction adds the promotion discount and discount amount to actualSum. It is compared
            // with disclosedSum below, so the printed figures never exceed the disclosed total.
            int totalMonthlyDeduction = actualSum + subscriber.calcCappedDiscount(true) + subscriber.getDiscountAmount();
            // Example: disclosed 30,000, VAT total 11,000, bundle 5,000, capped 4,000 and discount
            // 2,000 give a deduction of 22,000; the cells show 264,000 (12 months), 30,000, 22,000
            // and the remainder 8,000. A deduction of 35,000 would print 30,000 and a remainder of
            // 0.
            drawTextSized(content, CommonUtils.formatThousands("" + (Math.min(totalMonthlyDeduction, disclosedSum) * 12)),
                    435, 668, 7.0f, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + disclosedSum), 536, 701, 7.0f,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + Math.min(totalMonthlyDeduction, disclosedSum)), 536, 684,
                    7.0f, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + Math.max(0, disclosedSum - totalMonthlyDeduction)),
                    536, 669, 7.0f, Element.ALIGN_RIGHT);

            // 결합 할인 항목 체크
            if (!CommonUtils.isEmptyOrNull(bundleName)) {
                // Bundle names containing "총액" mark the total box plus one of three selection-mode
                // boxes; other names mark a fixed box, or the last box with the name written
                // beside it.
                if (bundleName.contains("총액")) {
                    drawCheckMark(content, 189, 627);
                    if (contractData.getPromotion().getSelectionMode() == PlanKind.ALL) {
                        drawCheckMark(content, 239, 627);
                    } else if (contractData.getPromotion().getSelectionMode() == PlanKind.CHOICE) {
                        drawCheckMark(content, 263, 627);
                    } else if (contractData.getPromotion().getSelectionMode() == PlanKind.PREMIUM) {
                        drawCheckMark(content, 290, 627);
                    }
                } else if (bundleName.contains("프리미엄")
                        && bundleName.contains("싱글")) {
                    // 프리미엄 싱글
                    drawCheckMark(content, 344, 627);
                } else if (bundleName.contains("가족")
                        && bundleName.contains("무선")) {
                    // 가족 무선
                    drawCheckMark(content, 409, 627);
                } else {
                    // 기타
                    drawCheckMark(content, 472, 627);
                    drawTextSized(content, bundleName, 500, 625, 7.0f,
                            Element.ALIGN_LEFT);
                }
            }

            if (!CommonUtils.isEmptyOrNull(bundleName)) {
                // Names containing "뭉치면" skip the add-on rows. Otherwise up to five rows, at y 614
                // down to 565, may be marked.
                if (!bundleName.contains("뭉치면")) {
                    int[] overlayAddOnYPos = {614, 602, 589, 577, 565};
                    for (int i = 0; i < overlayAddOnYPos.length; i++) {
                        boolean checked = false;

                        // A row is considered only when the plan type from the bundle name is not
                        // TYPE_NORMAL and the promotion item at that index exists with a non-empty
                        // label; CHOICE promotions mark the chosen items and PREMIUM marks only
                        // the first row.
                        if (PlanType.fromLabel(bundleName) != PlanType.TYPE_NORMAL &&
                                contractData.getPromotion().getItem(i) != null &&
                                !CommonUtils.isEmptyOrNull(contractData.getPromotion().getItem(i).getLabel())) {
                            if (contractData.getPromotion().getSelectionMode() == PlanKind.CHOICE) {
                                checked = contractData.getPromotion().isChosen(i);
                            } else {
                                checked = contractData.getPromotion().getSelectionMode() == PlanKind.PREMIUM && i == 0;
                            }
                        }

                        if (checked) {
                            drawCheckMark(content, 365, overlayAddOnYPos[i]);
                        }
                    }
                }

                // The final bundle mark moves to x 185 for names containing both words tested here
                // and is at x 148 for any other bundle name.
                int xPosIndex = (bundleName.contains("가족") && bundleName.contains("무선")) ? 185
                        : 148;
                drawCheckMark(content, xPosIndex, 554);
            }

            // 복지 할인 대상 체크
            String channel = subscriber.getOption();
            // Categories are tested in order and set channelX; categories tested with the group
            // word use separate positions. The last case, containing both words tested there,
            // draws its own mark one row lower and leaves channelX at 0, so no second mark
            // follows.
            if (!CommonUtils.isEmptyOrNull(channel)) {
                int channelX = 0;
                if (channel.contains("장애") && !channel.contains("단체")) {
                    channelX = 148;
                } else if (channel.contains("유공자") && !channel.contains("단체")) {
                    channelX = 187;
                } else if (channel.contains("생계") || channel.contains("의료")) {
                    channelX = 238;
                } else if (channel.contains("주거") || channel.contains("교육")) {
                    channelX = 285;
                } else if (channel.contains("차상위")) {
                    channelX = 333;
                } else if (channel.contains("기초") && channel.contains("연금")) {
                    channelX = 384;
                } else if (channel.contains("특수") && channel.contains("학교")) {
                    channelX = 446;
                } else if (channel.contains("유공자") && channel.contains("단체")) {
                    channelX = 490;
                } else if (channel.contains("장애인") && channel.contains("단체")) {
                    drawCheckMark(content, 148, 435);
                }

                if (channelX != 0) {
                    drawCheckMark(content, channelX, 446);
                }
            }

            // 날짜
            drawTextSized(content,
                    contractData.getStartYear().substring(2), 143, 62,
                    7, Element.ALIGN_RIGHT);
            // The year above is printed through substring(2); month and day follow at 30-point
            // steps, then the plan type below them.
            drawTextSized(content, contractData.getStartMonth(), 173, 62, 7,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getStartDay(), 203, 62, 7,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getPlanType(), 120, 52, 7, Element.ALIGN_LEFT);

        } else if (label.contains("무선") && label.contains("신청")) {
            // Page 0 only.
            if (columnMode != 0) {
                return;
            }

            // 대리판매점
            drawTextSized(content, contractData.getPlanName(), 270, 762, 8, Element.ALIGN_CENTER);
            // The three record texts are centred across the top row.
            drawTextSized(content, contractData.getPlanType(), 335, 762, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getFormattedNumber(), 403, 762, 8, Element.ALIGN_CENTER);

            // 상태정보
            if (ContractType.NEW == contractData.getContractType()) {
                drawCheckMark(content, 441, 768);
            } else if (ContractType.MNP == contractData.getContractType()) {
                drawCheckMark(content, 466, 768);
            } else if (ContractType.CHANGE == contractData.getContractType()) {
                drawCheckMark(content, 492, 768);
            }

            // 고객정보
            String label2 = customerName2 + "(" + contractData.getPlanCode() + ")";
            // The label size starts at 7 and drops by 1 for the FREE face and by 2 for the BIG
            // size, so both together give 4.
            int fontSize = 7;
            if (settings.getFont() == TextStyle.FontFace.FREE) {
                fontSize -= 1;
            }
            if (settings.getSize() == TextStyle.FontSize.BIG) {
                fontSize -= 2;
            }
            // The name-and-code label is bottom-aligned in the upper box (Element.ALIGN_BOTTOM)
            // and the serial line top-aligned in the box just below it (Element.ALIGN_TOP), so
            // they meet in the middle.
            drawParagraph(content, label2, 145, 245,
                    762, 743, fontSize, Element.ALIGN_LEFT, Element.ALIGN_BOTTOM);
            drawParagraph(content, "일련번호:" + contractData.getLookupSummary(), 145, 245,
                    740, 727, fontSize, Element.ALIGN_LEFT, Element.ALIGN_TOP);

            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 332, 737, 8,
                    Element.ALIGN_RIGHT);

            // 생년월일
            drawTextSized(content, birthYear, 226, 721, 6, Element.ALIGN_RIGHT);
            // The data, voice and SMS texts from loadFields are right-aligned in three cells about
            // 52 points apart.
            drawTextSized(content, birthMonth, 278, 721, 6, Element.ALIGN_RIGHT);
            drawTextSized(content, birthDay, 329, 721, 6, Element.ALIGN_RIGHT);
            drawTextSized(content, planName, 185, 709,
                    6, Element.ALIGN_LEFT);

            // contractYears times 24 is the same total the SKT layouts get with 12 * 2.
            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 436, 714, 8,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 536, 714, 8,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isCompany()) {
                // Company records mark one pair of radio boxes; non-company records with positive
                // free tether mark the other pair.
                drawCheckMark(content, 460, 740);
                drawCheckMark(content, 392, 691);
            }
            if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                drawCheckMark(content, 350, 740);
                drawCheckMark(content, 349, 691);
            }

            // 할부정보 라디오버튼
            {
                // No installments picks x 293; installments with a positive baseFee pick 371;
                // installments with baseFee 0 pick 332.
                int xOffset;
                if (installmentCount == 0) {
                    xOffset = 293;
                } else if (baseFee > 0) {
                    xOffset = 371;
                } else {
                    xOffset = 332;
                }
                drawCheckMark(content, xOffset, 673);
            }
            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 168, 644, 8,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + planUsage), 255, 644, 8,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + smsCount), 336, 644, 8,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, CommonUtils.formatThousands("" + adjustedAmount), 168, 620, 8,
                    Element.ALIGN_RIGHT);
            // Prints baseFee and chargeTwo joined by " / ", e.g. "10,000 / 2,000"; chargeTwo is 0
            // when loadFields skipped the benefit block.
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee) + " / " +
                    CommonUtils.formatThousands("" + chargeTwo), 253, 620, 8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage), 336, 620, 8,
                    Element.ALIGN_RIGHT);

            // Both branches print the month count at the same spot; only the principal share and
            // monthly installment change, to zeros when there are none.
            if (installmentCount == 0) {
                drawTextSized(content, "" + installmentCount, 390, 653, 7,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 400, 625, 9, Element.ALIGN_CENTER);
                drawTextSized(content, "0", 529, 625, 9, Element.ALIGN_RIGHT);
            } else {
                drawTextSized(content, "" + installmentCount, 390, 653, 7,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + addonCount), 400, 625, 9,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + lastAmount), 529, 625, 9,
                        Element.ALIGN_RIGHT);
            }

            // The combined support amount is printed only for company records, otherwise "0".
            drawTextSized(content, subscriber.isCompany() ?
                    CommonUtils.formatThousands("" + (planUsage + smsCount)) : "0", 195, 603, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "" + installmentCount, 378, 603, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, CommonUtils.formatThousands("" + cancelCount), 461, 603, 6,
                    Element.ALIGN_CENTER);

            // 선택이용, 선택불이용
            if (subscriber.isCompany()) {
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 145, 585, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 253, 585, 6,
                        Element.ALIGN_CENTER);
            }

            // Non-company records print 0 in the first cell and 24 months of baseRate2 with 10% in
            // the second.
            if (subscriber.isNotCompany()) {
                drawTextSized(content, "0", 145, 585, 6,
                        Element.ALIGN_CENTER);
                // 24 months of baseRate2 plus 10% VAT, integer division. For example 1,000 gives
                // 24,000 + 2,400 = 26,400.
                drawTextSized(content, CommonUtils.formatThousands("" + ((baseRate2 * 24) + ((baseRate2 * 24) / 10))), 253, 585, 6,
                        Element.ALIGN_CENTER);
            }
            // Three fixed zeros fill the remaining cells of this row.
            drawTextSized(content, "0", 348, 585, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 435, 585, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 515, 585, 6,
                    Element.ALIGN_CENTER);

            // 무약정 출력
            boolean isNoContract = false;
            // isNoContract is true when isNotCompany() holds and free tether is 0; it appends the
            // marker text to the plan name below.
            if (subscriber.isNotCompany() && subscriber.getFreeTether() == 0) {
                // 무약정
                isNoContract = true;
            }

            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            drawTextSized(content, label2CraftDetail, 170, 422,
                    8, Element.ALIGN_LEFT);
            // The start-month text is always laid out; the item-fee total beside it is printed
            // only when that text is non-empty.
            drawParagraph(content, contractData.getRecordStartMonth(), 415, 545, 438, 423, 6, Element.ALIGN_LEFT);
            if (!CommonUtils.isEmptyOrNull(contractData.getRecordStartMonth())) {
                drawTextSized(content, CommonUtils.formatThousands("" + subscriber.sumItemFees()), 530, 420,
                        7, Element.ALIGN_RIGHT);
            }

            drawTextSized(content, customerName, 170, 400, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getLookupDetail(), 170, 381, 8, Element.ALIGN_LEFT);

            // When the payment timing is "후납", the cash discount amount is printed next to its
            // check mark. "선납" gets only the mark.
            if (paymentTiming.contains("선납") || paymentTiming.contains("후납")) {
                // The outer test ensures one of the two substrings exists; when only "후납" or both
                // are present the inner if still prefers "선납".
                if (paymentTiming.contains("선납")) {
                    drawCheckMark(content, 419, 383);
                } else {
                    drawCheckMark(content, 449, 383);
                    drawTextSized(content, cashDiscount, 535, 381, 7,
                            Element.ALIGN_RIGHT);
                }
            }

            // 이전 통신사
            if (contractData.getLookupCode().equals(Carrier.SKT.getLabel())) {
                // This layout compares the lookup code with the carriers' getLabel() values, while
                // most other layouts compare with getCode(); any other non-empty code marks the
                // last box and is written out.
                drawCheckMark(content, 409, 247);
            } else if (contractData.getLookupCode().equals(Carrier.LG.getLabel())) {
                drawCheckMark(content, 434, 247);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                drawCheckMark(content, 465, 247);
                drawTextSized(content, contractData.getLookupCode(), 501, 245, 8, Element.ALIGN_LEFT);
            }


            // 요금 납부 방법
            {
                // GIRO marks its box only; every other method, including none, prints the four
                // characters below.
                if (contractData.getLookupState() == PaymentInfo.PaymentMethod.GIRO) {
                    // 지로
                    drawCheckMark(content, 465, 231);
                } else {
                    if (contractData.getLookupState() == PaymentInfo.PaymentMethod.DANMALNUM) {
                        drawCheckMark(content, 166, 231);
                    } else if (contractData.getLookupState() == PaymentInfo.PaymentMethod.ACCOUNTNUM) {
                        // 계좌이체
                        drawCheckMark(content, 246, 231);
                    } else if (contractData.getLookupState() == PaymentInfo.PaymentMethod.CARDNUM) {
                        // 신용카드
                        drawCheckMark(content, 324, 231);
                    }
                    drawTextSized(content, contractData.getCharAt(0), 417, 228, 8,
                            Element.ALIGN_CENTER);
                    drawTextSized(content, contractData.getCharAt(1), 430, 228, 8,
                            Element.ALIGN_CENTER);
                    drawTextSized(content, contractData.getCharAt(2), 443, 228, 8,
                            Element.ALIGN_CENTER);
                    drawTextSized(content, contractData.getCharAt(3), 456, 228, 8,
                            Element.ALIGN_CENTER);
                }
            }

            // 날짜
            drawTextSized(content, contractData.getStartYear().substring(2), 100, 65,
                    9, Element.ALIGN_LEFT);
            // The year uses substring(2); month and day are left-aligned at x 131 and 163.
            drawTextSized(content, contractData.getStartMonth(), 131, 65, 9,
                    Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getStartDay(), 163, 65, 9,
                    Element.ALIGN_LEFT);

        } else if (label.contains("성인") && label.contains("신규")) {
            // Page 0 only; notes start from 795.
            if (columnMode != 0) {
                return;
            }

            drawDiscountNotes(content, subscriber, 41, 500, 840, 795, 0);

            // The record's plan name, plan type and formatted number are centred across the top
            // row.
            drawTextSized(content, contractData.getPlanName(), 350, 772, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getPlanType(), 437, 772, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getFormattedNumber(), 508, 772, 8, Element.ALIGN_CENTER);

            // 상태정보
            if (ContractType.NEW == contractData.getContractType()) {
                // Only NEW and MNP are marked on this form.
                drawCheckMark(content, 405, 760);
            } else if (ContractType.MNP == contractData.getContractType()) {

                drawCheckMark(content, 441, 760);
            }

            // 고객정보
            drawTextSized(content, customerName2 + "(" + contractData.getPlanCode() + ")", 247, 753, 8, Element.ALIGN_LEFT);

            // 일련번호
            drawTextSized(content, contractData.getLookupSummary(), 247, 743, 8, Element.ALIGN_LEFT);

            // customerName2 appears twice: with the plan code beside the serial, and alone in the
            // customer row.
            drawTextSized(content, customerName2, 168, 719, 8, Element.ALIGN_CENTER);
            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 305, 719, 8,
                    Element.ALIGN_RIGHT);

            // 생년월일
            drawTextSized(content, birthYear, 166, 709, 8,
                    Element.ALIGN_CENTER);
            // The three texts are centred here rather than right-aligned as in the wireless
            // layout.
            drawTextSized(content, birthMonth, 230, 709, 8, Element.ALIGN_CENTER);
            drawTextSized(content, birthDay, 290, 709, 8, Element.ALIGN_CENTER);

            drawTextSized(content, planName, 225, 697, 7, Element.ALIGN_CENTER);

            // The 24-month total and dataAmount are right-aligned at 9 points.
            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 426, 703, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 529, 703, 9,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isCompany()) {
                // Same company/free-tether rule as the wireless layout, at this form's
                // coordinates.
                drawCheckMark(content, 452, 720);
                drawCheckMark(content, 331, 683);
            }
            if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                drawCheckMark(content, 334, 720);
                drawCheckMark(content, 270, 683);
            }

            // 할부정보 라디오버튼
            {
                // Three-way choice: no installments 231, positive baseFee 300, otherwise 265.
                int xOffset;
                if (installmentCount == 0) {
                    xOffset = 231;
                } else if (baseFee > 0) {
                    xOffset = 300;
                } else {
                    xOffset = 265;
                }
                drawCheckMark(content, xOffset, 671);
            }

            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 122, 646,
                    8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + planUsage), 213, 646,
                    8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + smsCount), 304, 646,
                    8, Element.ALIGN_RIGHT);

            drawTextSized(content, CommonUtils.formatThousands("" + adjustedAmount), 122, 622,
                    8, Element.ALIGN_RIGHT);
            // baseFee and chargeTwo share one cell, joined by " / ".
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee) + " / " +
                    CommonUtils.formatThousands("" + chargeTwo), 213, 622, 8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage), 304, 622, 8,
                    Element.ALIGN_RIGHT);

            // The month count is printed twice: once beside the installment radio row and once,
            // smaller, on the charge row.
            drawTextSized(content, "" + installmentCount, 365, 655, 8, Element.ALIGN_CENTER);

            drawTextSized(content, "" + installmentCount, 356, 611, 6, Element.ALIGN_CENTER);

            // With no installments three zeros are printed; otherwise the principal share, the
            // monthly installment and the cancellation charge.
            if (installmentCount == 0) {
                drawTextSized(content, "0", 404, 628, 9, Element.ALIGN_RIGHT);
                drawTextSized(content, "0", 529, 628, 9, Element.ALIGN_RIGHT);
                drawTextSized(content, "0", 448, 611, 6,
                        Element.ALIGN_CENTER);
            } else {
                drawTextSized(content, CommonUtils.formatThousands("" + addonCount), 404,
                        628, 9, Element.ALIGN_RIGHT);
                drawTextSized(content, CommonUtils.formatThousands("" + lastAmount), 529, 628,
                        9, Element.ALIGN_RIGHT);
                drawTextSized(content, CommonUtils.formatThousands("" + cancelCount), 448, 611, 6,
                        Element.ALIGN_CENTER);
            }

            // 선택이용, 선택불이용
            if (subscriber.isCompany()) {
                // Company records print the combined support amount in two cells and 0 in the
                // third; non-company records print zeros and the 24-month baseRate2 total with
                // 10%.
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 145, 609, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 105, 601, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 209, 601, 6,
                        Element.ALIGN_CENTER);
            }
            if (subscriber.isNotCompany()) {
                drawTextSized(content, "0", 145, 609, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 105, 601, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + ((baseRate2 * 24) + ((baseRate2 * 24) / 10))), 209, 601, 6,
                        Element.ALIGN_CENTER);
            }
            // Three fixed zeros fill the rest of the row.
            drawTextSized(content, "0", 300, 601, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 380, 601, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 457, 601, 6,
                    Element.ALIGN_CENTER);

            // 무약정 출력
            boolean isNoContract = false;
            if (subscriber.isNotCompany() && subscriber.getFreeTether() == 0) {
                // 무약정
                isNoContract = true;
            }

            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            {
                // Long plan names use 6 points and short ones 9; the length test reads planName
                // but the drawn text also carries the no-contract marker.
                int fontSize = planName.length() > 14 ? 6 : 9;
                drawTextSized(content, label2CraftDetail, 100, 541,
                        fontSize, Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 252, 541,
                        9, Element.ALIGN_RIGHT);
            }
            // The combined rate cell adds 10% to baseRate + baseRate2 by integer division.
            drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + baseRate2 + ((baseRate + baseRate2) / 10))), 390,
                    541, 9, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 530, 541, 9,
                    Element.ALIGN_RIGHT);
            // extraCharge is printed on its own line below the final price.
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 529, 524, 9,
                    Element.ALIGN_RIGHT);

            {
                // Start-month texts over 24 characters shrink from 8 to 6 points, middle-aligned
                // in their box.
                boolean longText = contractData.getRecordStartMonth().length() > 24;

                drawParagraph(content, contractData.getRecordStartMonth(), 134, 248, 337, 320,
                        longText ? 6.0f : 8.0f, Element.ALIGN_MIDDLE);

            }
            // The item-fee total is printed here whether or not the start-month text is empty,
            // unlike the wireless layout.
            drawTextSized(content, CommonUtils.formatThousands("" + subscriber.sumItemFees()), 321, 327, 8,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, customerName, 135, 298, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getLookupDetail(), 394, 268, 8, Element.ALIGN_LEFT);

            // "선납" marks one box; "후납" marks another and prints the cash discount amount to its
            // right.
            if (paymentTiming.contains("선납")) {
                drawCheckMark(content, 135, 256);
            } else if (paymentTiming.contains("후납")) {
                drawCheckMark(content, 166, 256);
                drawTextSized(content, cashDiscount, 291, 254, 8,
                        Element.ALIGN_RIGHT);
            }


            // 이전 통신사
            if (contractData.getLookupCode().equals(Carrier.SKT.getLabel())) {
                // Same label comparison as the wireless layout, at this form's coordinates.
                drawCheckMark(content, 394, 210);
            } else if (contractData.getLookupCode().equals(Carrier.LG.getLabel())) {
                drawCheckMark(content, 433, 210);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                drawCheckMark(content, 479, 210);
                drawTextSized(content, contractData.getLookupCode(), 516, 209, 8, Element.ALIGN_LEFT);
            }


            // 요금 납부 방법
            {
                // GIRO marks only its own box; every other method prints the four characters.
                if (contractData.getLookupState() == PaymentInfo.PaymentMethod.GIRO) {
                    // 지로
                    drawCheckMark(content, 509, 196);
                } else {
                    if (contractData.getLookupState() == PaymentInfo.PaymentMethod.DANMALNUM) {
                        drawCheckMark(content, 141, 196);
                    } else if (contractData.getLookupState() == PaymentInfo.PaymentMethod.ACCOUNTNUM) {
                        // 계좌이체
                        drawCheckMark(content, 230, 196);
                    } else if (contractData.getLookupState() == PaymentInfo.PaymentMethod.CARDNUM) {
                        // 신용카드
                        drawCheckMark(content, 322, 196);
                    }
                    drawTextSized(content, contractData.getCharAt(0), 439, 193, 8, Element.ALIGN_LEFT);
                    drawTextSized(content, contractData.getCharAt(1), 451, 193, 8, Element.ALIGN_LEFT);
                    drawTextSized(content, contractData.getCharAt(2), 464, 193, 8, Element.ALIGN_LEFT);
                    drawTextSized(content, contractData.getCharAt(3), 477, 193, 8, Element.ALIGN_LEFT);
                }
            }

            // 날짜
            drawTextSized(content,
                    contractData.getStartYear().substring(2),
                    131, 65, 9,
                    Element.ALIGN_LEFT);
            // Month and day are left-aligned after the two-digit year.
            drawTextSized(content, contractData.getStartMonth(), 170, 65,
                    9, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getStartDay(), 203, 65,
                    9, Element.ALIGN_LEFT);
        } else if (label.contains("청소년") && label.contains("신규")) {
            if (columnMode != 0) {
                return;
            }

            // Notes start from 792 on the youth form.
            drawDiscountNotes(content, subscriber, 41, 500, 840, 792, 0);

            drawTextSized(content, contractData.getPlanName(), 350, 774, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getPlanType(), 437, 774, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getFormattedNumber(), 508, 774, 8, Element.ALIGN_CENTER);

            // 상태정보
            if (ContractType.NEW == contractData.getContractType()) {
                // Only NEW and MNP are marked.
                drawCheckMark(content, 406, 762);
            } else if (ContractType.MNP == contractData.getContractType()) {

                drawCheckMark(content, 442, 762);
            }

            // 고객정보
            drawTextSized(content, customerName2 + "(" + contractData.getPlanCode() + ")", 247, 751, 8, Element.ALIGN_LEFT);

            // 일련번호
            drawTextSized(content, contractData.getLookupSummary(), 247, 741, 8, Element.ALIGN_LEFT);

            // Customer fields are 2 points to the right of the adult layout.
            drawTextSized(content, customerName2, 170, 719,
                    8, Element.ALIGN_CENTER);
            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 307, 719,
                    8, Element.ALIGN_RIGHT);

            // 생년월일
            drawTextSized(content, birthYear, 166, 709, 8,
                    Element.ALIGN_CENTER);
            drawTextSized(content, birthMonth, 230, 709, 8,
                    Element.ALIGN_CENTER);
            drawTextSized(content, birthDay, 290, 709, 8,
                    Element.ALIGN_CENTER);

            drawTextSized(content, planName, 227, 698,
                    7, Element.ALIGN_CENTER);

            // Same 24-month total as the adult layout, one point further right.
            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 427, 704, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 530, 704, 9,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isCompany()) {
                drawCheckMark(content, 452, 722);
                drawCheckMark(content, 332, 683);
            }
            if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                drawCheckMark(content, 336, 722);
                drawCheckMark(content, 273, 683);
            }

            // 할부정보 라디오버튼
            {
                // Choice rule matches the adult layout; the x values are 232, 300 and 266.
                int xOffset;
                if (installmentCount == 0) {
                    xOffset = 232;
                } else if (baseFee > 0) {
                    xOffset = 300;
                } else {
                    xOffset = 266;
                }
                drawCheckMark(content, xOffset, 672);
            }

            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 124, 647,
                    8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + planUsage), 215, 647,
                    8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + smsCount), 306, 647,
                    8, Element.ALIGN_RIGHT);

            drawTextSized(content, CommonUtils.formatThousands("" + adjustedAmount), 124, 623,
                    8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee) + " / " +
                    CommonUtils.formatThousands("" + chargeTwo), 215, 623, 8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage), 306, 623, 8,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, "" + installmentCount, 366, 656, 7, Element.ALIGN_CENTER);

            // The second month-count cell is drawn at 5 points on this form.
            drawTextSized(content, "" + installmentCount, 356, 613, 5, Element.ALIGN_CENTER);

            // The zero/amount choice follows installmentCount as in the adult layout; the
            // principal share cell uses 8 points here.
            if (installmentCount == 0) {
                drawTextSized(content, "0", 405, 628,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, "0", 530, 628, 9, Element.ALIGN_RIGHT);
                drawTextSized(content, "0", 448, 613, 6,
                        Element.ALIGN_CENTER);
            } else {
                drawTextSized(content, CommonUtils.formatThousands("" + addonCount), 405, 628,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, CommonUtils.formatThousands("" + lastAmount), 530, 628,
                        9, Element.ALIGN_RIGHT);
                drawTextSized(content, CommonUtils.formatThousands("" + cancelCount), 448, 613, 6,
                        Element.ALIGN_CENTER);
            }

            // 선택이용, 선택불이용
            if (subscriber.isCompany()) {
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 145, 610, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 106, 602, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 212, 602, 6,
                        Element.ALIGN_CENTER);
            } else {
                drawTextSized(content, "0", 145, 610, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 108, 602, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + ((baseRate2 * 24) + ((baseRate2 * 24) / 10))), 212, 602, 6,
                        Element.ALIGN_CENTER);
            }
            drawTextSized(content, "0", 300, 602, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 380, 602, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 457, 602, 6,
                    Element.ALIGN_CENTER);

            // 무약정 출력
            boolean isNoContract = false;
            if (subscriber.isNotCompany() && subscriber.getFreeTether() == 0) {
                // 무약정
                isNoContract = true;
            }

            // The no-contract marker is appended to the plan name as in the adult layout.
            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            {
                int fontSize = planName.length() > 14 ? 6 : 9;
                drawTextSized(content, label2CraftDetail, 102, 542,
                        fontSize, Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 254, 542,
                        9, Element.ALIGN_RIGHT);
            }
            drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + baseRate2 + ((baseRate + baseRate2) / 10))), 392,
                    542, 9, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 531, 542, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 529, 525, 9,
                    Element.ALIGN_RIGHT);

            // 여기서 라디오 버튼을 체크합니다.(복지 카테고리)
            String channel = subscriber.getOption();
            int xPos;
            // Welfare categories are tested in order on the youth form's row at y 473; getOption()
            // must be non-null, and an unmatched option marks nothing.
            if (channel.contains("장애")) {
                xPos = 135;
                drawCheckMark(content, xPos, 473);
            } else if (channel.contains("유공자")) {
                xPos = 163;
                drawCheckMark(content, xPos, 473);
            } else if (channel.contains("생계") || channel.contains("의료")) {
                xPos = 204;
                drawCheckMark(content, xPos, 473);
            } else if (channel.contains("주거") || channel.contains("교육")) {
                xPos = 243;
                drawCheckMark(content, xPos, 473);
            } else if (channel.contains("차상위")) {
                xPos = 281;
                drawCheckMark(content, xPos, 473);
            } else if (channel.contains("연금")) {
                xPos = 311;
                drawCheckMark(content, xPos, 473);
            }

            {
                // Start-month texts over 24 characters shrink to 6 points.
                boolean longText = contractData.getRecordStartMonth().length() > 24;
                drawParagraph(content, contractData.getRecordStartMonth(), 374, 471, 349, 320, longText ? 6.0f : 8.0f,
                        Element.ALIGN_MIDDLE);

            }
            // The item-fee total is printed unconditionally at x 540.
            drawTextSized(content, CommonUtils.formatThousands("" + subscriber.sumItemFees()), 540, 341,
                    8, Element.ALIGN_RIGHT);


            drawTextSized(content, customerName, 136, 278, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getLookupDetail(), 372, 252, 8, Element.ALIGN_LEFT);

            // Same "선납"/"후납" rule; the cash discount appears only with "후납".
            if (paymentTiming.contains("선납")) {
                drawCheckMark(content, 139, 243);
            } else if (paymentTiming.contains("후납")) {
                drawCheckMark(content, 173, 243);
                drawTextSized(content, cashDiscount, 293, 240, 8,
                        Element.ALIGN_RIGHT);
            }


            // 이전 통신사
            if (contractData.getLookupCode().equals(Carrier.SKT.getLabel())) {
                // SKT 일 경우
                drawCheckMark(content, 376, 202);
            } else if (contractData.getLookupCode().equals(Carrier.LG.getLabel())) {
                // LG 일 경우
                drawCheckMark(content, 418, 202);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                // 그 밖의 통신사일 경우
                drawCheckMark(content, 467, 202);
                drawTextSized(content, contractData.getLookupCode(), 504, 201, 8, Element.ALIGN_LEFT);
            }


            // 요금 납부 방법 체크
            {
                // All four payment methods are tested in one chain, and the four characters are
                // printed whatever the method, including GIRO.
                if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getLookupState()) {
                    drawCheckMark(content, 144, 190);
                } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getLookupState()) {
                    // 계좌이체
                    drawCheckMark(content, 233, 190);
                } else if (PaymentInfo.PaymentMethod.CARDNUM == contractData.getLookupState()) {
                    // 신용카드
                    drawCheckMark(content, 325, 190);
                } else if (PaymentInfo.PaymentMethod.GIRO == contractData.getLookupState()) {
                    // 지로
                    drawCheckMark(content, 510, 190);
                }

                drawTextSized(content, contractData.getCharAt(0), 441, 187, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getCharAt(1), 453, 187, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getCharAt(2), 466, 187, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getCharAt(3), 478, 187, 8, Element.ALIGN_LEFT);

            }
            // 날짜
            drawTextSized(content,
                    contractData.getStartYear().substring(2),
                    137, 62, 9,
                    Element.ALIGN_LEFT);
            // Date row at y 62, year via substring(2).
            drawTextSized(content, contractData.getStartMonth(), 176, 62,
                    9, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getStartDay(), 208, 62,
                    9, Element.ALIGN_LEFT);


        } else if (label.contains("변경")) {
            // Catches any remaining label containing "변경"; page 0 only, notes start from 790.
            if (columnMode != 0) {
                return;
            }

            drawDiscountNotes(content, subscriber, 41, 500, 840, 790, 0);

            drawTextSized(content, contractData.getPlanName(), 350, 775, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getPlanType(), 437, 775, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getFormattedNumber(), 508, 775, 8, Element.ALIGN_CENTER);

            // Only the CHANGE contract type is marked.
            if (ContractType.CHANGE == contractData.getContractType()) {
                drawCheckMark(content, 365, 764);
            }

            // 고객정보
            drawTextSized(content, customerName2 + "(" + contractData.getPlanCode() + ")",
                    247, 758, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getLookupSummary(),
                    247, 748, 8, Element.ALIGN_LEFT);

            drawTextSized(content, customerName2, 170, 721,
                    8, Element.ALIGN_CENTER);
            // The total amount is drawn at 6 points here, smaller than on the new-subscription
            // forms.
            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 307, 721,
                    6, Element.ALIGN_RIGHT);

            // 생년월일
            drawTextSized(content, birthYear, 168, 711,
                    6, Element.ALIGN_CENTER);
            drawTextSized(content, birthMonth, 232, 711,
                    6, Element.ALIGN_CENTER);
            drawTextSized(content, birthDay, 292, 711, 6,
                    Element.ALIGN_CENTER);

            drawTextSized(content, planName, 230, 700,
                    7, Element.ALIGN_CENTER);

            // 24-month total and dataAmount as on the other KT forms.
            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 429, 706, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 533, 706, 9,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isCompany()) {
                drawCheckMark(content, 455, 723);
                drawCheckMark(content, 334, 685);
            }
            if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                drawCheckMark(content, 338, 723);
                drawCheckMark(content, 274, 685);
            }

            // 할부정보 라디오버튼
            {
                // Choice rule as elsewhere; x values 233, 301 and 267.
                int xOffset;
                if (installmentCount == 0) {
                    xOffset = 233;
                } else if (baseFee > 0) {
                    xOffset = 301;
                } else {
                    xOffset = 267;
                }

                drawCheckMark(content, xOffset, 673);
            }

            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 124, 649, 8,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + planUsage), 215, 649, 8,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + smsCount), 306, 649, 8,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, CommonUtils.formatThousands("" + adjustedAmount), 124, 625, 8,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee) + " / " +
                    CommonUtils.formatThousands("" + chargeTwo), 215, 625, 8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage),
                    306, 625, 8, Element.ALIGN_RIGHT);

            // Month count printed twice, the second time at 5 points.
            drawTextSized(content, "" + installmentCount, 368, 658, 7, Element.ALIGN_CENTER);

            drawTextSized(content, "" + installmentCount, 358, 614,
                    5, Element.ALIGN_CENTER);

            // Zeros without installments; otherwise principal share, monthly installment and
            // cancellation charge.
            if (installmentCount == 0) {
                drawTextSized(content, "0", 408, 630,
                        9, Element.ALIGN_RIGHT);
                drawTextSized(content, "0", 532, 630, 9, Element.ALIGN_RIGHT);
                drawTextSized(content, "0", 449, 614, 6,
                        Element.ALIGN_CENTER);
            } else {
                drawTextSized(content, CommonUtils.formatThousands("" + addonCount), 408, 630,
                        9, Element.ALIGN_RIGHT);
                drawTextSized(content, CommonUtils.formatThousands("" + lastAmount), 532, 630,
                        9, Element.ALIGN_RIGHT);
                drawTextSized(content, CommonUtils.formatThousands("" + cancelCount), 449, 614, 6,
                        Element.ALIGN_CENTER);
            }

            // 무약정 출력
            boolean isNoContract = false;
            if (subscriber.isNotCompany() && subscriber.getFreeTether() == 0) {
                // 무약정
                isNoContract = true;
            }

            // Plan name with the no-contract marker, sized by the plan name's length.
            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            {
                int fontSize = planName.length() > 14 ? 6 : 9;
                drawTextSized(content, label2CraftDetail, 102, 543, fontSize,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 254, 543,
                        9, Element.ALIGN_RIGHT);
            }
            drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + baseRate2 + ((baseRate + baseRate2) / 10))), 392,
                    543, 9, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 532, 543, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 532, 525, 9,
                    Element.ALIGN_RIGHT);

            // 선택이용, 선택불이용
            if (subscriber.isCompany()) {
                // Company records print the combined support amount twice and a zero; others print
                // zeros and the 24-month baseRate2 total with 10%.
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 145, 614, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 108, 604, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 212, 604, 6,
                        Element.ALIGN_CENTER);
            } else {
                drawTextSized(content, "0", 145, 614, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 108, 604, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + ((baseRate2 * 24) + ((baseRate2 * 24) / 10))), 212, 604, 6,
                        Element.ALIGN_CENTER);
            }
            drawTextSized(content, "0", 300, 604, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 380, 604, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 457, 604, 6,
                    Element.ALIGN_CENTER);

            // 여기서 라디오 버튼을 체크합니다.(복지 카테고리)
            String channel = subscriber.getOption();
            int xPos;
            // Welfare row at y 482; same order and substrings as the youth form.
            if (channel.contains("장애")) {
                xPos = 137;
                drawCheckMark(content, xPos, 482);
            } else if (channel.contains("유공자")) {
                xPos = 165;
                drawCheckMark(content, xPos, 482);
            } else if (channel.contains("생계") || channel.contains("의료")) {
                xPos = 207;
                drawCheckMark(content, xPos, 482);
            } else if (channel.contains("주거") || channel.contains("교육")) {
                xPos = 245;
                drawCheckMark(content, xPos, 482);
            } else if (channel.contains("차상위")) {
                xPos = 284;
                drawCheckMark(content, xPos, 482);
            } else if (channel.contains("연금")) {
                xPos = 314;
                drawCheckMark(content, xPos, 482);
            }

            // On this form the lookup detail sits in the middle of the page at y 343.
            drawTextSized(content, contractData.getLookupDetail(), 392, 343, 8, Element.ALIGN_LEFT);

            // 청소년 서식은 조금 더 높게 표시해 준다.
            int cntYPos = 334;
            if (label.contains("청소년")) {
                cntYPos = 336;
            }

            // The payment-timing marks use the y chosen just above; the cash discount is drawn 3
            // points below it.
            if (paymentTiming.contains("선납")) {
                drawCheckMark(content, 141, cntYPos);
            } else if (paymentTiming.contains("후납")) {
                drawCheckMark(content, 177, cntYPos);
                drawTextSized(content, cashDiscount, 298, cntYPos - 3,
                        8, Element.ALIGN_RIGHT);
            }

            {
                // This form allows 40 characters before shrinking the start-month text to 6
                // points.
                boolean longText = contractData.getRecordStartMonth().length() > 40;
                drawParagraph(content, contractData.getRecordStartMonth(), 140, 445, 272, 250, longText ? 6.0f : 8.0f,
                        Element.ALIGN_MIDDLE);
            }
            drawTextSized(content, CommonUtils.formatThousands("" + subscriber.sumItemFees()), 538, 263, 8,
                    Element.ALIGN_RIGHT);

            // customerName is written left-aligned near the bottom of the form.
            drawTextSized(content, customerName, 142, 204, 8, Element.ALIGN_LEFT);

            // 날짜
            drawTextSized(content,
                    contractData.getStartYear().substring(2),
                    100, 54, 9,
                    Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getStartMonth(), 140, 54,
                    9, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getStartDay(), 183, 54,
                    9, Element.ALIGN_LEFT);

        } else if (label.contains("표준") && label.contains("안내")) {
            // Page 0 only.
            if (columnMode != 0) {
                return;
            }

            // Amounts whose formatted text is longer than 7 characters, e.g. "1,000,000", drop
            // from 11 to 9 points.
            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 96, 646,
                    CommonUtils.formatThousands("" + totalAmount).length() > 7 ? 9 : 11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 157, 646,
                    11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee), 218, 646,
                    11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage),
                    339, 646, CommonUtils.formatThousands("" + dataOverage).length() > 7 ? 9 : 11,
                    Element.ALIGN_RIGHT);

            // The month count is centred above the amount row at 7 points.
            drawTextSized(content, "" + installmentCount,
                    371, 667, 7, Element.ALIGN_CENTER);

            drawTextSized(content, CommonUtils.formatThousands("" + cancelCount), 432, 646,
                    11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + lastAmount), 530,
                    646, 11, Element.ALIGN_RIGHT);

            // A fixed zero fills the column between baseFee and the principal.
            drawTextSized(content, "0", 279, 646,
                    11, Element.ALIGN_RIGHT);
            // The plan name is laid out centred in a paragraph box between x 50 and 132.
            drawParagraph(content, planName, 50, 132, 599, 560, 9, Element.ALIGN_CENTER);

            // 요금제 이용요금
            drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 198, 587,
                    11, Element.ALIGN_RIGHT);

            // Promotion plus bundle discount, both with VAT. Below, the subsidy and the
            // base rate with 10% VAT are added to this sum.
            int paymentSum = subscriber.calcCappedDiscount(true) + subscriber.calcDiscount(true);

            // Example: paymentSum 20,000, subsidy 3,000 and baseRate 30,000 give 20,000 +
            // 3,000 + 30,000 + 3,000 = 56,000.
            drawTextSized(content, CommonUtils.formatThousands("" + (paymentSum + subscriber.calcSubsidy(true) + baseRate +
                            (baseRate / 10))),
                    303, 587, 11, Element.ALIGN_RIGHT);

            // baseRate2 with 10% VAT, integer division: 5,000 gives 5,500.
            drawTextSized(content, CommonUtils.formatThousands("" + ((baseRate2) + ((baseRate2) / 10))),
                    410, 587, 11, Element.ALIGN_RIGHT);
            // dataGb and extraCharge fill the final-price and total cells.
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 530, 587, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 530, 552, 11,
                    Element.ALIGN_RIGHT);

            // Company records mark x 402; non-company records with positive free tether mark x
            // 471; others mark nothing.
            if (subscriber.isCompany()) {
                drawCheckMark(content, 402, 456);
            } else if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                int dataChargeXPos = 471;
                drawCheckMark(content, dataChargeXPos, 456);
            }

            // bonusA and bonusB from PlanBenefits, right-aligned at 11 points.
            drawTextSized(content, CommonUtils.formatThousands("" + bonusA), 530, 426, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + bonusB), 530, 393, 11,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, contractData.getPlanType(), 132, 122, 11,
                    Element.ALIGN_CENTER);

            // substring(3) keeps only the characters after the third, so a four-character year
            // prints as its last digit.
            drawTextSized(content,
                    contractData.getStartYear().substring(3), 439, 124, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getStartMonth(), 480, 124, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getStartDay(), 522, 124, 11,
                    Element.ALIGN_RIGHT);
        } else if (label.contains("스폰서") && label.contains("약정")) {
            // Two pages are filled: page 0 and page 1; any other page returns.
            if (columnMode == 0) {
                // 대리판매점
                drawTextSized(content, contractData.getPlanName(), 359, 760, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getPlanType(), 436, 760, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getFormattedNumber(), 510, 760, 8, Element.ALIGN_CENTER);

                // The device note is upper-cased and checked for two model codes; those devices
                // use a lower block of the form with the plan name and contract months, and skip
                // the usual rate cell.
                if (this.customerName2.toUpperCase().contains("B510") ||
                        this.customerName2.toUpperCase().contains("KH8400")) {
                    drawCheckMark(content, 135, 425);
                    drawTextSized(content, planName, 133, 401,
                            10, Element.ALIGN_LEFT);
                    drawTextSized(content, "" + deviceCompensation, 232, 380,
                            10, Element.ALIGN_RIGHT);

                } else {
                    {
                        // The age-limited box at x 268 is used for PHONE3G and KIDSPHONE, and for
                        // OLLEHDDOKDDOK when the plan name contains the kids word in Korean or in
                        // English (case-insensitive via upper-casing); every other type uses x
                        // 135.
                        int selecPosition = 135;
                        if (contractType.equals(DeviceType.PHONE3G) ||
                                contractType.equals(DeviceType.KIDSPHONE)) {

                            selecPosition = 268;
                        } else if (contractType.equals(DeviceType.OLLEHDDOKDDOK) &&
                                (planName.contains("키즈") ||
                                        planName.toUpperCase().contains("KIDS"))) {

                            selecPosition = 268;
                        }

                        // 연령 제한 요금제는 다른 위치에 체크합니다.
                        drawCheckMark(content, selecPosition, 729);
                    }
                    drawTextSized(content, planName, 133, 705,
                            10, Element.ALIGN_LEFT);

                    // deviceCompensation holds contractMonths; the rate cell beside it adds 10% to
                    // baseRate.
                    drawTextSized(content, "" + deviceCompensation, 232, 683,
                            10, Element.ALIGN_RIGHT);

                    drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + (baseRate / 10))),
                            518, 683, 10, Element.ALIGN_RIGHT);
                }

                // Page 0 ends with the start date at y 78.
                drawTextSized(content,
                        contractData.getStartYear().substring(2),
                        98, 78,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getStartMonth(), 140, 78,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getStartDay(), 178, 78,
                        9, Element.ALIGN_LEFT);
            } else if (columnMode == 1) {
                drawTextSized(content, contractData.getPlanName(), 363, 763, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getPlanType(), 436, 763, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getFormattedNumber(), 508, 763, 8, Element.ALIGN_CENTER);

                // The plan-tier boxes are marked only for enabled records whose tier is KT_SIMPLE
                // or KT_BASIC.
                if (contractData.getRecord().isEnabled()
                        && contractData.getTier() == PlanKind2.KT_SIMPLE) {
                    drawCheckMark(content, 230, 735);
                } else if (contractData.getRecord().isEnabled()
                        && contractData.getTier() == PlanKind2.KT_BASIC) {
                    drawCheckMark(content, 456, 735);
                }

                // Company records mark the left option and print the plan name twice in narrow
                // paragraphs at 5 points plus the combined support amount.
                if (subscriber.isCompany()) {
                    drawCheckMark(content, 46, 666);
                    drawParagraph(content, planName, 180, 217, 707, 630, 5, Element.ALIGN_MIDDLE);
                    drawTextSized(content, "183", 264, 700, 6, Element.ALIGN_CENTER);
                    drawParagraph(content, planName, 402, 432, 707, 630, 5, Element.ALIGN_MIDDLE);
                    drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 383, 683,
                            8, Element.ALIGN_CENTER);
                }
                // Non-company records with positive free tether mark the lower option; a free
                // tether of exactly 12 picks x 133, any other positive value x 209.
                if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                    drawCheckMark(content, 45, 415);
                    drawTextSized(content, planName, 132, 469, 10, Element.ALIGN_LEFT);
                    drawCheckMark(content, subscriber.getFreeTether() == 12 ? 133 : 209, 454);
                    if (subscriber.getFreeTether() != 0) {
                        drawTextSized(content, CommonUtils.formatThousands("" + (baseRate2 + baseRate2 / 10)),
                                295, 433, 8, Element.ALIGN_RIGHT);
                    }
                }

                // Page 1 ends with the start date at y 77.
                drawTextSized(content,
                        contractData.getStartYear().substring(2),
                        98, 77,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getStartMonth(), 138, 77,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getStartDay(), 178, 77,
                        9, Element.ALIGN_LEFT);
            } else {
                return;
            }
        } else if (label.contains("구") && label.contains("개인") && label.contains("정보") && label.contains("동의")) {
            // Page 0 only; nothing besides the top row is drawn when bundleName is empty.
            if (columnMode != 0) {
                return;
            }
            // 대리판매점
            drawTextSized(content, contractData.getPlanName(), 351, 771, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getPlanType(), 436, 771, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getFormattedNumber(), 510, 771, 8, Element.ALIGN_CENTER);

            if (!CommonUtils.isEmptyOrNull(bundleName)) {
                PlanKind pKind = null;
                int maxAddonCount = 1;
                // Names containing "총액" mark the total box; a DataPlan promotion in PREMIUM mode
                // with one valid item marks one sub-box and draws one row, otherwise every valid
                // item gets a row and the sub-box depends on CHOICE.
                if (bundleName.contains("총액")) {
                    drawCheckMark(content, 249, 749);

                    pKind = contractData.getPromotion().getSelectionMode();

                    // The instanceof test guards the cast, so non-DataPlan promotions go to the
                    // else path.
                    if ((contractData.getPromotion() instanceof DataPlan) && (pKind == PlanKind.PREMIUM) &&
                            ((DataPlan) contractData.getPromotion()).countValidItems() == 1) {
                        drawCheckMark(content, 161, 642);
                        maxAddonCount = 1;
                    } else {
                        maxAddonCount = contractData.getPromotion().countValidItems();
                        drawCheckMark(content, (pKind == PlanKind.CHOICE ? 123 : 92), 642);
                    }
                } else if (bundleName.contains("우리") && bundleName.contains("가족") && bundleName.contains("무선")) {
                    drawCheckMark(content, 384, 749);
                    maxAddonCount = 2;
                } else {
                    drawCheckMark(content, 462, 749);
                    drawTextSized(content, bundleName.contains("(")
                                    ? bundleName.substring(0, bundleName.indexOf("("))
                                    : bundleName,
                            492, 748,
                            8, Element.ALIGN_LEFT);
                    maxAddonCount = 1;
                }

                // Rows 0 and 1 go in a left column at x 90, rows 2 and up in a right column at x
                // 228, each 12 points apart: row 3 lands at (228, 665).
                for (int i = 0; i < maxAddonCount; i++) {
                    int setX = 0;
                    int setY = 0;

                    if (i < 2) {
                        setX = 90;
                        setY = 12 * i;

                    } else {
                        setX = 228;
                        setY = 12 * (i - 2);
                    }

                    // For "총액" names a row is marked only when the mode is CHOICE and the item is
                    // chosen, or the mode is PREMIUM; for every other name all rows are marked.
                    if ((bundleName.contains("총액")
                            // 총액 선택 요금제 처리
                            && (pKind == PlanKind.CHOICE && contractData.getPromotion().isChosen(i) ||
                            pKind == PlanKind.PREMIUM)
                    ) ||
                            !bundleName.contains("총액")) {
                        drawCheckMark(content, setX, 677 - setY);
                    }
                }

                // The final mark uses x 166 for names containing all three family words and x 117
                // for the rest.
                int xPosIndex = (bundleName.contains("우리") && bundleName.contains("가족") && bundleName.contains("무선")) ? 166 : 117;
                drawCheckMark(content, xPosIndex, 626);

                // These substring tests are independent, so a name can receive both the y 699 and
                // the y 759 marks.
                if (bundleName.contains("뭉치면") || bundleName.contains("총액") || bundleName.contains("구")) {
                    drawCheckMark(content, 90, 699);
                }

                if (bundleName.contains("뭉치면") || bundleName.contains("구")) {
                    drawCheckMark(content, 249, 759);
                }
            }
        } else if (label.contains("폰") && label.contains("안심") && label.contains("플랜")
                && label.contains("스마트폰")) {
            // No page check: the single mark is drawn on every page of this form. customerName is
            // searched for a lowercase "i" to choose the row of seven boxes or the row of five.
            int yPos = 750;
            int xPos = 0;

            String x;

            // Each level word maps first to a code string and then to an x position; tests run in
            // order, so a name with two level words takes the first, and a name with none returns
            // without a mark.
            if (customerName.contains("i")) {
                if (customerName.contains("VVIP")) {
                    x = "7";
                } else if (customerName.contains("플래티넘")) {
                    x = "6";
                } else if (customerName.contains("프리미엄")) {
                    x = "5";
                } else if (customerName.contains("스페셜")) {
                    x = "4";
                } else if (customerName.contains("베이직")) {
                    x = "3";
                } else if (customerName.contains("파손") && customerName.contains("2")) {
                    x = "2";
                } else if (customerName.contains("파손")) {
                    x = "1";
                } else {
                    return;
                }

                if (x.equals("7")) {
                    xPos = 297;
                } else if (x.equals("6")) {
                    xPos = 336;
                } else if (x.equals("5")) {
                    xPos = 376;
                } else if (x.equals("4")) {
                    xPos = 415;
                } else if (x.equals("3")) {
                    xPos = 456;
                } else if (x.equals("2")) {
                    xPos = 498;
                } else if (x.equals("1")) {
                    xPos = 539;
                } else {
                    return;
                }
            } else {
                if (customerName.contains("플래티넘")) {
                    x = "6";
                } else if (customerName.contains("프리미엄")) {
                    x = "5";
                } else if (customerName.contains("스페셜")) {
                    x = "4";
                } else if (customerName.contains("베이직")) {
                    x = "3";
                } else if (customerName.contains("파손")) {
                    x = "1";
                } else {
                    return;
                }

                if (x.equals("6")) {
                    xPos = 106;
                } else if (x.equals("5")) {
                    xPos = 140;
                } else if (x.equals("4")) {
                    xPos = 178;
                } else if (x.equals("3")) {
                    xPos = 217;
                } else if (x.equals("1")) {
                    xPos = 259;
                } else {
                    return;
                }
            }

            drawCheckMark(content, xPos, yPos);
        } else if (label.contains("폰") && label.contains("안심") && label.contains("플랜")
                && label.contains("기타")) {
            // The other-device form uses one row at y 750: three device words map to x 192, 334 or
            // 478; any other name draws nothing. No page check applies here either.
            int yPos = 750;
            String x;

            if (customerName.contains("일반")) {
                x = "6";
            } else if (customerName.contains("패드")) {
                x = "4";
            } else if (customerName.contains("웨어러블")) {
                x = "1";
            } else {
                return;
            }

            int xPos;
            if (x.equals("6")) {
                xPos = 192;
            } else if (x.equals("4")) {
                xPos = 334;
            } else if (x.equals("1")) {
                xPos = 478;
            } else {
                return;
            }

            drawCheckMark(content, xPos, yPos);
        } else if (label.contains("카드") && label.contains("등록")) {
            // 이 영역의 문서는 카드 등록 사항입니다.

            int yPos = 722;
            // No page check: every page of this form receives the date, card name, amount and
            // period marks.
            int xPos;

            // Year through substring(3), so a four-character year prints as its last character.
            xPos = 228;
            drawTextSized(content, contractData.getStartYear().substring(3), xPos, yPos,
                    8, Element.ALIGN_LEFT);
            xPos = 250;
            drawTextSized(content, contractData.getStartMonth(), xPos, yPos,
                    8, Element.ALIGN_LEFT);
            xPos = 275;
            drawTextSized(content, contractData.getStartDay(), xPos, yPos,
                    8, Element.ALIGN_LEFT);

            xPos = 213;
            yPos = 699;

            String cardNum = subscriber.getDescription();
            String cardAgencyName = "";
            // The first listed card company found in the name is printed. Unmatched names print an
            // empty string. getDescription() must be non-null.
            if (cardNum.contains("롯데카드")) {
                cardAgencyName = "롯데카드";
            } else if (cardNum.contains("국민카드")) {
                cardAgencyName = "국민카드";
            } else if (cardNum.contains("신한카드")) {
                cardAgencyName = "신한카드";
            } else if (cardNum.contains("우리카드")) {
                cardAgencyName = "우리카드";
            } else if (cardNum.contains("현대카드")) {
                cardAgencyName = "현대카드";
            } else if (cardNum.contains("삼성카드")) {
                cardAgencyName = "삼성카드";
            } else if (cardNum.contains("하나카드")) {
                cardAgencyName = "하나카드";
            } else if (cardNum.contains("BC카드")) {
                cardAgencyName = "BC카드";
            }
            drawTextSized(content, cardAgencyName, xPos, yPos,
                    7, Element.ALIGN_CENTER);

            // baseFeeAlt is printed here, which is 0 when loadFields suppressed the rate for
            // non-lookup records.
            yPos = 684;
            xPos = 221;
            drawTextSized(content, CommonUtils.formatThousands("" + baseFeeAlt),
                    xPos, yPos, 8, Element.ALIGN_RIGHT);

            // Only data limits of 24 or 36 mark a period box.
            if (subscriber.getDataLimit() == 24) {
                xPos = 423;
                yPos = 685;
                drawCheckMark(content, xPos, yPos);
            } else if (subscriber.getDataLimit() == 36) {
                xPos = 466;
                yPos = 685;
                drawCheckMark(content, xPos, yPos);
            }
        } else if (label.contains("점프업") && !label.contains("체인지")) {
            // Page 0 only; the loop scans every item subtitle, and discountList (getItems()) must
            // be non-null.
            if (columnMode != 0) {
                return;
            }

            // 마지막으로 찾은 점프업 할인 이름을 표시합니다.
            String discountValue = "";

            for (int i = 0; i < discountList.size(); i++) {
                String optionName = discountList.get(i).getSubtitle();
                if (optionName.contains("점프업")) {
                    optionName.contains("키즈");
                    discountValue = optionName;
                }
            }

            // The device note and serial are written on the same row before the found discount
            // name.
            drawTextSized(content, customerName2, 288, 666,
                    8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getLookupSummary(), 465, 666,
                    8, Element.ALIGN_LEFT);
            drawTextSized(content, discountValue, 128, 649,
                    8, Element.ALIGN_LEFT);
        } else if (label.contains("V40") && label.contains("체인지")) {
            // Page 0 writes the device note and serial; pages 2 and 3 each write the start date
            // twice, at two y positions; any other page returns.
            String x = "";
            if (columnMode == 0) {
                x = customerName2;
                drawTextSized(content, x, 285, 662, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getLookupSummary(), 460, 662,
                        8, Element.ALIGN_LEFT);
            } else if (columnMode == 2) {
                int x1 = 174;
                int x2 = 198;
                int x3 = 223;
                int y1 = 523;
                int y2 = 248;

                // On this form the year prints via substring(3); month and day follow to the
                // right.
                x = contractData.getStartYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getStartYear().substring(3), x1, y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else if (columnMode == 3) {
                int x1 = 173;
                int x2 = 196;
                int x3 = 222;
                int y1 = 592;
                int y2 = 528;

                x = contractData.getStartYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getStartYear().substring(3), x1,
                        y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else {
                return;
            }
        } else if (label.contains("아이폰") && label.contains("체인지") && label.contains("XS/XR")) {
            // Same structure as the previous change form, with shifted coordinates.
            String x = "";
            if (columnMode == 0) {
                x = customerName2;
                drawTextSized(content, x, 287, 664, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getLookupSummary(), 462, 664,
                        8, Element.ALIGN_LEFT);
            } else if (columnMode == 2) {
                int x1 = 176;
                int x2 = 199;
                int x3 = 225;
                int y1 = 520;
                int y2 = 245;

                x = contractData.getStartYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getStartYear().substring(3), x1, y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else if (columnMode == 3) {
                int x1 = 173;
                int x2 = 196;
                int x3 = 222;
                int y1 = 597;
                int y2 = 533;

                x = contractData.getStartYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getStartYear().substring(3), x1,
                        y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getStartDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else {
                return;
            }
        } else if (label.contains("노트9") && label.contains("체인지업")) {
            // Pages 2 and 3 print the start date three times each, at the y values in the loop,
            // then return; any other page other than 0 returns too. Page 0 writes the device note
            // and serial.
            if (columnMode != 0) {

                if (columnMode == 2) {
                    int x1 = 165;
                    int x2 = 190;
                    int x3 = 216;
                    int y1, y2, y3;
                    y1 = 621;
                    y2 = 430;
                    y3 = 115;

                    // k selects one of y1, y2, y3, so the date is drawn three times down the page.
                    for (int k = 0; k < 3; k++) {
                        int y = 0;
                        if (k == 0) {
                            y = y1;
                        } else if (k == 1) {
                            y = y2;
                        } else {
                            y = y3;
                        }

                        drawTextSized(content, contractData.getStartYear().substring(3), x1, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getStartMonth(), x2, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getStartDay(), x3, y,
                                8, Element.ALIGN_RIGHT);
                    }
                } else if (columnMode == 3) {
                    int x1 = 165;
                    int x2 = 190;
                    int x3 = 216;
                    int y1, y2, y3;
                    y1 = 652;
                    y2 = 433;
                    y3 = 330;

                    for (int k = 0; k < 3; k++) {
                        int y = 0;
                        if (k == 0) {
                            y = y1;
                        } else if (k == 1) {
                            y = y2;
                        } else {
                            y = y3;
                        }

                        drawTextSized(content, contractData.getStartYear().substring(3), x1, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getStartMonth(), x2, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getStartDay(), x3, y,
                                8, Element.ALIGN_RIGHT);
                    }
                } else {
                    return;
                }

                return;
            }

            // Page 0 only reaches here.
            String x;
            int yPos;
            yPos = 674;

            x = customerName2;
            drawTextSized(content, x, 284, yPos, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getLookupSummary(), 463, yPos,
                    8, Element.ALIGN_LEFT);
        } else {
            return;
        }
    }

    /**
     * Fills LG forms. Branches test the form name in order; the first matching one draws and the
     * rest are skipped. The broad else-if further down catches every name except those containing
     * both "서비스" and "신청" without "홈", which reach the final service-application else.
     */
    private void fillFormPage(String formName, PdfContentByte contentByte, int page) throws DocumentException, IOException {
        // 성인 가입
        if (formName.contains("성인") && formName.contains("가입")) {
            // Page 0 only; the lookup summary goes at the top.
            if (page != 0) return;

            // LOGIN INFO
            drawTextSized(contentByte, contractData.getLookupSummary(), 90, 738, 7, 0);

            // ACTION TYPE
            if (ContractType.NEW == contractData.getContractType()) drawCheckMark(contentByte, 314, 738);
            else if (ContractType.MNP == contractData.getContractType()) drawCheckMark(contentByte, 346, 738);
            else if (ContractType.CHANGE == contractData.getContractType()) drawCheckMark(contentByte, 414, 738);
            else if (ContractType.RE == contractData.getContractType()) drawCheckMark(contentByte, 438, 738);

            // 고객구분
            int haxL;
            // Company records mark one box and use x 392 for the next mark; non-company records
            // with positive free tether use 332; all others use 436.
            if (subscriber.isCompany()) {
                drawCheckMark(contentByte, 455, 699);
                haxL = 392;
            } else if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                drawCheckMark(contentByte, 323, 699);
                haxL = 332;
            } else {
                haxL = 436;
            }

            // 성인/청소년
            drawCheckMark(contentByte, haxL, 652);

            // CUST INFOS
            int nameTop = settings.getFont() != TextStyle.FontFace.FREE && settings.getSize() != TextStyle.FontSize.BIG ? 706 : 709;
            // The device note and plan code are placed on two lines of one paragraph.
            drawParagraph(contentByte, customerName2 + "\n(" + contractData.getPlanCode() + ")", 94, 167, nameTop, 680, 6, 0);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 262, 696, 8, 2);

            drawTextSized(contentByte, birthYear, 163, 677, 7, 2);
            drawTextSized(contentByte, birthMonth, 220, 677, 7, 2);
            drawTextSized(contentByte, birthDay, 275, 677, 7, 2);

            drawTextSized(contentByte, planName, 205, 664, 7, 1);

            // contractYears times the free tether months, or times 24 when free tether is 0:
            // 33,000 with 12 gives 396,000.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (contractYears * (subscriber.getFreeTether() == 0 ? 24 : subscriber.getFreeTether()))), 417, 676, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + subscriber.getPeriodAmountWithTax(true)), 534, 682, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + baseFee), 534, 674, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataAmount), 534, 665, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 200, 629, 6, 2);
            // Second cell: totalAmount minus the combined support amount, e.g. 900,000 minus
            // 300,000 prints 600,000.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (totalAmount - (planUsage + smsCount))), 200, 618, 6, 2);
            String lastText;
            // With no installments month count, principal and last text are 0; otherwise the
            // months, the principal and the monthly installment.
            if (installmentCount == 0) {
                drawTextSized(contentByte, "0", 106, 606, 6, 1);
                drawTextSized(contentByte, "0", 200, 606, 6, 2);
                lastText = "0";
            } else {
                drawTextSized(contentByte, "" + installmentCount, 106, 606, 6, 1);
                drawTextSized(contentByte, CommonUtils.formatThousands("" + dataOverage), 200, 606, 6, 2);
                lastText = CommonUtils.formatThousands("" + lastAmount);
            }
            drawTextSized(contentByte, lastText, 200, 593, 6, 2);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + baseCharge), 375, 627, 7, 2);
            // extraRate is the alias of baseRate2, so this is (baseRate + baseRate2) plus 10% by
            // integer division.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + extraRate + (baseRate + extraRate) / 10)), 375, 612, 7, 2);

            // The discount label is built as "(A, B)"; ", " is added only when the builder already
            // holds more than the opening parenthesis, so one label gives "(A)".
            if (!subscriber.isNotCompany() || subscriber.getFreeTether() != 0) {
                StringBuilder sb = new StringBuilder();

                sb.append("(");

                if (subscriber.isCompany() || baseRate > 0) sb.append("LTE플러스할인");
                if (subscriber.isNotCompany()) {
                    if (sb.length() > 1) sb.append(", ");
                    sb.append("선택약정할인");
                }

                drawTextSized(contentByte, sb.append(")").toString(), 375, 607, 5, 2);
            }

            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataGb), 375, 593, 7, 2);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + extraCharge), 535, 611, 9, 2);

            // FEE / PLAN
            if (contractData.getRecord().isEnabled() && PlanKind2.LG_SIX == contractData.getTier()) {
                drawCheckMark(contentByte, 54, 552);
                drawTextSized(contentByte, planName, 128, 551, 6, 1);
            } else if (contractData.getRecord().isEnabled() && PlanKind2.LG_BASIC == contractData.getTier()) {
                drawCheckMark(contentByte, 54, 543);
                drawTextSized(contentByte, planName, 128, 542, 6, 1);
            }
            drawTextSized(contentByte, contractData.getPlanName(), 350, 576, 6, 0);
            drawTextSized(contentByte, contractData.getPlanType(), 407, 576, 6, 0);
            drawTextSized(contentByte, contractData.getFormattedNumber(), 473, 576, 6, 0);
            drawTextSized(contentByte, contractData.getLookupName(), 350, 565, 6, 0);
            // Lookup-flagged records mark a box and print getBaseFee() plus monthlyInstallment,
            // the record rate copied in loadFields.
            if (contractData.isLookupFlagged()) {
                drawCheckMark(contentByte, 310, 553);
                drawTextSized(contentByte, "" + subscriber.getBaseFee(), 357, 542, 6, 1);
                drawTextSized(contentByte, CommonUtils.formatThousands("" + monthlyInstallment), 462, 542, 6, 2);
            }

            // OPTS
            String option = subscriber.getOption();
            // The first matching welfare substring picks the box; the last category sits on the
            // row below.
            if (option.contains("장애")) drawCheckMark(contentByte, 348, 480);
            else if (option.contains("유공자")) drawCheckMark(contentByte, 379, 480);
            else if (option.contains("생계") || option.contains("의료")) drawCheckMark(contentByte, 419, 480);
            else if (option.contains("주거") || option.contains("교육")) drawCheckMark(contentByte, 457, 480);
            else if (option.contains("차상위")) drawCheckMark(contentByte, 495, 480);
            else if (option.contains("연금")) drawCheckMark(contentByte, 348, 472);

            // SPECIAL
            drawTextSized(contentByte, planName, 211, 338, 9, 1);
            // The start-month text is copied into a builder and gets a promotion suffix when the
            // plan name contains "수능", joined by ", " when the text is non-empty.
            StringBuilder specialPlan = new StringBuilder(contractData.getRecordStartMonth());
            if (planName.contains("수능")) {
                if (specialPlan.length() > 0) specialPlan.append(", ");
                specialPlan.append("수능프로모션");
            }
            // The paragraph top follows the font: 283 for FREE with BIG, 285 for FREE alone, 287
            // otherwise.
            int longMargin = settings.getFont() == TextStyle.FontFace.FREE ? (settings.getSize() == TextStyle.FontSize.BIG ? 283 : 285) : 287;
            drawParagraph(contentByte, specialPlan.toString(), 133, 543, longMargin, 255, 7, 0, 5);

            // The mark moves to y 368 when customerName is empty and to 359 otherwise.
            drawCheckMark(contentByte, 375, CommonUtils.isEmptyOrNull(customerName) ? 368 : 359);
            drawTextSized(contentByte, contractData.getLookupDetail(), 159, 310, 6, 0);

            // "선납" marks one box; "후납" marks another and prints the cash discount.
            if (paymentTiming.contains("선납")) drawCheckMark(contentByte, 130, 299);
            else if (paymentTiming.contains("후납")) {
                drawCheckMark(contentByte, 130, 289);
                drawTextSized(contentByte, cashDiscount, 257, 285, 8, 2);
            }

            // Compared with the SKT and KT codes; any other non-empty code marks the last box and
            // is written out.
            if (contractData.getLookupCode().equals(Carrier.SKT.getCode())) drawCheckMark(contentByte, 375, 230);
            else if (contractData.getLookupCode().equals(Carrier.KT.getCode())) drawCheckMark(contentByte, 405, 230);
            else if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                drawCheckMark(contentByte, 432, 230);
                drawTextSized(contentByte, contractData.getLookupCode(), 456, 227, 7, 0);
            }

            // Each payment method has its own x on one row; the four characters are printed
            // regardless of the method.
            if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getLookupState()) drawCheckMark(contentByte, 254, 209);
            else if (PaymentInfo.PaymentMethod.CARDNUM == contractData.getLookupState()) drawCheckMark(contentByte, 427, 209);
            else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getLookupState()) drawCheckMark(contentByte, 337, 209);
            else if (PaymentInfo.PaymentMethod.GIRO == contractData.getLookupState()) drawCheckMark(contentByte, 500, 209);
            drawTextSized(contentByte, contractData.getCharAt(0), 155, 206, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(1), 170, 206, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(2), 185, 206, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(3), 200, 206, 7, 0);

            // Year via substring(3), then month and day at steps of about 27 points.
            drawTextSized(contentByte, contractData.getStartYear().substring(3), 128, 90, 7, 2);
            drawTextSized(contentByte, contractData.getStartMonth(), 155, 90, 7, 2);
            drawTextSized(contentByte, contractData.getStartDay(), 183, 90, 7, 2);

            drawTextSized(contentByte, contractData.getPlanName(), 223, 98, 6, 0);
            drawTextSized(contentByte, contractData.getPlanType(), 217, 84, 6, 0);
            drawTextSized(contentByte, contractData.getFormattedNumber(), 304, 84, 6, 0);
        }
        // 청소년 가입
        else if (formName.contains("청소년") && formName.contains("가입")) {
            // Page 0 only; the youth layout follows the adult one with shifted coordinates.
            if (page != 0) return;

            // LOGIN INFO
            drawTextSized(contentByte, contractData.getLookupSummary(), 85, 746, 7, 0);

            // ACTION TYPE
            if (ContractType.NEW == contractData.getContractType()) drawCheckMark(contentByte, 401, 745);
            else if (ContractType.MNP == contractData.getContractType()) drawCheckMark(contentByte, 430, 745);
            else if (ContractType.CHANGE == contractData.getContractType()) drawCheckMark(contentByte, 460, 745);
            else if (ContractType.RE == contractData.getContractType()) drawCheckMark(contentByte, 480, 745);

            // 고객구분
            int haxL;
            if (subscriber.isCompany()) {
                drawCheckMark(contentByte, 460, 703);
                haxL = 398;
            } else if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                drawCheckMark(contentByte, 325, 703);
                haxL = 336;
            } else {
                haxL = 443;
            }

            // 성인/청소년
            drawCheckMark(contentByte, haxL, 658);

            // CUST INFOS
            int nameTop = settings.getFont() != TextStyle.FontFace.FREE && settings.getSize() != TextStyle.FontSize.BIG ? 715 : 717;
            drawParagraph(contentByte, customerName2 + "\n(" + contractData.getPlanCode() + ")", 89, 165, nameTop, 685, 6, 0);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 260, 701, 8, 2);

            drawTextSized(contentByte, birthYear, 160, 681, 7, 2);
            drawTextSized(contentByte, birthMonth, 218, 681, 7, 2);
            drawTextSized(contentByte, birthDay, 275, 681, 7, 2);

            drawTextSized(contentByte, planName, 205, 668, 7, 1);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + (contractYears * (subscriber.getFreeTether() == 0 ? 24 : subscriber.getFreeTether()))), 419, 681, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + subscriber.getPeriodAmountWithTax(true)), 538, 687, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + baseFee), 538, 679, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataAmount), 538, 670, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 200, 632, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (totalAmount - (planUsage + smsCount))), 200, 621, 7, 2);
            String lastText;
            if (installmentCount == 0) {
                drawTextSized(contentByte, "0", 102, 609, 6, 1);
                drawTextSized(contentByte, "0", 200, 609, 7, 2);
                lastText = "0";
            } else {
                drawTextSized(contentByte, "" + installmentCount, 102, 609, 6, 1);
                drawTextSized(contentByte, CommonUtils.formatThousands("" + dataOverage), 200, 609, 7, 2);
                lastText = CommonUtils.formatThousands("" + lastAmount);
            }
            drawTextSized(contentByte, lastText, 200, 595, 7, 2);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + baseCharge), 378, 630, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + extraRate + (baseRate + extraRate) / 10)), 378, 615, 7, 2);

            if (!subscriber.isNotCompany() || subscriber.getFreeTether() != 0) {
                StringBuilder sb = new StringBuilder();

                sb.append("(");

                if (subscriber.isCompany() || baseRate > 0) sb.append("LTE플러스할인");
                // Here the second discount label also requires positive free tether.
                if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                    if (sb.length() > 1) sb.append(", ");
                    sb.append("선택약정할인");
                }

                drawTextSized(contentByte, sb.append(")").toString(), 378, 608, 5, 2);
            }

            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataGb), 378, 596, 7, 2);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + extraCharge), 542, 611, 9, 2);

            drawTextSized(contentByte, contractData.getPlanName(), 352, 578, 6, 0);
            drawTextSized(contentByte, contractData.getPlanType(), 412, 578, 6, 0);
            drawTextSized(contentByte, contractData.getFormattedNumber(), 480, 578, 6, 0);
            drawTextSized(contentByte, contractData.getLookupName(), 352, 565, 5, 0);
            if (contractData.isLookupFlagged()) {
                drawCheckMark(contentByte, 311, 554);
                drawTextSized(contentByte, "" + subscriber.getBaseFee(), 358, 544, 6, 1);
                drawTextSized(contentByte, CommonUtils.formatThousands("" + monthlyInstallment), 468, 544, 6, 2);
            }

            // FEE / PLAN
            if (contractData.getRecord().isEnabled() && PlanKind2.LG_SIX == contractData.getTier()) {
                drawCheckMark(contentByte, 48, 554);
                drawTextSized(contentByte, planName, 125, 553, 5, 1);
            } else if (contractData.getRecord().isEnabled() && PlanKind2.LG_BASIC == contractData.getTier()) {
                drawCheckMark(contentByte, 48, 545);
                drawTextSized(contentByte, planName, 125, 544, 5, 1);
            }

            // OPTS
            String option = subscriber.getOption();
            if (option.contains("장애")) drawCheckMark(contentByte, 352, 479);
            else if (option.contains("유공자")) drawCheckMark(contentByte, 382, 479);
            else if (option.contains("생계") || option.contains("의료")) drawCheckMark(contentByte, 422, 479);
            else if (option.contains("주거") || option.contains("교육")) drawCheckMark(contentByte, 460, 479);
            else if (option.contains("차상위")) drawCheckMark(contentByte, 499, 479);
            else if (option.contains("연금")) drawCheckMark(contentByte, 352, 471);

            // SPECIAL
            drawTextSized(contentByte, planName, 211, 334, 9, 1);
            StringBuilder specialPlan = new StringBuilder(contractData.getRecordStartMonth());
            if (planName.contains("수능")) {
                if (specialPlan.length() > 0) specialPlan.append(", ");
                specialPlan.append("수능프로모션");
            }
            // Paragraph top: 278, 280 or 282 by the same font rules as the adult layout.
            int longMargin = settings.getFont() == TextStyle.FontFace.FREE ? (settings.getSize() == TextStyle.FontSize.BIG ? 278 : 280) : 282;
            drawParagraph(contentByte, specialPlan.toString(), 128, 535, longMargin, 252, 7, 0, 5);

            // Besides the customerName-dependent mark, two fixed marks are always drawn on this
            // form.
            drawCheckMark(contentByte, 385, CommonUtils.isEmptyOrNull(customerName) ? 365 : 354);

            drawCheckMark(contentByte, 385, 318);
            drawCheckMark(contentByte, 446, 318);

            drawTextSized(contentByte, contractData.getLookupDetail(), 156, 305, 6, 0);

            if (paymentTiming.contains("선납")) drawCheckMark(contentByte, 128, 296);
            else if (paymentTiming.contains("후납")) {
                drawCheckMark(contentByte, 128, 283);
                drawTextSized(contentByte, cashDiscount, 256, 280, 8, 2);
            }

            if (contractData.getLookupCode().equals(Carrier.SKT.getCode())) drawCheckMark(contentByte, 372, 224);
            else if (contractData.getLookupCode().equals(Carrier.KT.getCode())) drawCheckMark(contentByte, 405, 224);
            else if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                drawCheckMark(contentByte, 434, 224);
                drawTextSized(contentByte, contractData.getLookupCode(), 457, 221, 7, 0);
            }

            if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getLookupState()) drawCheckMark(contentByte, 212, 202);
            else if (PaymentInfo.PaymentMethod.CARDNUM == contractData.getLookupState()) drawCheckMark(contentByte, 379, 202);
            else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getLookupState()) drawCheckMark(contentByte, 289, 202);
            else if (PaymentInfo.PaymentMethod.GIRO == contractData.getLookupState()) drawCheckMark(contentByte, 461, 202);
            drawTextSized(contentByte, contractData.getCharAt(0), 151, 198, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(1), 166, 198, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(2), 182, 198, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(3), 197, 198, 7, 0);

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 130, 79, 7, 2);
            drawTextSized(contentByte, contractData.getStartMonth(), 154, 79, 7, 2);
            drawTextSized(contentByte, contractData.getStartDay(), 178, 79, 7, 2);

            drawTextSized(contentByte, contractData.getPlanName(), 221, 86, 6, 0);
            drawTextSized(contentByte, contractData.getPlanType(), 214, 72, 6, 0);
            drawTextSized(contentByte, contractData.getFormattedNumber(), 305, 72, 6, 0);
        }
        // 표준 안내
        else if (formName.contains("표준") && formName.contains("안내")) {
            // Page 0 only. The figure string is "20" when isChoice20() is true and "25" otherwise;
            // it is printed in several places.
            if (page != 0) return;

            String claimYuksi = subscriber.isChoice20() ? "20" : "25";

            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 108, 637, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (planUsage + smsCount)), 175, 637, 9, 2);
            // planFee is the alias of baseFee.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + planFee), 243, 637, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataOverage), 312, 637, 9, 2);
            drawTextSized(contentByte, "" + installmentCount, 382, 656, 6, 1);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + cancelCount), 399, 637, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + lastAmount), 525, 649, 10, 2);
            drawTextSized(contentByte, "0", 525, 630, 10, 2);

            drawParagraph(contentByte, planName, 55, 120, 590, 560, 9, 1);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + baseCharge), 189, 575, 9, 2);
            drawTextSized(contentByte, "" + contractMonths, 259, 597, 7, 1);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 294, 575, 9, 2);
            // The figure string is printed in this cell only for records where isNotCompany()
            // holds.
            if (subscriber.isNotCompany()) drawTextSized(contentByte, claimYuksi, 358, 606, 9, 1);
            // extraRate (baseRate2) plus 10%.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (extraRate + extraRate / 10)), 397, 575, 9, 2);

            // 데이터 제공량
            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataGb), 525, 574, 10, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + extraCharge), 525, 532, 11, 2);

            drawTextSized(contentByte, claimYuksi, 97, 379, 9, 1);
            drawTextSized(contentByte, claimYuksi, 97, 352, 9, 1);
            // Company records mark x 402; any other record marks x 463 and prints the figure
            // string beside it.
            if (subscriber.isCompany()) drawCheckMark(contentByte, 402, 419);
            else {
                drawCheckMark(contentByte, 463, 419);
                drawTextSized(contentByte, claimYuksi, 493, 417, 9, 2);
            }

            drawTextSized(contentByte, CommonUtils.formatThousands("" + bonusA), 519, 388, 10, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + bonusB), 519, 358, 10, 2);

            drawTextSized(contentByte, contractData.getPlanType(), 92, 86, 8, 1);
            drawTextSized(contentByte, contractData.getStartYear().substring(3), 380, 96, 8, 2);
            drawTextSized(contentByte, contractData.getStartMonth(), 405, 96, 8, 2);
            drawTextSized(contentByte, contractData.getStartDay(), 430, 96, 8, 2);
        }
        // 약정 할인
        else if (formName.contains("약정") && formName.contains("할인")) {
            // Page 0 only: contract months and baseRate with 10%, then the date.
            if (page != 0) return;

            drawTextSized(contentByte, "" + contractMonths, 225, 275, 6, 1);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 310, 275, 6, 1);

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 182, 86, 7, 0);
            drawTextSized(contentByte, contractData.getStartMonth(), 250, 86, 7, 0);
            drawTextSized(contentByte, contractData.getStartDay(), 295, 86, 7, 0);
        }
        // 삼성 단말기
        else if (formName.contains("삼성") && formName.contains("단말기")) {
            // Page 0 only: the date is the only content.
            if (page != 0) return;

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 273, 77, 7, 0);
            drawTextSized(contentByte, contractData.getStartMonth(), 302, 77, 7, 0);
            drawTextSized(contentByte, contractData.getStartDay(), 328, 77, 7, 0);
        }
        // 폰케어 플러스
        else if (formName.contains("폰케어") && formName.contains("플러스")) {
            // Page 0 only. Device notes containing the letter i (any case) or the Korean phone
            // word use the first row of boxes; others use the second row.
            if (page != 0) return;

            if (customerName.toUpperCase().contains("I") || customerName.contains("아이폰")) {
                int modelX = -1;
                // Longer numbers are tested before the shorter ones they contain, e.g. 170 before
                // 70 and 140 before 40, so a note with 140 is not marked at the 40 box; modelX
                // stays -1 when nothing matches and no mark is drawn.
                if (customerName.contains("200")) modelX = 117;
                else if (customerName.contains("170")) modelX = 145;
                else if (customerName.contains("140")) modelX = 172;
                else if (customerName.contains("100")) modelX = 199;
                else if (customerName.contains("85")) modelX = 226;
                else if (customerName.contains("60")) modelX = 254;
                else if (customerName.contains("70")) modelX = 285;
                else if (customerName.contains("40")) modelX = 312;
                if (modelX >= 0) drawCheckMark(contentByte, modelX, 654);
            } else {
                if (customerName.contains("140")) drawCheckMark(contentByte, 337, 654);
                else if (customerName.contains("120")) drawCheckMark(contentByte, 364, 654);
                else if (customerName.contains("100")) drawCheckMark(contentByte, 391, 654);
                else if (customerName.contains("85")) drawCheckMark(contentByte, 419, 654);
                else if (customerName.contains("60")) drawCheckMark(contentByte, 447, 654);
                else if (customerName.contains("40")) drawCheckMark(contentByte, 477, 654);
                else if (customerName.contains("패드")) drawCheckMark(contentByte, 503, 654);
                else if (customerName.contains("워치")) drawCheckMark(contentByte, 531, 654);
            }

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 153, 60, 8, 2);
            drawTextSized(contentByte, contractData.getStartMonth(), 180, 60, 8, 2);
            drawTextSized(contentByte, contractData.getStartDay(), 208, 60, 8, 2);
        }
        else if (formName.contains("홈") || !formName.contains("서비스") || !formName.contains("신청")) {
            // 가족무한사랑(무무선)
            if (formName.contains("가족무한사랑(무무선)")) {
                // The first exact-name bundle form marks fixed boxes and picks x 448 for ALL mode,
                // 240 otherwise.
                drawCheckMark(contentByte, 79, 589);
                drawCheckMark(contentByte, contractData.getPromotion().getSelectionMode() == PlanKind.ALL ? 448 : 240, 547);
                // If the promotion is not a PlanBundle, or is null, the exception is swallowed and
                // the two discount marks are skipped.
                try {
                    if (((PlanBundle) contractData.getPromotion()).isDiscounted()) {
                        drawCheckMark(contentByte, 79, 480);
                        drawCheckMark(contentByte, contractData.getPromotion().getSelectionMode() == PlanKind.ALL ? 448 : 241, 460);
                    }
                } catch (Exception e) {}

                // Rows step 15 points for the first two and 16 from the third: row offsets 0, 15,
                // 32, 48.
                for (int i = 0; i < contractData.getPromotion().countValidItems(); i++) {
                    int rowOffset = (i > 1 ? 16 : 15) * i;
                    drawParagraph(contentByte, contractData.getPromotion().getItem(i).getDisplayLabel(contractData.getCarrier()), 335, 415, 418 - rowOffset, 398 - rowOffset, 8, 1, 4);
                    // Each quantity is printed plus 10% by integer division: 10,000 prints as
                    // 11,000.
                    drawTextSized(contentByte, CommonUtils.formatThousands("" + (contractData.getPromotion().getQuantities()[i] + contractData.getPromotion().getQuantities()[i] / 10)), 444, 405 - rowOffset, 8, 1);
                }
                drawCheckMark(contentByte, 518, 301);
                drawCheckMark(contentByte, 518, 259);

                drawTextSized(contentByte, contractData.getStartYear().substring(3), 153, 86, 7, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 176, 86, 7, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 199, 86, 7, 2);
            }
            // 가족무한사랑(유무선)
            else if (formName.contains("가족무한사랑(유무선)")) {
                // Every item slot is visited; null items are skipped. The size is 8, 6 under FREE,
                // and 2 less under BIG, so both give 4.
                for (int i = 0; i < contractData.getPromotion().getItems().length; i++) {
                    PlanDetail item = contractData.getPromotion().getItem(i);

                    int fontSize = 8;

                    if (settings.getFont() == TextStyle.FontFace.FREE) fontSize = 6;
                    if (settings.getSize() == TextStyle.FontSize.BIG) fontSize -= 2;

                    if (item != null) {
                        String label = item.getDisplayLabel(contractData.getCarrier());
                        int rowOffset = i * 16;

                        drawParagraph(contentByte, label, 453, 547, 617 - rowOffset, 595 - rowOffset, fontSize, 1, 5);
                    }
                }

                // The selection box moves to y 522 for CHOICE mode and 510 otherwise.
                drawCheckMark(contentByte, 113, contractData.getPromotion().getSelectionMode() == PlanKind.CHOICE ? 522 : 510);
                drawTextSized(contentByte, contractData.getStartYear().substring(3), 190, 94, 8, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 226, 94, 8, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 262, 94, 8, 2);
            }
            // 결합 신청
            else if (formName.contains("결합") && formName.contains("신청") && !formName.contains("쉬운")) {
                // names and costs stay null when the plan matches neither test, and the member
                // list is skipped.
                String[] names = null;
                int[] costs = null;

                // Plans containing "YO" (any case) or the Korean syllable tested here take the
                // else path with a single line; otherwise only plans containing "HOME" or the
                // Korean word for it fill the list from the promotion.
                if (!subscriber.getPlan().toUpperCase().contains("YO") && !subscriber.getPlan().contains("요")) {
                    if (subscriber.getPlan().toUpperCase().contains("HOME") || subscriber.getPlan().contains("홈")) {
                        drawCheckMark(contentByte, 78, 558);

                        // The ALL-mode box is at y 511, any other mode at 525; the block needs a
                        // non-null promotion, but the array sizing below reads it again.
                        if (contractData.getPromotion() != null) drawCheckMark(contentByte, 200, contractData.getPromotion().getSelectionMode() == PlanKind.ALL ? 511 : 525);

                        names = new String[contractData.getPromotion().getItems().length];
                        costs = new int[names.length];

                        for (int i = 0; i < contractData.getPromotion().getItems().length; i++) {
                            // A failing item leaves its name null and its cost 0; the loop then
                            // skips that row.
                            try {
                                names[i] = contractData.getPromotion().getItem(i).getDisplayLabel(contractData.getCarrier());
                                costs[i] = contractData.getPromotion().getQuantities()[i];
                                // Costs get 10% by integer division: 20,000 becomes 22,000.
                                costs[i] += costs[i] / 10;
                            } catch (Exception e) {}
                        }
                    }
                } else {
                    drawCheckMark(contentByte, 78, 646);

                    names = new String[] {subscriber.getPlan()};
                    costs = new int[] {subscriber.calcDiscount(true)};
                }

                // no member list when the plan is neither YO nor HOME
                if (names != null) {
                    // Each row is 14 points lower: row 2 sits at y 434. Rows after the first get
                    // their own check mark.
                    for (int i = 0; i < names.length; i++) {
                        String value = names[i];

                        if (value == null || CommonUtils.isEmptyOrNull(value)) continue;

                        int sumHax = 462 - i * 14;

                        if (i > 0) drawCheckMark(contentByte, 108, sumHax + 3);

                        // The name size is 6 minus 2 for FREE and minus 2 more for BIG.
                        int dif = settings.getFont() == TextStyle.FontFace.FREE ? 2 : 0;
                        if (settings.getSize() == TextStyle.FontSize.BIG) dif += 2;

                        drawParagraph(contentByte, value, 377, 445, sumHax + 12, sumHax - 6, 6 - dif, 1, 5);
                        drawTextSized(contentByte, CommonUtils.formatThousands("" + costs[i]), 467, sumHax, 8, 1);
                    }
                }

                drawTextSized(contentByte, contractData.getStartYear().substring(2), 361, 50, 8, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 386, 50, 8, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 412, 50, 8, 2);
            }
            // 참 쉬운 가족 결합
            else if (formName.contains("참") && formName.contains("쉬운") && formName.contains("가족") && formName.contains("결합")) {
                // Page 0 only.
                if (page != 0) return;

                int offs = 0;

                // Ten fixed rows are drawn, so the discount lines array must hold at least 10
                // entries. Every third row (i = 0, 3, 6, 9) moves the row up by one more point,
                // which compensates for drift in the printed row spacing.
                for (int i = 0; i < 10; i++) {
                    // With the offset update, rows 0 to 3 land at jHax -1, 13, 27 and 40, so the
                    // fourth row is drawn one point higher than a plain 14-point step would put
                    // it.
                    int jHax = i * 14;

                    if (i % 3 == 0) offs++;

                    jHax -= offs;

                    if (contractData.getDiscount().getLines()[i] != null) {
                        // The row index is appended to the line label before it is drawn.
                        drawParagraph(contentByte, contractData.getDiscount().getLines()[i].getSubtitleForCarrier(Carrier.LG) + i, 382, 463, 648 - jHax, 630 - jHax, 6, 1, 5);
                    }
                    // The fixed "V" is drawn once, during the first pass.
                    if (i == 0) drawTextSized(contentByte, "V", 503, 638, 7, 1);
                }

                // Three item slots, 13 points apart, are filled only when non-null.
                for (int i = 0; i < 3; i++) {
                    int jHax = i * 13;

                    if (contractData.getDiscount().getItems()[i] != null) drawTextSized(contentByte, contractData.getDiscount().getItems()[i].getDisplayName(), 517, 468 - jHax, 7, 1);
                }

                // Only ALL or CHOICE scope marks a box.
                if (contractData.getDiscount().getScope() == PlanKind.ALL) drawCheckMark(contentByte, 109, 425);
                else if (contractData.getDiscount().getScope() == PlanKind.CHOICE) drawCheckMark(contentByte, 109, 412);

                drawTextSized(contentByte, contractData.getStartYear().substring(2), 324, 64, 8, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 346, 64, 8, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 370, 64, 8, 2);
            }
            // 카드 등록
            else if (formName.contains("카드") && formName.contains("등록")) {
                // No page check: every page of this form receives these fields.
                drawTextSized(contentByte, contractData.getPlanName(), 124, 684, 11, 0);
                drawTextSized(contentByte, contractData.getFormattedNumber(), 381, 684, 11, 0);

                drawTextSized(contentByte, contractData.getStartYear() + "." + contractData.getStartMonth() + "." + contractData.getStartDay(), 380, 606, 11, 0);

                String cardCompany = subscriber.getDescription();
                // The first matching card-company substring selects one of eight boxes; an
                // unmatched description marks none. getDescription() must be non-null.
                if (cardCompany.contains("신한")) drawCheckMark(contentByte, 138, 536);
                else if (cardCompany.contains("국민")) drawCheckMark(contentByte, 187, 536);
                else if (cardCompany.contains("현대")) drawCheckMark(contentByte, 237, 536);
                else if (cardCompany.contains("하나")) drawCheckMark(contentByte, 285, 536);
                else if (cardCompany.contains("우리")) drawCheckMark(contentByte, 334, 536);
                else if (cardCompany.contains("롯데")) drawCheckMark(contentByte, 383, 536);
                else if (cardCompany.contains("삼성")) drawCheckMark(contentByte, 433, 536);
                else if (cardCompany.contains("NH") || cardCompany.contains("농협")) drawCheckMark(contentByte, 482, 536);

                // priceNoVat is the alias of baseFeeAlt.
                drawTextSized(contentByte, CommonUtils.formatThousands("" + priceNoVat), 267, 466, 11, 2);

                // Only getBaseFee() values of 18, 24 or 36 mark a period box.
                if (subscriber.getBaseFee() == 18) drawCheckMark(contentByte, 379, 468);
                else if (subscriber.getBaseFee() == 24) drawCheckMark(contentByte, 439, 468);
                else if (subscriber.getBaseFee() == 36) drawCheckMark(contentByte, 499, 468);

                // The principal is recalculated here with the lookup flag forced to true, so it
                // can differ from dataOverage.
                int haloo = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(), subscriber.getDiscountMode(), subscriber, LoanCalculator.PriceType.HALBU_PRICE, true);

                // The installment box, principal and months appear only when installmentCount is
                // positive.
                if (installmentCount > 0) {
                    drawCheckMark(contentByte, 53, 379);
                    drawTextSized(contentByte, CommonUtils.formatThousands("" + haloo), 329, 387, 11, 2);
                    drawTextSized(contentByte, "" + installmentCount, 515, 387, 11, 2);
                }

                if (planFee > 0) {
                    drawCheckMark(contentByte, 61, 270);
                    // Without installments the rate is subtracted: planFee 100,000 and rate 20,000
                    // print 80,000; with installments planFee is printed as is.
                    int fee = installmentCount == 0 ? planFee - subscriber.getRate() : planFee;
                    drawTextSized(contentByte, CommonUtils.formatThousands("" + fee), 440, 267, 12, 2);
                }

                drawTextSized(contentByte, contractData.getStartYear(), 427, 130, 12, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 477, 130, 12, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 533, 130, 12, 2);
            }
            // 애플뮤직
            else if (formName.contains("애플뮤직")) {
                // Page 0 only: date row at y 82.
                if (page != 0) return;

                drawTextSized(contentByte, contractData.getStartYear().substring(3), 288, 82, 7, 0);
                drawTextSized(contentByte, contractData.getStartMonth(), 313, 82, 7, 0);
                drawTextSized(contentByte, contractData.getStartDay(), 340, 82, 7, 0);
            }
            // 애플워치 동의서
            else if (formName.contains("애플") && formName.contains("워치") && formName.contains("동의")) {
                // Page 0 only: date row at y 83, 10 points.
                if (page != 0) return;

                drawTextSized(contentByte, contractData.getStartYear().substring(3), 123, 83, 10, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 178, 83, 10, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 230, 83, 10, 2);
            }
            else {
                // 복지감면신청
                if (formName.contains("복지") && formName.contains("감면") && formName.contains("신청")) {
                    // Page 0 only. Here the combined categories need both words, unlike the other
                    // welfare rows that accept either.
                    if (page != 0) return;

                    String option = subscriber.getOption();
                    if (option.contains("장애")) drawCheckMark(contentByte, 149, 648);
                    else if (option.contains("국가유공자")) drawCheckMark(contentByte, 218, 648);
                    else if (option.contains("생계") && option.contains("의료")) drawCheckMark(contentByte, 289, 648);
                    else if (option.contains("주거") && option.contains("교육")) drawCheckMark(contentByte, 396, 648);
                    else if (option.contains("차상위")) drawCheckMark(contentByte, 149, 627);
                    else if (option.contains("연금")) drawCheckMark(contentByte, 218, 627);
                    return;
                }
                // Matching consent forms draw nothing.
                if (formName.contains("복지") && formName.contains("동의")) {
                    return;
                }
                // 0클럽
                if (formName.contains("0클럽")) {
                    // Only page 1 receives three fixed marks.
                    if (page != 1) return;

                    drawCheckMark(contentByte, 48, 364);
                    drawCheckMark(contentByte, 267, 400);
                    drawCheckMark(contentByte, 520, 306);
                    return;
                }

                // Each branch below that falls through sets dateY and dateSize for the shared date
                // row; the others return.
                int dateY;
                int dateSize;
                if (formName.contains("중고") && formName.contains("가격") && formName.contains("보장") && formName.contains("아이폰") && formName.contains("XS/XR")) {
                    // For this form page 1 gets its own date row and every other non-zero page
                    // returns.
                    if (page != 0) {
                        if (page == 1) {
                            drawTextSized(contentByte, contractData.getStartYear().substring(3), 296, 68, 8, 2);
                            drawTextSized(contentByte, contractData.getStartMonth(), 324, 68, 8, 2);
                            drawTextSized(contentByte, contractData.getStartDay(), 351, 68, 8, 2);
                        }
                        return;
                    }
                    drawTextSized(contentByte, customerName2, 104, 697, 8, 0);
                    drawTextSized(contentByte, contractData.getLookupSummary(), 345, 697, 8, 0);
                    dateY = 65;
                    dateSize = 8;
                } else if (formName.contains("중고") && formName.contains("보장") && formName.contains("V40")) {
                    // Pages other than 0 and 1 return; page 0 needs "18" or "24" in the name to
                    // choose the row height, otherwise nothing is drawn.
                    if (page != 0) {
                        if (page != 1) return;
                        dateY = 69;
                    } else if (formName.contains("18")) {
                        drawTextSized(contentByte, customerName2, 102, 689, 8, 0);
                        drawTextSized(contentByte, "" + contractData.getLookupSummary(), 350, 689, 8, 0);
                        dateY = 66;
                    } else if (formName.contains("24")) {
                        drawTextSized(contentByte, customerName2, 102, 697, 8, 0);
                        drawTextSized(contentByte, contractData.getLookupSummary(), 350, 697, 8, 0);
                        dateY = 65;
                    } else {
                        return;
                    }
                    dateSize = 7;
                } else if (formName.contains("중고") && formName.contains("가격") && formName.contains("보장") && formName.contains("노트9")) {
                    if (page != 0) {
                        if (page != 1) return;
                        dateY = 68;
                    } else {
                        // 18개월 양식과 24개월 양식의 줄 높이가 다르다
                        int indexY = formName.contains("18") ? 688 : 696;
                        // Every item whose subtitle contains both words tested here is written at
                        // the same spot; deviceItems must be non-null.
                        for (int i = 0; i < deviceItems.size(); i++) {
                            String sub = deviceItems.get(i).getSubtitle();
                            if (sub.contains("중고") && sub.contains("노트9")) {
                                drawTextSized(contentByte, sub, 102, indexY, 8, 0);
                            }
                        }
                        drawTextSized(contentByte, contractData.getLookupSummary(), 350, indexY, 8, 0);
                        dateY = 65;
                    }
                    dateSize = 7;
                } else {
                    // V40 사전 예약
                    if (formName.contains("V40") && formName.contains("사전") && formName.contains("예약") && page == 0) {
                        drawTextSized(contentByte, contractData.getStartYear().substring(3), 296, 74, 8, 2);
                        drawTextSized(contentByte, contractData.getStartMonth(), 325, 74, 8, 2);
                        drawTextSized(contentByte, contractData.getStartDay(), 352, 74, 8, 2);
                    }
                    return;
                }

                // Shared date row for the guaranteed-price forms, at the y and size chosen above.
                drawTextSized(contentByte, contractData.getStartYear().substring(3), 296, dateY, dateSize, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 326, dateY, dateSize, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 353, dateY, dateSize, 2);
            }
        }
        // 서비스 신청
        else {
            // Service-application form, drawn on every page: the additional-service marks appear
            // when the start-month text is non-empty.
            if (!CommonUtils.isEmptyOrNull(contractData.getRecordStartMonth())) {
                drawCheckMark(contentByte, 56, 670);
                drawCheckMark(contentByte, 524, 645);
            }
            // Non-company records with positive free tether mark the free-tether section and print
            // its months.
            if (subscriber.isNotCompany() && subscriber.getFreeTether() > 0) {
                drawCheckMark(contentByte, 58, 557);
                drawTextSized(contentByte, "" + subscriber.getFreeTether(), 213, 559, 8, 2);
                drawCheckMark(contentByte, 524, 503);
            }
            // A positive contract period marks the contract section; the device-type mark is drawn
            // only when getInfo() is non-null, and KIDSPHONE marks none.
            if (contractMonths > 0) {
                drawCheckMark(contentByte, 58, 417);
                if (subscriber.getInfo() != null) {
                    if (deviceType.equals(DeviceType.PHONE3G)) drawCheckMark(contentByte, 245, 445);
                    else if (deviceType.equals(DeviceType.TABLET)) drawCheckMark(contentByte, 302, 445);
                    else if (!deviceType.equals(DeviceType.KIDSPHONE)) drawCheckMark(contentByte, 181, 445);
                }
                drawTextSized(contentByte, "" + contractMonths, 211, 422, 7, 2);
                drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 296, 422, 7, 2);
                drawCheckMark(contentByte, 525, 390);
            }
            // Records with isNotCompany() true and zero free tether mark the no-contract section.
            if (subscriber.isNotCompany() && subscriber.getFreeTether() == 0) {
                drawCheckMark(contentByte, 57, 189);
                drawCheckMark(contentByte, 523, 172);
            }

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 300, 66, 8, 2);
            drawTextSized(contentByte, contractData.getStartMonth(), 328, 66, 8, 2);
            drawTextSized(contentByte, contractData.getStartDay(), 353, 66, 8, 2);
        }
    }

    /**
     * Entry point for each page: SKT, KT and LG records go to their own layout method; every other
     * carrier goes to renderFormPage.
     */
    @Override
    public void drawPage(String text, PdfContentByte cb, int currentPage)
            throws DocumentException, IOException {
        if (info.getCarrier() == Carrier.SKT) {
            drawForm(text, cb, currentPage);
            return;
        }
        if (info.getCarrier() == Carrier.KT) {
            drawFormPage(text, cb, currentPage);
            return;
        }
        if (info.getCarrier() == Carrier.LG) {
            fillFormPage(text, cb, currentPage);
            return;
        }
        renderFormPage(text, cb, currentPage);
    }

    private void renderFormPage(String text, PdfContentByte cb, int currentPage)
            throws DocumentException, IOException {
        // Handles the carriers not covered by drawPage, tested in order: Carrier.Telink, MMobile,
        // UMobi, Hello and SOne; any other carrier draws nothing.
        if (info.getCarrier() == Carrier.Telink) {
            if (text.contains("신규") && text.contains("가입")
                    && text.contains("신청")) {
                // Page 0 of the new-subscription form gets the full layout; page 2 gets only the
                // date; other pages nothing.
                if (currentPage == 0) {
                    drawDiscountNotes(cb, subscriber, 40, 500, 840, 798, 0);
                    if (ContractType.NEW == info.getContractType()) {
                        drawCheckMark(cb, 176, 753);
                    } else if (ContractType.MNP == info.getContractType()) {
                        drawCheckMark(cb, 230, 753);
                    }

                    if (subscriber.isNotCompany()) {
                        drawCheckMark(cb, 126, 710);
                        drawCheckMark(cb, 55, 698);
                    }

                    if (subscriber.isCompany()) {
                        drawCheckMark(cb, 229, 710);
                        drawCheckMark(cb, 311, 698);
                    }

                    // 24-month total of contractYears and the monthly dataAmount, at 6 points.
                    drawTextSized(cb,
                            CommonUtils.formatThousands(contractYears * 24 + ""),
                            287, 697, 6f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(dataAmount + ""), 534,
                            697, 6f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(totalAmount + ""), 197,
                            664, 7f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(planUsage + ""), 197,
                            654, 7f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(smsCount + ""), 197,
                            645, 7f, 2);

                    // Joins baseFee and dataOverage with " / " only when both are positive.
                    // Example: 5000 and 3000 give "5,000 / 3,000", 0 and 3000 give "3,000", and
                    // two zeros give an empty string.
                    StringBuilder extra = new StringBuilder();
                    if (baseFee > 0) {
                        extra.append(CommonUtils.formatThousands(baseFee + ""));
                    }
                    if (dataOverage > 0) {
                        if (extra.length() > 0) {
                            extra.append(" / ");
                        }
                        extra.append(CommonUtils.formatThousands(dataOverage
                                + ""));
                    }

                    drawTextSized(cb, extra.toString(), 197, 632, 7f, 2);

                    if (installmentCount == 0) {
                        drawCheckMark(cb, 176, 587);
                    } else {
                        drawCheckMark(cb, 109, 587);
                        drawTextSized(cb, installmentCount + "", 152, 587, 7f, 2);
                    }

                    // The same joined baseFee/principal text is printed a second time lower on the
                    // page.
                    drawTextSized(cb, extra.toString(), 197, 575, 7f, 2);

                    // contractCharge is cancelCount and adjustedTotal is lastAmount; both print
                    // "0" without installments.
                    drawTextSized(cb,
                            installmentCount == 0 ? "0" : CommonUtils
                                    .formatThousands(contractCharge + ""), 197, 561,
                            7f, 2);

                    drawTextSized(cb,
                            installmentCount == 0 ? "0" : CommonUtils
                                    .formatThousands(adjustedTotal + ""), 197, 547,
                            7f, 2);

                    drawTextSized(cb, planName, 330, 664, 7f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(baseCharge + ""), 364,
                            654, 7f, 2);

                    // The voice, SMS and data texts are drawn in that order from left to right.
                    drawTextSized(cb, birthMonth, 303, 645, 6f, 2);
                    drawTextSized(cb, birthDay, 337, 645, 6f, 2);
                    drawTextSized(cb, birthYear, 363, 645, 6f, 2);

                    // A positive or negative free tether marks one box; otherwise company records
                    // mark another.
                    if (subscriber.getFreeTether() != 0) {
                        drawTextSized(cb, "v", 311, 637, 10f, 1);
                    } else if (subscriber.isCompany()) {
                        drawTextSized(cb, "v", 287, 637, 10f, 1);
                    }

                    // The rate box is marked only when both the contract period and
                    // generalVoiceRate (baseRate) are non-zero.
                    if (contractMonths != 0 && generalVoiceRate > 0) {
                        drawTextSized(cb, "v", 335, 637, 10f, 1);
                    }

                    // Prints the free tether months, or contractMonths when free tether is 0.
                    drawTextSized(
                            cb,
                            (subscriber.getFreeTether() == 0 ? contractMonths
                                    : subscriber.getFreeTether()) + "", 360,
                            626, 7f, 2);

                    // Total rate: baseRate and baseRate2, each with 10% by integer division:
                    // 30,000 and 5,000 give 38,500.
                    int total = generalVoiceRate + generalVoiceRate / 10
                            + (baseRate2 + baseRate2 / 10);

                    drawTextSized(cb, CommonUtils.formatThousands(total + ""),
                            364, 616, 7f, 2);

                    drawTextSized(
                            cb,
                            CommonUtils.formatThousands((generalVoiceRate + generalVoiceRate
                                    / 10) + ""), 364, 607, 7f, 2);

                    drawTextSized(
                            cb,
                            CommonUtils.formatThousands((baseRate2 + baseRate2
                                    / 10) + ""), 364, 597, 7f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                            364, 547, 7f, 2);

                    // cashDiscountValue is the cash discount text extracted in loadFields, drawn
                    // as is.
                    drawTextSized(cb, cashDiscountValue, 530, 654, 7f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(adjustedTotal + ""),
                            530, 575, 7f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                            530, 560, 7f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(extraDataCharge + ""),
                            530, 547, 7f, 2);

                    drawParagraph(cb, customerName2 + "\n("
                            + info.getPlanCode() + ")", 211, 265, 330, 300, 6f, 0);

                    drawTextSized(cb, info.getLookupSummary(), 293, 321, 7f, 0);

                    // The lookup-detail paragraph top is 317, or 313/315 under the FREE face
                    // depending on BIG size.
                    int aoes;
                    aoes = 317;
                    if (settings.getFont() == TextStyle.FontFace.FREE) {
                        aoes = settings.getSize() == TextStyle.FontSize.BIG ? 313
                                : 315;
                    }

                    drawParagraph(cb, info.getLookupDetail(), 291, 335, aoes,
                            280, 6f, 0);

                    // Timing substrings are tested in the order sale price, "후납", "선납"; the first
                    // match wins.
                    if (paymentTiming.contains("판매가")) {
                        drawCheckMark(cb, 333, 310);
                    } else if (paymentTiming.contains("후납")) {
                        drawCheckMark(cb, 391, 310);
                    } else if (paymentTiming.contains("선납")) {
                        drawCheckMark(cb, 466, 310);
                    }

                    String xx = info.getRecordStartMonth();

                    // Start-month texts over 10 characters use 6 points.
                    drawParagraph(cb, xx, 150, 385, 290, 270, xx.length() > 10 ? 6f : 7f, 0);

                    // The lookup code is compared with three carrier codes; any other non-empty
                    // code marks the fourth box and is written out.
                    if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                        drawCheckMark(cb, 150, 228);
                    } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                        drawCheckMark(cb, 180, 228);
                    } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                        drawCheckMark(cb, 207, 228);
                    } else if (!CommonUtils
                            .isEmptyOrNull(info.getLookupCode())) {
                        drawCheckMark(cb, 241, 228);
                        drawTextSized(cb, info.getLookupCode(), 274, 226, 7f, 0);
                    }

                    drawTextSized(cb, info.getCharAt(0), 152, 210, 8f, 0);
                    drawTextSized(cb, info.getCharAt(1), 170, 210, 8f, 0);
                    drawTextSized(cb, info.getCharAt(2), 190, 210, 8f, 0);
                    drawTextSized(cb, info.getCharAt(3), 210, 210, 8f, 0);

                    if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                        drawCheckMark(cb, 225, 212);
                    } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                        drawCheckMark(cb, 302, 212);
                    } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                        drawCheckMark(cb, 372, 212);
                    } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                        drawCheckMark(cb, 450, 212);
                    }

                    drawTextSized(cb, info.getStartYear(), 166, 91, 8f, 2);
                    drawTextSized(cb, info.getStartMonth(), 215, 91, 8f, 2);
                    drawTextSized(cb, info.getStartDay(), 261, 91, 8f, 2);
                    drawTextSized(cb, info.getPlanName(), 110, 69, 7f, 0);
                    drawTextSized(cb, info.getPlanType(), 191, 69, 7f, 0);
                    drawTextSized(cb, info.getFormattedNumber(), 286, 69, 7f, 0);
                    return;
                }
                // Only page 2 receives the date.
                if (currentPage != 2) {
                    return;
                }
                drawTextSized(cb, info.getStartYear(), 393, 223, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 443, 223, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 490, 223, 8f, 2);
                return;
            }
            if ((text.contains("기기")) && (text.contains("변경"))
                    && (text.contains("신청"))) {
                // Page 0 only for the device-change form.
                if (currentPage != 0) {
                    return;
                }
                drawDiscountNotes(cb, subscriber, 40, 500, 840, 805, 0);
                if (ContractType.CHANGE == info.getContractType()) {
                    drawCheckMark(cb, 177, 753);
                }

                int lol;
                // Company records mark (230, 705) and use x 312 for the second mark; all others
                // mark (127, 705) and use x 56.
                if (subscriber.isCompany()) {
                    drawCheckMark(cb, 230, 705);
                    lol = 312;
                } else {
                    drawCheckMark(cb, 127, 705);
                    lol = 56;
                }
                drawCheckMark(cb, lol, 693);

                drawTextSized(cb,
                        CommonUtils.formatThousands(contractYears * 24 + ""),
                        287, 693, 6f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataAmount + ""),
                        535, 693, 6f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        197, 659, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(planUsage + ""),
                        197, 648, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                        197, 638, 7f, 2);

                // Same joining rule as the new-subscription page: baseFee and principal with " / "
                // only when both are positive.
                StringBuilder rl = new StringBuilder();
                if (baseFee > 0) {
                    rl.append(CommonUtils.formatThousands(baseFee + ""));
                }
                if (dataOverage > 0) {
                    if (rl.length() > 0) {
                        rl.append(" / ");
                    }
                    rl.append(CommonUtils.formatThousands(dataOverage + ""));
                }
                drawTextSized(cb, rl.toString(), 197, 628, 7f, 2);

                if (installmentCount == 0) {
                    drawCheckMark(cb, 174, 586);
                } else {
                    drawCheckMark(cb, 109, 586);
                    drawTextSized(cb, installmentCount + "", 152, 585, 7f, 2);
                }

                drawTextSized(cb, rl.toString(), 197, 573, 7f, 2);

                drawTextSized(cb,
                        installmentCount == 0 ? "0" : CommonUtils
                                .formatThousands(contractCharge + ""), 197, 560,
                        7f, 2);

                drawTextSized(cb,
                        installmentCount == 0 ? "0" : CommonUtils
                                .formatThousands(adjustedTotal + ""), 197, 548,
                        7f, 2);

                drawTextSized(cb, planName, 330, 659, 7f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 364,
                        649, 7f, 2);

                drawTextSized(cb, birthMonth, 303, 638, 6f, 2);
                drawTextSized(cb, birthDay, 337, 638, 6f, 2);
                drawTextSized(cb, birthYear, 363, 638, 6f, 2);

                // These two tests are independent, so a record can get both marks.
                if (subscriber.isCompany()) {
                    drawTextSized(cb, "v", 287, 630, 9f, 1);
                }
                if (subscriber.isNotCompany()) {
                    drawTextSized(cb, "v", 312, 630, 9f, 1);
                }

                // The rate box needs a positive period and a positive generalVoiceRate.
                if (contractMonths > 0 && generalVoiceRate > 0) {
                    drawTextSized(cb, "v", 335, 630, 9f, 1);
                }

                drawTextSized(cb, contractMonths + "", 360, 617, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(""
                        + (generalVoiceRate + generalVoiceRate / 10
                                + (baseRate2 + baseRate2 / 10))), 364, 606, 7f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(generalVoiceRate + generalVoiceRate
                                / 10 + ""), 364, 596, 7f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                                + ""), 364, 585, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        364, 548, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                        530, 660, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""), 530,
                        649, 7f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 530,
                        639, 7f, 2);

                drawTextSized(cb, cashDiscountValue, 530, 548, 7f, 2);

                drawTextSized(cb, customerName2 + "(" + info.getPlanCode()
                        + ")", 237, 204, 7f, 0);

                drawTextSized(cb, info.getLookupSummary(), 424, 204, 7f, 0);

                drawTextSized(cb, info.getLookupDetail(), 424, 191, 7f, 0);

                // Timing substrings are tested in a fixed order; the first match selects one of
                // four boxes.
                if (paymentTiming.contains("재사용")) {
                    drawCheckMark(cb, 204, 179);
                } else if (paymentTiming.contains("선납")) {
                    drawCheckMark(cb, 255, 179);
                } else if (paymentTiming.contains("후납")) {
                    drawCheckMark(cb, 299, 179);
                } else if (paymentTiming.contains("판매가")) {
                    drawCheckMark(cb, 388, 179);
                }

                drawParagraph(cb, info.getRecordStartMonth(), 425, 550, 173,
                        153, 6f, 0);

                drawTextSized(cb, info.getStartYear(), 198, 105, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 256, 105, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 314, 105, 8f, 2);

                drawTextSized(cb, info.getPlanName(), 152, 77, 6f, 0);
                drawTextSized(cb, info.getPlanType(), 222, 77, 6f, 0);
                drawTextSized(cb, info.getFormattedNumber(), 300, 77, 6f, 0);
                return;
            }
            // Any remaining name containing "약정" uses this layout, page 0 only; the rate boxes are
            // marked only when generalVoiceRate is positive.
            if (text.contains("약정")) {
                if (currentPage != 0) {
                    return;
                }
                if (generalVoiceRate > 0) {
                    if (contractMonths == 24) {
                        drawCheckMark(cb, 217, 669);
                    } else if (contractMonths == 12) {
                        drawCheckMark(cb, 276, 669);
                    }
                }

                // Free tether of 24 or 12 marks its box; other values none.
                if (subscriber.getFreeTether() == 24) {
                    drawCheckMark(cb, 217, 490);
                } else if (subscriber.getFreeTether() == 12) {
                    drawCheckMark(cb, 276, 490);
                }

                drawTextSized(cb, info.getStartYear(), 117, 87, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 167, 87, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 216, 87, 8f, 2);
                return;
            }
            if ((text.contains("표준")) && (text.contains("안내"))) {
                if (currentPage != 0) {
                    return;
                }
                // Page 0 only: amounts row at y 682.
                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        111, 682, 9f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands((planUsage + smsCount) + ""),
                        184, 682, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                        260, 682, 9f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(dataOverage + ""), 335,
                        682, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(contractCharge
                        + ""), 409, 682, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                        531, 682, 9f, 2);

                drawTextSized(cb, planName, 90, 628, 9f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 200, 628,
                        9f, 2);

                int z2 = subscriber.calcSubsidy(true);
                int z3 = subscriber.calcDiscount(true);

                // The rate cell adds subsidy, deviceDiscount (the capped discount), bundle
                // discount, baseRate and 10% of baseRate.
                int rt = z2 + deviceDiscount + z3 + generalVoiceRate + generalVoiceRate
                        / 10;

                drawTextSized(cb, CommonUtils.formatThousands(rt + ""), 303,
                        628, 9f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                                + ""), 406, 628, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        531, 628, 9f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 531,
                        583, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(bonusA + ""),
                        518, 485, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(bonusB + ""),
                        518, 467, 9f, 2);

                // Company records mark x 390 and others x 425, so one box is always marked.
                drawCheckMark(cb, subscriber.isCompany() ? 390 : 425, 525);

                drawTextSized(cb, info.getPlanType(), 230, 201, 10f, 1);
                // The year prints through substring(2); month and day as stored.
                drawTextSized(cb, info.getStartYear().substring(2), 300, 157,
                        9f, 2);
                drawTextSized(cb, info.getStartMonth(), 358, 157, 9f, 2);
                drawTextSized(cb, info.getStartDay(), 415, 157, 9f, 2);
                return;
            }
            return;
        }
        // Carrier.MMobile: forms containing "가입" use the subscription layout; device-change names
        // draw nothing; standard guide pages use the last block.
        if (info.getCarrier() == Carrier.MMobile) {
            if ((text.contains("가입"))) {
                // Page 0 gets the full layout; pages 1 and 2 return; page 3 gets only the date.
                if (currentPage == 0) {
                    drawDiscountNotes(cb, subscriber, 45, 500, 840, 795, 0);
                    drawTextSized(cb, info.getPlanName(), 425, 762, 6f, 1);
                    drawTextSized(cb, info.getPlanType(), 472, 762, 6f, 1);
                    drawTextSized(cb, info.getFormattedNumber(), 519, 762, 5f, 1);

                    if (ContractType.NEW == info.getContractType()) {
                        drawCheckMark(cb, 307, 763);
                    } else if (ContractType.MNP == info.getContractType()) {
                        drawCheckMark(cb, 324, 763);
                    } else if (ContractType.CHANGE == info.getContractType()) {
                        drawCheckMark(cb, 307, 756);
                    }

                    drawTextSized(cb, customerName2 + "(" + info.getPlanCode()
                            + ")", 468, 718, 8f, 0);

                    drawTextSized(cb, info.getLookupSummary(), 468, 706, 8f, 0);

                    // The radio x starts at 158, becomes 133 with no installments, and 178 with
                    // installments and a positive baseFee.
                    int g = 158;
                    if (installmentCount == 0) {
                        g = 133;
                    } else if (baseFee > 0) {
                        g = 178;
                    }
                    drawCheckMark(cb, g, 733);

                    drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                            116, 698, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(planUsage + ""), 187,
                            698, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(smsCount + ""), 258,
                            698, 8f, 2);

                    drawTextSized(cb, "0", 116, 665, 8f, 2);

                    drawTextSized(cb, installmentCount + "", 374, 715, 6f, 1);

                    drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                            187, 665, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(dataOverage + ""), 258,
                            665, 8f, 2);

                    // addonCount is the principal share and remainingBalance is billBalance;
                    // remainingBalance equals lastAmount minus addonCount.
                    drawTextSized(cb,
                            CommonUtils.formatThousands(addonCount + ""), 393,
                            698, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(remainingBalance + ""), 393,
                            665, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                            472, 673, 9f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(((planUsage + smsCount)
                                    + "")), 177, 652, 6f, 1);
                    drawTextSized(cb,
                            CommonUtils.formatThousands(((planUsage + smsCount)
                                    + "")), 120, 642, 6f, 1);

                    // baseRate2 plus 10% times 24: 5,000 gives 132,000.
                    drawTextSized(
                            cb,
                            CommonUtils.formatThousands((baseRate2 + baseRate2 / 10)
                                    * 24
                                    + ""), 212, 642, 6f, 1);

                    drawTextSized(cb, "0", 287, 642, 6f, 1);

                    drawTextSized(cb, "0", 423, 642, 6f, 1);

                    drawTextSized(cb, planName, 103, 597, 8f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(baseCharge + ""), 188,
                            597, 8f, 1);

                    drawTextSized(
                            cb,
                            CommonUtils.formatThousands((generalVoiceRate
                                    + baseRate2 + (generalVoiceRate
                                    + baseRate2) / 10)
                                    + ""), 320, 597, 8f, 1);

                    drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                            475, 600, 9f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(extraDataCharge + ""), 535,
                            565, 11f, 2);

                    // The length test uses the original text; the senior VIP suffix appended below
                    // is not counted.
                    boolean lock = info.getRecordStartMonth().length() > 40;

                    String ghj = info.getRecordStartMonth();

                    // Plans containing both words tested here get a suffix joined with ", " when
                    // the text is non-empty.
                    if ((planName.contains("시니어")) && (planName.contains("VIP"))) {
                        if (ghj.length() > 0) {
                            ghj += ", ";
                        }
                        ghj += "시니어 VIP 할인";
                    }

                    drawParagraph(cb, ghj, 148, 450, lock ? 367 : 365, 350,
                            lock ? 6f : 8f, 5);

                    drawTextSized(cb, info.getLookupDetail(), 406, 300, 8f, 0);

                    if (paymentTiming.contains("선납")) {
                        drawCheckMark(cb, 185, 284);
                    } else if (paymentTiming.contains("후납")) {
                        drawCheckMark(cb, 211, 284);
                        drawTextSized(cb, cashDiscountValue, 278, 282, 8f, 2);
                    }

                    // installmentType is the product name; it is tested for the prepaid and
                    // split-payment substrings.
                    if (installmentType.contains("선납")) {
                        drawCheckMark(cb, 404, 284);
                    } else if (installmentType.contains("분납")) {
                        drawCheckMark(cb, 445, 284);
                    }

                    if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                        drawCheckMark(cb, 385, 260);
                    } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                        drawCheckMark(cb, 410, 260);
                    } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                        drawCheckMark(cb, 430, 260);
                    } else if (!CommonUtils
                            .isEmptyOrNull(info.getLookupCode())) {
                        drawCheckMark(cb, 462, 260);
                        drawTextSized(cb, info.getLookupCode(), 496, 258, 7f, 0);
                    }

                    if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                        drawCheckMark(cb, 155, 242);
                    } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                        drawCheckMark(cb, 323, 242);
                    } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                        drawCheckMark(cb, 238, 242);
                    } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                        drawCheckMark(cb, 482, 242);
                    }

                    drawTextSized(cb, info.getCharAt(0), 423, 240, 8f, 0);
                    drawTextSized(cb, info.getCharAt(1), 436, 240, 8f, 0);
                    drawTextSized(cb, info.getCharAt(2), 449, 240, 8f, 0);
                    drawTextSized(cb, info.getCharAt(3), 462, 240, 8f, 0);

                    drawTextSized(cb, info.getStartYear(), 200, 80, 9f, 2);
                    drawTextSized(cb, info.getStartMonth(), 252, 80, 9f, 2);
                    drawTextSized(cb, info.getStartDay(), 305, 80, 9f, 2);
                    return;
                }
                if (currentPage == 1) {
                    return;
                }
                if (currentPage == 2) {
                    return;
                }
                if (currentPage != 3) {
                    return;
                }
                drawTextSized(cb, info.getStartYear(), 145, 67, 9f, 2);
                drawTextSized(cb, info.getStartMonth(), 197, 67, 9f, 2);
                drawTextSized(cb, info.getStartDay(), 250, 67, 9f, 2);
                return;
            }
            if (((text.contains("기기")) && (text.contains("변경")))) {
                return;
            }
            // Page 0 only: the standard guide for this carrier.
            if ((text.contains("표준")) && (text.contains("안내"))) {
                if (currentPage != 0) {
                    return;
                }
                drawTextSized(cb, info.getPlanName(), 432, 765, 8f, 1);
                drawTextSized(cb, info.getPlanType(), 481, 765, 8f, 1);
                drawTextSized(cb, info.getFormattedNumber(), 531, 765, 8f, 1);

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        133, 682, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands((planUsage + smsCount) + ""),
                        224, 682, 8f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                        315, 682, 8f, 2);

                drawTextSized(cb, "0", 405, 682, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(dataOverage + ""), 223,
                        632, 8f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(contractCharge
                        + ""), 405, 632, 8f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                        482, 662, 8f, 1);

                drawTextSized(cb, installmentCount + "", 354, 656, 6f, 1);

                // The second cell prints "0" without installments and a fixed text otherwise.
                drawTextSized(cb, installmentCount == 0 ? "0" : "5.9", 396,
                        656, 5f, 1);

                drawTextSized(cb, planName, 92, 577, 8f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 177, 577,
                        8f, 2);

                drawTextSized(cb, contractMonths + "", 264, 600, 6f, 1);

                int z2 = subscriber.calcSubsidy(true);
                int z3 = subscriber.calcDiscount(true);

                int rt = z2 + deviceDiscount + z3 + generalVoiceRate + generalVoiceRate
                        / 10;

                drawTextSized(cb, CommonUtils.formatThousands(rt + ""), 285,
                        577, 8f, 2);

                drawTextSized(cb, 20 + "", 328, 600, 6f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                                + ""), 393, 577, 8f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        505, 577, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 505,
                        543, 8f, 2);

                drawTextSized(cb, 20 + "", 107, 447, 8f, 1);

                drawTextSized(cb, 20 + "", 107, 404, 8f, 1);

                // Company records mark x 415 and others x 460.
                drawCheckMark(cb, subscriber.isCompany() ? 415 : 460, 486);

                drawTextSized(cb, 20 + "", 444, 481, 7f, 1);

                drawTextSized(cb, CommonUtils.formatThousands(bonusA + ""),
                        493, 452, 10f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(bonusB + ""),
                        493, 415, 10f, 2);

                drawTextSized(cb, info.getStartYear(), 192, 73, 10f, 2);
                drawTextSized(cb, info.getStartMonth(), 248, 73, 10f, 2);
                drawTextSized(cb, info.getStartDay(), 302, 73, 10f, 2);
            }
            return;
        }
        // Carrier.UMobi: the form-name checks below run in order and the unmatched names draw
        // nothing.
        if (info.getCarrier() == Carrier.UMobi) {
            if (text.contains("복지") && text.contains("동의서")) {
                if (currentPage != 0) {
                    return;
                }
                drawTextSized(cb, info.getStartYear(), 452, 275, 10f, 2);
                drawTextSized(cb, info.getStartMonth(), 492, 275, 10f, 2);
                drawTextSized(cb, info.getStartDay(), 535, 275, 10f, 2);
                return;
            }
            // The date is printed at four places on this consent form, each with the year via
            // substring(3).
            if ((text.contains("개인")) && (text.contains("정보")) && (text.contains("동의서"))) {
                if (currentPage != 0) {
                    return;
                }
                drawTextSized(cb, info.getStartYear().substring(3), 233, 598, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 260, 598, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 286, 598, 8f, 2);

                drawTextSized(cb, info.getStartYear().substring(3), 175, 392, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 201, 392, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 227, 392, 8f, 2);

                drawTextSized(cb, info.getStartYear().substring(3), 361, 160, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 387, 160, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 412, 160, 8f, 2);

                drawTextSized(cb, info.getStartYear().substring(3), 361, 59, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 387, 59, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 412, 59, 8f, 2);
                return;
            }
            // Page 0 only: months and generalVoiceRate plus 10%.
            if ((text.contains("약정")) && (text.contains("할인"))) {
                if (currentPage != 0) {
                    return;
                }
                drawTextSized(cb, contractMonths + "", 198, 498, 6f, 1);
                drawTextSized(cb,
                        CommonUtils.formatThousands((generalVoiceRate + generalVoiceRate
                                / 10) + ""), 305, 498, 6f, 1);

                drawTextSized(cb, info.getStartYear().substring(3), 83, 93, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 114, 93, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 143, 93, 8f, 2);
                return;
            }
            if (text.contains("보험")) {
                if (currentPage != 0) {
                    return;
                }
                if ((customerName.contains("I")) || (customerName.contains("i"))) {
                    if (customerName.contains("60")) {
                        drawCheckMark(cb, 474, 655);
                    }
                } else if (customerName.contains("120")) {
                    drawCheckMark(cb, 159, 655);
                } else if (customerName.contains("100")) {
                    drawCheckMark(cb, 227, 655);
                } else if (customerName.contains("85")) {
                    drawCheckMark(cb, 293, 655);
                } else if (customerName.contains("60")) {
                    drawCheckMark(cb, 355, 655);
                } else if (customerName.contains("40")) {
                    drawCheckMark(cb, 417, 655);
                }
                drawTextSized(cb, info.getStartYear().substring(3), 88, 93, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 126, 93, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 160, 93, 8f, 2);
                return;
            }
            // Page 0 only; all four contract types have their own box on this form.
            if ((text.contains("성인")) && (text.contains("신규"))) {
                if (currentPage != 0) {
                    return;
                }
                drawDiscountNotes(cb, subscriber, 40, 500, 840, 801, 0);

                if (ContractType.NEW == info.getContractType()) {
                    drawCheckMark(cb, 360, 748);
                } else if (ContractType.MNP == info.getContractType()) {
                    drawCheckMark(cb, 391, 748);
                } else if (ContractType.CHANGE == info.getContractType()) {
                    drawCheckMark(cb, 422, 748);
                } else if (ContractType.RE == info.getContractType()) {
                    drawCheckMark(cb, 452, 748);
                }

                drawTextSized(cb, info.getLookupSummary(), 83, 745, 7f, 0);

                // The name paragraph top is 738, or 740 under the FREE face or BIG size.
                int yt = (settings.getFont() != TextStyle.FontFace.FREE)
                        && (settings.getSize() != TextStyle.FontSize.BIG) ? 738 : 740;

                drawParagraph(cb, customerName2 + "\n(" + info.getPlanCode() + ")",
                        86, 160, yt, 700, 6f, 0);

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        255, 726, 8f, 2);

                drawTextSized(cb, birthYear, 169, 704, 6f, 2);
                drawTextSized(cb, birthMonth, 216, 704, 6f, 2);
                drawTextSized(cb, birthDay, 260, 704, 6f, 2);
                drawTextSized(cb, planName, 210, 692, 6f, 1);

                // Company records get a "v" in the discount cell; others none.
                if (subscriber.isCompany()) {
                    drawTextSized(cb, "v", 181, 682, 8f, 1);
                }

                drawTextSized(cb,
                        CommonUtils.formatThousands(totalAmount + ""), 313, 700, 7f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands((planUsage + smsCount) + ""),
                        360, 700, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataOverage + ""),
                        407, 700, 7f, 2);

                drawTextSized(cb, installmentCount + "", 442, 720, 6f, 1);
                drawTextSized(cb, CommonUtils.formatThousands(contractCharge
                        + ""), 465, 700, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                        547, 703, 7f, 2);

                drawTextSized(cb, planName, 84, 649, 7f, 1);
                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 199, 649,
                        7f, 2);
                drawTextSized(cb, contractMonths + "", 269, 663, 7f, 1);
                drawTextSized(cb,
                        CommonUtils.formatThousands((generalVoiceRate + generalVoiceRate
                                / 10 + baseRate2 + baseRate2 / 10)
                                + ""), 309, 649, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        419, 649, 7f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 524,
                        649, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(bonusA + "") + "원",
                        546, 608, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(bonusB + "") + "원",
                        546, 591, 7f, 2);

                drawTextSized(cb, info.getPlanType(), 328, 544, 7f, 0);
                String qoqmq;
                // The tier box needs an enabled record and the UMOBI_SIX or UMOBI_BASIC tier.
                if ((info.getRecord().isEnabled()) && (PlanKind2.UMOBI_SIX == info.getTier())) {
                    drawCheckMark(cb, 44, 529);
                    qoqmq = planName;
                    drawTextSized(cb, qoqmq, 133, 527, 5f, 1);
                } else if ((info.getRecord().isEnabled()) && (PlanKind2.UMOBI_BASIC == info.getTier())) {
                    drawCheckMark(cb, 44, 521);
                    qoqmq = planName;
                    drawTextSized(cb, qoqmq, 135, 518, 5f, 1);
                }
                // An empty start-month text prints the literal "없음" instead.
                drawParagraph(
                        cb,
                        CommonUtils.isEmptyOrNull(info.getRecordStartMonth())
                                ? "없음" : info.getRecordStartMonth(), 365, 560,
                        363, 330, 6f, 5);

                // One fixed mark and two fixed texts are always drawn on this form.
                drawCheckMark(cb, 428, 330);

                drawTextSized(cb, "사용안함", 457, 308, 7f, 0);

                drawTextSized(cb, "사용안함", 457, 286, 7f, 0);

                drawTextSized(cb, info.getLookupDetail(), 179, 324, 7f, 0);

                if (paymentTiming.contains("선납")) {
                    drawCheckMark(cb, 150, 312);
                } else if (paymentTiming.contains("후납")) {
                    drawCheckMark(cb, 150, 304);
                    drawTextSized(cb, cashDiscountValue, 298, 301, 8f, 2);
                }

                // An empty record title marks x 230; otherwise x 150 is marked and the title
                // written.
                if (CommonUtils.isEmptyOrNull(info.getRecordTitle())) {
                    drawCheckMark(cb, 230, 287);
                } else {
                    drawCheckMark(cb, 150, 287);
                    drawTextSized(cb, info.getRecordTitle(), 175, 283, 8f, 0);
                }

                if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                    drawCheckMark(cb, 402, 261);
                } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                    drawCheckMark(cb, 426, 261);
                } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                    drawCheckMark(cb, 447, 261);
                } else if (!CommonUtils
                        .isEmptyOrNull(info.getLookupCode())) {
                    drawCheckMark(cb, 477, 261);
                    drawTextSized(cb, info.getLookupCode(), 503, 258, 7f, 0);
                }

                drawTextSized(cb, info.getCharAt(0), 160, 237, 7f, 0);
                drawTextSized(cb, info.getCharAt(1), 175, 237, 7f, 0);
                drawTextSized(cb, info.getCharAt(2), 190, 237, 7f, 0);
                drawTextSized(cb, info.getCharAt(3), 205, 237, 7f, 0);

                if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                    drawCheckMark(cb, 223, 239);
                } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                    drawCheckMark(cb, 301, 239);
                } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                    drawCheckMark(cb, 395, 239);
                } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                    drawCheckMark(cb, 479, 239);
                }

                drawTextSized(cb, info.getStartYear().substring(3), 69, 89, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 93, 89, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 116, 89, 8f, 2);

                drawTextSized(cb, info.getPlanName(), 187, 96, 6f, 0);
                drawTextSized(cb, info.getPlanType(), 178, 83, 6f, 0);
                drawTextSized(cb, info.getFormattedNumber(), 273, 83, 6f, 0);
                return;
            }
            // Page 0 only for the youth form; mirrors the adult layout with small coordinate
            // shifts.
            if ((text.contains("청소년")) && (text.contains("신규"))) {
                if (currentPage != 0) {
                    return;
                }
                drawDiscountNotes(cb, subscriber, 40, 500, 840, 801, 0);
                if (ContractType.NEW == info.getContractType()) {
                    drawCheckMark(cb, 413, 748);
                } else if (ContractType.MNP == info.getContractType()) {
                    drawCheckMark(cb, 444, 748);
                } else if (ContractType.CHANGE == info.getContractType()) {
                    drawCheckMark(cb, 475, 748);
                } else if (ContractType.RE == info.getContractType()) {
                    drawCheckMark(cb, 506, 748);
                }

                drawTextSized(cb, info.getLookupSummary(), 84, 745, 7f, 0);

                int yt = (settings.getFont() != TextStyle.FontFace.FREE)
                        && (settings.getSize() != TextStyle.FontSize.BIG) ? 737 : 739;

                drawParagraph(cb, customerName2 + "\n(" + info.getPlanCode() + ")",
                        85, 165, yt, 696, 6f, 0);

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        257, 727, 8f, 2);

                drawTextSized(cb, birthYear, 171, 704, 6f, 2);
                drawTextSized(cb, birthMonth, 217, 704, 6f, 2);
                drawTextSized(cb, birthDay, 261, 704, 6f, 2);
                drawTextSized(cb, planName, 210, 694, 6f, 1);

                if (subscriber.isCompany()) {
                    drawTextSized(cb, "v", 181, 683, 8f, 1);
                }

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        313, 700, 7f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands((planUsage + smsCount) + ""),
                        360, 700, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataOverage + ""),
                        408, 700, 7f, 2);

                drawTextSized(cb, installmentCount + "", 443, 721, 6f, 1);
                drawTextSized(cb, CommonUtils.formatThousands(contractCharge
                        + ""), 465, 700, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                        547, 703, 7f, 2);

                drawTextSized(cb, planName, 83, 649, 7f, 1);
                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 198, 649,
                        7f, 2);
                drawTextSized(cb, contractMonths + "", 269, 661, 7f, 1);
                drawTextSized(cb,
                        CommonUtils.formatThousands((generalVoiceRate + generalVoiceRate
                                / 10 + baseRate2 + baseRate2 / 10)
                                + ""), 308, 649, 7f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        420, 650, 7f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 525,
                        650, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(bonusA + "") + "원",
                        546, 609, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(bonusB + "") + "원",
                        546, 592, 7f, 2);

                drawTextSized(cb, info.getPlanType(), 326, 545, 7f, 0);
                String qoqmq;
                // This layout tests the LG_SIX and LG_BASIC tiers and does not check isEnabled.
                if (PlanKind2.LG_SIX == info.getTier()) {
                    drawCheckMark(cb, 43, 529);
                    qoqmq = planName;
                    drawTextSized(cb, qoqmq, 133, 527, 5f, 1);
                } else if (PlanKind2.LG_BASIC == info.getTier()) {
                    drawCheckMark(cb, 43, 521);
                    qoqmq = planName;
                    drawTextSized(cb, qoqmq, 133, 519, 5f, 1);
                }
                drawParagraph(
                        cb,
                        CommonUtils.isEmptyOrNull(info.getRecordStartMonth())
                                ? "없음" : info.getRecordStartMonth(),
                        365, 560, 364, 332, 6f, 5);

                drawTextSized(cb, info.getLookupDetail(), 179, 325, 7f, 0);

                if (paymentTiming.contains("선납")) {
                    drawCheckMark(cb, 150, 313);
                } else if (paymentTiming.contains("후납")) {
                    drawCheckMark(cb, 150, 305);
                    drawTextSized(cb, cashDiscountValue, 298, 303, 8f, 2);
                }

                if (CommonUtils.isEmptyOrNull(info.getRecordTitle())) {
                    drawCheckMark(cb, 230, 285);
                } else {
                    drawCheckMark(cb, 150, 285);
                    drawTextSized(cb, info.getRecordTitle(), 175, 283, 8f, 0);
                }

                if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                    drawCheckMark(cb, 403, 258);
                } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                    drawCheckMark(cb, 427, 258);
                } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                    drawCheckMark(cb, 448, 258);
                } else if (!CommonUtils
                        .isEmptyOrNull(info.getLookupCode())) {
                    drawCheckMark(cb, 477, 258);
                    drawTextSized(cb, info.getLookupCode(), 503, 256, 7f, 0);
                }

                drawTextSized(cb, info.getCharAt(0), 159, 235, 7f, 0);
                drawTextSized(cb, info.getCharAt(1), 175, 235, 7f, 0);
                drawTextSized(cb, info.getCharAt(2), 190, 235, 7f, 0);
                drawTextSized(cb, info.getCharAt(3), 206, 235, 7f, 0);

                if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                    drawCheckMark(cb, 223, 237);
                } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                    drawCheckMark(cb, 301, 237);
                } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                    drawCheckMark(cb, 396, 237);
                } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                    drawCheckMark(cb, 479, 237);
                }

                drawTextSized(cb, info.getStartYear().substring(3), 68, 90, 7f, 2);
                drawTextSized(cb, info.getStartMonth(), 91, 90, 7f, 2);
                drawTextSized(cb, info.getStartDay(), 114, 90, 7f, 2);

                drawTextSized(cb, info.getPlanName(), 187, 95, 6f, 0);
                drawTextSized(cb, info.getPlanType(), 178, 82, 6f, 0);
                drawTextSized(cb, info.getFormattedNumber(), 275, 82, 6f, 0);
                return;
            }
            return;
        }
        // Carrier.Hello: the contract-discount and standard-guide forms apply to either base
        // carrier; the subscription forms depend on whether the base carrier is SKT or KT.
        if (info.getCarrier() == Carrier.Hello) {
            if ((text.contains("약정")) && (text.contains("할인"))) {
                if (currentPage != 0) {
                    return;
                }
                String gkdj;
                // The printed support amount is planUsage + smsCount for an SKT base and planUsage
                // alone for any other base.
                if (info.getBaseCarrier() == Carrier.SKT) {
                    gkdj = (planUsage + smsCount) + "";
                } else {
                    gkdj = planUsage + "";
                }

                drawTextSized(cb, CommonUtils.formatThousands(gkdj), 222, 703,
                        7f, 2);

                drawTextSized(cb, info.getStartYear(), 160, 422, 9f, 2);
                drawTextSized(cb, info.getStartMonth(), 215, 422, 9f, 2);
                drawTextSized(cb, info.getStartDay(), 265, 422, 9f, 2);
                return;
            }
            // No page check: every page of this standard guide gets these fields.
            if ((text.contains("표준")) && (text.contains("안내"))) {

                // The base-carrier box is x 141 for SKT and x 404 for any other base.
                drawCheckMark(cb,
                        (info.getBaseCarrier() == Carrier.SKT) ? 141 : 404,
                        700);

                // rt adds subsidy, deviceDiscount, bundle discount and baseRate with 10%; mnt is
                // baseRate2 with 10%.
                int z2 = subscriber.calcSubsidy(true);
                int z3 = subscriber.calcDiscount(true);
                int rt = z2 + deviceDiscount + z3 + generalVoiceRate + generalVoiceRate
                        / 10;
                int mnt = baseRate2 + baseRate2 / 10;

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        92, 604, 9f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(planUsage + ""), 158, 604, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                        228, 604, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                        298, 604, 9f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(dataOverage + ""), 367,
                        604, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(contractCharge
                        + ""), 437, 604, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                        534, 603, 11f, 2);

                drawTextSized(cb, planName, 85, 539, 9f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 196, 539,
                        9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(rt + ""), 303,
                        539, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(mnt + ""), 408,
                        539, 9f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        534, 539, 11f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 534,
                        498, 11f, 2);

                // Company records mark x 363 and all others x 474.
                drawCheckMark(cb, subscriber.isCompany() ? 363 : 474, 425);

                drawTextSized(cb, CommonUtils.formatThousands(bonusA + ""),
                        534, 392, 11f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(bonusB + ""),
                        534, 358, 11f, 2);

                drawTextSized(cb, info.getPlanType(), 195, 127, 10f, 1);
                drawTextSized(cb, info.getStartYear(), 475, 108, 9f, 2);
                drawTextSized(cb, info.getStartMonth(), 498, 108, 9f, 2);
                drawTextSized(cb, info.getStartDay(), 520, 108, 9f, 2);
                return;
            }

            // SKT base: adult subscription draws on pages 0 and 1; the youth form follows; any
            // other name returns.
            if (info.getBaseCarrier() == Carrier.SKT) {
                if ((text.contains("성인")) && (text.contains("신규")) && (text.contains("가입"))) {
                    if (currentPage == 0) {
                        drawDiscountNotes(cb, subscriber, 38, 500, 840, 805, 0);

                        // A non-empty start-month text is laid out with a label prefix at the top.
                        if (!CommonUtils
                                .isEmptyOrNull(info.getRecordStartMonth())) {
                            drawParagraph(cb, "부가서비스:" + info.getRecordStartMonth(),
                                    210, 405, 785, 765, 8f, 6);
                        }

                        drawTextSized(cb,
                                customerName2 + "(" + info.getPlanCode() + ")", 256,
                                753, 8f, 0);

                        drawTextSized(cb, info.getLookupSummary(), 416, 753, 8f, 0);

                        if (ContractType.NEW == info.getContractType()) {
                            drawCheckMark(cb, 118, 734);
                        } else if (ContractType.MNP == info.getContractType()) {
                            drawCheckMark(cb, 163, 734);
                        } else if (ContractType.CHANGE == info.getContractType()) {
                            drawCheckMark(cb, 285, 734);
                        }

                        // The installment box and months are drawn only with installments.
                        if (installmentCount != 0) {
                            drawCheckMark(cb, 140, 675);
                            drawTextSized(cb, installmentCount + "", 179, 673, 8f, 1);
                        }

                        drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                                190, 658, 8f, 2);

                        drawTextSized(cb,
                                CommonUtils.formatThousands((planUsage + smsCount) + ""),
                                190, 643, 8f, 2);

                        drawTextSized(cb,
                                CommonUtils.formatThousands(planUsage + ""), 190, 627,
                                8f, 2);

                        drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                                190, 612, 8f, 2);

                        drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                                190, 596, 8f, 2);

                        drawTextSized(cb,
                                CommonUtils.formatThousands(dataOverage + ""), 190, 581,
                                8f, 2);

                        drawTextSized(cb, planName, 330, 658, 8f, 1);

                        drawTextSized(cb,
                                CommonUtils.formatThousands(baseCharge + ""), 368, 642,
                                8f, 2);

                        // The total rate adds deviceDiscount to the combined rate with 10%:
                        // 30,000, 5,000 and 2,000 give 40,500.
                        drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                                + baseRate2 + (generalVoiceRate + baseRate2) / 10
                                + deviceDiscount) + ""), 368, 627, 8f, 2);

                        drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                                + generalVoiceRate / 10) + ""), 368, 612, 8f, 2);

                        drawTextSized(cb, CommonUtils.formatThousands((baseRate2
                                + baseRate2 / 10) + ""), 368, 596, 8f, 2);

                        drawTextSized(cb, CommonUtils.formatThousands(deviceDiscount + ""),
                                368, 580, 8f, 2);

                        drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                                543, 650, 9f, 2);

                        drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                                543, 619, 9f, 2);

                        drawTextSized(cb,
                                CommonUtils.formatThousands(extraDataCharge + ""), 543,
                                588, 9f, 2);

                        drawTextSized(cb, info.getLookupDetail(), 198, 325, 8f, 0);

                        if (paymentTiming.contains("선납")) {
                            drawCheckMark(cb, 149, 310);
                        } else if (paymentTiming.contains("후납")) {
                            drawCheckMark(cb, 149, 297);
                            drawTextSized(cb, cashDiscountValue, 278, 295, 8f, 2);
                        }

                        // Prepaid or split-payment boxes follow the product name text.
                        if (installmentType.contains("선납")) {
                            drawCheckMark(cb, 149, 280);
                        } else if (installmentType.contains("분납")) {
                            drawCheckMark(cb, 195, 280);
                        }

                        if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                            drawCheckMark(cb, 410, 194);
                        } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                            drawCheckMark(cb, 436, 194);
                        } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                            drawCheckMark(cb, 468, 194);
                        } else if (!CommonUtils
                                .isEmptyOrNull(info.getLookupCode())) {
                            drawCheckMark(cb, 510, 194);
                            drawTextSized(cb, info.getLookupCode(), 538, 187, 8f, 1);
                        }

                        if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                            drawCheckMark(cb, 149, 169);
                        } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                            drawCheckMark(cb, 149, 158);
                        } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                            drawCheckMark(cb, 149, 147);
                        } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                            drawCheckMark(cb, 149, 136);
                        }

                        drawTextSized(cb, info.getCharAt(0), 273, 164, 8f, 1);
                        drawTextSized(cb, info.getCharAt(1), 288, 164, 8f, 1);
                        drawTextSized(cb, info.getCharAt(2), 303, 164, 8f, 1);
                        drawTextSized(cb, info.getCharAt(3), 318, 164, 8f, 1);
                        return;
                    }
                    // Page 1 receives the date and the record's plan name, number and type.
                    if (currentPage != 1) {
                        return;
                    }
                    drawTextSized(cb, info.getStartYear(), 160, 675, 9f, 2);
                    drawTextSized(cb, info.getStartMonth(), 211, 675, 9f, 2);
                    drawTextSized(cb, info.getStartDay(), 262, 675, 9f, 2);
                    drawTextSized(cb, info.getPlanName(), 96, 638, 8f, 0);
                    drawTextSized(cb, info.getFormattedNumber(), 70, 623, 8f, 0);
                    drawTextSized(cb, info.getPlanType(), 70, 608, 8f, 0);
                    return;
                }
                // Any name that is not a youth subscription form returns without drawing.
                if (!(text.contains("청소년")) || !(text.contains("신규"))
                        || !(text.contains("가입"))) {
                    return;
                }
                // The youth page 0 layout mirrors the adult one with shifted rows; page 1 prints
                // the date block.
                if (currentPage == 0) {
                    drawDiscountNotes(cb, subscriber, 43, 500, 840, 800, 0);

                    if (!CommonUtils
                            .isEmptyOrNull(info.getRecordStartMonth())) {
                        drawParagraph(cb, "부가서비스:" + info.getRecordStartMonth(),
                                210, 340, 795, 765, 8f, 6);
                    }

                    drawTextSized(cb,
                            customerName2 + "(" + info.getPlanCode() + ")", 256,
                            754, 8f, 0);

                    drawTextSized(cb, info.getLookupSummary(), 416, 754, 8f, 0);

                    if (ContractType.NEW == info.getContractType()) {
                        drawCheckMark(cb, 120, 734);
                    } else if (ContractType.MNP == info.getContractType()) {
                        drawCheckMark(cb, 165, 734);
                    } else if (ContractType.CHANGE == info.getContractType()) {
                        drawCheckMark(cb, 285, 734);
                    }

                    if (installmentCount != 0) {
                        drawCheckMark(cb, 140, 682);
                        drawTextSized(cb, installmentCount + "", 181, 680, 8f, 1);
                    }

                    drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                            190, 666, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands((planUsage + smsCount) + ""),
                            190, 651, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(planUsage + ""), 190, 635,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                            190, 621, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                            190, 606, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(dataOverage + ""), 190, 591,
                            8f, 2);

                    drawTextSized(cb, planName, 330, 666, 8f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(baseCharge + ""), 368, 654,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                            + baseRate2 + (generalVoiceRate + baseRate2) / 10
                            + deviceDiscount) + ""), 368, 641, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                            + generalVoiceRate / 10) + ""), 368, 628, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((baseRate2
                            + baseRate2 / 10) + ""), 368, 616, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(deviceDiscount + ""),
                            368, 603, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                            543, 662, 9f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                            543, 640, 9f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(extraDataCharge + ""), 543,
                            618, 9f, 2);

                    drawTextSized(cb, info.getLookupDetail(), 198, 366, 8f, 0);

                    if (paymentTiming.contains("선납")) {
                        drawCheckMark(cb, 150, 352);
                    } else if (paymentTiming.contains("후납")) {
                        drawCheckMark(cb, 150, 339);
                        drawTextSized(cb, cashDiscountValue, 270, 336, 8f, 2);
                    }

                    if (installmentType.contains("선납")) {
                        drawCheckMark(cb, 367, 367);
                    } else if (installmentType.contains("분납")) {
                        drawCheckMark(cb, 403, 367);
                    }

                    if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                        drawCheckMark(cb, 410, 184);
                    } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                        drawCheckMark(cb, 436, 184);
                    } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                        drawCheckMark(cb, 468, 184);
                    } else if (!CommonUtils
                            .isEmptyOrNull(info.getLookupCode())) {
                        drawCheckMark(cb, 510, 184);
                        drawTextSized(cb, info.getLookupCode(), 539, 174, 7f, 1);
                    }

                    if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                        drawCheckMark(cb, 149, 158);
                    } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                        drawCheckMark(cb, 149, 147);
                    } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                        drawCheckMark(cb, 149, 136);
                    } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                        drawCheckMark(cb, 149, 125);
                    }

                    drawTextSized(cb, info.getCharAt(0), 273, 153, 8f, 1);
                    drawTextSized(cb, info.getCharAt(1), 288, 153, 8f, 1);
                    drawTextSized(cb, info.getCharAt(2), 303, 153, 8f, 1);
                    drawTextSized(cb, info.getCharAt(3), 318, 153, 8f, 1);
                    return;
                }
                if (currentPage != 1) {
                    return;
                }
                drawTextSized(cb, info.getStartYear(), 160, 675, 9f, 2);
                drawTextSized(cb, info.getStartMonth(), 211, 675, 9f, 2);
                drawTextSized(cb, info.getStartDay(), 262, 675, 9f, 2);
                drawTextSized(cb, info.getPlanName(), 96, 638, 8f, 0);
                drawTextSized(cb, info.getFormattedNumber(), 70, 623, 8f, 0);
                drawTextSized(cb, info.getPlanType(), 70, 608, 8f, 0);
                return;
            }
            // Only a KT base continues; any other base carrier draws nothing for the remaining
            // forms.
            if (info.getBaseCarrier() != Carrier.KT) {
                return;
            }
            // Adult subscription for a KT base: page 0 gets the full layout and page 1 the date
            // block.
            if ((text.contains("성인")) && (text.contains("신규")) && (text.contains("가입"))) {
                if (currentPage == 0) {
                    drawDiscountNotes(cb, subscriber, 40, 500, 840, 805, 0);

                    if (!CommonUtils
                            .isEmptyOrNull(info.getRecordStartMonth())) {
                        drawParagraph(cb, "부가서비스:" + info.getRecordStartMonth(),
                                210, 405, 785, 765, 8f, 6);
                    }
                    drawTextSized(cb,
                            customerName2 + "(" + info.getPlanCode() + ")", 257,
                            754, 8f, 0);

                    drawTextSized(cb, info.getLookupSummary(), 416, 754, 8f, 0);

                    if (ContractType.NEW == info.getContractType()) {
                        drawCheckMark(cb, 118, 734);
                    } else if (ContractType.MNP == info.getContractType()) {
                        drawCheckMark(cb, 162, 734);
                    } else if (ContractType.CHANGE == info.getContractType()) {
                        drawCheckMark(cb, 284, 734);
                    }

                    if (installmentCount != 0) {
                        drawCheckMark(cb, 138, 675);
                        drawTextSized(cb, installmentCount + "", 179, 672, 8f, 1);
                    }

                    drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                            188, 658, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands((planUsage + smsCount) + ""),
                            188, 643, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(planUsage + ""), 188, 627,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                            188, 612, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                            188, 596, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(dataOverage + ""), 188, 581,
                            8f, 2);

                    drawTextSized(cb, planName, 330, 658, 8f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(baseCharge + ""), 366, 642,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                            + baseRate2 + (generalVoiceRate + baseRate2) / 10
                            + deviceDiscount) + ""), 366, 627, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                            + generalVoiceRate / 10) + ""), 366, 612, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((baseRate2
                            + baseRate2 / 10) + ""), 366, 596, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(deviceDiscount + ""),
                            366, 581, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                            541, 641, 9f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                            541, 610, 9f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(extraDataCharge + ""), 541,
                            579, 9f, 2);

                    drawTextSized(cb, info.getLookupDetail(), 195, 326, 8f, 0);

                    if (paymentTiming.contains("선납")) {
                        drawCheckMark(cb, 147, 311);
                    } else if (paymentTiming.contains("후납")) {
                        drawCheckMark(cb, 147, 298);
                        drawTextSized(cb, cashDiscountValue, 276, 296, 8f, 2);
                    }

                    if (installmentType.contains("선납")) {
                        drawCheckMark(cb, 147, 281);
                    } else if (installmentType.contains("분납")) {
                        drawCheckMark(cb, 193, 281);
                    }

                    // A non-empty customerName marks its box and is written below it.
                    if (!CommonUtils
                            .isEmptyOrNull(customerName)) {
                        drawCheckMark(cb, 402, 308);
                        drawTextSized(cb, customerName, 406, 295, 8f, 0);
                    }

                    if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                        drawCheckMark(cb, 410, 194);
                    } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                        drawCheckMark(cb, 436, 194);
                    } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                        drawCheckMark(cb, 468, 194);
                    } else if (!CommonUtils
                            .isEmptyOrNull(info.getLookupCode())) {
                        drawCheckMark(cb, 510, 194);
                        drawTextSized(cb, info.getLookupCode(), 537, 187, 8f, 1);
                    }

                    if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                        drawCheckMark(cb, 147, 171);
                    } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                        drawCheckMark(cb, 147, 160);
                    } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                        drawCheckMark(cb, 147, 149);
                    } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                        drawCheckMark(cb, 147, 138);
                    }

                    drawTextSized(cb, info.getCharAt(0), 271, 165, 8f, 1);
                    drawTextSized(cb, info.getCharAt(1), 287, 165, 8f, 1);
                    drawTextSized(cb, info.getCharAt(2), 302, 165, 8f, 1);
                    drawTextSized(cb, info.getCharAt(3), 317, 165, 8f, 1);
                    return;
                }
                if (currentPage != 1) {
                    return;
                }
                drawTextSized(cb, info.getStartYear(), 160, 674, 9f, 2);
                drawTextSized(cb, info.getStartMonth(), 211, 674, 9f, 2);
                drawTextSized(cb, info.getStartDay(), 262, 674, 9f, 2);
                drawTextSized(cb, info.getPlanName(), 96, 638, 8f, 0);
                drawTextSized(cb, info.getFormattedNumber(), 70, 623, 8f, 0);
                drawTextSized(cb, info.getPlanType(), 70, 608, 8f, 0);
                return;
            }
            // Youth subscription for a KT base; page 1 prints the date block, other pages nothing.
            if ((text.contains("청소년")) && (text.contains("신규")) && (text.contains("가입"))) {
                if (currentPage == 0) {
                    drawDiscountNotes(cb, subscriber, 47, 500, 840, 800, 0);

                    if (!CommonUtils
                            .isEmptyOrNull(info.getRecordStartMonth())) {
                        drawParagraph(cb, "부가서비스:" + info.getRecordStartMonth(),
                                210, 340, 795, 765, 8f, 6);
                    }
                    drawTextSized(cb,
                            customerName2 + "(" + info.getPlanCode() + ")", 258,
                            750, 8f, 0);

                    drawTextSized(cb, info.getLookupSummary(), 416, 750, 8f, 0);

                    if (ContractType.NEW == info.getContractType()) {
                        drawCheckMark(cb, 123, 732);
                    } else if (ContractType.MNP == info.getContractType()) {
                        drawCheckMark(cb, 167, 732);
                    } else if (ContractType.CHANGE == info.getContractType()) {
                        drawCheckMark(cb, 286, 732);
                    }

                    if (installmentCount != 0) {
                        drawCheckMark(cb, 143, 688);
                        drawTextSized(cb, installmentCount + "", 179, 685, 8f, 1);
                    }

                    drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                            192, 673, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands((planUsage + smsCount) + ""),
                            192, 660, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(planUsage + ""), 192, 647,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                            192, 635, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                            192, 623, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(dataOverage + ""), 192, 611,
                            8f, 2);

                    drawTextSized(cb, planName, 330, 672, 8f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(baseCharge + ""), 366, 659,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                            + baseRate2 + (generalVoiceRate + baseRate2) / 10
                            + deviceDiscount) + ""), 366, 647, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((generalVoiceRate
                            + generalVoiceRate / 10) + ""), 366, 635, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands((baseRate2
                            + baseRate2 / 10) + ""), 366, 623, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(deviceDiscount + ""),
                            366, 611, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                            540, 666, 9f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                            540, 641, 9f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(extraDataCharge + ""), 540,
                            615, 9f, 2);

                    drawTextSized(cb, info.getLookupDetail(), 186, 380, 8f, 0);

                    if (paymentTiming.contains("선납")) {
                        drawCheckMark(cb, 139, 369);
                    } else if (paymentTiming.contains("후납")) {
                        drawCheckMark(cb, 139, 358);
                        drawTextSized(cb, cashDiscountValue, 258, 355, 8f, 2);
                    }

                    if (installmentType.contains("선납")) {
                        drawCheckMark(cb, 139, 344);
                    } else if (installmentType.contains("분납")) {
                        drawCheckMark(cb, 174, 344);
                    }

                    if (!CommonUtils
                            .isEmptyOrNull(customerName)) {
                        drawCheckMark(cb, 368, 355);
                        drawTextSized(cb, customerName, 367, 342, 8f, 0);
                    }

                    if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                        drawCheckMark(cb, 410, 178);
                    } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                        drawCheckMark(cb, 436, 178);
                    } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                        drawCheckMark(cb, 468, 178);
                    } else if (!CommonUtils
                            .isEmptyOrNull(info.getLookupCode())) {
                        drawCheckMark(cb, 506, 178);
                        drawTextSized(cb, info.getLookupCode(), 534, 171, 7f, 1);
                    }

                    if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                        drawCheckMark(cb, 152, 157);
                    } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                        drawCheckMark(cb, 152, 147);
                    } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                        drawCheckMark(cb, 152, 137);
                    } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                        drawCheckMark(cb, 152, 127);
                    }

                    drawTextSized(cb, info.getCharAt(0), 273, 151, 8f, 1);
                    drawTextSized(cb, info.getCharAt(1), 288, 151, 8f, 1);
                    drawTextSized(cb, info.getCharAt(2), 303, 151, 8f, 1);
                    drawTextSized(cb, info.getCharAt(3), 318, 151, 8f, 1);
                    return;
                }
                if (currentPage == 1) {
                    drawTextSized(cb, info.getStartYear(), 160, 673, 9f, 2);
                    drawTextSized(cb, info.getStartMonth(), 211, 673, 9f, 2);
                    drawTextSized(cb, info.getStartDay(), 262, 673, 9f, 2);
                    drawTextSized(cb, info.getPlanName(), 100, 638, 8f, 0);
                    drawTextSized(cb, info.getFormattedNumber(), 74, 623, 8f, 0);
                    drawTextSized(cb, info.getPlanType(), 74, 608, 8f, 0);
                }
                return;
            }
            // Page 0 only. The first matching device word picks the box; the damage-only
            // used-phone case picks x 462 for Platform.ANDROID and x 515 otherwise, and getInfo()
            // must be non-null for it.
            if (text.contains("스마트지킴이") && currentPage == 0) {
                if (customerName.contains("고가")) {
                    drawCheckMark(cb, 155, 682);
                } else if (customerName.contains("보급")) {
                    drawCheckMark(cb, 205, 682);
                } else if (customerName.contains("일반")) {
                    drawCheckMark(cb, 255, 682);
                } else if (customerName.contains("피처")) {
                    drawCheckMark(cb, customerName.contains("스마트") ? 358 : 307, 682);
                } else if (customerName.contains("패드")) {
                    drawCheckMark(cb, 410, 682);
                } else if (customerName.contains("중고파손")) {
                    int ure = subscriber.getInfo().getPayload() == Platform.ANDROID ? 462 : 515;
                    drawCheckMark(cb, ure, 682);
                }

                drawTextSized(cb, info.getStartYear(), 161, 92, 10f, 2);
                drawTextSized(cb, info.getStartMonth(), 212, 92, 10f, 2);
                drawTextSized(cb, info.getStartDay(), 263, 92, 10f, 2);
            }
            return;
        }
        // Only Carrier.SOne continues; layouts are split by base carrier SKT or KT.
        if (info.getCarrier() != Carrier.SOne) {
            return;
        }
        if (info.getBaseCarrier() == Carrier.SKT) {
            if (text.contains("성인") && text.contains("가입")) {
                // Page 3 gets the date and plan name; every page other than 0 then returns.
                if (currentPage != 0) {
                    if (currentPage == 3) {
                        drawTextSized(cb, info.getStartYear().substring(2), 263, 126, 8f, 2);
                        drawTextSized(cb, info.getStartMonth(), 308, 126, 8f, 2);
                        drawTextSized(cb, info.getStartDay(), 342, 126, 8f, 2);
                        drawTextSized(cb, info.getPlanName(), 47, 84, 8f, 0);
                    }
                    return;
                }
                // Notes for this form start from 770 at x 170.
                drawDiscountNotes(cb, subscriber, 170, 360, 800, 770, 0);

                if (ContractType.NEW == info.getContractType()) {
                    drawCheckMark(cb, 349, 761);
                } else if (ContractType.MNP == info.getContractType()) {
                    drawCheckMark(cb, 392, 761);
                } else if (ContractType.CHANGE == info.getContractType()) {
                    drawCheckMark(cb, 537, 761);
                }

                if (installmentCount == 0) {
                    drawCheckMark(cb, 166, 732);
                } else {
                    drawCheckMark(cb, 91, 732);
                    drawTextSized(cb, installmentCount + "", 135, 730, 8f, 1);
                }

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        186, 717, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands((planUsage + smsCount) + ""),
                        186, 703, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands(planUsage + ""), 186, 690,
                        8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                        186, 677, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands(dataOverage + ""), 186, 664,
                        8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                        186, 651, 8f, 2);

                drawTextSized(cb, planName, 327, 709, 8f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 372, 690,
                        8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands((generalVoiceRate
                                + baseRate2 + (generalVoiceRate
                                + baseRate2) / 10) + ""), 372, 677, 8f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(generalVoiceRate
                        + generalVoiceRate / 10 + ""), 372, 664, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                                + ""), 372, 650, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(adjustedTotal + ""), 557, 710,
                        8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        557, 684, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 557,
                        657, 8f, 2);

                // The name paragraph is 3 points taller under the FREE face.
                int rm = 0;
                if (settings.getFont() == TextStyle.FontFace.FREE) {
                    rm = 3;
                }

                drawParagraph(cb, customerName2 + "\n("
                        + info.getPlanCode() + ")", 193, 250, 430 + rm,
                        405, 6f, 0);

                drawTextSized(cb, info.getLookupSummary(), 295, 420, 8f, 0);
                drawTextSized(cb, info.getLookupDetail(), 295, 407, 8f, 0);

                if (paymentTiming.contains("선납")) {
                    drawCheckMark(cb, 457, 410);
                } else if (paymentTiming.contains("후납")) {
                    drawCheckMark(cb, 499, 410);
                }
                // Start-month texts over 24 characters use 6 points.
                boolean vskk = info.getRecordStartMonth().length() > 24;

                drawParagraph(cb, info.getRecordStartMonth(), 344, 570,
                        390, 375, vskk ? 6f : 8f, 5);

                if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                    drawCheckMark(cb, 353, 370);
                } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                    drawCheckMark(cb, 392, 370);
                } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                    drawCheckMark(cb, 427, 370);
                } else if (!CommonUtils
                        .isEmptyOrNull(info.getLookupCode())) {
                    drawCheckMark(cb, 473, 370);
                    drawTextSized(cb, info.getLookupCode(), 514, 368, 7f, 0);
                }

                // Each payment method except GIRO also prints getLookupType() beside its mark.
                if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                    drawCheckMark(cb, 156, 356);
                    drawTextSized(cb, info.getLookupType(), 281, 354, 8f, 2);
                } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                    drawCheckMark(cb, 369, 356);
                    drawTextSized(cb, info.getLookupType(), 487, 354, 8f, 2);
                } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                    drawCheckMark(cb, 156, 343);
                    drawTextSized(cb, info.getLookupType(), 281, 341, 8f, 2);
                } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                    drawCheckMark(cb, 369, 343);
                }

                drawTextSized(cb, info.getStartYear().substring(2), 263, 120, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 308, 120, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 342, 120, 8f, 2);
                drawTextSized(cb, info.getPlanName(), 95, 86, 8f, 0);
                drawTextSized(cb, info.getPlanType(), 330, 86, 8f, 0);
                drawTextSized(cb, info.getFormattedNumber(), 494, 86, 8f, 0);
                return;
            }
            // Youth form: page 0 full layout, page 4 the date and plan name, other pages nothing.
            if ((text.contains("청소년")) && (text.contains("가입"))) {
                if (currentPage == 0) {
                    // The notes' size offset is -2 only when the FREE face and BIG size are both
                    // active.
                    int adjustFont = 0;
                    if ((settings.getFont() == TextStyle.FontFace.FREE)
                            && (settings.getSize() == TextStyle.FontSize.BIG)) {
                        adjustFont = -2;
                    }

                    drawDiscountNotes(cb, subscriber, 215, 370, 808, 773, adjustFont);

                    if (ContractType.NEW == info.getContractType()) {
                        drawCheckMark(cb, 349, 761);
                    } else if (ContractType.MNP == info.getContractType()) {
                        drawCheckMark(cb, 392, 761);
                    } else if (ContractType.CHANGE == info.getContractType()) {
                        drawCheckMark(cb, 537, 761);
                    }

                    if (installmentCount == 0) {
                        drawCheckMark(cb, 166, 731);
                    } else {
                        drawCheckMark(cb, 91, 731);
                        drawTextSized(cb, installmentCount + "", 135, 729, 8f, 1);
                    }

                    drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                            185, 715, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands((planUsage + smsCount) + ""),
                            185, 701, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(planUsage + ""), 185, 686,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                            185, 671, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(dataOverage + ""), 185, 657,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                            185, 642, 8f, 2);

                    drawTextSized(cb, planName, 327, 707, 8f, 1);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(baseCharge + ""), 372, 686,
                            8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands((generalVoiceRate
                                    + baseRate2 + (generalVoiceRate
                                    + baseRate2) / 10) + ""), 372, 671, 8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(generalVoiceRate
                            + generalVoiceRate / 10 + ""), 372, 657, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                                    + ""), 372, 642, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(adjustedTotal + ""), 558, 707,
                            8f, 2);

                    drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                            558, 678, 8f, 2);

                    drawTextSized(cb,
                            CommonUtils.formatThousands(extraDataCharge + ""), 558,
                            649, 8f, 2);

                    int rm = 0;
                    if (settings.getFont() == TextStyle.FontFace.FREE) {
                        rm = 3;
                    }

                    drawParagraph(cb, customerName2 + "\n("
                            + info.getPlanCode() + ")", 191, 252, 421 + rm,
                            395, 6f, 0);

                    drawTextSized(cb, info.getLookupSummary(), 295, 412, 8f, 0);

                    drawTextSized(cb, info.getLookupDetail(), 295, 397, 8f, 0);

                    if (paymentTiming.contains("선납")) {
                        drawCheckMark(cb, 457, 399);
                    } else if (paymentTiming.contains("후납")) {
                        drawCheckMark(cb, 499, 399);
                    }

                    if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                        drawCheckMark(cb, 353, 341);
                    } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                        drawCheckMark(cb, 392, 341);
                    } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                        drawCheckMark(cb, 427, 341);
                    } else if (!CommonUtils
                            .isEmptyOrNull(info.getLookupCode())) {
                        drawCheckMark(cb, 473, 341);
                        drawTextSized(cb, info.getLookupCode(), 514, 340, 7f, 0);
                    }

                    if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                        drawCheckMark(cb, 156, 327);
                        drawTextSized(cb, info.getLookupType(), 281, 325, 8f, 2);
                    } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                        drawCheckMark(cb, 369, 327);
                        drawTextSized(cb, info.getLookupType(), 487, 325, 8f, 2);
                    } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                        drawCheckMark(cb, 156, 312);
                        drawTextSized(cb, info.getLookupType(), 281, 310, 8f, 2);
                    } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                        drawCheckMark(cb, 369, 312);
                    }

                    drawTextSized(cb, info.getStartYear().substring(2), 263, 122, 8f, 2);
                    drawTextSized(cb, info.getStartMonth(), 308, 122, 8f, 2);
                    drawTextSized(cb, info.getStartDay(), 342, 122, 8f, 2);
                    drawTextSized(cb, info.getPlanName(), 95, 86, 8f, 0);
                    drawTextSized(cb, info.getPlanType(), 330, 86, 8f, 0);
                    drawTextSized(cb, info.getFormattedNumber(), 494, 86, 8f, 0);
                    return;
                }
                if (currentPage != 4) {
                    return;
                }
                String oo = info.getStartYear().substring(2);

                drawTextSized(cb, oo, 263, 126, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 308, 126, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 342, 126, 8f, 2);
                drawTextSized(cb, info.getPlanName(), 47, 84, 8f, 0);
                return;
            }
            // No page check: every page of this standard guide receives these fields.
            if ((text.contains("표준")) && (text.contains("안내"))) {
                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        130, 653, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands((planUsage + smsCount) + ""),
                        188, 653, 8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                        238, 653, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands(dataOverage + ""), 296, 653,
                        8f, 2);
                drawTextSized(cb, installmentCount + "", 387, 674, 8f, 1);
                drawTextSized(cb, CommonUtils.formatThousands(contractCharge + ""),
                        394, 653, 8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                        523, 653, 8f, 2);

                int z2 = subscriber.calcSubsidy(true);
                int z3 = subscriber.calcDiscount(true);

                int rt = z2 + deviceDiscount + z3 + generalVoiceRate + generalVoiceRate
                        / 10;

                drawTextSized(cb, planName, 101, 591, 8f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 170, 591,
                        8f, 1);

                drawTextSized(cb, CommonUtils.formatThousands(rt + ""), 293,
                        591, 8f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                                + ""), 394, 591, 8f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        523, 591, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 523,
                        562, 8f, 2);

                // Benefit amounts are printed with the won suffix in the order chargeThree,
                // chargeTwo, chargeFour, chargeOne, bonusA, bonusB.
                drawTextSized(cb, CommonUtils.formatThousands(chargeThree + "") + "원",
                        528, 499, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(chargeTwo + "") + "원",
                        528, 488, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(chargeFour + "") + "원",
                        528, 477, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(chargeOne + "") + "원",
                        528, 466, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(bonusA + "") + "원",
                        528, 455, 7f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(bonusB + "") + "원",
                        528, 444, 7f, 2);

                drawTextSized(cb, info.getPlanType(), 168, 80, 8f, 1);
                drawTextSized(cb, info.getStartYear(), 465, 87, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 496, 87, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 521, 87, 8f, 2);
            }
            return;
        }
        // KT base only below; any other base draws nothing.
        if (info.getBaseCarrier() != Carrier.KT) {
            return;
        }
        // Adult subscription: page 3 gets the date and plan name, page 0 the full layout.
        if ((text.contains("성인")) && (text.contains("가입"))) {
            if (currentPage != 0) {
                if (currentPage == 3) {
                    drawTextSized(cb, info.getStartYear().substring(2), 263, 126, 8f, 2);
                    drawTextSized(cb, info.getStartMonth(), 308, 126, 8f, 2);
                    drawTextSized(cb, info.getStartDay(), 342, 126, 8f, 2);
                    drawTextSized(cb, info.getPlanName(), 47, 84, 8f, 0);
                }
                return;
            }
            drawDiscountNotes(cb, subscriber, 170, 360, 800, 770, 0);

            if (ContractType.NEW == info.getContractType()) {
                drawCheckMark(cb, 349, 761);
            } else if (ContractType.MNP == info.getContractType()) {
                drawCheckMark(cb, 392, 761);
            } else if (ContractType.CHANGE == info.getContractType()) {
                drawCheckMark(cb, 537, 761);
            }
            if (installmentCount == 0) {
                drawCheckMark(cb, 166, 732);
            } else {
                drawCheckMark(cb, 91, 732);
                drawTextSized(cb, installmentCount + "", 135, 730, 8f, 1);
            }

            drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                    186, 717, 8f, 2);

            drawTextSized(cb,
                    CommonUtils.formatThousands((planUsage + smsCount) + ""),
                    186, 703, 8f, 2);

            drawTextSized(cb,
                    CommonUtils.formatThousands(planUsage + ""), 186, 690,
                    8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                    186, 677, 8f, 2);
            drawTextSized(cb,
                    CommonUtils.formatThousands(dataOverage + ""), 186, 664,
                    8f, 2);
            drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                    186, 651, 8f, 2);

            drawTextSized(cb, planName, 327, 709, 8f, 1);

            drawTextSized(cb,
                    CommonUtils.formatThousands(baseCharge + ""), 372, 690,
                    8f, 2);

            drawTextSized(cb,
                    CommonUtils.formatThousands((generalVoiceRate + baseRate2 + (generalVoiceRate
                            + baseRate2) / 10)
                            + ""), 372, 677, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(generalVoiceRate
                    + generalVoiceRate / 10 + ""), 372, 664, 8f, 2);

            drawTextSized(cb,
                    CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                            + ""), 372, 650, 8f, 2);

            drawTextSized(cb,
                    CommonUtils.formatThousands(adjustedTotal + ""), 558, 710,
                    8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                    558, 684, 8f, 2);

            drawTextSized(cb,
                    CommonUtils.formatThousands(extraDataCharge + ""), 558,
                    657, 8f, 2);

            int rm = 0;
            if (settings.getFont() == TextStyle.FontFace.FREE) {
                rm = 3;
            }

            drawParagraph(cb, customerName2 + "\n("
                    + info.getPlanCode() + ")", 193, 250, 430 + rm,
                    400, 6f, 0);

            drawTextSized(cb, info.getLookupSummary(), 295, 421, 8f, 0);
            drawTextSized(cb, info.getLookupDetail(), 295, 407, 8f, 0);

            if (paymentTiming.contains("선납")) {
                drawCheckMark(cb, 457, 409);
            } else if (paymentTiming.contains("후납")) {
                drawCheckMark(cb, 499, 409);
            }
            boolean vskk = info.getRecordStartMonth().length() > 24;

            drawParagraph(cb, info.getRecordStartMonth(), 344, 570,
                    390, 375, vskk ? 6f : 8f, 5);

            if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                drawCheckMark(cb, 353, 370);
            } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                drawCheckMark(cb, 392, 370);
            } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                drawCheckMark(cb, 427, 370);
            } else if (!CommonUtils
                    .isEmptyOrNull(info.getLookupCode())) {
                drawCheckMark(cb, 473, 370);
                drawTextSized(cb, info.getLookupCode(), 514, 368, 7f, 0);
            }

            // With a KT base all four payment methods, including GIRO, also print getLookupType().
            if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                drawCheckMark(cb, 156, 356);
                drawTextSized(cb, info.getLookupType(), 281, 354, 8f, 2);
            } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                drawCheckMark(cb, 369, 356);
                drawTextSized(cb, info.getLookupType(), 487, 354, 8f, 2);
            } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                drawCheckMark(cb, 156, 343);
                drawTextSized(cb, info.getLookupType(), 281, 341, 8f, 2);
            } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                drawCheckMark(cb, 369, 343);
                drawTextSized(cb, info.getLookupType(), 487, 341, 8f, 2);
            }

            drawTextSized(cb, info.getStartYear().substring(2), 263, 120, 8f, 2);
            drawTextSized(cb, info.getStartMonth(), 308, 120, 8f, 2);
            drawTextSized(cb, info.getStartDay(), 342, 120, 8f, 2);
            drawTextSized(cb, info.getPlanName(), 95, 86, 8f, 0);
            drawTextSized(cb, info.getPlanType(), 330, 86, 8f, 0);
            drawTextSized(cb, info.getFormattedNumber(), 494, 86, 8f, 0);
            return;
        }
        // Youth form for a KT base: page 0 full layout, page 4 the date and plan name.
        if ((text.contains("청소년")) && (text.contains("가입"))) {
            if (currentPage == 0) {
                int adjustFont = 0;
                if ((settings.getFont() == TextStyle.FontFace.FREE)
                        && (settings.getSize() == TextStyle.FontSize.BIG)) {
                    adjustFont = -2;
                }

                // Notes start from 770 with the font offset computed above.
                drawDiscountNotes(cb, subscriber, 215, 370, 800, 770, adjustFont);

                if (ContractType.NEW == info.getContractType()) {
                    drawCheckMark(cb, 349, 761);
                } else if (ContractType.MNP == info.getContractType()) {
                    drawCheckMark(cb, 392, 761);
                } else if (ContractType.CHANGE == info.getContractType()) {
                    drawCheckMark(cb, 537, 761);
                }

                if (installmentCount == 0) {
                    drawCheckMark(cb, 166, 731);
                } else {
                    drawCheckMark(cb, 91, 731);
                    drawTextSized(cb, installmentCount + "", 135, 729, 8f, 1);
                }

                drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                        185, 714, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands((planUsage + smsCount) + ""),
                        185, 699, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands(planUsage + ""), 185, 684,
                        8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(smsCount + ""),
                        185, 669, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands(dataOverage + ""), 185, 654,
                        8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                        185, 639, 8f, 2);

                drawTextSized(cb, planName, 327, 707, 8f, 1);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseCharge + ""), 372, 684,
                        8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands((generalVoiceRate + baseRate2 + (generalVoiceRate
                                + baseRate2) / 10)
                                + ""), 372, 669, 8f, 2);

                drawTextSized(cb, CommonUtils.formatThousands(generalVoiceRate
                        + generalVoiceRate / 10 + ""), 372, 654, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                                + ""), 372, 639, 8f, 2);

                drawTextSized(cb,
                        CommonUtils.formatThousands(adjustedTotal + ""), 558, 707,
                        8f, 2);
                drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
                        558, 676, 8f, 2);
                drawTextSized(cb,
                        CommonUtils.formatThousands(extraDataCharge + ""), 558,
                        646, 8f, 2);

                int rm = 0;
                if (settings.getFont() == TextStyle.FontFace.FREE) {
                    rm = 3;
                }

                drawParagraph(cb, customerName2 + "\n("
                        + info.getPlanCode() + ")", 191, 252, 411 + rm,
                        385, 6f, 0);

                drawTextSized(cb, info.getLookupSummary(), 295, 402, 8f, 0);
                drawTextSized(cb, info.getLookupDetail(), 295, 387, 8f, 0);

                if (paymentTiming.contains("선납")) {
                    drawCheckMark(cb, 457, 389);
                } else if (paymentTiming.contains("후납")) {
                    drawCheckMark(cb, 499, 389);
                }

                if (info.getLookupCode().equals(Carrier.SKT.getCode())) {
                    drawCheckMark(cb, 353, 344);
                } else if (info.getLookupCode().equals(Carrier.KT.getCode())) {
                    drawCheckMark(cb, 392, 344);
                } else if (info.getLookupCode().equals(Carrier.LG.getCode())) {
                    drawCheckMark(cb, 427, 344);
                } else if (!CommonUtils
                        .isEmptyOrNull(info.getLookupCode())) {
                    drawCheckMark(cb, 473, 344);
                    drawTextSized(cb, info.getLookupCode(), 514, 343, 7f, 0);
                }

                if (PaymentInfo.PaymentMethod.DANMALNUM == info.getLookupState()) {
                    drawCheckMark(cb, 156, 329);
                    drawTextSized(cb, info.getLookupType(), 281, 327, 8f, 2);
                } else if (PaymentInfo.PaymentMethod.CARDNUM == info.getLookupState()) {
                    drawCheckMark(cb, 369, 329);
                    drawTextSized(cb, info.getLookupType(), 487, 327, 8f, 2);
                } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == info.getLookupState()) {
                    drawCheckMark(cb, 156, 314);
                    drawTextSized(cb, info.getLookupType(), 281, 312, 8f, 2);
                } else if (PaymentInfo.PaymentMethod.GIRO == info.getLookupState()) {
                    drawCheckMark(cb, 369, 314);
                    drawTextSized(cb, info.getLookupType(), 487, 312, 8f, 2);
                }

                drawTextSized(cb, info.getStartYear().substring(2), 263, 122, 8f, 2);
                drawTextSized(cb, info.getStartMonth(), 308, 122, 8f, 2);
                drawTextSized(cb, info.getStartDay(), 342, 122, 8f, 2);
                drawTextSized(cb, info.getPlanName(), 95, 86, 8f, 0);
                drawTextSized(cb, info.getPlanType(), 330, 86, 8f, 0);
                drawTextSized(cb, info.getFormattedNumber(), 496, 86, 8f, 0);
                return;
            }
            // Only page 4 continues to the date and plan name.
            if (currentPage != 4) {
                return;
            }
            String oo = info.getStartYear().substring(2);
            drawTextSized(cb, oo, 263, 126, 8f, 2);
            drawTextSized(cb, info.getStartMonth(), 308, 126, 8f, 2);
            drawTextSized(cb, info.getStartDay(), 342, 126, 8f, 2);
            drawTextSized(cb, info.getPlanName(), 47, 84, 8f, 0);
            return;
        }
        // Standard guide for a KT base, drawn on every page; rt adds subsidy, deviceDiscount,
        // bundle discount and baseRate with 10%.
        if ((text.contains("표준")) && (text.contains("안내"))) {
            drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
                    145, 598, 8f, 2);

            drawTextSized(cb,
                    CommonUtils.formatThousands((planUsage + smsCount) + ""),
                    199, 598, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
                    244, 598, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(dataOverage + ""), 297,
                    598, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(contractCharge + ""),
                    384, 598, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
                    505, 598, 8f, 2);

            drawTextSized(cb, installmentCount + "", 384, 616, 8f, 1);

            int z2 = subscriber.calcSubsidy(true);
            int z3 = subscriber.calcDiscount(true);

            int rt = z2 + deviceDiscount + z3 + generalVoiceRate + generalVoiceRate
                    / 10;

            drawTextSized(cb, planName, 115, 550, 8f, 1);

            drawTextSized(cb, CommonUtils.formatThousands(baseCharge + ""),
                    180, 550, 8f, 1);

            drawTextSized(cb, CommonUtils.formatThousands(rt + ""),
                    264, 550, 8f, 1);

            drawTextSized(cb, CommonUtils.formatThousands(baseRate2 + baseRate2 / 10
                    + ""), 385, 550, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""), 505,
                    550, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(extraDataCharge + ""),
                    505, 525, 8f, 2);

            drawTextSized(cb, CommonUtils.formatThousands(chargeThree + "") + "원",
                    503, 471, 7f, 2);
            drawTextSized(cb, CommonUtils.formatThousands(chargeTwo + "") + "원",
                    503, 461, 7f, 2);
            drawTextSized(cb, CommonUtils.formatThousands(chargeFour + "") + "원",
                    503, 451, 7f, 2);
            drawTextSized(cb, CommonUtils.formatThousands(chargeOne + "") + "원",
                    503, 441, 7f, 2);
            drawTextSized(cb, CommonUtils.formatThousands(bonusA + "") + "원",
                    503, 431, 7f, 2);
            drawTextSized(cb, CommonUtils.formatThousands(bonusB + "") + "원",
                    503, 420, 7f, 2);

            drawTextSized(cb, info.getPlanType(), 176, 145, 8f, 1);
            drawTextSized(cb, info.getStartYear(), 454, 151, 8f, 2);
            drawTextSized(cb, info.getStartMonth(), 482, 151, 8f, 2);
            drawTextSized(cb, info.getStartDay(), 504, 151, 8f, 2);
        }
    }
}
