package sjw.core.monkeysphone.pdf;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import java.io.IOException;
import java.util.ArrayList;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanBundle;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.ContractType;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.PlanKind2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Fills in the fields of the contract form pages.
 */
public class ContractFormPage extends PdfOverlay {
    int totalFee;
    int cancelCount;
    int planFee;
    int priceNoVat;
    String planName;
    int baseCharge;
    int baseRate;
    int dataGb;
    DeviceType deviceType;
    int extraCharge;
    String customerName;
    ArrayList<Option2> deviceItems;
    String paymentTiming;
    String cashDiscount;
    int monthlyInstallment;
    int discountTotal;
    int supportTotal;
    int bonusA;
    int bonusB;
    PhonePriceModel subscriber;
    String customerName2;
    int totalAmount;
    int installmentCount;
    int contractMonths;
    String birthYear;
    String birthMonth;
    String birthDay;
    int dataAmount;
    int contractYears;
    int baseFee;
    int planUsage;
    int smsCount;
    int extraRate;
    int lastAmount;
    int dataOverage;
    private final boolean compactLayout;
    private final boolean includeSignature;
    PlanRules contractData;

    /**
     * Form choice depends on the order of these substring tests: the first branch whose keywords
     * all appear in formName wins. A name that fits two forms gets the earlier one, so keep more
     * specific names ahead of broader ones when adding branches.
     */
    private void fillFormPage(String formName, PdfContentByte contentByte, int page) throws DocumentException, IOException {
        // 성인 가입
        if (formName.contains("성인") && formName.contains("가입")) {
            // These form pages are drawn only on page index 0. Every other page of the form
            // returns here and gets no overlay.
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
            // The company case is tested first. The middle branch also needs isNotCompany, so a
            // company subscriber never reaches it even if it has a tether count.
            if (subscriber.isCompany()) {
                drawCheckMark(contentByte, 455, 699);
                // haxL is the x position for the adult/youth check mark below. Each customer type
                // has its own column, so the mark's position follows the type chosen here.
                haxL = 392;
            } else if (subscriber.isNotCompany() && subscriber.getTetherCount() > 0) {
                drawCheckMark(contentByte, 323, 699);
                haxL = 332;
            } else {
                haxL = 436;
            }

            // 성인/청소년
            drawCheckMark(contentByte, haxL, 652);

            // CUST INFOS
            int nameTop = settings.getFont() != TextStyle.FontFace.FREE && settings.getSize() != TextStyle.FontSize.BIG ? 706 : 709;
            // The name and plan code are laid out as two lines in one box. nameTop moves up 3
            // points unless a non-FREE font is paired with a non-BIG size.
            drawParagraph(contentByte, customerName2 + "\n(" + contractData.getPlanCode() + ")", 94, 167, nameTop, 680, 6, 0);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 262, 696, 8, 2);

            drawTextSized(contentByte, birthYear, 163, 677, 7, 2);
            drawTextSized(contentByte, birthMonth, 220, 677, 7, 2);
            drawTextSized(contentByte, birthDay, 275, 677, 7, 2);

            drawTextSized(contentByte, planName, 205, 664, 7, 1);

            // When the tether count is 0, 24 is used as the multiplier. For example, contractYears
            // 2 with tether 0 prints 48, and with tether 36 prints 72.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (contractYears * (subscriber.getTetherCount() == 0 ? 24 : subscriber.getTetherCount()))), 417, 676, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + subscriber.getAmountWithTax(true)), 534, 682, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + baseFee), 534, 674, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataAmount), 534, 665, 7, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 200, 629, 6, 2);
            // The printed value is the total minus the two deductions. For example, totalAmount
            // 900000, planUsage 200000 and smsCount 100000 prints 600,000.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (totalAmount - (planUsage + smsCount))), 200, 618, 6, 2);
            String lastText;
            // With no installments, the count, amount and last amount all print literal "0".
            // dataOverage and lastAmount are then not read at all.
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
            // Adds 10% to the combined rates using integer division, so any remainder is dropped.
            // For example, 33000 + 0 prints 36,300, and 1005 prints 1,105.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + extraRate + (baseRate + extraRate) / 10)), 375, 612, 7, 2);

            // The discount caption is drawn only for companies or for subscribers with a tether
            // count. A plain individual with tether 0 gets no caption.
            if (!subscriber.isNotCompany() || subscriber.getTetherCount() != 0) {
                StringBuilder sb = new StringBuilder();

                sb.append("(");

                // sb begins as "(", so length > 1 below means a label was already added and a
                // comma separator is needed. If neither label applies, "()" is printed.
                if (subscriber.isCompany() || baseRate > 0) sb.append("LTE플러스할인");
                // This form adds the second label for every non-company subscriber. The youth form
                // also requires a tether count, so the same subscriber can get different captions
                // on the two forms.
                if (subscriber.isNotCompany()) {
                    if (sb.length() > 1) sb.append(", ");
                    sb.append("선택약정할인");
                }

                drawTextSized(contentByte, sb.append(")").toString(), 375, 607, 5, 2);
            }

            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataGb), 375, 593, 7, 2);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + extraCharge), 535, 611, 9, 2);

            // FEE / PLAN
            if (contractData.getRecord().isRecorded() && PlanKind2.LG_SIX == contractData.getTier()) {
                drawCheckMark(contentByte, 54, 552);
                drawTextSized(contentByte, planName, 128, 551, 6, 1);
            } else if (contractData.getRecord().isRecorded() && PlanKind2.LG_BASIC == contractData.getTier()) {
                drawCheckMark(contentByte, 54, 543);
                drawTextSized(contentByte, planName, 128, 542, 6, 1);
            }
            drawTextSized(contentByte, contractData.getPlanName(), 350, 576, 6, 0);
            drawTextSized(contentByte, contractData.getPlanType(), 407, 576, 6, 0);
            drawTextSized(contentByte, contractData.getFormattedNumber(), 473, 576, 6, 0);
            drawTextSized(contentByte, contractData.getLookupName(), 350, 565, 6, 0);
            if (contractData.isLookupFlagged()) {
                drawCheckMark(contentByte, 310, 553);
                drawTextSized(contentByte, "" + subscriber.getBaseFee(), 357, 542, 6, 1);
                drawTextSized(contentByte, CommonUtils.formatThousands("" + monthlyInstallment), 462, 542, 6, 2);
            }

            // OPTS
            String option = subscriber.getOption();
            // Only the first matching option keyword gets a check mark. An option holding several
            // keywords is marked by the earliest test in this chain.
            if (option.contains("장애")) drawCheckMark(contentByte, 348, 480);
            else if (option.contains("유공자")) drawCheckMark(contentByte, 379, 480);
            else if (option.contains("생계") || option.contains("의료")) drawCheckMark(contentByte, 419, 480);
            else if (option.contains("주거") || option.contains("교육")) drawCheckMark(contentByte, 457, 480);
            else if (option.contains("차상위")) drawCheckMark(contentByte, 495, 480);
            else if (option.contains("연금")) drawCheckMark(contentByte, 348, 472);

            // SPECIAL
            drawTextSized(contentByte, planName, 211, 338, 9, 1);
            // Built from the record start month. The comma is added only when that text is
            // non-empty, so a bare promotion label has no leading separator.
            StringBuilder specialPlan = new StringBuilder(contractData.getRecordStartMonth());
            if (planName.contains("수능")) {
                if (specialPlan.length() > 0) specialPlan.append(", ");
                specialPlan.append("수능프로모션");
            }
            // The right edge of the paragraph box shrinks for the FREE font, and shrinks again for
            // BIG size. This keeps wider glyphs inside the printed box.
            int longMargin = settings.getFont() == TextStyle.FontFace.FREE ? (settings.getSize() == TextStyle.FontSize.BIG ? 283 : 285) : 287;
            drawParagraph(contentByte, specialPlan.toString(), 133, 543, longMargin, 255, 7, 0, 5);

            // The check mark's y position chooses between two boxes, depending on whether
            // customerName is empty.
            drawCheckMark(contentByte, 375, CommonUtils.isEmptyOrNull(customerName) ? 368 : 359);
            drawTextSized(contentByte, contractData.getLookupDetail(), 159, 310, 6, 0);

            // If paymentTiming contains neither keyword, no timing box is marked. The cash
            // discount is printed only with the later-payment option.
            if (paymentTiming.contains("선납")) drawCheckMark(contentByte, 130, 299);
            else if (paymentTiming.contains("후납")) {
                drawCheckMark(contentByte, 130, 289);
                drawTextSized(contentByte, cashDiscount, 257, 285, 8, 2);
            }

            // A lookup code other than the two named carriers is marked as "other" and its code is
            // printed beside it. An empty or null code marks nothing.
            if (contractData.getLookupCode().equals(Carrier.SKT.getCode())) drawCheckMark(contentByte, 375, 230);
            else if (contractData.getLookupCode().equals(Carrier.KT.getCode())) drawCheckMark(contentByte, 405, 230);
            else if (!CommonUtils.isEmptyOrNull(contractData.getLookupCode())) {
                drawCheckMark(contentByte, 432, 230);
                drawTextSized(contentByte, contractData.getLookupCode(), 456, 227, 7, 0);
            }

            if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getLookupState()) drawCheckMark(contentByte, 254, 209);
            else if (PaymentInfo.PaymentMethod.CARDNUM == contractData.getLookupState()) drawCheckMark(contentByte, 427, 209);
            else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getLookupState()) drawCheckMark(contentByte, 337, 209);
            else if (PaymentInfo.PaymentMethod.GIRO == contractData.getLookupState()) drawCheckMark(contentByte, 500, 209);
            // Four single characters are placed in evenly spaced cells, 15 points apart, one per
            // box.
            drawTextSized(contentByte, contractData.getCharAt(0), 155, 206, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(1), 170, 206, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(2), 185, 206, 7, 0);
            drawTextSized(contentByte, contractData.getCharAt(3), 200, 206, 7, 0);

            // substring(3) keeps everything after the first three characters of the year, so the
            // start year must be at least 3 characters long or this throws.
            drawTextSized(contentByte, contractData.getStartYear().substring(3), 128, 90, 7, 2);
            drawTextSized(contentByte, contractData.getStartMonth(), 155, 90, 7, 2);
            drawTextSized(contentByte, contractData.getStartDay(), 183, 90, 7, 2);

            drawTextSized(contentByte, contractData.getPlanName(), 223, 98, 6, 0);
            drawTextSized(contentByte, contractData.getPlanType(), 217, 84, 6, 0);
            drawTextSized(contentByte, contractData.getFormattedNumber(), 304, 84, 6, 0);
        }
        // 청소년 가입
        else if (formName.contains("청소년") && formName.contains("가입")) {
            // Youth form: same field set as the adult form at shifted coordinates. The few
            // differences are marked where they occur.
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
            } else if (subscriber.isNotCompany() && subscriber.getTetherCount() > 0) {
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

            drawTextSized(contentByte, CommonUtils.formatThousands("" + (contractYears * (subscriber.getTetherCount() == 0 ? 24 : subscriber.getTetherCount()))), 419, 681, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + subscriber.getAmountWithTax(true)), 538, 687, 7, 2);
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

            if (!subscriber.isNotCompany() || subscriber.getTetherCount() != 0) {
                StringBuilder sb = new StringBuilder();

                sb.append("(");

                if (subscriber.isCompany() || baseRate > 0) sb.append("LTE플러스할인");
                // Unlike the adult form, this label needs both non-company status and a tether
                // count above zero.
                if (subscriber.isNotCompany() && subscriber.getTetherCount() > 0) {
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
            if (contractData.getRecord().isRecorded() && PlanKind2.LG_SIX == contractData.getTier()) {
                drawCheckMark(contentByte, 48, 554);
                drawTextSized(contentByte, planName, 125, 553, 5, 1);
            } else if (contractData.getRecord().isRecorded() && PlanKind2.LG_BASIC == contractData.getTier()) {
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
            int longMargin = settings.getFont() == TextStyle.FontFace.FREE ? (settings.getSize() == TextStyle.FontSize.BIG ? 278 : 280) : 282;
            drawParagraph(contentByte, specialPlan.toString(), 128, 535, longMargin, 252, 7, 0, 5);

            drawCheckMark(contentByte, 385, CommonUtils.isEmptyOrNull(customerName) ? 365 : 354);

            // These two consent boxes are always checked on the youth form.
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
            if (page != 0) return;

            // The two possible values are chosen by isChoice20, and the same text is printed in
            // several places below.
            String claimYuksi = subscriber.isChoice20() ? "20" : "25";

            drawTextSized(contentByte, CommonUtils.formatThousands("" + totalAmount), 108, 637, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (planUsage + smsCount)), 175, 637, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + planFee), 243, 637, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataOverage), 312, 637, 9, 2);
            drawTextSized(contentByte, "" + installmentCount, 382, 656, 6, 1);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + cancelCount), 399, 637, 9, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + lastAmount), 525, 649, 10, 2);
            // The second amount cell on this form is always printed as zero.
            drawTextSized(contentByte, "0", 525, 630, 10, 2);

            drawParagraph(contentByte, planName, 55, 120, 590, 560, 9, 1);

            drawTextSized(contentByte, CommonUtils.formatThousands("" + baseCharge), 189, 575, 9, 2);
            drawTextSized(contentByte, "" + contractMonths, 259, 597, 7, 1);
            // Adds 10% with integer division: a baseRate of 30000 prints 33,000.
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 294, 575, 9, 2);
            // This value is printed only for individual (non-company) subscribers. The lines
            // further down print it unconditionally in two places.
            if (subscriber.isNotCompany()) drawTextSized(contentByte, claimYuksi, 358, 606, 9, 1);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (extraRate + extraRate / 10)), 397, 575, 9, 2);

            // 데이터 제공량
            drawTextSized(contentByte, CommonUtils.formatThousands("" + dataGb), 525, 574, 10, 2);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + extraCharge), 525, 532, 11, 2);

            drawTextSized(contentByte, claimYuksi, 97, 379, 9, 1);
            drawTextSized(contentByte, claimYuksi, 97, 352, 9, 1);
            // Companies get only a check mark. Everyone else gets a different check mark plus the
            // value printed next to it.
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
            if (page != 0) return;

            drawTextSized(contentByte, "" + contractMonths, 225, 275, 6, 1);
            drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 310, 275, 6, 1);

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 182, 86, 7, 0);
            drawTextSized(contentByte, contractData.getStartMonth(), 250, 86, 7, 0);
            drawTextSized(contentByte, contractData.getStartDay(), 295, 86, 7, 0);
        }
        // 삼성 단말기
        else if (formName.contains("삼성") && formName.contains("단말기")) {
            if (page != 0) return;

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 273, 77, 7, 0);
            drawTextSized(contentByte, contractData.getStartMonth(), 302, 77, 7, 0);
            drawTextSized(contentByte, contractData.getStartDay(), 328, 77, 7, 0);
        }
        // 폰케어 플러스
        else if (formName.contains("폰케어") && formName.contains("플러스")) {
            if (page != 0) return;

            // Any name containing "I" in any case counts as the first model family, so this test
            // is broad. The model size is then found by substring, and the first match wins.
            if (customerName.toUpperCase().contains("I") || customerName.contains("아이폰")) {
                int modelX = -1;
                // The order of these checks matters for model names that contain more than one of
                // the numbers. -1 means no size matched, and then nothing is drawn.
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
                // The second family uses its own columns and also has tablet and watch boxes. If
                // nothing matches, no mark is drawn.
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
                // Unlike most forms, the branches in this group do not check the page index, so
                // they draw on every page unless noted.
                drawCheckMark(contentByte, 79, 589);
                drawCheckMark(contentByte, contractData.getPromotion().getPlanKindCode() == PlanKind.ALL ? 448 : 240, 547);
                // The cast fails when the promotion is not a PlanBundle. The exception is
                // swallowed, so only the discount marks are skipped, and drawing continues.
                try {
                    if (((PlanBundle) contractData.getPromotion()).isDiscounted()) {
                        drawCheckMark(contentByte, 79, 480);
                        drawCheckMark(contentByte, contractData.getPromotion().getPlanKindCode() == PlanKind.ALL ? 448 : 241, 460);
                    }
                } catch (Exception e) {}

                for (int i = 0; i < contractData.getPromotion().countValidItems(); i++) {
                    // Rows are 15 points apart for the first two and 16 after that. For example,
                    // i=2 gives offset 32 and i=3 gives 48.
                    int rowOffset = (i > 1 ? 16 : 15) * i;
                    drawParagraph(contentByte, contractData.getPromotion().getItem(i).getDisplayLabel(contractData.getCarrier()), 335, 415, 418 - rowOffset, 398 - rowOffset, 8, 1, 4);
                    // Each quantity gets 10% added with integer division, so 10000 prints 11,000.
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
                // Null items are skipped but still take their row slot, so the items keep their
                // positions on the form.
                for (int i = 0; i < contractData.getPromotion().getItems().length; i++) {
                    PlanDetail item = contractData.getPromotion().getItem(i);

                    int fontSize = 8;

                    // The font size is 8, or 6 for the FREE font, and 2 less for BIG size. FREE
                    // combined with BIG gives 4.
                    if (settings.getFont() == TextStyle.FontFace.FREE) fontSize = 6;
                    if (settings.getSize() == TextStyle.FontSize.BIG) fontSize -= 2;

                    if (item != null) {
                        String label = item.getDisplayLabel(contractData.getCarrier());
                        int rowOffset = i * 16;

                        drawParagraph(contentByte, label, 453, 547, 617 - rowOffset, 595 - rowOffset, fontSize, 1, 5);
                    }
                }

                drawCheckMark(contentByte, 113, contractData.getPromotion().getPlanKindCode() == PlanKind.CHOICE ? 522 : 510);
                drawTextSized(contentByte, contractData.getStartYear().substring(3), 190, 94, 8, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 226, 94, 8, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 262, 94, 8, 2);
            }
            // 결합 신청
            else if (formName.contains("결합") && formName.contains("신청") && !formName.contains("쉬운")) {
                // Both arrays stay null when the plan is neither YO nor HOME. In that case the
                // member list below is skipped.
                String[] names = null;
                int[] costs = null;

                // The YO test is checked before HOME, so a plan name that matches both is treated
                // as YO.
                if (!subscriber.getPlan().toUpperCase().contains("YO") && !subscriber.getPlan().contains("요")) {
                    if (subscriber.getPlan().toUpperCase().contains("HOME") || subscriber.getPlan().contains("홈")) {
                        drawCheckMark(contentByte, 78, 558);

                        // The promotion is tested for null only before this check mark. The array
                        // sizing on the next lines reads it without a check.
                        if (contractData.getPromotion() != null) drawCheckMark(contentByte, 200, contractData.getPromotion().getPlanKindCode() == PlanKind.ALL ? 511 : 525);

                        names = new String[contractData.getPromotion().getItems().length];
                        costs = new int[names.length];

                        for (int i = 0; i < contractData.getPromotion().getItems().length; i++) {
                            // If one item fails to read, its name stays null and its cost stays 0.
                            // The loop below skips null names, so that row is left blank.
                            try {
                                names[i] = contractData.getPromotion().getItem(i).getDisplayLabel(contractData.getCarrier());
                                costs[i] = contractData.getPromotion().getQuantities()[i];
                                costs[i] += costs[i] / 10;
                            } catch (Exception e) {}
                        }
                    }
                } else {
                    drawCheckMark(contentByte, 78, 646);

                    names = new String[] {subscriber.getDisplayName()};
                    costs = new int[] {subscriber.calcDiscount(true)};
                }

                // no member list when the plan is neither YO nor HOME
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        String value = names[i];

                        // Empty rows are skipped, but each row's y position still comes from its
                        // index, so the rows that are drawn keep their slots.
                        if (value == null || CommonUtils.isEmptyOrNull(value)) continue;

                        int sumHax = 462 - i * 14;

                        // The first row has no check mark of its own. Every later row is checked.
                        if (i > 0) drawCheckMark(contentByte, 108, sumHax + 3);

                        int dif = settings.getFont() == TextStyle.FontFace.FREE ? 2 : 0;
                        if (settings.getSize() == TextStyle.FontSize.BIG) dif += 2;

                        drawParagraph(contentByte, value, 377, 445, sumHax + 12, sumHax - 6, 6 - dif, 1, 5);
                        drawTextSized(contentByte, CommonUtils.formatThousands("" + costs[i]), 467, sumHax, 8, 1);
                    }
                }

                // This form keeps the last characters of the year from index 2, unlike the index 3
                // used elsewhere.
                drawTextSized(contentByte, contractData.getStartYear().substring(2), 361, 50, 8, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 386, 50, 8, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 412, 50, 8, 2);
            }
            // 참 쉬운 가족 결합
            else if (formName.contains("참") && formName.contains("쉬운") && formName.contains("가족") && formName.contains("결합")) {
                if (page != 0) return;

                int offs = 0;

                // Ten fixed rows are drawn, so the discount items array must hold at least 10
                // entries. Every third row (i = 0, 3, 6, 9) moves the row up by one more point,
                // which compensates for drift in the printed row spacing.
                for (int i = 0; i < 10; i++) {
                    int jHax = i * 14;

                    if (i % 3 == 0) offs++;

                    jHax -= offs;

                    if (contractData.getDiscount().getItems()[i] != null) {
                        // The row index is appended to the price string before it is drawn.
                        drawParagraph(contentByte, contractData.getDiscount().getItems()[i].getPrice(Carrier.LG) + i, 382, 463, 648 - jHax, 630 - jHax, 6, 1, 5);
                    }
                    if (i == 0) drawTextSized(contentByte, "V", 503, 638, 7, 1);
                }

                for (int i = 0; i < 3; i++) {
                    int jHax = i * 13;

                    // The names array must hold at least 3 entries. Null entries leave their line
                    // empty.
                    if (contractData.getDiscount().getNames()[i] != null) drawTextSized(contentByte, contractData.getDiscount().getNames()[i].getText(), 517, 468 - jHax, 7, 1);
                }

                if (contractData.getDiscount().getMode() == PlanKind.ALL) drawCheckMark(contentByte, 109, 425);
                else if (contractData.getDiscount().getMode() == PlanKind.CHOICE) drawCheckMark(contentByte, 109, 412);

                drawTextSized(contentByte, contractData.getStartYear().substring(2), 324, 64, 8, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 346, 64, 8, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 370, 64, 8, 2);
            }
            // 카드 등록
            else if (formName.contains("카드") && formName.contains("등록")) {
                drawTextSized(contentByte, contractData.getPlanName(), 124, 684, 11, 0);
                drawTextSized(contentByte, contractData.getFormattedNumber(), 381, 684, 11, 0);

                // The full start date is printed in one field, with dots between the parts.
                drawTextSized(contentByte, contractData.getStartYear() + "." + contractData.getStartMonth() + "." + contractData.getStartDay(), 380, 606, 11, 0);

                String cardCompany = subscriber.getCardCompany();
                if (cardCompany.contains("신한")) drawCheckMark(contentByte, 138, 536);
                else if (cardCompany.contains("국민")) drawCheckMark(contentByte, 187, 536);
                else if (cardCompany.contains("현대")) drawCheckMark(contentByte, 237, 536);
                else if (cardCompany.contains("하나")) drawCheckMark(contentByte, 285, 536);
                else if (cardCompany.contains("우리")) drawCheckMark(contentByte, 334, 536);
                else if (cardCompany.contains("롯데")) drawCheckMark(contentByte, 383, 536);
                else if (cardCompany.contains("삼성")) drawCheckMark(contentByte, 433, 536);
                else if (cardCompany.contains("NH") || cardCompany.contains("농협")) drawCheckMark(contentByte, 482, 536);

                drawTextSized(contentByte, CommonUtils.formatThousands("" + priceNoVat), 267, 466, 11, 2);

                // Only these three base fee values have boxes. Any other value leaves all three
                // unchecked.
                if (subscriber.getBaseFee() == 18) drawCheckMark(contentByte, 379, 468);
                else if (subscriber.getBaseFee() == 24) drawCheckMark(contentByte, 439, 468);
                else if (subscriber.getBaseFee() == 36) drawCheckMark(contentByte, 499, 468);

                // The installment price is computed even when there are no installments, but it is
                // printed only when installmentCount > 0.
                int haloo = LoanCalculator.calcPriceDetailed(contractData.getCarrier(), contractData.getBaseCarrier(), subscriber.getDiscountMode(), subscriber, LoanCalculator.PriceType.HALBU_PRICE, true);

                if (installmentCount > 0) {
                    drawCheckMark(contentByte, 53, 379);
                    drawTextSized(contentByte, CommonUtils.formatThousands("" + haloo), 329, 387, 11, 2);
                    drawTextSized(contentByte, "" + installmentCount, 515, 387, 11, 2);
                }

                if (planFee > 0) {
                    drawCheckMark(contentByte, 61, 270);
                    // Without installments the monthly discount is taken off the plan fee. With
                    // installments the plan fee is printed as it is.
                    int fee = installmentCount == 0 ? planFee - subscriber.getMonthlyDiscount() : planFee;
                    drawTextSized(contentByte, CommonUtils.formatThousands("" + fee), 440, 267, 12, 2);
                }

                drawTextSized(contentByte, contractData.getStartYear(), 427, 130, 12, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 477, 130, 12, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 533, 130, 12, 2);
            }
            // 애플뮤직
            else if (formName.contains("애플뮤직")) {
                if (page != 0) return;

                drawTextSized(contentByte, contractData.getStartYear().substring(3), 288, 82, 7, 0);
                drawTextSized(contentByte, contractData.getStartMonth(), 313, 82, 7, 0);
                drawTextSized(contentByte, contractData.getStartDay(), 340, 82, 7, 0);
            }
            // 애플워치 동의서
            else if (formName.contains("애플") && formName.contains("워치") && formName.contains("동의")) {
                if (page != 0) return;

                drawTextSized(contentByte, contractData.getStartYear().substring(3), 123, 83, 10, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 178, 83, 10, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 230, 83, 10, 2);
            }
            else {
                // 복지감면신청
                if (formName.contains("복지") && formName.contains("감면") && formName.contains("신청")) {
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
                // Welfare consent forms get no overlay at all.
                if (formName.contains("복지") && formName.contains("동의")) {
                    return;
                }
                // 0클럽
                if (formName.contains("0클럽")) {
                    // Only the second page of this form is filled.
                    if (page != 1) return;

                    drawCheckMark(contentByte, 48, 364);
                    drawCheckMark(contentByte, 267, 400);
                    drawCheckMark(contentByte, 520, 306);
                    return;
                }

                // The three resale-guarantee branches set the date row and font size. Every other
                // form returns inside its branch and never reaches the shared date lines at the
                // end.
                int dateY;
                int dateSize;
                // Here page 1 gets its date at its own coordinates and returns early. Page 0 sets
                // the date row that the shared lines at the end draw.
                if (formName.contains("중고") && formName.contains("가격") && formName.contains("보장") && formName.contains("아이폰") && formName.contains("XS/XR")) {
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
                        // Only device items whose subtitle mentions both keywords are printed.
                        // Several matches are all drawn at the same position, on top of each
                        // other.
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

                drawTextSized(contentByte, contractData.getStartYear().substring(3), 296, dateY, dateSize, 2);
                drawTextSized(contentByte, contractData.getStartMonth(), 326, dateY, dateSize, 2);
                drawTextSized(contentByte, contractData.getStartDay(), 353, dateY, dateSize, 2);
            }
        }
        // 서비스 신청
        else {
            // Final service form: each service block is checked only when its condition holds.
            if (contractData.hasAddonService()) {
                drawCheckMark(contentByte, 56, 670);
                drawCheckMark(contentByte, 524, 645);
            }
            if (subscriber.isNotCompany() && subscriber.getTetherCount() > 0) {
                drawCheckMark(contentByte, 58, 557);
                drawTextSized(contentByte, "" + subscriber.getTetherCount(), 213, 559, 8, 2);
                drawCheckMark(contentByte, 524, 503);
            }
            if (contractMonths > 0) {
                drawCheckMark(contentByte, 58, 417);
                if (subscriber.getDevice() != null) {
                    // The device type is compared only when the subscriber has a device. Kids
                    // phones get no device box, and any other type falls into the general box.
                    if (deviceType.equals(DeviceType.PHONE3G)) drawCheckMark(contentByte, 245, 445);
                    else if (deviceType.equals(DeviceType.TABLET)) drawCheckMark(contentByte, 302, 445);
                    else if (!deviceType.equals(DeviceType.KIDSPHONE)) drawCheckMark(contentByte, 181, 445);
                }
                drawTextSized(contentByte, "" + contractMonths, 211, 422, 7, 2);
                drawTextSized(contentByte, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 296, 422, 7, 2);
                drawCheckMark(contentByte, 525, 390);
            }
            // This block is the complement of the tether block above for individuals, so an
            // individual subscriber gets exactly one of the two.
            if (subscriber.isNotCompany() && subscriber.getTetherCount() == 0) {
                drawCheckMark(contentByte, 57, 189);
                drawCheckMark(contentByte, 523, 172);
            }

            drawTextSized(contentByte, contractData.getStartYear().substring(3), 300, 66, 8, 2);
            drawTextSized(contentByte, contractData.getStartMonth(), 328, 66, 8, 2);
            drawTextSized(contentByte, contractData.getStartDay(), 353, 66, 8, 2);
        }
    }
}
