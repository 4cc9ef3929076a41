package sjw.core.monkeysphone.pdf;
import com.itextpdf.text.Element;
import com.itextpdf.text.l;
import com.itextpdf.text.pdf.PdfContentByte;
import java.io.IOException;
import java.util.ArrayList;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.ContractType;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.Option2;
import sjw.core.monkeysphone.model.PlanKind2;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.telecom.Carrier;

public class ContractFormPage extends PdfOverlay {

    private final boolean duplicateFlag;

    private final boolean hasAddOn;

    PlanRules contractData;
    PhonePriceModel subscriber;
    DeviceType contractType;

    String customerName2;
    String customerName;
    int deviceCompensation;
    String cashDiscount;
    String discountType;
    String bundleName;
    String planName;
    int baseFeeAlt;
    int installmentCount;
    int baseFee;
    int chargeTwo;
    int dataOverage;
    int adjustedAmount;
    int cancelCount;
    int addonCount;
    int lastAmount;
    int smsCount;
    int planUsage;
    int totalAmount;
    int dataAmount;
    int billBalance;
    int baseCharge;
    int baseRate;
    int extraQuota;
    int dataGb;
    int extraCharge;
    int monthlyExtra;
    int bonusA;
    int bonusB;
    int contractYears;
    int contractMonths;
    String birthYear;
    String birthMonth;
    int channelCode;
    String birthDay;
    ArrayList<Option2> discountList;

