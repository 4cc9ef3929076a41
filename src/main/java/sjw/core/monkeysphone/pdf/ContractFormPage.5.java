package sjw.core.monkeysphone.pdf;
import com.itextpdf.text.l;
import com.itextpdf.text.pdf.PdfContentByte;
import java.io.IOException;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.model.Platform;
import sjw.core.monkeysphone.model.DeviceType;
import sjw.core.monkeysphone.model.PlanRules;
import sjw.core.monkeysphone.model.ContractType;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.PhonePriceModel;
import sjw.core.monkeysphone.telecom.Carrier;

/**
 * Overlays carrier-specific contract forms: each page's values are drawn at fixed PDF coordinates
 * that match one printed template, so any coordinate change has to be checked against that
 * template page.
 */
public class ContractFormPage extends PdfOverlay {
	int addonCount;
	int remainingBalance;
	int contractCharge;
	int baseFee;
	String planName;
	int baseCharge;
	int generalVoiceRate;
	int dataGb;
	DeviceType limitKind;
	int extraDataCharge;
	String customerName;
	String paymentTiming;
	String cashDiscountValue;
	String installmentType;
	int chargeThree;
	int chargeTwo;
	int chargeFour;
	int chargeOne;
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
	int planUsage;
	int smsCount;
	int deviceDiscount;
	int baseRate2;
	int adjustedTotal;
	int extraQuota;
	private final boolean isIphone;
	private final boolean isCompactLayout;
	PlanRules info;

	/**
	 * Dispatches on the carrier. The three main carriers have their own methods. Every other
	 * carrier goes through renderFormPage, which picks the template from keywords in the page
	 * text.
	 */
	@Override
	public void drawPage(String text, PdfContentByte cb, int currentPage)
			throws l, IOException {
		if (info.getCarrier() == Carrier.SKT) {
			drawForm(text, cb, currentPage);
			return;
		}
		if (info.getCarrier() == Carrier.KT) {
			drawFormPage(text, cb, currentPage);
			return;
		}
		if (info.getCarrier() == Carrier.LG) {
			drawLayout(text, cb, currentPage);
			return;
		}
		renderFormPage(text, cb, currentPage);
	}

