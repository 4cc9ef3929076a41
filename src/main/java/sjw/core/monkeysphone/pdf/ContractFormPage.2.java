package sjw.core.monkeysphone.pdf;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import java.io.IOException;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.model.Platform;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.ContractType;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanKind2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * 약정서 PDF 양식 위에 값을 채운다. iText 라이브러리를 사용한다.
 */
public class ContractFormPage extends PdfOverlay {

    /**
     * Fields read by drawForm. They hold the amounts, counts and text drawn onto the form and must
     * be set before drawing.
     */
    int planUsage;
    int dataAmount;
    int baseCharge;
    int dataGb;
    int extraCharge;
    int cancelCount;
    int lastAmount;
    int baseFee;
    int adjustedAmount;
    int dataOverage;
    int baseRate;
    int baseRate2;
    int addOnCount;
    int totalAmount;
    int installmentCount;
    int contractMonths;
    int contractYears;
    int bonusA;
    int bonusB;
    int extraQuota;
    int smsCount;
    String customerName;
    String customerName2;
    String noteText;
    String birthMonth;
    String birthDay;
    String planName;
    String discountType;
    DeviceType contractType;
    String paymentTiming;
    String extraText;
    /**
     * Subscriber price model. It supplies the company flag, tether, region, usage and discount
     * calculations.
     */
    PhonePriceModel subscriber;
    /**
     * Contract data. It supplies plan codes, contract type, carrier, payment method, header/value
     * strings and record details.
     */
    PlanRules contractData;
    private final boolean hasAddOn;
    private final boolean duplicateFlag;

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
        int baseYpos;
        int xpos;
        String value;
        float fontSize;
        int alignment;
        // Branches are tested in order and the first match wins. Some forms use a negative test on
        // one token (see the change-application and care branches), so their position in the chain
        // matters. Moving a branch up can make it capture form names that a later branch was meant
        // to handle.
        if (form.contains("\uc131\uc778") && form.contains("\uc2e0\uaddc")
                && form.contains("\uac00\uc785")) {

            // 성인 신규가입
            if (page != 0) return;

            if (contractData.getRecordStartMonth().contains("\uc5d0\uc5b4\ud31f")) {
                drawParagraphAligned(canvas, "\uc5d0\uc5b4\ud31f \ubc88\ub4e4 \ud310\ub9e4", 250, 500, 840, 788, 15, 0, 5);
            }

            drawDiscountNotes(canvas, subscriber, 50, 500, 840, 788, 0);

            String planTitle;
            // When the name contains an underscore, the title line is raised 3 points, for example
            // from 739 to 742.
            int minor = 0;
            if(customerName2 != null && customerName2.contains("_"))
                minor = 3;

            planTitle = customerName2 + "(" + contractData.getPlanCode() + ")";
            // Title is the name followed by the plan code in parentheses.
            drawTextSized(canvas, planTitle, 102, 739 + minor, 7f, 0);

            drawTextSized(canvas, contractData.getSubtitle(), 102, 729, 7f, 0);

            // 계약구분
            if (contractData.getContractType() == ContractType.NEW) {
                // The x position is the column offset plus a 144-point shift. The NEW and MNP
                // boxes differ only in the offset. Other contract types get no mark.
                drawCheckMark(canvas, (127 + 144), 729 + 12);
            } else if (contractData.getContractType() == ContractType.MNP) {
                drawCheckMark(canvas, (179 + 144), 729 + 12);
            }

            drawTextSized(canvas, customerName2, 89, 702, 7f, 0);

            // Amounts above 1,000,000 drop to 5pt so the extra digit group fits the box.
            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), (173 + 59), 702,
                    (totalAmount > 1000000) ? 5f : 7f, 2);

            // The smaller font applies only when the value equals that exact string and the FREE
            // font face is selected. Any other value or font keeps 6pt.
            drawTextSized(canvas, customerName, 148, 690, (customerName.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 4f : 6f, 2);

            drawTextSized(canvas, birthMonth, 192, 690, (birthMonth.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 4f : 6f, 2);
            drawTextSized(canvas, birthDay, 234, 690, (birthDay.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 4f : 6f, 2);

            // Plan names longer than 14 characters are shrunk to fit the box.
            drawTextSized(canvas, planName, 183, 679, (planName.length() > 14) ? 5f : 7f, 1);

            // Company subscribers get both marks. Non-company subscribers get the other pair only
            // when free tether is positive. With neither, no mark is drawn.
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

            // Months are contractYears × 12, doubled. For example, 2 years prints 48.
            drawTextSized(canvas, CommonUtils.formatThousands("" + contractYears * 12 * 2), 392, 687, 8f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + dataAmount), 533, 687, 8f, 2);

            // 할부개월수
            if (installmentCount == 0) {
                drawCheckMark(canvas, 186, 644);
            } else {
                drawCheckMark(canvas, 109, 644);
                drawTextSized(canvas, "" + installmentCount, 157, 643, 7f, 1);
            }

            // The bonus box and add-on count are drawn only when the contract has a bonus.
            if(contractData.hasBonus()) {
                drawCheckMark(canvas, 199, 634);
                drawTextSized(canvas, CommonUtils.formatThousands("" + addOnCount), 215, 626, 6f, 1);
            }

            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getVoiceMinutes()) , 183, 629, 7f, 2);

            // The first row is the sum of the two rows printed just below it.
            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 228, 616, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + planUsage), 228, 606, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + smsCount), 228, 596, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getUsage()), 228, 585, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataOverage), 228, 574, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseFee), 228, 563, 7f, 2);
            // This row is always printed as zero.
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 228, 553, 7f, 2);

            drawTextSized(canvas, planName, 335, 628, (planName.length() > 14) ? 6f : 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + baseCharge), 379, 612, 7f, 2);
            // 부가세 10% 포함 금액
            drawTextSized(canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate + baseRate2 + (baseRate + baseRate2) / 10)),
                    379, 598, 7f, 2);
            // Same truncating VAT as above, on baseRate alone.
            drawTextSized(canvas, CommonUtils.formatThousands("" + (baseRate + baseRate / 10)), 379,
                    582, 7f, 2);
            // Same truncating VAT, on baseRate2 alone.
            drawTextSized(
                    canvas,
                    CommonUtils
                            .formatThousands("" + (baseRate2 + baseRate2 / 10)),
                    379, 561, 7f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + lastAmount), 536, 629, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + dataGb), 536, 613, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("0"), 536, 599, 9f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + extraCharge), 536, 585, 9f, 2);

            // Only company subscribers get the summed amount here. Everyone else gets a literal
            // "0".
            if (subscriber.isCompany()) {
                String s = CommonUtils
                        .formatThousands("" + (planUsage + smsCount));

                drawTextSized(canvas, s, 463, 567, 7f, 1);
            } else {
                drawTextSized(canvas, "0", 463, 567, 7f, 1);
            }
            drawTextSized(canvas, "" + installmentCount, 235, 541, 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + cancelCount), 402, 541, 7f, 1);
            drawTextSized(canvas, contractData.getDescription(), 133, 510, 8f, 0);
            // 선납/후납
            if (paymentTiming.contains("\uc120\ub0a9")) {
                drawCheckMark(canvas, 132, 495);
            } else if (paymentTiming.contains("\ud6c4\ub0a9")) {
                drawCheckMark(canvas, 172, 495);
            }
            // The note text is built from up to three parts: the plan-kind label (only for company
            // records that have one), the note text, and the start month.
            StringBuilder text = new StringBuilder();
            if(contractData.getRecord().isCompany() && contractData.getPlanKind2() != null) {
                text.append(contractData.getPlanKind2().getLabel());
            }
            // A separator is added only when something is already written and the next part is
            // non-empty, so no comma leads the text.
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(noteText)) {
                text.append(", ");
            }
            String monthText = contractData.getRecordStartMonth();
            text.append(noteText);
            // This separator depends on text already present, which includes the note text
            // appended just above.
            if (text.length() > 0 && ! CommonUtils.isEmptyOrNull(monthText)) {
                text.append(", ");
            }
            text.append(contractData.getRecordStartMonth());
            // Text longer than 24 characters drops from 8pt to 6pt.
            drawParagraph(canvas, text.toString(), 383, 545, 486, 457 + 10,
                    text.length() > 24 ? 6f : 8f, 5);
            // Region tokens are matched in order, and the first hit decides the single box ticked.
            // An unmatched region leaves the row blank.
            if (subscriber.getRegion().contains("\uc7a5\uc560")) {
                drawCheckMark(canvas, 353, 400);
            } else if (subscriber.getRegion().contains("\uc0dd\uacc4")
                    || subscriber.getRegion().contains("\uc758\ub8cc")) {
                drawCheckMark(canvas, 371, 400);
            } else if (subscriber.getRegion().contains("\uc8fc\uac70")
                    || subscriber.getRegion().contains("\uad50\uc721")) {
                drawCheckMark(canvas, 396, 400);
            } else if (subscriber.getRegion().contains("\ucc28\uc0c1\uc704")) {
                drawCheckMark(canvas, 419, 400);
            } else if (subscriber.getRegion().contains("\uc720\uacf5\uc790")) {
                drawCheckMark(canvas, 438, 400);
            } else if (subscriber.getRegion().contains("\uc5f0\uae08")) {
                drawCheckMark(canvas, 463, 400);
            }
            // 이통사
            if (!CommonUtils.isEmptyOrNull(contractData.getCarrierCode())) {
                if (contractData.getCarrierCode().equals(Carrier.KT.getCode())) {
                    drawCheckMark(canvas, 378, 252);
                } else if (contractData.getCarrierCode().equals(Carrier.LG.getCode())) {
                    drawCheckMark(canvas, 407, 252);
                } else {
                    drawCheckMark(canvas, 450, 252);
                    drawTextSized(canvas, contractData.getCarrierCode(), 492, 250, 7f, 0);
                }
            }
            // 요금납부방법
            if (PaymentInfo.PaymentMethod.NONE != contractData.getPaymentMethod()) {
                if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getPaymentMethod()) {
                    drawCheckMark(canvas, 130, 238);
                } else if(PaymentInfo.PaymentMethod.CARDNUM == contractData.getPaymentMethod()) {
                    drawCheckMark(canvas, 130, 229);
                } else if(PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getPaymentMethod()) {
                    drawCheckMark(canvas, 130, 220);
                } else if(PaymentInfo.PaymentMethod.GIRO == contractData.getPaymentMethod()) {
                    drawCheckMark(canvas, 130, 211);
                }
            }
            // Characters 0 to 3 go into four separate boxes about 15 points apart.
            drawTextSized(canvas, contractData.getCharAt(0), 255, 233, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(1), 270, 233, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(2), 284, 233, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(3), 299, 233, 7f, 0);

            drawTextSized(canvas, contractData.getHeaderA(), 150, 83, 7f, 0);
            drawTextSized(canvas, contractData.getHeaderB(), 236, 83, 7f, 0);
            drawTextSized(canvas, contractData.getHeaderC(), 150, 67, 7f, 0);
            drawTextSized(canvas, contractData.getValueA(), 408, 107, 8f, 2);
            drawTextSized(canvas, contractData.getValueB(), 461, 107, 8f, 2);
            // The third value is drawn by the shared call at the end of the method.
            value = contractData.getValueC();
            xpos = 512;
            baseYpos = 107;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\uccad\uc18c\ub144") && form.contains("\uc2e0\uaddc")
                && form.contains("\uac00\uc785")) {

            // 청소년 신규가입
            if (page != 0) return;

            if (contractData.getRecordStartMonth().contains("\uc5d0\uc5b4\ud31f")) {
                drawParagraphAligned(canvas, "\uc5d0\uc5b4\ud31f \ubc88\ub4e4 \ud310\ub9e4", 250, 500, 840, 788, 15, 0, 5);
            }

            // The top margin differs from the adult form (795 vs 788).
            drawDiscountNotes(canvas, subscriber, 50, 500, 840, 795, 0);

            String planTitle;
            int minor = 0;
            if(customerName2 != null && customerName2.contains("_"))
                minor = 3;

            planTitle = customerName2 + "(" + contractData.getPlanCode() + ")";
            drawTextSized(canvas, planTitle, 105, 740 + minor, 7f, 0);

            drawTextSized(canvas, contractData.getSubtitle(), 105, 729, 7f, 0);

            // 계약구분
            if (ContractType.NEW == contractData.getContractType()) {
                drawCheckMark(canvas, 307, 744);
            } else if (ContractType.MNP == contractData.getContractType()) {
                drawCheckMark(canvas, 360, 744);
            }

            drawTextSized(canvas, customerName2, 88, 706, 6f, 0);

            // In this form the first amount box shows voice minutes, but the font size is still
            // chosen from totalAmount.
            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getVoiceMinutes()), 235, 706,
                    (totalAmount > 1000000) ? 5f : 7f, 2);

            // The fallback font here is 3pt, smaller than the adult form's 4pt.
            drawTextSized(canvas, customerName, 154, 693, (customerName.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);
            drawTextSized(canvas, birthMonth, 194, 693, (birthMonth.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);
            drawTextSized(canvas, birthDay, 236, 693, (birthDay.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);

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
                drawCheckMark(canvas, 180, 645);
            } else {
                drawCheckMark(canvas, 109, 645);
                drawTextSized(canvas, "" + installmentCount, 157, 644, 7f, 1);
            }

            if(contractData.hasBonus()) {
                drawCheckMark(canvas, 177, 634);
                drawTextSized(canvas, CommonUtils.formatThousands("" + addOnCount), 203, 626, 6f, 1);
            }

            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), 168, 630, 7f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 220, 619, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + planUsage), 220, 609, 7f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + smsCount), 220, 599, 7f, 2);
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

            drawTextSized(canvas, contractData.getDescription(), 132, 512, 8f, 0);
            // 선납/후납
            if (paymentTiming.contains("\uc120\ub0a9")) {
                drawCheckMark(canvas, 131, 501);
            } else if (paymentTiming.contains("\ud6c4\ub0a9")) {
                drawCheckMark(canvas, 175, 501);
            }
            StringBuilder text = new StringBuilder();
            if(contractData.getRecord().isCompany() && contractData.getPlanKind2() != null) {
                text.append(contractData.getPlanKind2().getLabel());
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
            // The paragraph box for this form sits much lower and wider than on the adult form.
            drawParagraph(canvas, text.toString(), 128, 300,
                    494, 475, text.length() > 24 ? 6f : 8f, 5);

            // Any non-empty region ticks one fixed box. This form does not distinguish region
            // types.
            if (!CommonUtils.isEmptyOrNull(subscriber.getRegion())) {
                drawCheckMark(canvas, 459, 426);
            }
            // 이통사
            if (contractData.getCarrierCode().equals(Carrier.KT.getCode())) {
                drawCheckMark(canvas, 377, 228);
            } else if (contractData.getCarrierCode().equals(Carrier.LG.getCode())) {
                drawCheckMark(canvas, 406, 228);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getCarrierCode())) {
                drawCheckMark(canvas, 450, 228);
                drawTextSized(canvas, contractData.getCarrierCode(), 494, 227, 7f, 0);
            }
            // 요금납부방법
            if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getPaymentMethod()) {
                drawCheckMark(canvas, 130, 214);
            } else if(PaymentInfo.PaymentMethod.CARDNUM == contractData.getPaymentMethod()) {
                drawCheckMark(canvas, 130, 205);
            } else if(PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getPaymentMethod()) {
                drawCheckMark(canvas, 130, 196);
            } else if(PaymentInfo.PaymentMethod.GIRO == contractData.getPaymentMethod()) {
                drawCheckMark(canvas, 130, 188);
            }
            drawTextSized(canvas, contractData.getCharAt(0), 254, 208, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(1), 270, 208, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(2), 285, 208, 7f, 0);
            drawTextSized(canvas, contractData.getCharAt(3), 299, 208, 7f, 0);

            drawTextSized(canvas, contractData.getHeaderA(), 148, 86, 7f, 0);
            drawTextSized(canvas, contractData.getHeaderB(), 148, 71, 7f, 0);
            drawTextSized(canvas, contractData.getHeaderC(), 244, 71, 7f, 0);
            drawTextSized(canvas, contractData.getValueA(), 260, 86, 7f, 2);
            drawTextSized(canvas, contractData.getValueB(), 292, 86, 7f, 2);
            value = contractData.getValueC();
            xpos = 326;
            baseYpos = 86;
            fontSize = 7f;
            alignment = 2;

        } else if (form.contains("\ubcc0\uacbd") && form.contains("\uc2e0\uccad")
                && !form.contains("\uc57d\uc815")) {

            // 변경 신청
            if (page != 0) return;

            if (contractData.getRecordStartMonth().contains("\uc5d0\uc5b4\ud31f")) {
                drawParagraphAligned(canvas, "\uc5d0\uc5b4\ud31f \ubc88\ub4e4 \ud310\ub9e4", 250, 500, 840, 788, 15, 0, 5);
            }

            drawDiscountNotes(canvas, subscriber, 50, 500, 840, 795, 0);

            String planTitle;
            int minor = 0;
            if(customerName2 != null && customerName2.contains("_"))
                minor = 3;

            planTitle = customerName2 + "(" + contractData.getPlanCode() + ")";
            drawTextSized(canvas, planTitle, 105, 740 + minor, 7f, 0);

            drawTextSized(canvas, contractData.getSubtitle(), 105, 730, 7f, 0);

            // 계약구분
            if (ContractType.CHANGE == contractData.getContractType()) {
                // This form has only the CHANGE box. Other contract types leave it blank.
                drawCheckMark(canvas, 360, 742);
            }

            drawTextSized(canvas, customerName2, 92, 701, 7f, 0);

            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), (173 + 63), 701,
                    (totalAmount > 1000000) ? 6f : 7f, 2);

            drawTextSized(canvas, customerName, 150, 689, (customerName.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);

            drawTextSized(canvas, birthMonth, 192 + 2, 689, (birthMonth.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);
            drawTextSized(canvas, birthDay, 234 + 2, 689, (birthDay.equals("\ubb34\uc81c\ud55c") && settings.getFontFace() == TextStyle.FontFace.FREE) ? 3f : 6f, 2);

            drawTextSized(canvas, planName, 183, 678, (planName.length() > 14) ? 5f : 7f, 1);

            if (subscriber.isCompany()) {
                // Coordinates are written as base plus offset, for example 437 + 3 = 440 and 729 −
                // 27 = 702.
                drawCheckMark(canvas, 437 + 3, 729 - 27);
                drawCheckMark(canvas, 358, 668);
            }
            if (subscriber.isNotCompany()) {
                if (subscriber.getFreeTether() > 0) {
                    drawCheckMark(canvas, 291 + 2, 729 - 27);
                    drawCheckMark(canvas, 293, 668);
                }
            }

            drawTextSized(canvas, CommonUtils.formatThousands("" + contractYears * 12 * 2), 392,
                    687 - 1, 8f, 2);

            drawTextSized(canvas, CommonUtils.formatThousands("" + dataAmount), 531, 687 - 1,
                    8f, 2);

            // 할부개월수
            if (installmentCount == 0) {
                drawCheckMark(canvas, 186, 641);
            } else {
                drawCheckMark(canvas, 115, 641);
                drawTextSized(canvas, "" + installmentCount, 163, 640, 7f, 1);
            }

            if(contractData.hasBonus()) {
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

                drawTextSized(canvas, s, 465, 564, 6f, 1);
            } else {
                drawTextSized(canvas, "0", 465, 564, 6f, 1);
            }
            drawTextSized(canvas, "" + installmentCount, 236, 538, 7f, 1);
            drawTextSized(canvas, CommonUtils.formatThousands("" + cancelCount), 402, 538, 8f,
                    1);

            drawTextSized(canvas, contractData.getDescription(), 133, 397, 8f, 0);
            // 선납/후납
            if (paymentTiming.contains("\uc120\ub0a9")) {
                drawCheckMark(canvas, 132, 378);
            } else if (paymentTiming.contains("\ud6c4\ub0a9")) {
                drawCheckMark(canvas, 170, 378);
            }
            StringBuilder text = new StringBuilder();
            if(contractData.getRecord().isCompany() && contractData.getPlanKind2() != null) {
                text.append(contractData.getPlanKind2().getLabel());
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
            // The box top is 300 + 245 = 545.
            drawParagraph(canvas, text.toString(), 130, 300 + 245,
                    370, 350, text.length() > 24 ? 6f : 8f, 5);

            drawTextSized(canvas, contractData.getValueA(), 160, 81, 8f, 2);
            drawTextSized(canvas, contractData.getValueB(), 220, 81, 8f, 2);
            value = contractData.getValueC();
            xpos = 280;
            baseYpos = 81;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\ud45c\uc900") && form.contains("\uc548\ub0b4")) {
            // 표준안내

            drawTextSized(canvas, CommonUtils.formatThousands("" + totalAmount), 112, 663, 10f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 187, 663, 10f, 2);

            // With zero installments the amount goes in the first column and the later columns are
            // zero. Otherwise the first column is zero and the amount shifts right.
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

            // The count moves from x=492 to x=523 when it is non-zero, which leaves room for
            // lastAmount at 492.
            drawTextSized(canvas, (installmentCount == 0) ? "0" : "" + installmentCount, (installmentCount == 0) ? 492 : 523, 663, 10f, 2);
            drawTextSized(canvas, "0", 413, 663 - 49, 10f, 2);
            drawTextSized(canvas, "0", 485, 663 - 37, 10f, 2);
            drawTextSized(canvas, "0", 485, 663 - 50, 10f, 2);

            // 글꼴 설정에 따라 요금제명 칸의 너비가 달라진다
            int width = settings.getFontFace() == TextStyle.FontFace.FREE ? settings.getFontSize() == TextStyle.FontSize.BIG ? 575 : 577
                    : 580;
            drawParagraph(canvas, planName, 48, 136, width, 530, 8f, 1);

            drawTextSized(canvas, CommonUtils.formatThousands("" + baseCharge), 219, 569, 10f, 2);

            // Both calculations are called with true. Their results are summed with the extra
            // quota and the VAT-inclusive baseRate.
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
            if (subscriber.isCompany()) {
                drawCheckMark(canvas, 410, 475);
            }
            if (subscriber.isNotCompany()) {
                if (subscriber.getFreeTether() > 0) {
                    drawCheckMark(canvas, 455, 475);
                }
            }
            drawTextSized(canvas, CommonUtils.formatThousands("" + bonusA), 506, 449, 10f, 2);
            drawTextSized(canvas, CommonUtils.formatThousands("" + bonusB), 506, 433, 10f, 2);
            drawTextSized(canvas, "0", 506, 417, 10f, 2);
            drawTextSized(canvas, "0", 506, 401, 10f, 2);

            StringBuilder text = new StringBuilder();
            String monthText = contractData.getRecordStartMonth();
            // A comma is added only when both the month and the title are non-empty.
            if(monthText.length() > 0 && ! CommonUtils.isEmptyOrNull(contractData.getRecordTitle())) {
                monthText += ", ";
            }
            text.append(monthText).append(contractData.getRecordTitle());
            drawParagraph(canvas, text.toString(), 52, 288 + 257, 183, 150, 8f, 0);

            // The y positions are written as differences, for example 545 − 421 = 124 and 546 −
            // 459 = 87.
            drawTextSized(canvas, contractData.getHeaderB(), 177, 545 - 421, 8f, 1);
            drawTextSized(canvas, contractData.getValueB(), 227, 546 - 459, 8f, 2);
            value = contractData.getValueC();
            xpos = 283;
            baseYpos = 87;
            fontSize = 8f;
            alignment = 2;
        } else if (form.contains("\uc694\uae08") && form.contains("\uc57d\uc815")) {

            if (page != 0) return;
            // 요금약정서
            if (contractMonths == 24) {
                drawCheckMark(canvas, 249, 587);
            } else if (contractMonths == 12) {
                drawCheckMark(canvas, 303, 587);
            }

            drawTextSized(canvas, contractData.getValueA(), 212, 93, 10f, 2);
            drawTextSized(canvas, contractData.getValueB(), 270, 93, 10f, 2);
            value = contractData.getValueC();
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

            // Device-change is checked before youth-new, so a name matching both uses the
            // device-change rows.
            drawTextSized(canvas, customerName2, 168, deviceChange ? 656 : youthNew ? 645 : 636, 7f, 0);
            drawTextSized(canvas, contractData.getSubtitle(), 361, deviceChange ? 656 : youthNew ? 645 : 636, 7f, 0);
            // With zero installments, "0" is printed instead of dataOverage.
            drawTextSized(canvas, CommonUtils.formatThousands(installmentCount == 0 ? "0" : "" + dataOverage), 130,
                    deviceChange ? 640 : youthNew ? 628 : 619, 9f, 0);
            if (contractData.hasBonus()) {
                drawTextSized(canvas, CommonUtils.formatThousands("" + addOnCount), 298,
                        deviceChange ? 640 : youthNew ? 628 : 619, 9f, 0);
            }
            drawTextSized(canvas, CommonUtils.formatThousands("" + subscriber.getUsage()), 430,
                    deviceChange ? 640 : youthNew ? 628 : 619, 9f, 0);
            // Prints 0 only for non-company subscribers without free tether. All others get 24.
            drawText(canvas, "" + (subscriber.isNotCompany() && subscriber.getFreeTether() == 0 ? 0 : 24), 174,
                    deviceChange ? 605 : youthNew ? 611 : 602);
            drawText(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 360,
                    deviceChange ? 605 : youthNew ? 611 : 602);
            // Ticked for company records when the plan kind is null or anything other than NONE.
            if ((contractData.getPlanKind2() == null || PlanKind2.NONE != contractData.getPlanKind2())
                    && contractData.getRecord().isCompany()) {
                drawCheckMark(canvas, deviceChange ? 129 : youthNew ? 130 : 133,
                        deviceChange ? 546 : youthNew ? 550 : 544);
            }
            drawTextSized(canvas, contractData.getValueA(), 240, deviceChange ? 500 : youthNew ? 503 : 494, 7f, 2);
            drawTextSized(canvas, contractData.getValueB(), 285, deviceChange ? 500 : youthNew ? 503 : 494, 7f, 2);
            drawTextSized(canvas, contractData.getValueC(), 328, deviceChange ? 500 : youthNew ? 503 : 494, 7f, 2);
            drawTextSized(canvas, contractData.getHeaderA(), 126, deviceChange ? 487 : youthNew ? 490 : 480, 7f, 0);
            drawTextSized(canvas, contractData.getHeaderB(), 257, deviceChange ? 487 : youthNew ? 490 : 480, 7f, 0);
            drawTextSized(canvas, contractData.getLineInfo(), 126, deviceChange ? 473 : youthNew ? 475 : 468, 7f, 0);
            drawTextSized(canvas, "" + installmentCount, 185, deviceChange ? 405 : youthNew ? 408 : 399, 7f, 2);
            drawTextSized(canvas, contractData.getValueA(), 227, deviceChange ? 360 : youthNew ? 362 : 353, 7f, 2);
            drawTextSized(canvas, contractData.getValueB(), 274, deviceChange ? 360 : youthNew ? 362 : 353, 7f, 2);
            drawTextSized(canvas, contractData.getValueC(), 321, deviceChange ? 360 : youthNew ? 362 : 353, 7f, 2);
            drawTextSized(canvas, contractData.getValueA(), 177, deviceChange ? 186 : youthNew ? 188 : 179, 7f, 2);
            drawTextSized(canvas, contractData.getValueB(), 247, deviceChange ? 186 : youthNew ? 188 : 179, 7f, 2);
            value = contractData.getValueC();
            xpos = 313;
            baseYpos = deviceChange ? 186 : youthNew ? 188 : 179;
            fontSize = 7f;
            alignment = 2;

        } else if (form.contains("\uc77c\uc2dc\ub0a9")) {
            // 일시납
            if (page != 0)  return;

            drawTextSized(canvas, customerName2, 172, 628, 7f, 0);
            drawTextSized(canvas, contractData.getSubtitle(), 345, 628, 7f, 0);

            drawTextSized(canvas, CommonUtils.formatThousands("" + baseFee), 139, 607, 7f, 0);
            drawTextSized(canvas, "" + contractMonths, 177, 588, 7f, 0);
            drawTextSized(canvas, CommonUtils.formatThousands("" + (planUsage + smsCount)), 345, 588, 7f, 0);
            // Unlike the branch above, a null plan kind here leaves the box unticked.
            if (contractData.getPlanKind2() != null && PlanKind2.NONE != contractData.getPlanKind2()) {
                drawCheckMark(canvas, 132, 524);

            }

            drawTextSized(canvas, contractData.getValueA(), 422, 113, 7f, 0);
            drawTextSized(canvas, contractData.getValueB(), 475, 113, 7f, 0);
            drawTextSized(canvas, contractData.getValueC(), 517, 113, 7f, 0);

            drawTextSized(canvas, contractData.getHeaderA(), 92, 94, 7f, 0);
            drawTextSized(canvas, contractData.getHeaderB(), 245, 94, 7f, 0);
            // This form ends with the line info, left-aligned, instead of the third value.
            value = contractData.getLineInfo();
            xpos = 92;
            baseYpos = 78;
            fontSize = 7f;
            alignment = 0;

        } else if (form.contains("\uc120\ud0dd") && form.contains("\uc57d\uc815") && form.contains("\uc2e0\uccad")) {
            // 선택 약정 신청
            if (page != 0) return;

            // Only tether values of 12 and 24 have boxes. Other values get no mark.
            if (subscriber.getFreeTether() == 12) {
                drawCheckMark(canvas, 263, 640);
            } else if (subscriber.getFreeTether() == 24) {
                drawCheckMark(canvas, 322, 640);
            }
            drawText(canvas, contractData.getValueA(), 190, 88);
            drawText(canvas, contractData.getValueB(), 260, 88);
            drawText(canvas, contractData.getValueC(), 315, 88);
            // This form writes all three values itself and skips the shared final draw.
            return;

        } else if (form.contains("\uc544\uc774\ud3f0") && form.contains("\uc774\uc6a9")
                && form.contains("\ub3d9\uc758")) {

            // 아이폰 이용 동의서
            if (page != 0) return;

            // The first two characters of the first value are dropped. A value shorter than two
            // characters makes substring throw.
            drawTextSized(canvas, contractData.getValueA().substring(2), 192, 110, 9f, 2);
            drawTextSized(canvas, contractData.getValueB(), 230, 110, 9f, 2);
            value = contractData.getValueC();
            xpos = 268;
            baseYpos = 110;
            fontSize = 9f;
            alignment = 2;

        } else if (form.contains("\ucc99\ucc99\ud560\uc778")) {
            // 척척할인: 두 번째 페이지에 채운다
            if (page != 1) return;

            drawTextSized(canvas, contractData.getValueA(), 188, 82, 8f, 2);
            drawTextSized(canvas, contractData.getValueB(), 233, 82, 8f, 2);
            value = contractData.getValueC();
            xpos = 281;
            baseYpos = 82;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\uc625\uc218\uc218") || form.contains("OKSUSU")
                || form.contains("Oksusu") || form.contains("oksusu") || form.contains("OkSuSu")) {
            // 옥수수
            if (page != 0) return;

            drawTextSized(canvas, contractData.getValueA(), 88, 174, 8f, 2);
            drawTextSized(canvas, contractData.getValueB(), 115, 174, 8f, 2);
            value = contractData.getValueC();
            xpos = 145;
            baseYpos = 174;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("BTV") && form.contains("\ubaa8\ubc14\uc77c")
                && form.contains("\uac00\uc785")) {
            // BTV 모바일 가입
            if (page != 0) return;

            drawCheckMark(canvas, 355, 708);
            drawTextSized(canvas, contractData.getValueA(), 109, 219, 8f, 2);
            drawTextSized(canvas, contractData.getValueB(), 138, 219, 8f, 2);
            value = contractData.getValueC();
            xpos = 167;
            baseYpos = 219;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\ucf00\uc5b4") && !form.contains("\ub3d9\uc758")) {
            // 케어
            if (page == 0) {
                drawText(canvas, customerName2, 132, 661);
                drawText(canvas, contractData.getSubtitle(), 385, 661);
                drawCheckMark(canvas, 135, 619);
                // The label is "IOS" for iOS devices and a fixed string for any other platform,
                // followed by the record title.
                drawText(canvas, (contractData.getRecord().getDevice().getPlatform() == Platform.IOS ? "IOS"
                        : "\uc548\ub4dc\ub85c\uc774\ub4dc") + " " + contractData.getRecordTitle(), 222, 617);
                // The title is upper-cased first, so any case of "all" ticks the extra box.
                if (contractData.getRecordTitle().toUpperCase().contains("ALL")) {
                    drawCheckMark(canvas, 135, 577);
                }
            }
            // Returns on every page, so the shared final draw never runs for this form.
            return;

        } else if (form.contains("\ud0dc\ube14\ub9bf") && form.contains("\uc57d\uc815\uc11c")) {
            // 태블릿 약정서
            if (page != 0) return;

            if (contractMonths == 24) {
                drawCheckMark(canvas, 67, 598);
            } else if (contractMonths == 12) {
                drawCheckMark(canvas, 190, 598);
            }
            drawTextSized(canvas, contractData.getValueA(), 160, 94, 10f, 2);
            drawTextSized(canvas, contractData.getValueB(), 222, 94, 10f, 2);
            value = contractData.getValueC();
            xpos = 283;
            baseYpos = 94;
            fontSize = 10f;
            alignment = 2;

        } else if (form.contains("\uc774\uc6a9") && form.contains("\uc81c\ud55c")) {
            // 이용 제한
            if (page != 0) return;

            drawTextSized(canvas, contractData.getValueA(), 132, 485, 8f, 2);
            drawTextSized(canvas, contractData.getValueB(), 185, 485, 8f, 2);
            value = contractData.getValueC();
            xpos = 235;
            baseYpos = 485;
            fontSize = 8f;
            alignment = 2;

        } else if (form.contains("\uacb0\ud569") && form.contains("\uc2e0\uccad")) {
            // 결합 신청
            if (page != 0) return;

            // The discount type decides both the ticked box and the number of lines: the bundle's
            // own count, 2, or 1.
            if (discountType.contains("\ud50c\ub79c") || discountType.contains("\ud560\uc778")
                    || discountType.contains("\ud504\ub9ac")) {
                int lineCount;
                if (discountType.contains("\ud50c\ub79c")) {
                    lineCount = contractData.getBundle().getLineCount();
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
                    // Each line moves 51 points down. For example, line 2 is drawn at 616 − 102 =
                    // 514.
                    int offset = line * 51;
                    // The header box is ticked once, only with the first line.
                    if (line == 0) {
                        drawCheckMark(canvas, 96, 641);
                    }
                    drawCheckMark(canvas, 57, 616 - offset);
                    // Only for CHOICE bundles, the line whose index equals the first selected
                    // index gets the extra mark. Short-circuiting means the index array is read
                    // only after the earlier tests pass.
                    if (discountType.contains("\ud50c\ub79c") && contractData.getBundle().getPlanKind() == PlanKind.CHOICE
                            && line == contractData.getBundle().getSelectedIndexes()[0]) {
                        drawCheckMark(canvas, 180, 607 - offset);
                    }
                }
            }
            // This box and the values below are drawn for every discount type, including ones that
            // matched nothing.
            drawCheckMark(canvas, 472, 379);
            drawTextSized(canvas, contractData.getValueA(), 403, 114, 8f, 2);
            drawTextSized(canvas, contractData.getValueB(), 459, 114, 8f, 2);
            drawTextSized(canvas, contractData.getValueC(), 514, 114, 8f, 2);
            drawTextSized(canvas, contractData.getHeaderA(), 105, 82, 7f, 0);
            drawTextSized(canvas, contractData.getHeaderB(), 200, 82, 7f, 0);
            value = contractData.getHeaderC();
            xpos = 105;
            baseYpos = 66;
            fontSize = 7f;
            alignment = 0;

        } else if (form.contains("\uc2dc\uadf8\ub2c8\ucc98")) {
            // 시그니처
            if (page != 0) return;

            // Latin names are upper-cased before matching, so "master" in any case counts. Master
            // is tested first.
            if (subscriber.getGradeName().contains("\ub9c8\uc2a4\ud130")
                    || subscriber.getGradeName().toUpperCase().contains("MASTER")) {
                drawCheckMark(canvas, 141, 658);
            } else if (subscriber.getGradeName().contains("\ud074\ub798\uc2dd")
                    || subscriber.getGradeName().toUpperCase().contains("CLASSIC")) {
                drawCheckMark(canvas, 235, 658);
            }
            return;

        } else if (form.contains("\uac24\ub7ed\uc2dc") && form.contains("\ud074\ub7fd")
                && form.contains("\ub178\ud2b89")) {
            // 갤럭시 노트9 클럽
            if (page != 0) return;

            drawTextSized(canvas, customerName2, 133, 670, 8f, 0);
            drawTextSized(canvas, contractData.getSubtitle(), 385, 670, 8f, 0);
            drawCheckMark(canvas, 308, 618);
            return;

        } else if ((form.contains("V40") && form.contains("\ud074\ub7fd"))
                || (form.contains("\uc544\uc774\ud3f0") && form.contains("XS/XR") && form.contains("\ud074\ub7fd"))) {
            // V40 클럽, 아이폰 XS/XR 클럽
            if (page != 0) return;

            drawText(canvas, customerName2, 135, 668);
            drawText(canvas, contractData.getSubtitle(), 386, 669);
            return;

        } else if (form.contains("\ud504\ub9ac\ubbf8\uc5c4") && form.contains("\ud074\ub7fd2")) {
            // 프리미엄 클럽2
            if (page == 0) {
                drawText(canvas, customerName2, 135, 655);
                drawText(canvas, contractData.getSubtitle(), 390, 655);
                drawCheckMark(canvas, 329, 590);
            }
            return;

        } else if (form.contains("\uc778\ud53c\ub2c8\ud2f0") && form.contains("\ud074\ub7fd") && page == 0) {
            // 인피니티 클럽
            drawText(canvas, customerName2, 135, 668);
            drawText(canvas, contractData.getSubtitle(), 390, 668);
            drawCheckMark(canvas, 309, 617);
            return;

        } else {
            // Unknown form names draw nothing and skip the shared final draw.
            return;
        }
        // Every branch that does not return early hands one last field to this call through value,
        // xpos, baseYpos, fontSize and alignment. A new branch that falls through must assign all
        // five, or the method will not compile.
        drawTextSized(canvas, value, xpos, baseYpos, fontSize, alignment);
    }

}