    /**
     * 서식 이름과 페이지 번호에 맞춰 계약서 항목을 그린다.
     */
    private void drawFormPage(String label, PdfContentByte content, int columnMode) throws l, IOException {
        // Branches are tested in order and the first label match wins. A label holding several
        // keywords, such as both "신규" and "변경", is handled by the earlier branch, so reordering
        // these checks changes which form gets filled.
        if (label.contains("서비스") && label.contains("신청")) {
            // This form has one page, so any columnMode other than 0 draws nothing.
            if (columnMode != 0) {
                return;
            }

            drawDiscountNotes(content, subscriber, 41, 500, 840, 805, 0);

            // 고객정보 성인 청소년
            if (label.contains("성인") || label.contains("청소년")) {
                drawCheckMark(content, 511, 767);
            }

            // 상태정보
            if (contractData.getContractType() == ContractType.NEW || contractData.getContractType() == ContractType.MNP) {
                drawCheckMark(content, 364, 767);
            } else if (contractData.getContractType() == ContractType.CHANGE) {
                drawCheckMark(content, 364, 759);
            }

            // 공시/실구매가 정보
            int disclosedTotal = subscriber.getDisclosedPrice();
            int actualTotal = subscriber.getBaseFee(true, true) + subscriber.getExtraFee(false);
            // Adds 10% VAT with integer division, which drops fractions. For example 35,000
            // becomes 38,500, and 35,005 becomes 35,005 + 3,500 = 38,505.
            int actualTotalVat = actualTotal + (actualTotal / 10);
            drawParagraph(content, subscriber.getPriceSummary(contractData.getPriceOption()), 243, 295, 728,
                    710, 6.0f, Element.ALIGN_TOP);
            drawTextSized(content, CommonUtils.formatThousands("" + disclosedTotal), 282, 701, 7.0f,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + actualTotalVat), 282, 684, 7.0f,
                    Element.ALIGN_RIGHT);
            // The sums start from the disclosed and VAT-inclusive totals. Only the installment is
            // added later, and only when bundleName is set.
            int disclosedSum = disclosedTotal + 0;
            int actualSum = 0 + actualTotalVat;

            // 할부정보
            if (!CommonUtils.isEmptyOrNull(bundleName)) {
                int monthlyInstall = subscriber.getInstallmentPayment(true);
                actualSum += monthlyInstall;
                drawTextSized(content, CommonUtils.formatThousands("" + monthlyInstall), 231, 668, 7.0f,
                        Element.ALIGN_RIGHT);
            }

            // The deduction adds the device fee and discount amount to actualSum. It is compared
            // with disclosedSum below, so the printed figures never exceed the disclosed total.
            int totalMonthlyDeduction = actualSum + subscriber.getDeviceFee(true) + subscriber.getDiscountAmount(true);
            // Yearly figure: the monthly deduction, capped at disclosedSum, times 12. For example
            // min(50,000, 45,000) * 12 = 540,000.
            drawTextSized(content, CommonUtils.formatThousands("" + (Math.min(totalMonthlyDeduction, disclosedSum) * 12)),
                    435, 668, 7.0f, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + disclosedSum), 536, 701, 7.0f,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + Math.min(totalMonthlyDeduction, disclosedSum)), 536, 684,
                    7.0f, Element.ALIGN_RIGHT);
            // The remaining amount is floored at 0, so a deduction larger than the disclosed sum
            // prints 0, not a negative number.
            drawTextSized(content, CommonUtils.formatThousands("" + Math.max(0, disclosedSum - totalMonthlyDeduction)),
                    536, 669, 7.0f, Element.ALIGN_RIGHT);

            // 결합 할인 항목 체크
            if (!CommonUtils.isEmptyOrNull(bundleName)) {
                // "총액" is checked before the other bundle keywords, so a name containing "총액"
                // always takes this row, whatever else it contains.
                if (bundleName.contains("총액")) {
                    drawCheckMark(content, 189, 627);
                    if (contractData.getPlan().getPlanKind() == PlanKind.ALL) {
                        drawCheckMark(content, 239, 627);
                    } else if (contractData.getPlan().getPlanKind() == PlanKind.CHOICE) {
                        drawCheckMark(content, 263, 627);
                    } else if (contractData.getPlan().getPlanKind() == PlanKind.PREMIUM) {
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
                // Add-on rows are skipped for "뭉치면" bundles. The check mark at 554 below is still
                // drawn for them.
                if (!bundleName.contains("뭉치면")) {
                    // One y position per add-on slot. Slots past index 4 are never drawn.
                    int[] overlayAddOnYPos = {614, 602, 589, 577, 565};
                    for (int i = 0; i < overlayAddOnYPos.length; i++) {
                        boolean checked = false;

                        // A slot is checked only for a non-normal plan type and an add-on with a
                        // non-empty name. CHOICE plans use the per-slot selection. PREMIUM plans
                        // check only slot 0. Any other kind leaves the slot unchecked.
                        if (PlanType.fromLabel(bundleName) != PlanType.TYPE_NORMAL &&
                                contractData.getPlan().getAddon(i) != null &&
                                !CommonUtils.isEmptyOrNull(contractData.getPlan().getAddon(i).getName())) {
                            if (contractData.getPlan().getPlanKind() == PlanKind.CHOICE) {
                                checked = contractData.getPlan().isAddonSelected(i);
                            } else {
                                checked = contractData.getPlan().getPlanKind() == PlanKind.PREMIUM && i == 0;
                            }
                        }

                        if (checked) {
                            drawCheckMark(content, 365, overlayAddOnYPos[i]);
                        }
                    }
                }

                int xPosIndex = (bundleName.contains("가족") && bundleName.contains("무선")) ? 185
                        : 148;
                drawCheckMark(content, xPosIndex, 554);
            }

            // 복지 할인 대상 체크
            String channel = subscriber.getWelfareType();
            if (!CommonUtils.isEmptyOrNull(channel)) {
                int channelX = 0;
                // Order matters here. The "장애" and "유공자" tests exclude "단체", so group variants
                // fall through to the later "단체" tests instead of the individual columns.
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
                    // "장애인 단체" draws on its own row (y 435) and leaves channelX at 0, so no second
                    // mark is drawn at y 446.
                    channelX = 490;
                } else if (channel.contains("장애인") && channel.contains("단체")) {
                    drawCheckMark(content, 148, 435);
                }

                // A channelX of 0 means no column matched, or the mark was already drawn on the
                // other row.
                if (channelX != 0) {
                    drawCheckMark(content, channelX, 446);
                }
            }

            // 날짜
            drawTextSized(content,
                    contractData.getDateYear().substring(2), 143, 62,
                    7, Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getDateMonth(), 173, 62, 7,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getDateDay(), 203, 62, 7,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getSignerName(), 120, 52, 7, Element.ALIGN_LEFT);

        } else if (label.contains("무선") && label.contains("신청")) {
            if (columnMode != 0) {
                return;
            }

            // 대리판매점
            drawTextSized(content, contractData.getAgencyName(), 270, 762, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getSignerName(), 335, 762, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getAgencyCode(), 403, 762, 8, Element.ALIGN_CENTER);

            // 상태정보
            if (ContractType.NEW == contractData.getContractType()) {
                drawCheckMark(content, 441, 768);
            } else if (ContractType.MNP == contractData.getContractType()) {
                drawCheckMark(content, 466, 768);
            } else if (ContractType.CHANGE == contractData.getContractType()) {
                drawCheckMark(content, 492, 768);
            }

            // 고객정보
            String label2 = customerName2 + "(" + contractData.getModelDetail() + ")";
            int fontSize = 7;
            // The two reductions stack. A free font face at big size gives 7 - 1 - 2 = 4 pt, so
            // the text fits the fixed box.
            if (settings.getFontFace() == TextStyle.FontFace.FREE) {
                fontSize -= 1;
            }
            if (settings.getFontSize() == TextStyle.FontSize.BIG) {
                fontSize -= 2;
            }
            drawParagraphBox(content, label2, 145, 245,
                    762, 743, fontSize, Element.ALIGN_LEFT, Element.ALIGN_BOTTOM);
            drawParagraphBox(content, "일련번호:" + contractData.getSerialNumber(), 145, 245,
                    740, 727, fontSize, Element.ALIGN_LEFT, Element.ALIGN_TOP);

            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 332, 737, 8,
                    Element.ALIGN_RIGHT);

            // 생년월일
            drawTextSized(content, birthYear, 226, 721, 6, Element.ALIGN_RIGHT);
            drawTextSized(content, birthMonth, 278, 721, 6, Element.ALIGN_RIGHT);
            drawTextSized(content, birthDay, 329, 721, 6, Element.ALIGN_RIGHT);
            drawTextSized(content, planName, 185, 709,
                    6, Element.ALIGN_LEFT);

            // Prints contractYears multiplied by 24, e.g. 2 gives 48.
            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 436, 714, 8,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 536, 714, 8,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isSubsidyType()) {
                drawCheckMark(content, 460, 740);
                drawCheckMark(content, 392, 691);
            }
            // A selective contract with zero agreement months is treated as no-contract below and
            // gets no radio mark here.
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() > 0) {
                drawCheckMark(content, 350, 740);
                drawCheckMark(content, 349, 691);
            }

            // 할부정보 라디오버튼
            {
                int xOffset;
                // A zero installmentCount takes precedence over baseFee. Only when installments
                // exist does baseFee > 0 pick the other column.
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
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee) + " / " +
                    CommonUtils.formatThousands("" + chargeTwo), 253, 620, 8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage), 336, 620, 8,
                    Element.ALIGN_RIGHT);

            // Both cases print installmentCount. Only the amount fields differ: they are forced to
            // "0" when there are no installments.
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

            // Non-subsidy contracts print a literal "0" in this cell.
            drawTextSized(content, subscriber.isSubsidyType() ?
                    CommonUtils.formatThousands("" + (planUsage + smsCount)) : "0", 195, 603, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "" + installmentCount, 378, 603, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, CommonUtils.formatThousands("" + cancelCount), 461, 603, 6,
                    Element.ALIGN_CENTER);

            // 선택이용, 선택불이용
            if (subscriber.isSubsidyType()) {
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 145, 585, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 253, 585, 6,
                        Element.ALIGN_CENTER);
            }

            // This is not an else of the subsidy check. If both flags were true, these draws would
            // overwrite the same cells.
            if (subscriber.isSelectiveType()) {
                drawTextSized(content, "0", 145, 585, 6,
                        Element.ALIGN_CENTER);
                // 24 months of extraQuota plus 10% VAT, integer division. For example 1,000 gives
                // 24,000 + 2,400 = 26,400.
                drawTextSized(content, CommonUtils.formatThousands("" + ((extraQuota * 24) + ((extraQuota * 24) / 10))), 253, 585, 6,
                        Element.ALIGN_CENTER);
            }
            drawTextSized(content, "0", 348, 585, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 435, 585, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 515, 585, 6,
                    Element.ALIGN_CENTER);

            // 무약정 출력
            boolean isNoContract = false;
            // No-contract means selective type with zero agreement months. The plan name then gets
            // the "(무약정)" suffix.
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() == 0) {
                // 무약정
                isNoContract = true;
            }

            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            drawTextSized(content, label2CraftDetail, 170, 422,
                    8, Element.ALIGN_LEFT);
            drawParagraph(content, contractData.getAddonServices(), 415, 545, 438, 423, 6, Element.ALIGN_LEFT);
            // The add-on fee is printed only when an add-on service description exists. The
            // description paragraph above is drawn either way.
            if (!CommonUtils.isEmptyOrNull(contractData.getAddonServices())) {
                drawTextSized(content, CommonUtils.formatThousands("" + subscriber.getAddonServiceFee()), 530, 420,
                        7, Element.ALIGN_RIGHT);
            }

            drawTextSized(content, customerName, 170, 400, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDiscountDescription(), 170, 381, 8, Element.ALIGN_LEFT);

            // When the discount type is "후납", the cash discount amount is printed next to its
            // check mark. "선납" gets only the mark.
            if (discountType.contains("선납") || discountType.contains("후납")) {
                if (discountType.contains("선납")) {
                    drawCheckMark(content, 419, 383);
                } else {
                    drawCheckMark(content, 449, 383);
                    drawTextSized(content, cashDiscount, 535, 381, 7,
                            Element.ALIGN_RIGHT);
                }
            }

            // 이전 통신사
            if (contractData.getPreviousCarrier().equals(Carrier.SKT.getLabel())) {
                drawCheckMark(content, 409, 247);
            } else if (contractData.getPreviousCarrier().equals(Carrier.LG.getLabel())) {
                drawCheckMark(content, 434, 247);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getPreviousCarrier())) {
                drawCheckMark(content, 465, 247);
                drawTextSized(content, contractData.getPreviousCarrier(), 501, 245, 8, Element.ALIGN_LEFT);
            }


            // 요금 납부 방법
            {
                // For GIRO payments the four payment digits are not drawn. All other methods print
                // them, even when no method box matched.
                if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.GIRO) {
                    // 지로
                    drawCheckMark(content, 465, 231);
                } else {
                    if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.DANMALNUM) {
                        drawCheckMark(content, 166, 231);
                    } else if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.ACCOUNTNUM) {
                        // 계좌이체
                        drawCheckMark(content, 246, 231);
                    } else if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.CARDNUM) {
                        // 신용카드
                        drawCheckMark(content, 324, 231);
                    }
                    // Each of the four payment digit slots is a separate box on the form, spaced
                    // about 13 pt apart.
                    drawTextSized(content, contractData.getPaymentDigit(0), 417, 228, 8,
                            Element.ALIGN_CENTER);
                    drawTextSized(content, contractData.getPaymentDigit(1), 430, 228, 8,
                            Element.ALIGN_CENTER);
                    drawTextSized(content, contractData.getPaymentDigit(2), 443, 228, 8,
                            Element.ALIGN_CENTER);
                    drawTextSized(content, contractData.getPaymentDigit(3), 456, 228, 8,
                            Element.ALIGN_CENTER);
                }
            }

            // 날짜
            drawTextSized(content, contractData.getDateYear().substring(2), 100, 65,
                    9, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateMonth(), 131, 65, 9,
                    Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateDay(), 163, 65, 9,
                    Element.ALIGN_LEFT);

        } else if (label.contains("성인") && label.contains("신규")) {
            if (columnMode != 0) {
                return;
            }

            drawDiscountNotes(content, subscriber, 41, 500, 840, 795, 0);

            drawTextSized(content, contractData.getAgencyName(), 350, 772, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getSignerName(), 437, 772, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getAgencyCode(), 508, 772, 8, Element.ALIGN_CENTER);

            // 상태정보
            if (ContractType.NEW == contractData.getContractType()) {
                drawCheckMark(content, 405, 760);
            } else if (ContractType.MNP == contractData.getContractType()) {

                drawCheckMark(content, 441, 760);
            }

            // 고객정보
            drawTextSized(content, customerName2 + "(" + contractData.getModelDetail() + ")", 247, 753, 8, Element.ALIGN_LEFT);

            // 일련번호
            drawTextSized(content, contractData.getSerialNumber(), 247, 743, 8, Element.ALIGN_LEFT);

            drawTextSized(content, customerName2, 168, 719, 8, Element.ALIGN_CENTER);
            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 305, 719, 8,
                    Element.ALIGN_RIGHT);

            // 생년월일
            drawTextSized(content, birthYear, 166, 709, 8,
                    Element.ALIGN_CENTER);
            drawTextSized(content, birthMonth, 230, 709, 8, Element.ALIGN_CENTER);
            drawTextSized(content, birthDay, 290, 709, 8, Element.ALIGN_CENTER);

            drawTextSized(content, planName, 225, 697, 7, Element.ALIGN_CENTER);

            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 426, 703, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 529, 703, 9,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isSubsidyType()) {
                drawCheckMark(content, 452, 720);
                drawCheckMark(content, 331, 683);
            }
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() > 0) {
                drawCheckMark(content, 334, 720);
                drawCheckMark(content, 270, 683);
            }

            // 할부정보 라디오버튼
            {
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
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee) + " / " +
                    CommonUtils.formatThousands("" + chargeTwo), 213, 622, 8, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage), 304, 622, 8,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, "" + installmentCount, 365, 655, 8, Element.ALIGN_CENTER);

            drawTextSized(content, "" + installmentCount, 356, 611, 6, Element.ALIGN_CENTER);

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
            if (subscriber.isSubsidyType()) {
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 145, 609, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 105, 601, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 209, 601, 6,
                        Element.ALIGN_CENTER);
            }
            if (subscriber.isSelectiveType()) {
                drawTextSized(content, "0", 145, 609, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, "0", 105, 601, 6,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + ((extraQuota * 24) + ((extraQuota * 24) / 10))), 209, 601, 6,
                        Element.ALIGN_CENTER);
            }
            drawTextSized(content, "0", 300, 601, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 380, 601, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 457, 601, 6,
                    Element.ALIGN_CENTER);

            // 무약정 출력
            boolean isNoContract = false;
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() == 0) {
                // 무약정
                isNoContract = true;
            }

            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            {
                // Plan names longer than 14 characters drop from 9 pt to 6 pt. The test uses
                // planName alone, not the "(무약정)" suffix.
                int fontSize = planName.length() > 14 ? 6 : 9;
                drawTextSized(content, label2CraftDetail, 100, 541,
                        fontSize, Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 252, 541,
                        9, Element.ALIGN_RIGHT);
            }
            // Base rate plus extra quota with 10% VAT, integer division. For example 30,000 +
            // 5,000 = 35,000 gives 38,500.
            drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + extraQuota + ((baseRate + extraQuota) / 10))), 390,
                    541, 9, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 530, 541, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 529, 524, 9,
                    Element.ALIGN_RIGHT);

            {
                // getAddonServices() must be non-null here because length() is called. Over 24
                // characters, the text shrinks to 6 pt.
                boolean longText = contractData.getAddonServices().length() > 24;

                drawParagraph(content, contractData.getAddonServices(), 134, 248, 337, 320,
                        longText ? 6.0f : 8.0f, Element.ALIGN_MIDDLE);

            }
            drawTextSized(content, CommonUtils.formatThousands("" + subscriber.getAddonServiceFee()), 321, 327, 8,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, customerName, 135, 298, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDiscountDescription(), 394, 268, 8, Element.ALIGN_LEFT);

            // Unlike the 무선 form, "선납" is tested first in an else-if, so a value containing both
            // keywords gets only the 선납 mark.
            if (discountType.contains("선납")) {
                drawCheckMark(content, 135, 256);
            } else if (discountType.contains("후납")) {
                drawCheckMark(content, 166, 256);
                drawTextSized(content, cashDiscount, 291, 254, 8,
                        Element.ALIGN_RIGHT);
            }


            // 이전 통신사
            if (contractData.getPreviousCarrier().equals(Carrier.SKT.getLabel())) {
                drawCheckMark(content, 394, 210);
            } else if (contractData.getPreviousCarrier().equals(Carrier.LG.getLabel())) {
                drawCheckMark(content, 433, 210);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getPreviousCarrier())) {
                drawCheckMark(content, 479, 210);
                drawTextSized(content, contractData.getPreviousCarrier(), 516, 209, 8, Element.ALIGN_LEFT);
            }


            // 요금 납부 방법
            {
                if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.GIRO) {
                    // 지로
                    drawCheckMark(content, 509, 196);
                } else {
                    if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.DANMALNUM) {
                        drawCheckMark(content, 141, 196);
                    } else if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.ACCOUNTNUM) {
                        // 계좌이체
                        drawCheckMark(content, 230, 196);
                    } else if (contractData.getPaymentMethod() == PaymentInfo.PaymentMethod.CARDNUM) {
                        // 신용카드
                        drawCheckMark(content, 322, 196);
                    }
                    drawTextSized(content, contractData.getPaymentDigit(0), 439, 193, 8, Element.ALIGN_LEFT);
                    drawTextSized(content, contractData.getPaymentDigit(1), 451, 193, 8, Element.ALIGN_LEFT);
                    drawTextSized(content, contractData.getPaymentDigit(2), 464, 193, 8, Element.ALIGN_LEFT);
                    drawTextSized(content, contractData.getPaymentDigit(3), 477, 193, 8, Element.ALIGN_LEFT);
                }
            }

            // 날짜
            drawTextSized(content,
                    contractData.getDateYear().substring(2),
                    131, 65, 9,
                    Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateMonth(), 170, 65,
                    9, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateDay(), 203, 65,
                    9, Element.ALIGN_LEFT);
        } else if (label.contains("청소년") && label.contains("신규")) {
            if (columnMode != 0) {
                return;
            }

            drawDiscountNotes(content, subscriber, 41, 500, 840, 792, 0);

            drawTextSized(content, contractData.getAgencyName(), 350, 774, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getSignerName(), 437, 774, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getAgencyCode(), 508, 774, 8, Element.ALIGN_CENTER);

            // 상태정보
            if (ContractType.NEW == contractData.getContractType()) {
                drawCheckMark(content, 406, 762);
            } else if (ContractType.MNP == contractData.getContractType()) {

                drawCheckMark(content, 442, 762);
            }

            // 고객정보
            drawTextSized(content, customerName2 + "(" + contractData.getModelDetail() + ")", 247, 751, 8, Element.ALIGN_LEFT);

            // 일련번호
            drawTextSized(content, contractData.getSerialNumber(), 247, 741, 8, Element.ALIGN_LEFT);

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

            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 427, 704, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 530, 704, 9,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isSubsidyType()) {
                drawCheckMark(content, 452, 722);
                drawCheckMark(content, 332, 683);
            }
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() > 0) {
                drawCheckMark(content, 336, 722);
                drawCheckMark(content, 273, 683);
            }

            // 할부정보 라디오버튼
            {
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

            drawTextSized(content, "" + installmentCount, 356, 613, 5, Element.ALIGN_CENTER);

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
            if (subscriber.isSubsidyType()) {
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
                drawTextSized(content, CommonUtils.formatThousands("" + ((extraQuota * 24) + ((extraQuota * 24) / 10))), 212, 602, 6,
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
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() == 0) {
                // 무약정
                isNoContract = true;
            }

            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            {
                int fontSize = planName.length() > 14 ? 6 : 9;
                drawTextSized(content, label2CraftDetail, 102, 542,
                        fontSize, Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 254, 542,
                        9, Element.ALIGN_RIGHT);
            }
            drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + extraQuota + ((baseRate + extraQuota) / 10))), 392,
                    542, 9, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 531, 542, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 529, 525, 9,
                    Element.ALIGN_RIGHT);

            // 여기서 라디오 버튼을 체크합니다.(복지 카테고리)
            String channel = subscriber.getWelfareType();
            // Unlike the first form, the welfare type is used without an empty check, so it must
            // be non-null. The first keyword that matches wins, so "장애" also covers group
            // variants.
            int xPos;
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
                boolean longText = contractData.getAddonServices().length() > 24;
                drawParagraph(content, contractData.getAddonServices(), 374, 471, 349, 320, longText ? 6.0f : 8.0f,
                        Element.ALIGN_MIDDLE);

            }
            drawTextSized(content, CommonUtils.formatThousands("" + subscriber.getAddonServiceFee()), 540, 341,
                    8, Element.ALIGN_RIGHT);


            drawTextSized(content, customerName, 136, 278, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDiscountDescription(), 372, 252, 8, Element.ALIGN_LEFT);

            if (discountType.contains("선납")) {
                drawCheckMark(content, 139, 243);
            } else if (discountType.contains("후납")) {
                drawCheckMark(content, 173, 243);
                drawTextSized(content, cashDiscount, 293, 240, 8,
                        Element.ALIGN_RIGHT);
            }


            // 이전 통신사
            if (contractData.getPreviousCarrier().equals(Carrier.SKT.getLabel())) {
                // SKT 일 경우
                drawCheckMark(content, 376, 202);
            } else if (contractData.getPreviousCarrier().equals(Carrier.LG.getLabel())) {
                // LG 일 경우
                drawCheckMark(content, 418, 202);
            } else if (!CommonUtils.isEmptyOrNull(contractData.getPreviousCarrier())) {
                // 그 밖의 통신사일 경우
                drawCheckMark(content, 467, 202);
                drawTextSized(content, contractData.getPreviousCarrier(), 504, 201, 8, Element.ALIGN_LEFT);
            }


            // 요금 납부 방법 체크
            {
                // Here the four payment digits are drawn for every method, GIRO included.
                if (PaymentInfo.PaymentMethod.DANMALNUM == contractData.getPaymentMethod()) {
                    drawCheckMark(content, 144, 190);
                } else if (PaymentInfo.PaymentMethod.ACCOUNTNUM == contractData.getPaymentMethod()) {
                    // 계좌이체
                    drawCheckMark(content, 233, 190);
                } else if (PaymentInfo.PaymentMethod.CARDNUM == contractData.getPaymentMethod()) {
                    // 신용카드
                    drawCheckMark(content, 325, 190);
                } else if (PaymentInfo.PaymentMethod.GIRO == contractData.getPaymentMethod()) {
                    // 지로
                    drawCheckMark(content, 510, 190);
                }

                drawTextSized(content, contractData.getPaymentDigit(0), 441, 187, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getPaymentDigit(1), 453, 187, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getPaymentDigit(2), 466, 187, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getPaymentDigit(3), 478, 187, 8, Element.ALIGN_LEFT);

            }
            // 날짜
            drawTextSized(content,
                    contractData.getDateYear().substring(2),
                    137, 62, 9,
                    Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateMonth(), 176, 62,
                    9, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateDay(), 208, 62,
                    9, Element.ALIGN_LEFT);


        } else if (label.contains("변경")) {
            if (columnMode != 0) {
                return;
            }

            drawDiscountNotes(content, subscriber, 41, 500, 840, 790, 0);

            drawTextSized(content, contractData.getAgencyName(), 350, 775, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getSignerName(), 437, 775, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getAgencyCode(), 508, 775, 8, Element.ALIGN_CENTER);

            // Only the CHANGE status is marked on this form. Other contract types leave the status
            // boxes empty.
            if (ContractType.CHANGE == contractData.getContractType()) {
                drawCheckMark(content, 365, 764);
            }

            // 고객정보
            drawTextSized(content, customerName2 + "(" + contractData.getModelDetail() + ")",
                    247, 758, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getSerialNumber(),
                    247, 748, 8, Element.ALIGN_LEFT);

            drawTextSized(content, customerName2, 170, 721,
                    8, Element.ALIGN_CENTER);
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

            drawTextSized(content, CommonUtils.formatThousands("" + (contractYears * 24)), 429, 706, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataAmount), 533, 706, 9,
                    Element.ALIGN_RIGHT);

            // 선택사항 라디오버튼
            if (subscriber.isSubsidyType()) {
                drawCheckMark(content, 455, 723);
                drawCheckMark(content, 334, 685);
            }
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() > 0) {
                drawCheckMark(content, 338, 723);
                drawCheckMark(content, 274, 685);
            }

            // 할부정보 라디오버튼
            {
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

            drawTextSized(content, "" + installmentCount, 368, 658, 7, Element.ALIGN_CENTER);

            drawTextSized(content, "" + installmentCount, 358, 614,
                    5, Element.ALIGN_CENTER);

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
            if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() == 0) {
                // 무약정
                isNoContract = true;
            }

            String label2CraftDetail = planName + (isNoContract ? "(무약정)" : "");
            {
                int fontSize = planName.length() > 14 ? 6 : 9;
                drawTextSized(content, label2CraftDetail, 102, 543, fontSize,
                        Element.ALIGN_CENTER);
                drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 254, 543,
                        9, Element.ALIGN_RIGHT);
            }
            drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + extraQuota + ((baseRate + extraQuota) / 10))), 392,
                    543, 9, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 532, 543, 9,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 532, 525, 9,
                    Element.ALIGN_RIGHT);

            // 선택이용, 선택불이용
            if (subscriber.isSubsidyType()) {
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
                drawTextSized(content, CommonUtils.formatThousands("" + ((extraQuota * 24) + ((extraQuota * 24) / 10))), 212, 604, 6,
                        Element.ALIGN_CENTER);
            }
            drawTextSized(content, "0", 300, 604, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 380, 604, 6,
                    Element.ALIGN_CENTER);
            drawTextSized(content, "0", 457, 604, 6,
                    Element.ALIGN_CENTER);

            // 여기서 라디오 버튼을 체크합니다.(복지 카테고리)
            String channel = subscriber.getWelfareType();
            int xPos;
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

            drawTextSized(content, contractData.getDiscountDescription(), 392, 343, 8, Element.ALIGN_LEFT);

            // 청소년 서식은 조금 더 높게 표시해 준다.
            int cntYPos = 334;
            // Labels with "청소년" and "신규" are caught by the earlier branch. Only the 청소년 change
            // form reaches this branch and gets the raised row.
            if (label.contains("청소년")) {
                cntYPos = 336;
            }

            if (discountType.contains("선납")) {
                drawCheckMark(content, 141, cntYPos);
            } else if (discountType.contains("후납")) {
                drawCheckMark(content, 177, cntYPos);
                // The cash discount sits 3 pt below the check mark's y position, to align with the
                // text baseline.
                drawTextSized(content, cashDiscount, 298, cntYPos - 3,
                        8, Element.ALIGN_RIGHT);
            }

            {
                // This box is wider than on the 신규 forms, so the shrink threshold is 40 characters
                // instead of 24.
                boolean longText = contractData.getAddonServices().length() > 40;
                drawParagraph(content, contractData.getAddonServices(), 140, 445, 272, 250, longText ? 6.0f : 8.0f,
                        Element.ALIGN_MIDDLE);
            }
            drawTextSized(content, CommonUtils.formatThousands("" + subscriber.getAddonServiceFee()), 538, 263, 8,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, customerName, 142, 204, 8, Element.ALIGN_LEFT);

            // 날짜
            drawTextSized(content,
                    contractData.getDateYear().substring(2),
                    100, 54, 9,
                    Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateMonth(), 140, 54,
                    9, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getDateDay(), 183, 54,
                    9, Element.ALIGN_LEFT);

        } else if (label.contains("표준") && label.contains("안내")) {
            if (columnMode != 0) {
                return;
            }

            // Values whose formatted text exceeds 7 characters drop from 11 pt to 9 pt. For
            // example "1,234,567" is 9 characters.
            drawTextSized(content, CommonUtils.formatThousands("" + totalAmount), 96, 646,
                    CommonUtils.formatThousands("" + totalAmount).length() > 7 ? 9 : 11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 157, 646,
                    11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + baseFee), 218, 646,
                    11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataOverage),
                    339, 646, CommonUtils.formatThousands("" + dataOverage).length() > 7 ? 9 : 11,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, "" + installmentCount,
                    371, 667, 7, Element.ALIGN_CENTER);

            drawTextSized(content, CommonUtils.formatThousands("" + cancelCount), 432, 646,
                    11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + lastAmount), 530,
                    646, 11, Element.ALIGN_RIGHT);

            // This cell is always printed as a literal "0".
            drawTextSized(content, "0", 279, 646,
                    11, Element.ALIGN_RIGHT);
            drawParagraph(content, planName, 50, 132, 599, 560, 9, Element.ALIGN_CENTER);

            // 요금제 이용요금
            drawTextSized(content, CommonUtils.formatThousands("" + baseCharge), 198, 587,
                    11, Element.ALIGN_RIGHT);

            // Device fee plus installment, both with the true flag. Below, monthlyExtra and the
            // base rate with 10% VAT are added to this sum.
            int paymentSum = subscriber.getDeviceFee(true) + subscriber.getInstallmentPayment(true);

            // Example: paymentSum 20,000, monthlyExtra 3,000 and baseRate 30,000 give 20,000 +
            // 3,000 + 30,000 + 3,000 = 56,000.
            drawTextSized(content, CommonUtils.formatThousands("" + (paymentSum + monthlyExtra + baseRate +
                            (baseRate / 10))),
                    303, 587, 11, Element.ALIGN_RIGHT);

            // extraQuota with 10% VAT, integer division: 5,000 gives 5,500.
            drawTextSized(content, CommonUtils.formatThousands("" + ((extraQuota) + ((extraQuota) / 10))),
                    410, 587, 11, Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + dataGb), 530, 587, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + extraCharge), 530, 552, 11,
                    Element.ALIGN_RIGHT);

            // Subsidy wins over selective. A no-contract selective plan gets no mark.
            if (subscriber.isSubsidyType()) {
                drawCheckMark(content, 402, 456);
            } else if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() > 0) {
                int dataChargeXPos = 471;
                drawCheckMark(content, dataChargeXPos, 456);
            }

            drawTextSized(content, CommonUtils.formatThousands("" + bonusA), 530, 426, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, CommonUtils.formatThousands("" + bonusB), 530, 393, 11,
                    Element.ALIGN_RIGHT);

            drawTextSized(content, contractData.getSignerName(), 132, 122, 11,
                    Element.ALIGN_CENTER);

            // substring(3) keeps only the last digit of a four-digit year, e.g. "2024" becomes
            // "4". This form prints one year digit.
            drawTextSized(content,
                    contractData.getDateYear().substring(3), 439, 124, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getDateMonth(), 480, 124, 11,
                    Element.ALIGN_RIGHT);
            drawTextSized(content, contractData.getDateDay(), 522, 124, 11,
                    Element.ALIGN_RIGHT);
        } else if (label.contains("스폰서") && label.contains("약정")) {
            // This form spans pages. columnMode 0 and 1 have separate layouts, and other values
            // draw nothing.
            if (columnMode == 0) {
                // 대리판매점
                drawTextSized(content, contractData.getAgencyName(), 359, 760, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getSignerName(), 436, 760, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getAgencyCode(), 510, 760, 8, Element.ALIGN_CENTER);

                // These two models use an alternate layout lower on the page. The model text is
                // upper-cased first, so the match ignores case.
                if (this.customerName2.toUpperCase().contains("B510") ||
                        this.customerName2.toUpperCase().contains("KH8400")) {
                    drawCheckMark(content, 135, 425);
                    drawTextSized(content, planName, 133, 401,
                            10, Element.ALIGN_LEFT);
                    drawTextSized(content, "" + deviceCompensation, 232, 380,
                            10, Element.ALIGN_RIGHT);

                } else {
                    {
                        int selecPosition = 135;
                        // PHONE3G, KIDSPHONE and kids plans on OLLEHDDOKDDOK move the check mark
                        // to the second column at x 268.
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

                    drawTextSized(content, "" + deviceCompensation, 232, 683,
                            10, Element.ALIGN_RIGHT);

                    drawTextSized(content, CommonUtils.formatThousands("" + (baseRate + (baseRate / 10))),
                            518, 683, 10, Element.ALIGN_RIGHT);
                }

                drawTextSized(content,
                        contractData.getDateYear().substring(2),
                        98, 78,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getDateMonth(), 140, 78,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getDateDay(), 178, 78,
                        9, Element.ALIGN_LEFT);
            } else if (columnMode == 1) {
                drawTextSized(content, contractData.getAgencyName(), 363, 763, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getSignerName(), 436, 763, 8, Element.ALIGN_CENTER);
                drawTextSized(content, contractData.getAgencyCode(), 508, 763, 8, Element.ALIGN_CENTER);

                // The secondary plan mark needs the contract options enabled. Other secondary
                // kinds draw nothing.
                if (contractData.getContractOptions().isEnabled()
                        && contractData.getSecondaryPlanKind() == PlanKind2.KT_SIMPLE) {
                    drawCheckMark(content, 230, 735);
                } else if (contractData.getContractOptions().isEnabled()
                        && contractData.getSecondaryPlanKind() == PlanKind2.KT_BASIC) {
                    drawCheckMark(content, 456, 735);
                }

                if (subscriber.isSubsidyType()) {
                    drawCheckMark(content, 46, 666);
                    drawParagraph(content, planName, 180, 217, 707, 630, 5, Element.ALIGN_MIDDLE);
                    // The literal "183" is printed as is in this cell.
                    drawTextSized(content, "183", 264, 700, 6, Element.ALIGN_CENTER);
                    drawParagraph(content, planName, 402, 432, 707, 630, 5, Element.ALIGN_MIDDLE);
                    drawTextSized(content, CommonUtils.formatThousands("" + (planUsage + smsCount)), 383, 683,
                            8, Element.ALIGN_CENTER);
                }
                if (subscriber.isSelectiveType() && subscriber.getAgreementMonths() > 0) {
                    drawCheckMark(content, 45, 415);
                    drawTextSized(content, planName, 132, 469, 10, Element.ALIGN_LEFT);
                    // A 12-month agreement marks the first box. Any other positive length marks
                    // the second.
                    drawCheckMark(content, subscriber.getAgreementMonths() == 12 ? 133 : 209, 454);
                    if (subscriber.getAgreementMonths() != 0) {
                        drawTextSized(content, CommonUtils.formatThousands("" + (extraQuota + extraQuota / 10)),
                                295, 433, 8, Element.ALIGN_RIGHT);
                    }
                }

                drawTextSized(content,
                        contractData.getDateYear().substring(2),
                        98, 77,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getDateMonth(), 138, 77,
                        9, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getDateDay(), 178, 77,
                        9, Element.ALIGN_LEFT);
            } else {
                return;
            }
        } else if (label.contains("구") && label.contains("개인") && label.contains("정보") && label.contains("동의")) {
            if (columnMode != 0) {
                return;
            }
            // 대리판매점
            drawTextSized(content, contractData.getAgencyName(), 351, 771, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getSignerName(), 436, 771, 8, Element.ALIGN_CENTER);
            drawTextSized(content, contractData.getAgencyCode(), 510, 771, 8, Element.ALIGN_CENTER);

            if (!CommonUtils.isEmptyOrNull(bundleName)) {
                PlanKind pKind = null;
                int maxAddonCount = 1;
                if (bundleName.contains("총액")) {
                    drawCheckMark(content, 249, 749);

                    pKind = contractData.getPlan().getPlanKind();

                    // A single premium DataPlan shows exactly one add-on row at a separate mark.
                    // Other 총액 plans show as many rows as the plan has add-ons.
                    if ((contractData.getPlan() instanceof DataPlan) && (pKind == PlanKind.PREMIUM) &&
                            ((DataPlan) contractData.getPlan()).isSinglePremium()) {
                        drawCheckMark(content, 161, 642);
                        maxAddonCount = 1;
                    } else {
                        maxAddonCount = contractData.getPlan().getAddonCount();
                        drawCheckMark(content, (pKind == PlanKind.CHOICE ? 123 : 92), 642);
                    }
                } else if (bundleName.contains("우리") && bundleName.contains("가족") && bundleName.contains("무선")) {
                    drawCheckMark(content, 384, 749);
                    maxAddonCount = 2;
                } else {
                    drawCheckMark(content, 462, 749);
                    // Text from the first "(" onward is dropped. For example "결합A(설명)" prints
                    // "결합A".
                    drawTextSized(content, bundleName.contains("(")
                                    ? bundleName.substring(0, bundleName.indexOf("("))
                                    : bundleName,
                            492, 748,
                            8, Element.ALIGN_LEFT);
                    maxAddonCount = 1;
                }

                // Add-on rows are laid out two per column, 12 pt apart. i=0 and 1 go at x 90 (y
                // 677 and 665), i=2 and 3 at x 228 (y 677 and 665).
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

                    // For 총액 bundles a row is checked only for a selected CHOICE add-on or any
                    // PREMIUM slot. Non-총액 bundles check every row up to maxAddonCount.
                    if ((bundleName.contains("총액")
                            // 총액 선택 요금제 처리
                            && (pKind == PlanKind.CHOICE && contractData.getPlan().isAddonSelected(i) ||
                            pKind == PlanKind.PREMIUM)
                    ) ||
                            !bundleName.contains("총액")) {
                        drawCheckMark(content, setX, 677 - setY);
                    }
                }

                int xPosIndex = (bundleName.contains("우리") && bundleName.contains("가족") && bundleName.contains("무선")) ? 166 : 117;
                drawCheckMark(content, xPosIndex, 626);

                // "구" is a substring test, so any bundle name containing that syllable also gets
                // these marks.
                if (bundleName.contains("뭉치면") || bundleName.contains("총액") || bundleName.contains("구")) {
                    drawCheckMark(content, 90, 699);
                }

                if (bundleName.contains("뭉치면") || bundleName.contains("구")) {
                    drawCheckMark(content, 249, 759);
                }
            }
        } else if (label.contains("폰") && label.contains("안심") && label.contains("플랜")
                && label.contains("스마트폰")) {
            int yPos = 750;
            int xPos = 0;

            String x;

            // The lowercase "i" test picks the right-hand column set, whose tier positions run
            // from x 297 to 539. Other names use the left set, which has no VVIP or "2" tier.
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
                    // Names matching no tier return without drawing anything.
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
            int yPos = 750;
            String x;

            // Only three device groups have positions. Any other name draws nothing.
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
            int xPos;

            xPos = 228;
            drawTextSized(content, contractData.getDateYear().substring(3), xPos, yPos,
                    8, Element.ALIGN_LEFT);
            xPos = 250;
            drawTextSized(content, contractData.getDateMonth(), xPos, yPos,
                    8, Element.ALIGN_LEFT);
            xPos = 275;
            drawTextSized(content, contractData.getDateDay(), xPos, yPos,
                    8, Element.ALIGN_LEFT);

            xPos = 213;
            yPos = 699;

            String cardNum = subscriber.getCardName();
            String cardAgencyName = "";
            // The first listed card company found in the name is printed. Unmatched names print an
            // empty string. getCardName() must be non-null.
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

            yPos = 684;
            xPos = 221;
            drawTextSized(content, CommonUtils.formatThousands("" + baseFeeAlt),
                    xPos, yPos, 8, Element.ALIGN_RIGHT);

            // Only 24- and 36-month installment terms have a box. Other lengths leave both
            // unchecked.
            if (subscriber.getInstallmentMonths() == 24) {
                xPos = 423;
                yPos = 685;
                drawCheckMark(content, xPos, yPos);
            } else if (subscriber.getInstallmentMonths() == 36) {
                xPos = 466;
                yPos = 685;
                drawCheckMark(content, xPos, yPos);
            }
        } else if (label.contains("점프업") && !label.contains("체인지")) {
            if (columnMode != 0) {
                return;
            }

            // 마지막으로 찾은 점프업 할인 이름을 표시합니다.
            String discountValue = "";

            // Every option containing "점프업" overwrites the previous one, so the last match in list
            // order is printed. No match prints an empty string.
            for (int i = 0; i < discountList.size(); i++) {
                String optionName = discountList.get(i).getName();
                if (optionName.contains("점프업")) {
                    optionName.contains("키즈");
                    discountValue = optionName;
                }
            }

            drawTextSized(content, customerName2, 288, 666,
                    8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getSerialNumber(), 465, 666,
                    8, Element.ALIGN_LEFT);
            drawTextSized(content, discountValue, 128, 649,
                    8, Element.ALIGN_LEFT);
        } else if (label.contains("V40") && label.contains("체인지")) {
            String x = "";
            // columnMode 0 fills name and serial number. Modes 2 and 3 each print the date twice
            // at page-specific rows. Other modes draw nothing.
            if (columnMode == 0) {
                x = customerName2;
                drawTextSized(content, x, 285, 662, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getSerialNumber(), 460, 662,
                        8, Element.ALIGN_LEFT);
            } else if (columnMode == 2) {
                int x1 = 174;
                int x2 = 198;
                int x3 = 223;
                int y1 = 523;
                int y2 = 248;

                x = contractData.getDateYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getDateYear().substring(3), x1, y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else if (columnMode == 3) {
                int x1 = 173;
                int x2 = 196;
                int x3 = 222;
                int y1 = 592;
                int y2 = 528;

                x = contractData.getDateYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getDateYear().substring(3), x1,
                        y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else {
                return;
            }
        } else if (label.contains("아이폰") && label.contains("체인지") && label.contains("XS/XR")) {
            String x = "";
            if (columnMode == 0) {
                x = customerName2;
                drawTextSized(content, x, 287, 664, 8, Element.ALIGN_LEFT);
                drawTextSized(content, contractData.getSerialNumber(), 462, 664,
                        8, Element.ALIGN_LEFT);
            } else if (columnMode == 2) {
                int x1 = 176;
                int x2 = 199;
                int x3 = 225;
                int y1 = 520;
                int y2 = 245;

                x = contractData.getDateYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getDateYear().substring(3), x1, y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else if (columnMode == 3) {
                int x1 = 173;
                int x2 = 196;
                int x3 = 222;
                int y1 = 597;
                int y2 = 533;

                x = contractData.getDateYear().substring(3);

                drawTextSized(content, x, x1, y1, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y1,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y1,
                        8, Element.ALIGN_RIGHT);

                drawTextSized(content, contractData.getDateYear().substring(3), x1,
                        y2, 8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateMonth(), x2, y2,
                        8, Element.ALIGN_RIGHT);
                drawTextSized(content, contractData.getDateDay(), x3, y2,
                        8, Element.ALIGN_RIGHT);
            } else {
                return;
            }
        } else if (label.contains("노트9") && label.contains("체인지업")) {
            // Pages other than 0 print the date three times at page-specific rows and return
            // before the name and serial number are drawn.
            if (columnMode != 0) {

                if (columnMode == 2) {
                    int x1 = 165;
                    int x2 = 190;
                    int x3 = 216;
                    int y1, y2, y3;
                    y1 = 621;
                    y2 = 430;
                    y3 = 115;

                    // k picks the y of each of the three signature dates on the page: 0 gives y1,
                    // 1 gives y2, anything else y3.
                    for (int k = 0; k < 3; k++) {
                        int y = 0;
                        if (k == 0) {
                            y = y1;
                        } else if (k == 1) {
                            y = y2;
                        } else {
                            y = y3;
                        }

                        drawTextSized(content, contractData.getDateYear().substring(3), x1, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getDateMonth(), x2, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getDateDay(), x3, y,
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

                        drawTextSized(content, contractData.getDateYear().substring(3), x1, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getDateMonth(), x2, y,
                                8, Element.ALIGN_RIGHT);
                        drawTextSized(content, contractData.getDateDay(), x3, y,
                                8, Element.ALIGN_RIGHT);
                    }
                } else {
                    return;
                }

                return;
            }

            // Only page 0 reaches here. It prints the name and serial number on one row.
            String x;
            int yPos;
            yPos = 674;

            x = customerName2;
            drawTextSized(content, x, 284, yPos, 8, Element.ALIGN_LEFT);
            drawTextSized(content, contractData.getSerialNumber(), 463, yPos,
                    8, Element.ALIGN_LEFT);
        } else {
            // Labels that match no known form draw nothing.
            return;
        }
    }
}