	/**
	 * Handles the smaller carriers. Within each carrier the first keyword test that matches wins,
	 * so a title that contains the keywords of two branches is drawn by the earlier one.
	 * Reordering the tests changes which template such a title gets. A carrier or title that
	 * matches nothing draws nothing.
	 */
	private void renderFormPage(String text, PdfContentByte cb, int currentPage)
			throws l, IOException {
		if (info.getCarrier() == Carrier.Telink) {
			// All three words must appear in the text. This branch is tested before the "기기 변경"
			// and "약정" branches, so a combined title resolves here.
			if (text.contains("신규") && text.contains("가입")
					&& text.contains("신청")) {
				// Page 0 carries almost every field. Page 2 gets only the date, and the remaining
				// pages are left untouched.
				if (currentPage == 0) {
					// The four numbers give the box the discount notes are laid into. The last
					// argument is a font-size adjustment, which stays zero here.
					drawDiscountNotes(cb, subscriber, 40, 500, 840, 798, 0);
					// A contract type other than NEW or MNP leaves both boxes unchecked.
					if (ContractType.NEW == info.getContractType()) {
						drawCheckMark(cb, 176, 753);
					} else if (ContractType.MNP == info.getContractType()) {
						drawCheckMark(cb, 230, 753);
					}

					// isNotCompany and isCompany are tested separately rather than as if/else.
					// Each one checks its own pair of boxes, and if neither holds, no box is
					// checked.
					if (subscriber.isNotCompany()) {
						drawCheckMark(cb, 126, 710);
						drawCheckMark(cb, 55, 698);
					}

					if (subscriber.isCompany()) {
						drawCheckMark(cb, 229, 710);
						drawCheckMark(cb, 311, 698);
					}

					// Prints contractYears scaled by 24. For example, 2 prints "48".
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

					// Joins baseFee and extraQuota with " / " only when both are positive.
					// Example: 5000 and 3000 give "5,000 / 3,000", 0 and 3000 give "3,000", and
					// two zeros give an empty string.
					StringBuilder extra = new StringBuilder();
					if (baseFee > 0) {
						extra.append(CommonUtils.formatThousands(baseFee + ""));
					}
					if (extraQuota > 0) {
						if (extra.length() > 0) {
							extra.append(" / ");
						}
						extra.append(CommonUtils.formatThousands(extraQuota
								+ ""));
					}

					drawTextSized(cb, extra.toString(), 197, 632, 7f, 2);

					// An installment count of zero checks the lump-sum box, and the count itself
					// is printed only for a non-zero plan.
					if (installmentCount == 0) {
						drawCheckMark(cb, 176, 587);
					} else {
						drawCheckMark(cb, 109, 587);
						drawTextSized(cb, installmentCount + "", 152, 587, 7f, 2);
					}

					// The same joined fee string is printed a second time on the installment row.
					drawTextSized(cb, extra.toString(), 197, 575, 7f, 2);

					// With no installments, the charge and total rows print "0" whatever
					// contractCharge and adjustedTotal hold.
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

					drawTextSized(cb, birthMonth, 303, 645, 6f, 2);
					drawTextSized(cb, birthDay, 337, 645, 6f, 2);
					drawTextSized(cb, birthYear, 363, 645, 6f, 2);

					// A non-zero free tether takes priority over the company mark. Only one of the
					// two "v" marks at y 637 is drawn.
					if (subscriber.getFreeTether() != 0) {
						drawTextSized(cb, "v", 311, 637, 10f, 1);
					} else if (subscriber.isCompany()) {
						drawTextSized(cb, "v", 287, 637, 10f, 1);
					}

					// The contract mark needs both a contract length and a positive voice rate.
					if (contractMonths != 0 && generalVoiceRate > 0) {
						drawTextSized(cb, "v", 335, 637, 10f, 1);
					}

					// Prints the free-tether value when it is non-zero and the contract months
					// otherwise.
					drawTextSized(
							cb,
							(subscriber.getFreeTether() == 0 ? contractMonths
									: subscriber.getFreeTether()) + "", 360,
							626, 7f, 2);

					// Each rate gets 10% added with integer division, and the two results are
					// summed. Example: 33000 and 5000 give 36300 + 5500 = 41800. Values under 10
					// gain nothing, so 9 stays 9.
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

					drawTextSized(cb, cashDiscountValue, 530, 654, 7f, 2);

					drawTextSized(cb,
							CommonUtils.formatThousands(adjustedTotal + ""),
							530, 575, 7f, 2);

					drawTextSized(cb, CommonUtils.formatThousands(dataGb + ""),
							530, 560, 7f, 2);

					drawTextSized(cb,
							CommonUtils.formatThousands(extraDataCharge + ""),
							530, 547, 7f, 2);

					// The name and plan code are wrapped as a paragraph, with the code on its own
					// line in parentheses.
					drawParagraph(cb, customerName2 + "\n("
							+ info.getPlanCode() + ")", 211, 265, 330, 300, 6f, 0);

					drawTextSized(cb, info.getLookupSummary(), 293, 321, 7f, 0);

					// The paragraph's top edge depends on the font. The free font sits 2 or 4
					// points lower depending on size, so the taller glyphs stay inside the box.
					int aoes;
					aoes = 317;
					if (settings.getFont() == TextStyle.FontFace.FREE) {
						aoes = settings.getSize() == TextStyle.FontSize.BIG ? 313
								: 315;
					}

					drawParagraph(cb, info.getLookupDetail(), 291, 335, aoes,
							280, 6f, 0);

					// Only the first matching keyword is checked, so a timing string containing
					// several keywords marks a single box.
					if (paymentTiming.contains("판매가")) {
						drawCheckMark(cb, 333, 310);
					} else if (paymentTiming.contains("후납")) {
						drawCheckMark(cb, 391, 310);
					} else if (paymentTiming.contains("선납")) {
						drawCheckMark(cb, 466, 310);
					}

					String xx = info.getRecordStartMonth();

					// Text longer than 10 characters drops to 6pt so it fits the box.
					drawParagraph(cb, xx, 150, 385, 290, 270, xx.length() > 10 ? 6f : 7f, 0);

					// Known carrier codes check a fixed box. Any other non-empty code checks the
					// "other" box and prints the code itself. An empty code checks nothing.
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

					// Prints getCharAt(0) through getCharAt(3) in four separate cells, one per
					// index.
					drawTextSized(cb, info.getCharAt(0), 152, 210, 8f, 0);
					drawTextSized(cb, info.getCharAt(1), 170, 210, 8f, 0);
					drawTextSized(cb, info.getCharAt(2), 190, 210, 8f, 0);
					drawTextSized(cb, info.getCharAt(3), 210, 210, 8f, 0);

					// The box order for payment methods differs between templates, so each form
					// repeats this mapping with its own coordinates.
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
				// Pages other than 0 and 2 of this form need no overlay.
				if (currentPage != 2) {
					return;
				}
				drawTextSized(cb, info.getStartYear(), 393, 223, 8f, 2);
				drawTextSized(cb, info.getStartMonth(), 443, 223, 8f, 2);
				drawTextSized(cb, info.getStartDay(), 490, 223, 8f, 2);
				return;
			}
			// This device-change form has a single overlaid page. Its layout shares most fields
			// with the new-subscription form, but every y coordinate is shifted.
			if ((text.contains("기기")) && (text.contains("변경"))
					&& (text.contains("신청"))) {
				if (currentPage != 0) {
					return;
				}
				drawDiscountNotes(cb, subscriber, 40, 500, 840, 805, 0);
				if (ContractType.CHANGE == info.getContractType()) {
					drawCheckMark(cb, 177, 753);
				}

				// The company and individual cases check different boxes on the first row. The
				// second-row mark is chosen through the same test, so exactly one second-row box
				// is always checked.
				int lol;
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

				StringBuilder rl = new StringBuilder();
				if (baseFee > 0) {
					rl.append(CommonUtils.formatThousands(baseFee + ""));
				}
				if (extraQuota > 0) {
					if (rl.length() > 0) {
						rl.append(" / ");
					}
					rl.append(CommonUtils.formatThousands(extraQuota + ""));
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

				// Both tests run, so the two marks at y 630 are mutually exclusive only if
				// isCompany and isNotCompany are.
				if (subscriber.isCompany()) {
					drawTextSized(cb, "v", 287, 630, 9f, 1);
				}
				if (subscriber.isNotCompany()) {
					drawTextSized(cb, "v", 312, 630, 9f, 1);
				}

				// Uses > 0, where the new-subscription form uses != 0, so a negative month count
				// draws no mark here.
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

				// The keyword order here differs from the new-subscription form. "재사용" is tested
				// first, and "판매가" last.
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
			// Checks the 24- or 12-month box for the contract and, separately, for free tether.
			// Any other length leaves the boxes blank.
			if (text.contains("약정")) {
				if (currentPage != 0) {
					return;
				}
				// The contract-period box is checked only when there is a voice rate to discount.
				if (generalVoiceRate > 0) {
					if (contractMonths == 24) {
						drawCheckMark(cb, 217, 669);
					} else if (contractMonths == 12) {
						drawCheckMark(cb, 276, 669);
					}
				}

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
			// Standard-notice form: fees are summed into fewer columns than on the application
			// form.
			if ((text.contains("표준")) && (text.contains("안내"))) {
				if (currentPage != 0) {
					return;
				}
				drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
						111, 682, 9f, 2);

				drawTextSized(cb,
						CommonUtils.formatThousands((planUsage + smsCount) + ""),
						184, 682, 9f, 2);

				drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
						260, 682, 9f, 2);

				drawTextSized(cb,
						CommonUtils.formatThousands(extraQuota + ""), 335,
						682, 9f, 2);

				drawTextSized(cb, CommonUtils.formatThousands(contractCharge
						+ ""), 409, 682, 9f, 2);

				drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
						531, 682, 9f, 2);

				drawTextSized(cb, planName, 90, 628, 9f, 1);

				drawTextSized(cb,
						CommonUtils.formatThousands(baseCharge + ""), 200, 628,
						9f, 2);

				// The subsidy and discount are computed with the true flag and added to the device
				// discount and the voice rate plus 10%. Example: 100000 + 50000 + 20000 + 33000 +
				// 3300 = 206300.
				int z2 = subscriber.calcSubsidy(true);
				int z3 = subscriber.calcDiscount(true);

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

				drawCheckMark(cb, subscriber.isCompany() ? 390 : 425, 525);

				drawTextSized(cb, info.getPlanType(), 230, 201, 10f, 1);
				// substring(2) drops the first two characters, so "2024" prints as "24". A year
				// shorter than two characters throws.
				drawTextSized(cb, info.getStartYear().substring(2), 300, 157,
						9f, 2);
				drawTextSized(cb, info.getStartMonth(), 358, 157, 9f, 2);
				drawTextSized(cb, info.getStartDay(), 415, 157, 9f, 2);
				return;
			}
			return;
		}
		// MMobile templates are picked on "가입" first. A title containing "가입" never reaches the
		// later branches.
		if (info.getCarrier() == Carrier.MMobile) {
			if ((text.contains("가입"))) {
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

					// The installment box position uses 158 by default. Zero installments selects
					// 133, and a plan with a positive baseFee selects 178.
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

					// This template's first fee row is always printed as zero.
					drawTextSized(cb, "0", 116, 665, 8f, 2);

					drawTextSized(cb, installmentCount + "", 374, 715, 6f, 1);

					drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
							187, 665, 8f, 2);

					drawTextSized(cb,
							CommonUtils.formatThousands(extraQuota + ""), 258,
							665, 8f, 2);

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

					// The monthly base rate plus 10% is multiplied by 24. Example: 5000 gives 5500
					// × 24 = 132000.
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

					// Voice and base rates are summed before the 10% is taken. Truncation
					// therefore applies once, and this can be one higher than adding the two 10%
					// parts separately: 5 and 5 give 11 here, against 10.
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

					// The length is measured before the senior-VIP text is appended. The font
					// switch follows the stored text only, not the printed one.
					boolean lock = info.getRecordStartMonth().length() > 40;

					String ghj = info.getRecordStartMonth();

					// Both words must appear in the plan name before the discount label is
					// appended. A comma separator is added only when there is already text.
					if ((planName.contains("시니어")) && (planName.contains("VIP"))) {
						if (ghj.length() > 0) {
							ghj += ", ";
						}
						ghj += "시니어 VIP 할인";
					}

					// Long text uses the smaller 6pt font, with the top edge moved up by 2.
					drawParagraph(cb, ghj, 148, 450, lock ? 367 : 365, 350,
							lock ? 6f : 8f, 5);

					drawTextSized(cb, info.getLookupDetail(), 406, 300, 8f, 0);

					if (paymentTiming.contains("선납")) {
						drawCheckMark(cb, 185, 284);
					} else if (paymentTiming.contains("후납")) {
						drawCheckMark(cb, 211, 284);
						drawTextSized(cb, cashDiscountValue, 278, 282, 8f, 2);
					}

					// installmentType must be non-null here, because contains is called on it
					// directly.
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
				// Pages 1 and 2 explicitly draw nothing, and only page 3 gets the signature date.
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
			// The device-change form for this carrier is left blank on every page.
			if (((text.contains("기기")) && (text.contains("변경")))) {
				return;
			}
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
						CommonUtils.formatThousands(extraQuota + ""), 223,
						632, 8f, 2);

				drawTextSized(cb, CommonUtils.formatThousands(contractCharge
						+ ""), 405, 632, 8f, 2);

				drawTextSized(cb, CommonUtils.formatThousands(adjustedTotal + ""),
						482, 662, 8f, 1);

				drawTextSized(cb, installmentCount + "", 354, 656, 6f, 1);

				// The rate printed for an installment plan is the fixed text "5.9". With no
				// installments it prints "0".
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

				// The fixed value 20 is printed in several cells of this notice.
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
		// UMobi templates are matched by title keywords in this order: welfare consent,
		// personal-data consent, contract discount, insurance, adult, youth.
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
			if ((text.contains("개인")) && (text.contains("정보")) && (text.contains("동의서"))) {
				if (currentPage != 0) {
					return;
				}
				// substring(3) keeps only the characters after the third, so "2024" prints as "4".
				// The same year cut is repeated for every date row on the page.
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
				// An "I" or "i" in the name selects the single 60 box at x 474. Otherwise the
				// checks run from largest to smallest. The order matters because "120" and "100"
				// are tested before the shorter numbers, so each name marks exactly one box.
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

				// The name paragraph starts 2 points higher when the free font or the big size is
				// in use.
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

				if (subscriber.isCompany()) {
					drawTextSized(cb, "v", 181, 682, 8f, 1);
				}

				drawTextSized(cb,
						CommonUtils.formatThousands(totalAmount + ""), 313, 700, 7f, 2);

				drawTextSized(cb,
						CommonUtils.formatThousands((planUsage + smsCount) + ""),
						360, 700, 7f, 2);

				drawTextSized(cb, CommonUtils.formatThousands(extraQuota + ""),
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
				// The plan-name mark requires the record to be enabled and the tier to match. Any
				// other tier draws no mark and no name.
				if ((info.getRecord().isEnabled()) && (PlanKind.UMOBI_SIX == info.getTier())) {
					drawCheckMark(cb, 44, 529);
					qoqmq = planName;
					drawTextSized(cb, qoqmq, 133, 527, 5f, 1);
				} else if ((info.getRecord().isEnabled()) && (PlanKind.UMOBI_BASIC == info.getTier())) {
					drawCheckMark(cb, 44, 521);
					qoqmq = planName;
					drawTextSized(cb, qoqmq, 135, 518, 5f, 1);
				}
				// An empty or null value prints "없음" instead of leaving the box blank.
				drawParagraph(
						cb,
						CommonUtils.isEmptyOrNull(info.getRecordStartMonth())
								? "없음" : info.getRecordStartMonth(), 365, 560,
						363, 330, 6f, 5);

				// This box is always checked, and the two rows below it always read "사용안함".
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

				// An empty record title checks the second box. Otherwise the first box is checked
				// and the title printed beside it.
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

				// On UMobi forms the account and card boxes come in the reverse order to the
				// Telink form.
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

				drawTextSized(cb, CommonUtils.formatThousands(extraQuota + ""),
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
				// Unlike the adult form, the youth form matches the LG tiers and does not consult
				// the record's enabled flag.
				if (PlanKind.LG_SIX == info.getTier()) {
					drawCheckMark(cb, 43, 529);
					qoqmq = planName;
					drawTextSized(cb, qoqmq, 133, 527, 5f, 1);
				} else if (PlanKind.LG_BASIC == info.getTier()) {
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
		// For Hello, the discount and standard-notice forms are shared by all base carriers. The
		// application forms are split by base carrier further down.
		if (info.getCarrier() == Carrier.Hello) {
			if ((text.contains("약정")) && (text.contains("할인"))) {
				if (currentPage != 0) {
					return;
				}
				String gkdj;
				// With an SKT base the printed amount includes smsCount, and with any other base
				// only planUsage is printed.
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
			// This branch has no page check, so the same values are drawn on every page of the
			// notice.
			if ((text.contains("표준")) && (text.contains("안내"))) {

				// Checks the base-carrier box: x 141 for SKT and x 404 for every other base.
				drawCheckMark(cb,
						(info.getBaseCarrier() == Carrier.SKT) ? 141 : 404,
						700);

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
						CommonUtils.formatThousands(extraQuota + ""), 367,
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

			if (info.getBaseCarrier() == Carrier.SKT) {
				if ((text.contains("성인")) && (text.contains("신규")) && (text.contains("가입"))) {
					if (currentPage == 0) {
						drawDiscountNotes(cb, subscriber, 38, 500, 840, 805, 0);

						// The add-on line is drawn only when there is text, prefixed with its
						// label.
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

						// Unlike the Telink form, nothing is checked for zero installments.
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
								CommonUtils.formatThousands(extraQuota + ""), 190, 581,
								8f, 2);

						drawTextSized(cb, planName, 330, 658, 8f, 1);

						drawTextSized(cb,
								CommonUtils.formatThousands(baseCharge + ""), 368, 642,
								8f, 2);

						// The voice and base rates with a combined 10%, plus the device discount,
						// make up the total discount row.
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
				// An SKT-based Hello page that is neither the adult nor the youth application
				// draws nothing.
				if (!(text.contains("청소년")) || !(text.contains("신규"))
						|| !(text.contains("가입"))) {
					return;
				}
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
							CommonUtils.formatThousands(extraQuota + ""), 190, 591,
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
			// Base carriers other than SKT and KT have no application overlay.
			if (info.getBaseCarrier() != Carrier.KT) {
				return;
			}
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
							CommonUtils.formatThousands(extraQuota + ""), 188, 581,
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

					// The KT-based forms print customerName in an extra box whenever it is
					// non-empty. The SKT-based forms do not.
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
							CommonUtils.formatThousands(extraQuota + ""), 192, 611,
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
				// Page 1 gets the date and the three plan fields, and later pages are blank.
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
			// Only page 0 is drawn. The device class is read from keywords in customerName, with
			// the first match winning.
			if (text.contains("스마트지킴이") && currentPage == 0) {
				if (customerName.contains("고가")) {
					drawCheckMark(cb, 155, 682);
				} else if (customerName.contains("보급")) {
					drawCheckMark(cb, 205, 682);
				} else if (customerName.contains("일반")) {
					drawCheckMark(cb, 255, 682);
				} else if (customerName.contains("피처")) {
					// A name containing "피처" is placed by whether it also contains "스마트".
					drawCheckMark(cb, customerName.contains("스마트") ? 358 : 307, 682);
				} else if (customerName.contains("패드")) {
					drawCheckMark(cb, 410, 682);
				} else if (customerName.contains("중고파손")) {
					// The used-or-damaged class splits by platform: x 462 for Android and x 515
					// for every other platform.
					int ure = subscriber.getInfo().getPlatform() == Platform.ANDROID ? 462 : 515;
					drawCheckMark(cb, ure, 682);
				}

				drawTextSized(cb, info.getStartYear(), 161, 92, 10f, 2);
				drawTextSized(cb, info.getStartMonth(), 212, 92, 10f, 2);
				drawTextSized(cb, info.getStartDay(), 263, 92, 10f, 2);
			}
			return;
		}
		// SOne is the last carrier handled, and any other carrier draws nothing.
		if (info.getCarrier() != Carrier.SOne) {
			return;
		}
		if (info.getBaseCarrier() == Carrier.SKT) {
			if (text.contains("성인") && text.contains("가입")) {
				// On the adult SOne form, page 3 gets only the date and plan name, and other
				// non-zero pages are blank.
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
						CommonUtils.formatThousands(extraQuota + ""), 186, 664,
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

				// The free font sits 3 points higher in the name paragraph's box.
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
				// Text over 24 characters drops to 6pt.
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

				// Each payment method except giro also prints the lookup type next to its box.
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
			if ((text.contains("청소년")) && (text.contains("가입"))) {
				if (currentPage == 0) {
					// The free font at big size shrinks the discount notes by 2, so they fit the
					// narrower youth box.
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
							CommonUtils.formatThousands(extraQuota + ""), 185, 657,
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
				// On the youth form the date page is page 4, not 3.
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
			// No page check is made, so every page of this notice gets the same values.
			if ((text.contains("표준")) && (text.contains("안내"))) {
				drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
						130, 653, 8f, 2);
				drawTextSized(cb,
						CommonUtils.formatThousands((planUsage + smsCount) + ""),
						188, 653, 8f, 2);
				drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
						238, 653, 8f, 2);
				drawTextSized(cb,
						CommonUtils.formatThousands(extraQuota + ""), 296, 653,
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

				// The four charges and two bonuses are listed in this fixed order, each followed
				// by "원".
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
		// The remaining code handles SOne with a KT base, and any other base draws nothing.
		if (info.getBaseCarrier() != Carrier.KT) {
			return;
		}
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
					CommonUtils.formatThousands(extraQuota + ""), 186, 664,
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

			// On the KT-based forms, giro also prints the lookup type.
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
		if ((text.contains("청소년")) && (text.contains("가입"))) {
			if (currentPage == 0) {
				int adjustFont = 0;
				if ((settings.getFont() == TextStyle.FontFace.FREE)
						&& (settings.getSize() == TextStyle.FontSize.BIG)) {
					adjustFont = -2;
				}

				// Uses the same box as the SKT youth form except for a lower top edge.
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
						CommonUtils.formatThousands(extraQuota + ""), 185, 654,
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
		// This is the KT-based standard notice, with the same fields as the SKT one but shifted
		// coordinates.
		if ((text.contains("표준")) && (text.contains("안내"))) {
			drawTextSized(cb, CommonUtils.formatThousands(totalAmount + ""),
					145, 598, 8f, 2);

			drawTextSized(cb,
					CommonUtils.formatThousands((planUsage + smsCount) + ""),
					199, 598, 8f, 2);

			drawTextSized(cb, CommonUtils.formatThousands(baseFee + ""),
					244, 598, 8f, 2);

			drawTextSized(cb, CommonUtils.formatThousands(extraQuota + ""), 297,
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
