/*
 * Fills in paper application and fee forms for one contract by drawing check marks and text onto
 * PDF pages. The constructor keeps the contract and stores a plan count in format; setSlot chooses
 * which of the contract's lines the per-line forms render, and stays 0 if never called. drawPage
 * is called once per page with the template's name and a page index: it branches on the contract's
 * carrier, then on keywords in the template name, and most forms draw only on particular page
 * indexes. A branch that finishes normally leaves one trailing text with its position, size and
 * align, which is drawn last. The renderer field is replaced on each call and only read by the two
 * fee-table forms.
 */
package sjw.core.monkeysphone.pdf;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.model.PlanKind;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.PlanDetail;
import sjw.core.monkeysphone.model.TextStyle;
import sjw.core.monkeysphone.model.RentalSubscription;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.Plan2;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.model.SupportType;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.PayType;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.DataLimitPolicy;
import sjw.core.monkeysphone.telecom.NetWifiLimitPolicy;
import sjw.core.monkeysphone.telecom.NoLimitPolicy;
import sjw.core.monkeysphone.telecom.PriceEstimator;
import sjw.core.monkeysphone.telecom.NetOnlyLimitPolicy;

/**
 * The drawing helpers used throughout (drawCheckMark, drawTextSized, drawParagraph) and the
 * settings style come from PdfOverlay; the two int arguments after the text or content byte are
 * the position used on the page.
 */
public class GuidePdfWriter extends PdfOverlay {
	/**
	 * Count from CommonUtils.countValidPlans, worked out once in the constructor; it is read in
	 * one place, the Carrier.KT form with the tier columns, where a positive value is one of the
	 * conditions for the extra mark next to internet lines.
	 */
	int					format;

	/**
	 * The contract being rendered; every date, name, price and flag drawn on any page is read from
	 * it during drawPage.
	 */
	Plan2				contract;

	/**
	 * Replaced at the top of each carrier group in drawPage (NetWifiLimitPolicy, NoLimitPolicy or
	 * NetOnlyLimitPolicy) and read through getLimit in the two fee-table forms, so it must be
	 * assigned earlier in the same call; it is null until drawPage first runs.
	 */
	DataLimitPolicy	renderer;

	/**
	 * Index of the contract line drawn by per-line forms. Marks tied to the whole contract (IoT
	 * items, rentals, additional TV, combined discount, title boxes) are only drawn when it is 0,
	 * and one TV form uses it to pick lines slot*3 to slot*3+2.
	 */
	private int				slot;

	/**
	 * Passes context, output file and text style to PdfOverlay, then keeps the contract for
	 * drawPage.
	 */
	public GuidePdfWriter(Context ctx, File output, Plan2 contract, TextStyle ts) {
		super(ctx, output, ts);

		this.contract = contract;
		ArrayList<Object> plans = new ArrayList<>();
		plans.addAll(Arrays.asList(
				contract.getCart().getTierA())
		);
		plans.addAll(Arrays.asList(
				contract.getCart().getTierB())
		);
		plans.addAll(Arrays.asList(
				contract.getCart().getTierC())
		);
		plans.addAll(Arrays.asList(
				contract.getCart().getTierD())
		);
		plans.addAll(Arrays.asList(
				contract.getCart().getTierE())
		);
		plans.addAll(Arrays.asList(
				contract.getCart().getTierF())
		);
		// The last argument true is passed as is; the result is only consulted by one mark in
		// drawPage.
		format = CommonUtils.countValidPlans(contract.getCarrier(), contract.getName(),
				contract.getMembers(), true);
	}

	/**
	 * Must be called before drawPage for any line other than the first; no check is made here, and
	 * the value reaches the contract's slot-indexed getters unchanged.
	 */
	public void setSlot(int slot) {
		this.slot = slot;
	}

	/**
	 * Draws one page of one form. The carrier picks the group of forms, then substring tests on
	 * template pick the form inside it; tests run top to bottom, so a template matching two
	 * conditions gets the first one. Pages a form does not fill, and carriers or templates no
	 * branch accepts, return without drawing.
	 */
	@Override
	public void drawPage(String template, PdfContentByte cb, int pageIndex)
			throws DocumentException, IOException {
		// Several forms choose check boxes from substrings of this plan name, so renaming plans
		// changes which boxes are ticked.
		String strTitle = contract.getName();
		// every form ends with one more text, drawn after the carrier branches
		String lastText = null;
		int lastX = 0;
		int lastY = 0;
		float fontSize = 0;
		int align = 0;

		// Carrier.SKT and Carrier.SKB share the final else group; any other carrier must be
		// Carrier.KT or Carrier.LG to draw anything.
		if (contract.getCarrier() != Carrier.SKT && contract.getCarrier() != Carrier.SKB) {
			if (contract.getCarrier() == Carrier.KT) {
				// Set here on every call so the fee-table form further down in this carrier group
				// reads this policy's limits.
				renderer = new NetWifiLimitPolicy();
				// Needs all three keywords in the template and fills page 0 only.
				if (template.contains("\uc9d1") && template.contains("\uc804\ud654") && template.contains("\uc2e0\uccad")) {
					if (pageIndex != 0) {
						return;
					}
					if (contract.hasPhone(slot)) {
						// One of two boxes by phone category: TELL goes to x 268, every other
						// category to x 314.
						drawCheckMark(cb, contract.getPhone(slot).getCategory() == ServiceType.TELL ? 268 : 314, 787);
					}
					drawTextSized(cb, contract.getPlanType(), 120, 136, 6, 0);
					drawTextSized(cb, contract.getPlanName(), 330, 125, 6, 0);
					drawTextSized(cb, contract.getPhoneNumber(), 435, 125, 6, 0);
					// substring(2) drops the first two characters, so a four-character year prints
					// its last two; a year shorter than two characters would throw
					// StringIndexOutOfBoundsException.
					drawTextSized(cb, contract.getStartYear().substring(2), 321, 60, 10, 2);
					drawTextSized(cb, contract.getStartMonth(), 347, 60, 10, 2);
					lastText = contract.getStartDay();
					lastX = 373;
					lastY = 60;
					fontSize = 10;
					align = 2;
				} else if (template.contains("\ud648") && template.contains("\uc0c1\ud488") && template.contains("\uc2e0\uccad")) {
					// Services of the current line; the IoT flag also demands slot 0, so other
					// lines never mark IoT boxes on page 0.
					boolean hasInternet = contract.hasInternet(slot);
					boolean hasTv = contract.hasTv(slot);
					boolean hasPhone = contract.hasPhone(slot);
					boolean showIot = contract.hasIotPackage() && slot == 0;
					// A set, so a name that appears in several IoT packages or rentals is drawn
					// once; iteration order of the set is unspecified but each mark depends only
					// on its own name.
					HashSet<String> iotNames = new HashSet<>();
					boolean hasIotItems = false;
					// Only slot 0 gathers IoT and rental names, so for other lines hasIotItems
					// stays false and both the IoT marks and the rental fees below are skipped.
					if (slot == 0) {
						if (contract.hasIotPackage()) {
							for (QuantitySubscription item : contract.getCart().getBundles()) {
								if (item.getCategory() == ServiceType.IOT_PACKAGE) {
									// Turns true once any IoT package holds at least one item; a
									// package with no items adds nothing and leaves the flag as it
									// was.
									if (!hasIotItems && item.getItems().size() > 0) {
										hasIotItems = true;
									}
									for (PlanInfo2 addOn : item.getItems()) {
										iotNames.add(addOn.getSubtitle());
									}
								}
							}
						}
						// Any rental alone also turns hasIotItems on, even when no IoT package
						// exists.
						if (contract.hasRentals()) {
							hasIotItems = true;
							for (RentalSubscription rental : contract.getCart().getAddons()) {
								iotNames.add(rental.getDisplayName());
							}
						}
					}
					if (pageIndex != 0) {
						// Page 1 is only filled for slot 0 and returns at its end, so it never
						// reaches the trailing text; page 1 for other slots falls through to the
						// page-2 test and returns there.
						if (pageIndex == 1 && slot == 0) {
							drawCheckMark(cb, 146, 789);
							if (contract.isActive()) {
								// The first keyword selects the promotion layout. The else-if
								// after it is taken unless the title contains both of its two
								// keywords; a title holding both gets the last box at 260.
								if (strTitle.contains("\ucd1d\uc561")) {
									drawCheckMark(cb, 194, 779);
									// Number of member rows to visit; a PREMIUM promotion that is
									// a DataPlan with exactly one valid item is cut to one row.
									int memberCount = contract.getPromotion().countValidItems();
									if (contract.getPromotion().getSelectionMode() == PlanKind.PREMIUM
											&& contract.getPromotion() instanceof DataPlan
											&& ((DataPlan) contract.getPromotion()).countValidItems() == 1) {
										memberCount = 1;
									}
									// Rows go two per column: i 0 and 1 sit at x 95 with y 735 and
									// 724, i 2 and above restart at x 233, so i 3 gives x 233, y
									// 724.
									for (int i = 0; i < memberCount; i++) {
										int x;
										int offset;
										if (i < 2) {
											x = 95;
											offset = i * 11;
										} else {
											x = 233;
											offset = (i - 2) * 11;
										}
										// && binds tighter than ||, so CHOICE marks only chosen
										// members, PREMIUM marks every visited row and any other
										// mode marks none.
										if (contract.getPromotion().getSelectionMode() == PlanKind.CHOICE && contract.getPromotion().isChosen(i)
												|| contract.getPromotion().getSelectionMode() == PlanKind.PREMIUM) {
											drawCheckMark(cb, x, 735 - offset);
										}
									}
									// Mode box on the 701 row: 166 for a single-item PREMIUM
									// DataPlan, else 129 for CHOICE, else 97.
									drawCheckMark(cb, contract.getPromotion() instanceof DataPlan
											&& contract.getPromotion().getSelectionMode() == PlanKind.PREMIUM
											&& ((DataPlan) contract.getPromotion()).countValidItems() == 1
											? 166 : contract.getPromotion().getSelectionMode() == PlanKind.CHOICE ? 129 : 97, 701);
								} else if (!strTitle.contains("3G") || !strTitle.contains("\ubb49")) {
									drawCheckMark(cb, 329, 779);
									// Prints the title up to its first '(', so a title like
									// Name(x) prints Name; a title with no '(' prints whole.
									drawTextSized(cb, strTitle.contains("(") ? strTitle.substring(0, strTitle.indexOf("(")) : strTitle,
											357, 777, 7, 0);
								} else {
									drawCheckMark(cb, 260, 779);
								}
							} else {
								// Inactive contracts get the box just below the active one and
								// skip all promotion marks.
								drawCheckMark(cb, 146, 780);
							}
							if (contract.hasInternetLines()) {
								drawCheckMark(cb, 95, 760);
							}
							if (contract.hasTvLines()) {
								drawCheckMark(cb, 244, 760);
							}
							// Scans every phone line rather than the current slot, so the TELL and
							// NET_TELL boxes can both be ticked.
							if (contract.hasPhoneLines()) {
								boolean hasTell = false;
								boolean hasNetTell = false;
								for (int i = 0; i < contract.getPhoneLineCount(); i++) {
									if (contract.getPhone(i).getCategory() == ServiceType.TELL) {
										hasTell = true;
									} else if (contract.getPhone(i).getCategory() == ServiceType.NET_TELL) {
										hasNetTell = true;
									}
								}
								if (hasTell) {
									drawCheckMark(cb, 396, 760);
								}
								if (hasNetTell) {
									drawCheckMark(cb, 95, 750);
								}
							}
							drawCheckMark(cb, 117, 685);
							// The second box at 668 is skipped only for an inactive contract
							// missing internet lines or TV lines; page 1 ends here either way.
							if (!contract.isActive() && (!contract.hasInternetLines() || !contract.hasTvLines())) {
								return;
							}
							drawCheckMark(cb, 117, 668);
							return;
						}
						// Beyond page 1 only page 2 is filled, and only with the start date.
						if (pageIndex != 2) {
							return;
						}
						drawTextSized(cb, contract.getStartYear().substring(2), 100, 85, 7, 2);
						drawTextSized(cb, contract.getStartMonth(), 145, 85, 7, 2);
						lastText = contract.getStartDay();
						lastX = 185;
						lastY = 85;
						fontSize = 7;
						align = 2;
					} else {
						// Page 0 begins with the row of service-type boxes for the current line.
						if (hasInternet) {
							drawCheckMark(cb, 244, 777);
						}
						if (hasTv) {
							drawCheckMark(cb, 278, 777);
						}
						if (hasPhone) {
							drawCheckMark(cb, contract.getPhone(slot).getCategory() == ServiceType.TELL ? 307 : 343, 777);
						}
						if (showIot) {
							drawCheckMark(cb, 492, 777);
						}
						if (hasInternet) {
							// Speed box by first match in order 1G, 500M, 200M, 100M (each also
							// requiring one keyword to be absent), then two further tests;
							// anything unmatched gets the box at 465 with the name printed beside
							// it.
							String internetName = contract.getInternet(slot).formatDisplayName(true);
							if (internetName.contains("1G") && !internetName.contains("\ud50c\ub7ec\uc2a4")) {
								drawCheckMark(cb, 155, 467);
							} else if (internetName.contains("500M") && !internetName.contains("\ud50c\ub7ec\uc2a4")) {
								drawCheckMark(cb, 205, 467);
							} else if (internetName.contains("200M") && !internetName.contains("\ud50c\ub7ec\uc2a4")) {
								drawCheckMark(cb, 260, 467);
							} else if (internetName.contains("100M") && !internetName.contains("\ud50c\ub7ec\uc2a4")) {
								drawCheckMark(cb, 308, 467);
							} else if (internetName.contains("\ub77c\uc774\ud2b8")) {
								drawCheckMark(cb, 354, 467);
							} else if (internetName.contains("WIFI")) {
								drawCheckMark(cb, 380, 467);
							} else {
								drawCheckMark(cb, 465, 467);
								drawTextSized(cb, internetName, 486, 465, 6, 0);
							}
							// Independent of the speed box, one keyword in the name adds a mark at
							// 253, 456.
							if (internetName.contains("\ud328\ubc00\ub9ac")) {
								drawCheckMark(cb, 253, 456);
							}
							// Three fixed marks drawn for any internet line on this form.
							drawCheckMark(cb, 155, 424);
							drawCheckMark(cb, 332, 424);
							drawCheckMark(cb, 431, 424);
						}
						if (contract.hasWifi(slot)) {
							String wifiName = contract.getWifi(slot).formatDisplayName(true);
							// One keyword gives 155; GIGA or a second keyword gives 288 or 214
							// depending on a third keyword; any WiFi plan then gets 155, 403.
							if (wifiName.contains("\uc62c\ub808")) {
								drawCheckMark(cb, 155, 414);
							} else if (wifiName.contains("\uae30\uac00") || wifiName.contains("GIGA")) {
								drawCheckMark(cb, wifiName.contains("\ud504\ub9ac\ubbf8\uc5c4") ? 288 : 214, 414);
							}
							drawCheckMark(cb, 155, 403);
						}
						if (showIot) {
							// The three keyword marks are redrawn once for each bundle whose
							// category is not IOT_PACKAGE; hasIotItem is given keyword arrays. The
							// three marks after the loop are drawn whenever showIot holds.
							ArrayList<QuantitySubscription> iotItems = contract.getCart().getBundles();
							for (int i = 0; i < iotItems.size(); i++) {
								if (iotItems.get(i).getCategory() != ServiceType.IOT_PACKAGE) {
									if (contract.hasIotItem(new String[]{"\ud648\ucea0"})) {
										drawCheckMark(cb, 155, 380);
									}
									if (contract.hasIotItem(new String[]{"\ud648", "\ub9e4\ub2c8\uc800"})) {
										drawCheckMark(cb, 235, 380);
									}
									if (contract.hasIotItem(new String[]{"\uc5d0\uc5b4", "\ub2e5\ud130"})) {
										drawCheckMark(cb, 271, 380);
									}
								}
							}
							drawCheckMark(cb, 346, 380);
							drawCheckMark(cb, 156, 369);
							drawCheckMark(cb, 346, 369);
						}
						if (contract.hasSetTopBox(slot)) {
							// UHD names get 155; otherwise the conditional tests the keyword
							// ending in 2 before the same keyword without it, so a name holding
							// the longer one gets 309, the shorter one 241, a third keyword 182,
							// anything else 214.
							String boxName = contract.getSetTopBox(slot).formatDisplayName(true);
							if (boxName.contains("UHD")) {
								drawCheckMark(cb, 155, 358);
							} else {
								drawCheckMark(cb, boxName.contains("\uc2a4\ub9c8\ud2b8") ? 182
										: boxName.contains("\uc9c0\ub2c82") ? 309
										: boxName.contains("\uc9c0\ub2c8") ? 241 : 214, 358);
							}
						}
						if (hasTv) {
							// Each TV rule needs both a contained pattern and a suffix; a name
							// containing OTV 19 is tested for the other suffix first (315) and for
							// 19 second (279). Names no rule fits get 497 and are printed at 522.
							String tvName = contract.getTv(slot).formatDisplayName(true);
							if (tvName.contains("OTV 34") && tvName.endsWith("34")) {
								drawCheckMark(cb, 202, 347);
							} else if (tvName.contains("OTV 25") && tvName.endsWith("25")) {
								drawCheckMark(cb, 241, 347);
							} else if (tvName.contains("OTV 19") && tvName.endsWith("\ud0a4\uc988")) {
								drawCheckMark(cb, 315, 347);
							} else if (tvName.contains("OTV 19") && tvName.endsWith("19")) {
								drawCheckMark(cb, 279, 347);
							} else if (tvName.contains("OTV 15") && tvName.endsWith("15")) {
								drawCheckMark(cb, 360, 347);
							} else if (tvName.contains("OTV 12") && tvName.endsWith("12")) {
								drawCheckMark(cb, 393, 347);
							} else if (tvName.contains("OTV 10") && tvName.endsWith("10")) {
								drawCheckMark(cb, 429, 347);
							} else if (tvName.contains("\uc120\ud0dd\ud615")) {
								drawCheckMark(cb, 463, 347);
							} else if (tvName.contains("OTS 15") && tvName.endsWith("15")) {
								drawCheckMark(cb, 202, 337);
							} else if (tvName.contains("OTS 12") && tvName.endsWith("12")) {
								drawCheckMark(cb, 241, 337);
							} else if (tvName.contains("OTS 10") && tvName.endsWith("10")) {
								drawCheckMark(cb, 279, 337);
							} else {
								drawCheckMark(cb, 497, 347);
								drawTextSized(cb, tvName, 522, 345, 6, 0);
							}
							// Drawn for any TV plan, whichever box was chosen.
							drawCheckMark(cb, 202, 313);
						}
						if (hasPhone) {
							// TELL phones use the 251 row and then a shared mark at y 226; other
							// categories use the 200 row and y 189, both drawn by the mark after
							// the branches.
							String phoneName = contract.getPhone(slot).formatDisplayName(true);
							int y;
							if (contract.getPhone(slot).getCategory() == ServiceType.TELL) {
								// TELL names: first keyword 242, second 155; names without the
								// third keyword get 287 with the name printed, and only names with
								// it reach 196.
								if (phoneName.contains("\uae30\ubcf8")) {
									drawCheckMark(cb, 242, 251);
								} else if (phoneName.contains("\uc720\uc120")) {
									drawCheckMark(cb, 155, 251);
								} else if (!phoneName.contains("\uc720\ubb34\uc120")) {
									drawCheckMark(cb, 287, 251);
									drawTextSized(cb, phoneName, 309, 250, 7, 0);
								} else {
									drawCheckMark(cb, 196, 251);
								}
								y = 226;
							} else {
								// The outer test fails when the name has the first keyword, or has
								// the second keyword without '+'; those go to 411. Inside, the
								// second keyword with '+' gives 347, then three keyword tests, and
								// unmatched names get 472 with the name printed.
								if (!phoneName.contains("\uae30\ubcf8")
										&& (!phoneName.contains("\ud45c\uc900") || phoneName.contains("+"))) {
									if (phoneName.contains("\ud45c\uc900") && phoneName.contains("+")) {
										drawCheckMark(cb, 347, 200);
									} else if (phoneName.contains("\uc6b0\ub9ac\ub07c\ub9ac")) {
										drawCheckMark(cb, 155, 200);
									} else if (phoneName.contains("\uc720\uc120")) {
										drawCheckMark(cb, 224, 200);
									} else if (!phoneName.contains("\uc720\ubb34\uc120")) {
										drawCheckMark(cb, 472, 200);
										drawTextSized(cb, phoneName, 495, 199, 6, 0);
									} else {
										drawCheckMark(cb, 286, 200);
									}
								} else {
									drawCheckMark(cb, 411, 200);
								}
								y = 189;
							}
							drawCheckMark(cb, 155, y);
						}
						if (contract.hasDevice(slot)) {
							drawCheckMark(cb, 155, 177);
						}
						// Each collected name places marks by keyword, sometimes two (a product
						// box and a variant box). Names matching nothing are skipped by continue;
						// names with the hub keyword still get 155, 167 before continue if none of
						// WIFI, USB or LAN follows.
						if (hasIotItems) {
							for (String name : iotNames) {
								if (name.contains("\ud648\ucea0")) {
									drawCheckMark(cb, 285, 177);
									// '1' is tested before '2', so a name containing both gets
									// 305.
									if (name.contains("1")) {
										drawCheckMark(cb, 305, 177);
									} else if (name.contains("2")) {
										drawCheckMark(cb, 334, 177);
									}
								} else if (name.contains("\ube0c\ub77c\ucf13")) {
									drawCheckMark(cb, 363, 177);
								} else {
									int x;
									if (name.contains("\ud5c8\ube0c")) {
										drawCheckMark(cb, 155, 167);
										if (name.contains("WIFI")) {
											x = 203;
										} else if (name.contains("USB")) {
											x = 245;
										} else if (name.contains("LAN")) {
											x = 223;
										} else {
											continue;
										}
									} else if (name.contains("\ud50c\ub7ec\uadf8")) {
										// A '2' anywhere in the name selects 307, otherwise 271.
										x = name.contains("2") ? 307 : 271;
									} else if (name.contains("\uba40\ud2f0\ud0ed")) {
										x = 343;
									} else if (name.contains("\uac00\uc2a4")) {
										x = 375;
									} else if (name.contains("\uc5f4\ub9bc")) {
										x = 420;
									} else {
										continue;
									}
									drawCheckMark(cb, x, 167);
								}
							}
						}
						// Rental amounts split by pay type: DIRECT rentals add getPartnerDiscount
						// to rentalLumpSum and their names to lumpSumNames, every other type adds
						// it to rentalInstallment. For example 5,000 DIRECT and 3,000 other give
						// 5000 and 3000.
						StringBuilder lumpSumNames = new StringBuilder();
						// getRank of the line's device serves as its monthly amount here; 0 when
						// the line has no device.
						int deviceFee = contract.hasDevice(slot) ? contract.getDevice(slot).getRank() : 0;
						int rentalInstallment = 0;
						int rentalLumpSum = 0;
						// Amounts come from getRentalList while the names above came from the
						// cart's add-ons; both are only read when hasIotItems is set, which
						// requires slot 0.
						if (hasIotItems) {
							for (RentalSubscription rental : contract.getRentalList()) {
								if (rental.getPayType() == PayType.DIRECT) {
									rentalLumpSum += rental.getPartnerDiscount();
									if (lumpSumNames.length() > 0) {
										lumpSumNames.append(", ");
									}
									lumpSumNames.append(rental.getDisplayName());
									continue;
								}
								rentalInstallment += rental.getPartnerDiscount();
							}
						}
						// Example: device 20,000 plus installment rentals 3,000 prints 23,000
						// through formatThousands, followed by the literal 36.
						int installmentTotal = deviceFee + rentalInstallment;
						if (installmentTotal > 0) {
							drawCheckMark(cb, 180, 157);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(installmentTotal)), 207, 144, 7, 2);
							drawCheckMark(cb, 286, 146);
							drawTextSized(cb, "36", 320, 144, 6, 0);
						}
						if (rentalLumpSum > 0) {
							drawCheckMark(cb, 390, 146);
							drawCheckMark(cb, 425, 146);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(rentalLumpSum)), 498, 144, 7, 2);
							// The names of lump-sum rentals are only listed when installment
							// rentals also exist.
							if (rentalInstallment > 0) {
								drawParagraph(cb, lumpSumNames.toString(), 520, 590, 152, 100, 7, 0);
							}
						}
						// Footer: plan type, then plan name with the phone number in parentheses
						// at size 5, then year and month; the day is the trailing text.
						drawTextSized(cb, contract.getPlanType(), 182, 93, 6, 0);
						drawTextSized(cb, contract.getPlanName() + "(" + contract.getPhoneNumber() + ")", 182, 78, 5, 0);
						drawTextSized(cb, contract.getStartYear().substring(2), 319, 68, 9, 2);
						drawTextSized(cb, contract.getStartMonth(), 343, 68, 9, 2);
						lastText = contract.getStartDay();
						lastX = 369;
						lastY = 68;
						fontSize = 9;
						align = 2;
					}
				} else if (template.contains("\uc11c\ube44\uc2a4") && template.contains("\uc2e0\uccad")) {
					if (pageIndex != 0) {
						return;
					}
					// Either of two keywords in the template ticks the same box.
					if (template.contains("\uc131\uc778") || template.contains("\uccad\uc18c\ub144")) {
						drawCheckMark(cb, 511, 767);
					}
					Cart cart = contract.getCart();
					int total = 0;
					int discounted = 0;
					int extra = 0;
					// Tier C column. fee sums the plans' levels and monthly their base counts,
					// each raised by a tenth with integer division: fee 20000 becomes 22000,
					// monthly 15000 becomes 16500, and their gap of 5500 is added to plan2.
					if (cart.hasTierC()) {
						drawCheckMark(cb, 306, 767);
						String planStr = cart.joinNames(cart.getTierC(), 5, ", ");
						int fee = cart.sumLevels(cart.getTierC());
						fee += fee / 10;
						int monthly = cart.sumBaseCount(cart.getTierC());
						monthly += monthly / 10;
						// getTvDiscount(true, false), plus a tenth, feeds extra;
						// getTvDiscount(false, true), plus a tenth and the fee-minus-monthly gap,
						// feeds discounted.
						int plan = contract.getTvDiscount(true, false);
						plan += plan / 10;
						int plan2 = contract.getTvDiscount(false, true);
						plan2 = plan2 + plan2 / 10 + (fee - monthly);
						// Name lists longer than 15 characters drop from size 7 to 5 so they fit
						// the same cell.
						float planFontSize = planStr.length() > 15 ? 5 : 7;
						drawParagraph(cb, planStr, 140, 192, 730, 707, planFontSize, 1, 5);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(fee)), 180, 701, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(plan2)), 180, 684, 7, 2);
						total += fee;
						discounted += plan2;
						extra += plan;
					}
					// Tier A column with the same arithmetic as tier C, but using
					// getInternetDiscount and listing at most three names.
					if (cart.hasTierA()) {
						drawCheckMark(cb, 335, 767);
						String planStr = cart.joinNames(cart.getTierA(), 3, ", ");
						int fee = cart.sumLevels(cart.getTierA());
						fee += fee / 10;
						int monthly = cart.sumBaseCount(cart.getTierA());
						monthly += monthly / 10;
						int plan = contract.getInternetDiscount(true, false);
						plan += plan / 10;
						int plan2 = contract.getInternetDiscount(false, true);
						plan2 = plan2 + plan2 / 10 + (fee - monthly);
						float planFontSize = planStr.length() > 15 ? 5 : 7;
						drawParagraph(cb, planStr, 192, 243, 730, 707, planFontSize, 7, 1);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(fee)), 231, 701, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(plan2)), 231, 684, 7, 2);
						total += fee;
						discounted += plan2;
						extra += plan;
					}
					// Tier E is split by category: NET_TELL plans in one list, every other plan,
					// including null entries, in the other.
					if (cart.hasTierE()) {
						ArrayList<Plan> netTellPlanList = new ArrayList<>();
						ArrayList<Plan> otherPlanList = new ArrayList<>();
						for (int j = 0; j < cart.getTierE().length; j++) {
							if (cart.getTierE()[j] != null
									&& cart.getTierE()[j].getCategory() == ServiceType.NET_TELL) {
								netTellPlanList.add(cart.getTierE()[j]);
							} else {
								otherPlanList.add(cart.getTierE()[j]);
							}
						}
						// These arrays are only used to build the name lists for the two phone
						// columns.
						Plan[] netTellPlans = netTellPlanList.toArray(new Plan[netTellPlanList.size()]);
						Plan[] otherPlans = otherPlanList.toArray(new Plan[netTellPlanList.size()]);
						Plan[] phones = cart.getTierE();
						int netFee = 0;
						int netMonthly = 0;
						int otherFee = 0;
						int otherMonthly = 0;
						// The sums skip null entries; e.g. two NET_TELL plans priced 10000 and
						// 5000 give netFee 15000, then 16500 once the tenth is added.
						for (int i = 0; i < phones.length; i++) {
							if (phones[i] != null) {
								if (phones[i].getCategory() == ServiceType.NET_TELL) {
									netFee += phones[i].getPrice();
									netMonthly += phones[i].getRank();
								} else {
									otherFee += phones[i].getPrice();
									otherMonthly += phones[i].getRank();
								}
							}
						}
						netFee += netFee / 10;
						netMonthly += netMonthly / 10;
						otherFee += otherFee / 10;
						otherMonthly += otherMonthly / 10;
						String tellNetPlanStr = cart.joinNames(netTellPlans, 3, ", ");
						// The first flag of getPhoneDiscount selects NET_TELL or the others; (…,
						// true, false) results feed extra and (…, false, true) results, plus each
						// group's fee-minus-monthly gap, feed discounted.
						int netExtra = contract.getPhoneDiscount(true, true, false);
						netExtra += netExtra / 10;
						int netDiscounted = contract.getPhoneDiscount(true, false, true);
						netDiscounted = netDiscounted + netDiscounted / 10 + (netFee - netMonthly);
						String tellPlanStr = cart.joinNames(otherPlans, 3, ", ");
						int otherExtra = contract.getPhoneDiscount(false, true, false);
						otherExtra += otherExtra / 10;
						int otherDiscounted = contract.getPhoneDiscount(false, false, true);
						otherDiscounted = otherDiscounted + otherDiscounted / 10 + (otherFee - otherMonthly);
						// A phone column is only drawn when its name list is non-empty, but both
						// groups' amounts join the totals either way.
						if (tellNetPlanStr.length() > 0) {
							drawCheckMark(cb, 394, 767);
							float planFontSize = tellNetPlanStr.length() > 15 ? 5 : 7;
							drawParagraph(cb, tellNetPlanStr, 295, 345, 730, 707, planFontSize, 1);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(netFee)), 333, 701, 7, 2);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(netDiscounted)), 333, 684, 7, 2);
						}
						if (tellPlanStr.length() > 0) {
							drawCheckMark(cb, 423, 767);
							drawParagraph(cb, tellPlanStr, 345, 397, 730, 707, tellPlanStr.length() > 15 ? 5 : 7, 1);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(otherFee)), 384, 701, 7, 2);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(otherDiscounted)), 384, 684, 7, 2);
						}
						total = total + netFee + otherFee;
						discounted = discounted + netDiscounted + otherDiscounted;
						extra = extra + netExtra + otherExtra;
					}
					// The bundles column uses sums without the added tenth and adds nothing to
					// extra, unlike the other columns.
					if (cart.hasBundles()) {
						Plan[] plans = cart.getBundles().toArray(new Plan[cart.getBundles().size()]);
						drawCheckMark(cb, 452, 767);
						String iotStr = cart.joinNames(plans, plans.length, ", ");
						int fee = cart.sumLevels(cart.getBundles().toArray(new Plan[cart.getBundles().size()]));
						int monthly = cart.sumBaseCount(cart.getBundles().toArray(new Plan[cart.getBundles().size()]));
						drawParagraph(cb, iotStr, 397, 445, 730, 713, iotStr.length() > 15 ? 5 : 7, 1);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(fee)), 435, 701, 7, 2);
						int diff = fee - monthly;
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(diff)), 435, 684, 7, 2);
						total += fee;
						discounted += diff;
					}
					// Footer: extra, twelve times discounted+extra, total, the monthly sum, and
					// total minus both discounts clamped at 0. Example: total 50000, discounted
					// 8000, extra 4000 gives 12000, 144000 and 38000.
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(extra)), 231, 668, 7, 2);
					int monthlySum = discounted + extra;
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthlySum * 12)), 435, 668, 7, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(total)), 536, 701, 7, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthlySum)), 536, 684, 7, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(Math.max(0, total - discounted - extra))), 536, 669, 7, 2);
					// Active contracts get a box from title keywords, with a mode box for the
					// first keyword; inactive contracts get 148 only when getMobileDiscount(false)
					// is positive.
					if (contract.isActive()) {
						if (strTitle.contains("\ucd1d\uc561")) {
							drawCheckMark(cb, 189, 627);
							if (contract.getPromotion().getSelectionMode() == PlanKind.ALL) {
								drawCheckMark(cb, 239, 627);
							} else if (contract.getPromotion().getSelectionMode() == PlanKind.CHOICE) {
								drawCheckMark(cb, 263, 627);
							} else if (contract.getPromotion().getSelectionMode() == PlanKind.PREMIUM) {
								drawCheckMark(cb, 290, 627);
							}
						} else if (strTitle.contains("\ud504\ub9ac\ubbf8\uc5c4") && strTitle.contains("\uc2f1\uae00")) {
							drawCheckMark(cb, 344, 627);
						} else if (strTitle.contains("\uac00\uc871") && strTitle.contains("\ubb34\uc120")) {
							drawCheckMark(cb, 409, 627);
						} else {
							drawCheckMark(cb, 472, 627);
							drawTextSized(cb, strTitle, 500, 625, 7, 0);
						}
					} else if (contract.getMobileDiscount(false) > 0) {
						drawCheckMark(cb, 148, 627);
					}
					if (contract.hasInternetLines()) {
						drawCheckMark(cb, 148, 612);
					}
					if (contract.hasTvLines()) {
						drawCheckMark(cb, 148, 597);
					}
					// Only tier E plans that are non-null and have a non-empty plan code count
					// toward the two phone boxes.
					if (contract.hasPhoneLines()) {
						boolean hasTell = false;
						boolean hasNetTell = false;
						for (int i = 0; i < contract.getCart().getTierE().length; i++) {
							Plan plan = contract.getCart().getTierE()[i];
							if (plan != null && !CommonUtils.isEmptyOrNull(plan.getPlanCode())) {
								if (plan.getCategory() == ServiceType.TELL) {
									hasTell = true;
								} else if (plan.getCategory() == ServiceType.NET_TELL) {
									hasNetTell = true;
								}
							}
						}
						if (hasTell) {
							drawCheckMark(cb, 148, 582);
						}
						if (hasNetTell) {
							drawCheckMark(cb, 148, 566);
						}
					}
					if (contract.isActive() && !strTitle.contains("\ubb49\uc62c")) {
						// Row y per member index, from 614 for member 0 to 565 for member 4.
						final int[] offsets = {614, 602, 589, 577, 565};
						for (int i = 0; i < contract.getMembers().length; i++) {
							// The type parsed from the bundle plan's name picks the rule:
							// TYPE_NORMAL marks members with a non-empty title, TYPE_NONE or a
							// null promotion marks none, CHOICE marks chosen members, any other
							// mode marks member 0 only when PREMIUM.
							PlanType type = PlanType.fromLabel(contract.getBundlePlan().getDisplayName());
							boolean needCheck;
							if (type == PlanType.TYPE_NORMAL) {
								needCheck = contract.getMembers()[i] != null
										&& !CommonUtils.isEmptyOrNull(contract.getMembers()[i].getTitle());
							} else if (type == PlanType.TYPE_NONE || contract.getPromotion() == null) {
								needCheck = false;
							} else if (contract.getPromotion().getSelectionMode() == PlanKind.CHOICE) {
								needCheck = contract.getPromotion().isChosen(i);
							} else {
								needCheck = contract.getPromotion().getSelectionMode() == PlanKind.PREMIUM && i == 0;
							}
							if (needCheck) {
								drawCheckMark(cb, 365, offsets[i]);
							}
						}
					}
					drawCheckMark(cb, 148, 554);
					// Besides internet lines this needs a positive format count, an active
					// contract or TV lines.
					if (contract.hasInternetLines() && (format > 0 || contract.isActive() || contract.hasTvLines())) {
						drawCheckMark(cb, 148, 543);
					}
					// Null or empty drawing nothing. Keyword tests run in order and the first
					// match wins; the first two exclude a keyword that the last two require, so
					// those two are only reached when it is present.
					String welfareType = contract.getWelfareType();
					if (!CommonUtils.isEmptyOrNull(welfareType)) {
						if (welfareType.contains("\uc7a5\uc560") && !welfareType.contains("\ub2e8\uccb4")) {
							drawCheckMark(cb, 148, 446);
						} else if (welfareType.contains("\uc720\uacf5\uc790") && !welfareType.contains("\ub2e8\uccb4")) {
							drawCheckMark(cb, 187, 446);
						} else if (welfareType.contains("\uc0dd\uacc4") || welfareType.contains("\uc758\ub8cc")) {
							drawCheckMark(cb, 238, 446);
						} else if (welfareType.contains("\uc8fc\uac70") || welfareType.contains("\uad50\uc721")) {
							drawCheckMark(cb, 285, 446);
						} else if (welfareType.contains("\ucc28\uc0c1\uc704")) {
							drawCheckMark(cb, 333, 446);
						} else if (welfareType.contains("\uae30\ucd08") && welfareType.contains("\uc5f0\uae08")) {
							drawCheckMark(cb, 384, 446);
						} else if (welfareType.contains("\ud2b9\uc218") && welfareType.contains("\ud559\uad50")) {
							drawCheckMark(cb, 446, 446);
						} else if (welfareType.contains("\uc720\uacf5\uc790") && welfareType.contains("\ub2e8\uccb4")) {
							drawCheckMark(cb, 490, 446);
						} else if (welfareType.contains("\uc7a5\uc560\uc778") && welfareType.contains("\ub2e8\uccb4")) {
							drawCheckMark(cb, 148, 435);
						}
					}
					// The full date is drawn here, so the trailing text is the plan name rather
					// than the day.
					drawTextSized(cb, contract.getStartYear().substring(2), 143, 62, 7, 2);
					drawTextSized(cb, contract.getStartMonth(), 173, 62, 7, 2);
					drawTextSized(cb, contract.getStartDay(), 203, 62, 7, 2);
					lastText = contract.getPlanName();
					lastX = 120;
					lastY = 52;
					fontSize = 7;
					align = 0;
				} else if (template.contains("\uc720\uc120") && template.contains("\uc2e0\uccad")) {
					// Page 0 only; type, name and number go at the top, then one section per
					// service of the current line.
					if (pageIndex != 0) {
						return;
					}
					drawTextSized(cb, contract.getPlanType(), 370, 760, 7, 1);
					drawTextSized(cb, contract.getPlanName(), 442, 760, 7, 1);
					drawTextSized(cb, contract.getPhoneNumber(), 512, 760, 7, 1);
					if (contract.hasSetTopBox(slot)) {
						// A first keyword splits on '2' (150) or not (190, plus 226 for another
						// keyword); else UHD ignoring case gives 256; names lacking one more
						// keyword get 307 with the name printed, the rest 281.
						String detail = contract.getSetTopBox(slot).getDisplayName();
						if (detail.contains("\uae30\uac00\uc9c0\ub2c8")) {
							if (detail.contains("2")) {
								drawCheckMark(cb, 150, 743);
							} else {
								drawCheckMark(cb, 190, 743);
								if (detail.contains("\uce74\uba54\ub77c")) {
									drawCheckMark(cb, 226, 743);
								}
							}
						} else if (detail.toUpperCase().contains("UHD")) {
							drawCheckMark(cb, 256, 743);
						} else if (!detail.toUpperCase().contains("\uc77c\ubc18")) {
							drawCheckMark(cb, 307, 743);
							drawTextSized(cb, detail, 330, 741, 7, 0);
						} else {
							drawCheckMark(cb, 281, 743);
						}
					}
					if (contract.hasTv(slot)) {
						String detail = contract.getTv(slot).getDisplayName();
						// Names are split by the two ASCII markers, ignoring case; within each,
						// keyword tests pick the box and unmatched names are printed. Names with
						// neither marker get only the two shared marks below.
						if (detail.toUpperCase().contains("OTV")) {
							if (detail.contains("\uc5d4\ud130")) {
								drawCheckMark(cb, 190, 730);
							} else if (detail.contains("\ud0a4\uc988")) {
								drawCheckMark(cb, 236, 730);
							} else if (detail.contains("\uc5d0\uc13c\uc2a4")) {
								drawCheckMark(cb, 283, 730);
							} else if (detail.contains("\ub77c\uc774\ud2b8")) {
								drawCheckMark(cb, 333, 730);
							} else if (detail.contains("\uc2ac\ub9bc")) {
								drawCheckMark(cb, 384, 730);
							} else {
								drawCheckMark(cb, 435, 730);
								drawTextSized(cb, detail, 461, 728, 7, 0);
							}
						} else if (detail.toUpperCase().contains("OTS")) {
							if (detail.contains("\uc5d4\ud130")) {
								drawCheckMark(cb, 190, 717);
							} else if (detail.contains("\ud0a4\uc988")) {
								drawCheckMark(cb, 236, 717);
							} else if (detail.contains("\uc5d0\uc13c\uc2a4")) {
								drawCheckMark(cb, 283, 717);
							} else if (detail.contains("\ub77c\uc774\ud2b8")) {
								drawCheckMark(cb, 333, 717);
							} else {
								drawCheckMark(cb, 384, 715);
								drawTextSized(cb, detail, 410, 715, 7, 0);
							}
						}
						drawCheckMark(cb, 150, 688);
						drawCheckMark(cb, 265, 662);
					}
					if (contract.hasInternet(slot)) {
						String internet = contract.getInternet(slot).getDisplayName();
						// Names with one keyword use the 608 row and place the WiFi box on that
						// row too; others use rows 634 and 621. In the else branch 5G is only
						// taken without a '.', so a 2.5G name falls through to 382.
						if (internet.contains("\ud50c\ub7ec\uc2a4")) {
							if (internet.contains("2.5G")) {
								drawCheckMark(cb, 216, 608);
							} else if (internet.contains("1G")) {
								drawCheckMark(cb, 258, 608);
							} else if (internet.contains("500M")) {
								drawCheckMark(cb, 299, 608);
							} else if (internet.contains("100M")) {
								drawCheckMark(cb, 348, 608);
							}
							if (contract.hasWifi(slot)) {
								String dongGle = contract.getWifi(slot).getDisplayName();
								if (dongGle.contains("\ud504\ub9ac\ubbf8\uc5c4")) {
									drawCheckMark(cb, 470, 608);
								} else if (dongGle.contains("\uae30\uac00")) {
									drawCheckMark(cb, 414, 608);
								}
							}
						} else {
							if (internet.contains("10\uae30\uac00")) {
								drawCheckMark(cb, 201, 634);
								if (internet.contains("10G")) {
									drawCheckMark(cb, 324, 634);
								} else if (internet.contains("5G") && !internet.contains(".")) {
									drawCheckMark(cb, 348, 634);
								} else if (internet.contains("2.5G")) {
									drawCheckMark(cb, 382, 634);
								}
							} else if (internet.contains("1G")) {
								drawCheckMark(cb, 478, 634);
							} else if (internet.contains("500M")) {
								drawCheckMark(cb, 508, 634);
							} else if (internet.contains("200M")) {
								drawCheckMark(cb, 198, 621);
							} else if (internet.contains("100M")) {
								drawCheckMark(cb, 232, 621);
							} else {
								drawCheckMark(cb, 441, 621);
								drawTextSized(cb, internet, 454, 619, 6, 0);
							}
							if (internet.contains("\ud328\ubc00\ub9ac")) {
								drawCheckMark(cb, 288, 594);
							}
							// Needs the first keyword on the internet name and a second keyword on
							// the WiFi name; prints the literal 1 beside the mark.
							if (internet.contains("10\uae30\uac00") && contract.hasWifi(slot)
									&& contract.getWifi(slot).getDisplayName().contains("2\ub300")) {
								drawCheckMark(cb, 242, 513);
								drawTextSized(cb, "1", 322, 511, 7, 1);
							}
						}
						drawCheckMark(cb, 441, 583);
						drawCheckMark(cb, 505, 583);
						drawCheckMark(cb, 180, 569);
					}
					// Only for internet names without the keyword tested at 739, because those
					// placed their WiFi box there.
					if (contract.hasWifi(slot) && contract.hasInternet(slot)
							&& !contract.getInternet(slot).getDisplayName().contains("\ud50c\ub7ec\uc2a4")) {
						String dongGle = contract.getWifi(slot).getDisplayName();
						if (dongGle.contains("\uae30\uac00")) {
							drawCheckMark(cb, dongGle.contains("\ud504\ub9ac\ubbf8\uc5c4") ? 343 : 244, 540);
						} else {
							drawCheckMark(cb, 150, 540);
						}
						drawCheckMark(cb, 150, 526);
					}
					// IoT marks belong to slot 0 only; the three fixed marks after the keyword
					// checks follow any IoT package.
					if (contract.hasIotPackage() && slot == 0) {
						if (contract.hasIotItem(new String[]{"\ud648", "\ucea0"})) {
							drawCheckMark(cb, 150, 493);
						}
						if (contract.hasIotItem(new String[]{"\ud648", "\ub9e4\ub2c8\uc800"})) {
							drawCheckMark(cb, 244, 493);
						}
						if (contract.hasIotItem(new String[]{"\uc5d0\uc5b4", "\ub2e5\ud130"})) {
							drawCheckMark(cb, 289, 493);
						}
						drawCheckMark(cb, 393, 493);
						drawCheckMark(cb, 150, 479);
						drawCheckMark(cb, 288, 479);
					}
					// TELL phones use the 405 row and then y 375; others use the 337 row and y
					// 321. The marks at 275 and 382 on the 321 row are drawn for both categories.
					if (contract.hasPhone(slot)) {
						String voiceCharge = contract.getPhone(slot).getDisplayName();
						int y;
						if (contract.getPhone(slot).getCategory() == ServiceType.TELL) {
							if (voiceCharge.contains("\uc720\uc120")) {
								drawCheckMark(cb, 150, 405);
							} else if (voiceCharge.contains("\uc720\ubb34\uc120")) {
								drawCheckMark(cb, 196, 405);
							} else if (!voiceCharge.contains("\uae30\ubcf8")) {
								drawCheckMark(cb, 304, 405);
								drawTextSized(cb, voiceCharge, 331, 403, 6, 0);
							} else {
								drawCheckMark(cb, 256, 405);
							}
							y = 375;
						} else {
							if (voiceCharge.contains("\uc6b0\ub9ac")) {
								drawCheckMark(cb, 150, 337);
							} else if (voiceCharge.contains("\uc720\uc120")) {
								drawCheckMark(cb, 223, 337);
							} else if (voiceCharge.contains("\uc720\ubb34\uc120")) {
								drawCheckMark(cb, 285, 337);
							} else if (voiceCharge.contains("\ud45c\uc900")) {
								drawCheckMark(cb, 351, 337);
							} else if (!voiceCharge.contains("\uae30\ubcf8")) {
								drawCheckMark(cb, 460, 337);
								drawTextSized(cb, voiceCharge, 488, 335, 6, 0);
							} else {
								drawCheckMark(cb, 416, 337);
							}
							y = 321;
						}
						drawCheckMark(cb, 150, y);
						drawCheckMark(cb, 275, 321);
						drawCheckMark(cb, 382, 321);
					}
					int deviceFee;
					// Device amount is getRank of the line's device, 0 without one.
					if (contract.hasDevice(slot)) {
						drawCheckMark(cb, 151, 301);
						deviceFee = contract.getDevice(slot).getRank();
					} else {
						deviceFee = 0;
					}
					int lumpSumTotal = 0;
					int installmentTotal = 0;
					// IoT and rental figures come only from slot 0; other lines keep both totals
					// at 0.
					if (slot == 0) {
						boolean hasIotItems = contract.hasRentals();
						// countMap maps a name to an IoT item amount or a rental's months; a later
						// put with the same name replaces the earlier count.
						HashMap<String, Integer> countMap = new HashMap<>();
						HashMap<String, Integer> lumpSumCountMap = new HashMap<>();
						if (slot == 0) {
							if (contract.hasIotPackage()) {
								for (QuantitySubscription item : contract.getCart().getBundles()) {
									if (item.getCategory() == ServiceType.IOT_PACKAGE) {
										if (!hasIotItems && item.getItems().size() > 0) {
											hasIotItems = true;
										}
										for (PlanInfo2 addOn : item.getItems()) {
											countMap.put(addOn.getSubtitle(), addOn.getAmount());
										}
									}
								}
							}
							if (contract.hasRentals()) {
								for (RentalSubscription rental : contract.getCart().getAddons()) {
									// DIRECT rentals add getPartnerDiscount to lumpSumTotal; every
									// other pay type adds it to installmentTotal.
									if (rental.getPayType() == PayType.DIRECT) {
										lumpSumCountMap.put(rental.getDisplayName(), rental.getMonths());
										lumpSumTotal += rental.getPartnerDiscount();
									} else {
										installmentTotal += rental.getPartnerDiscount();
									}
									countMap.put(rental.getDisplayName(), rental.getMonths());
								}
							}
							// Names with the first keyword get 272 and a variant box chosen by
							// '2'; counts above 1 are listed as name, count and a unit suffix,
							// joined by commas. Names with a second keyword get 350; the rest are
							// skipped.
							if (hasIotItems) {
								StringBuilder extraCams = new StringBuilder();
								for (String name : countMap.keySet()) {
									int x;
									if (name.contains("\ud648\ucea0")) {
										drawCheckMark(cb, 272, 301);
										if (countMap.get(name) > 1) {
											if (extraCams.length() > 0) {
												extraCams.append(", ");
											}
											extraCams.append(name + " " + countMap.get(name) + "\ub300");
										}
										x = name.contains("2") ? 322 : 296;
									} else if (name.contains("\ube0c\ub77c\ucf13")) {
										x = 350;
									} else {
										continue;
									}
									drawCheckMark(cb, x, 301);
								}
								drawTextSized(cb, extraCams.toString(), 385, 297, 7, 0);
							}
						}
					}
					// && binds before ||, so this reads: a device on this line, or slot 0 with
					// rentals.
					if (contract.hasDevice(slot) || slot == 0 && contract.hasRentals()) {
						drawCheckMark(cb, 198, 289);
					}
					// Example: device 10000 plus installment rentals 2000 prints 12,000 next to
					// the literal 36.
					int monthlyTotal = deviceFee + installmentTotal;
					if (monthlyTotal > 0) {
						drawCheckMark(cb, 322, 277);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthlyTotal)), 245, 275, 6, 2);
						drawTextSized(cb, "36", 352, 275, 6, 1);
					}
					if (lumpSumTotal > 0) {
						drawCheckMark(cb, 414, 277);
						drawCheckMark(cb, 455, 277);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(lumpSumTotal)), 536, 273, 6, 2);
					}
					// Footer: plan name with phone number, then plan name again, year and month;
					// the day is the trailing text.
					drawTextSized(cb, contract.getPlanName() + "/" + contract.getPhoneNumber(), 133, 111, 7, 0);
					drawTextSized(cb, contract.getPlanName(), 190, 68, 7, 1);
					drawTextSized(cb, contract.getStartYear().substring(2), 332, 68, 7, 2);
					drawTextSized(cb, contract.getStartMonth(), 350, 68, 7, 2);
					lastText = contract.getStartDay();
					lastX = 369;
					lastY = 68;
					fontSize = 7;
					align = 2;
				} else if (template.contains("\ud45c\uc900") && template.contains("\uc548\ub0b4")) {
					// First item's name plus a suffix with the count of the rest; with three
					// internet lines the count printed is 2. Empty when the contract has no such
					// lines.
					String strData = "";
					if (contract.hasInternetLines()) {
						strData = contract.getCart().getTierAItem(0).getDisplayName();
						if (contract.getInternetLineCount() > 1) {
							strData = strData + "\uc678 " + (contract.getInternetLineCount() - 1) + "\uac1c";
						}
					}
					String strVoice;
					if (contract.hasTvLines()) {
						String name = contract.getCart().getTierCItem(0).getDisplayName();
						strVoice = contract.getTvLineCount() > 1 ? name + "\uc678 " + (contract.getTvLineCount() - 1) + "\uac1c" : name;
					} else {
						strVoice = "";
					}
					String strMessage;
					if (contract.hasPhoneLines()) {
						String name = contract.getCart().getTierEItem(0).getDisplayName();
						strMessage = contract.getPhoneLineCount() > 1 ? name + "\uc678 " + (contract.getPhoneLineCount() - 1) + "\uac1c" : name;
					} else {
						strMessage = "";
					}
					int internetSupport = 0;
					int internetFee = 0;
					int internetDiscount = 0;
					// Per internet line: fee is price plus a tenth (30000 gives 33000); discount
					// adds renderer.getLimit of the plan and the WiFi price, each plus a tenth;
					// support adds both support arrays, each plus a tenth.
					for (int i = 0; i < contract.getInternetLineCount(); i++) {
						Plan plan = contract.getInternet(i);
						Plan discountPlan = contract.getWifi(i);
						if (plan != null) {
							internetFee += plan.getPrice() + plan.getPrice() / 10;
						}
						int basePrice;
						if (plan != null) {
							// renderer holds the policy set at the start of this carrier group.
							int p = renderer.getLimit(plan);
							basePrice = p + p / 10;
						} else {
							basePrice = 0;
						}
						int discountPrice;
						if (discountPlan != null) {
							int p = discountPlan.getPrice();
							discountPrice = p + p / 10;
						} else {
							discountPrice = 0;
						}
						internetDiscount += basePrice + discountPrice;
						// Support arrays are indexed by line number, so each needs at least
						// getInternetLineCount entries.
						internetSupport = internetSupport + (contract.getInternetSupports()[i] + contract.getInternetSupports()[i] / 10)
								+ (contract.getWifiSupports()[i] + contract.getWifiSupports()[i] / 10);
					}
					int tvSupport = 0;
					int tvDiscount = 0;
					int tvFee = 0;
					for (int i = 0; i < contract.getTvLineCount(); i++) {
						Plan plan = contract.getTv(i);
						Plan discountPlan = contract.getSetTopBox(i);
						if (plan != null) {
							tvFee += plan.getPrice() + plan.getPrice() / 10;
						}
						if (discountPlan != null) {
							tvDiscount += discountPlan.getPrice() + discountPlan.getPrice() / 10;
						}
						tvSupport = tvSupport + (contract.getTvSupports()[i] + contract.getTvSupports()[i] / 10)
								+ (contract.getSetTopBoxSupports()[i] + contract.getSetTopBoxSupports()[i] / 10);
					}
					int deviceFee = 0;
					int phoneFee = 0;
					int phoneSupport = 0;
					// Device prices and device supports are added without the tenth, unlike phone
					// plan prices and supports.
					for (int i = 0; i < contract.getPhoneLineCount(); i++) {
						Plan plan = contract.getPhone(i);
						Plan discountPlan = contract.getDevice(i);
						if (plan != null) {
							phoneFee += plan.getPrice() + plan.getPrice() / 10;
						}
						if (discountPlan != null) {
							deviceFee += discountPlan.getPrice();
						}
						phoneSupport = phoneSupport + (contract.getPhoneSupports()[i] + contract.getPhoneSupports()[i] / 10)
								+ contract.getDeviceSupports()[i];
					}
					// Monthly values are fee plus discount minus support and are not clamped here,
					// so they can be negative.
					int tvMonthly = tvFee + tvDiscount - tvSupport;
					int phoneMonthly = phoneFee + deviceFee - phoneSupport;
					drawParagraph(cb, strData, 80, 170, 670, 640, 10, 1);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetFee)), 225, 660, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetDiscount)), 287, 660, 10, 1);
					int internetMonthly = internetFee + internetDiscount - internetSupport;
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetMonthly)), 409, 660, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetSupport)), 528, 660, 10, 2);
					drawParagraph(cb, strVoice, 80, 170, 610, 580, 10, 1);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tvFee)), 225, 600, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tvDiscount)), 287, 600, 10, 1);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tvMonthly)), 409, 600, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tvSupport)), 528, 600, 10, 2);
					drawParagraph(cb, strMessage, 80, 170, 550, 520, 10, 1);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(phoneFee)), 225, 541, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(deviceFee)), 287, 541, 10, 1);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(phoneMonthly)), 409, 541, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(phoneSupport)), 528, 541, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetSupport + tvSupport + phoneSupport)), 528, 508, 10, 2);
					// Each discount figure is raised by a tenth and subtracted from its group's
					// monthly value before estimating; the phone figure is the difference of two
					// getPhoneDiscount results.
					int voiceMinPrice = contract.getInternetDiscount(true, false);
					voiceMinPrice += voiceMinPrice / 10;
					int voiceMinMargin = contract.getTvDiscount(true, false);
					voiceMinMargin += voiceMinMargin / 10;
					int voiceMaxPrice = contract.getPhoneDiscount(true, true, false) - contract.getPhoneDiscount(false, true, false);
					voiceMaxPrice += voiceMaxPrice / 10;
					PriceEstimator cost = new PriceEstimator(contract.getCarrier(), internetMonthly - voiceMinPrice,
							tvMonthly - voiceMinMargin, phoneMonthly - voiceMaxPrice);
					// Estimates for the arguments 12 and 18 go in the column at 528.
					int price12 = cost.estimatePrice(12);
					int price18 = cost.estimatePrice(18);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(price12)), 528, 382, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(price18)), 528, 361, 10, 2);
					drawTextSized(cb, "0", 528, 310, 10, 2);
					Cart cart = contract.getCart();
					// Cart totals per tier, each 0 when the tier is absent; tellPrice adds add-ons
					// to bundles, but only when bundles exist.
					int iotPrice;
					if (cart.hasTierA()) {
						iotPrice = cart.totalTierA(contract.getCarrier());
					} else {
						iotPrice = 0;
					}
					int cloudPrice;
					if (cart.hasTierB()) {
						cloudPrice = cart.totalTierB(contract.getCarrier());
					} else {
						cloudPrice = 0;
					}
					int netTellPrice;
					if (cart.hasTierC()) {
						netTellPrice = cart.totalTierC(contract.getCarrier());
					} else {
						netTellPrice = 0;
					}
					int tellPrice;
					if (cart.hasBundles()) {
						tellPrice = cart.totalBundles(contract.getCarrier()) + cart.totalAddons(contract.getCarrier());
					} else {
						tellPrice = 0;
					}
					int startPrice;
					if (cart.hasTierE()) {
						startPrice = cart.totalTierE(contract.getCarrier());
					} else {
						startPrice = 0;
					}
					// Each tier gets its own tenth before summing, so rounding is per tier: 1005
					// and 1005 give 1105 twice, 2210, while 2010 raised once would give 2211.
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(iotPrice + iotPrice / 10 + (cloudPrice + cloudPrice / 10)
							+ (netTellPrice + netTellPrice / 10) + (tellPrice + tellPrice / 10)
							+ (startPrice + startPrice / 10))), 292, 191, 8, 2);
					drawTextSized(cb, "?", 100, 178, 8, 1);
					drawTextSized(cb, contract.getPlanName(), 135, 104, 9, 1);
					// substring(3) keeps only the last character of a four-character year.
					drawTextSized(cb, contract.getStartYear().substring(3), 430, 123, 9, 2);
					drawTextSized(cb, contract.getStartMonth(), 475, 123, 9, 2);
					lastText = contract.getStartDay();
					lastX = 520;
					lastY = 123;
					fontSize = 9;
					align = 2;
				} else {
					return;
				}
			} else {
				// Any non-SK carrier other than Carrier.LG draws nothing.
				if (contract.getCarrier() != Carrier.LG) {
					return;
				}
				renderer = new NoLimitPolicy();
				// Three keywords needed; page 0 only, with three fixed marks and then date, name
				// and type.
				if (template.contains("\uc804\ud654") && template.contains("\uc774\ub3d9") && template.contains("\uc2e0\uccad")) {
					if (pageIndex != 0) {
						return;
					}
					drawCheckMark(cb, 485, 420);
					drawCheckMark(cb, 485, 388);
					drawCheckMark(cb, 485, 370);
					drawTextSized(cb, contract.getStartYear().substring(3), 60, 74, 8, 0);
					drawTextSized(cb, contract.getStartMonth(), 100, 74, 8, 0);
					drawTextSized(cb, contract.getStartDay(), 130, 74, 8, 0);
					drawTextSized(cb, contract.getPlanName(), 255, 81, 6, 1);
					drawTextSized(cb, contract.getPlanType(), 200, 67, 6, 0);
					lastText = contract.getPhoneNumber();
					lastX = 280;
					lastY = 67;
					fontSize = 6;
					align = 0;
				} else if (template.contains("\ud55c\ubc29") && (template.contains("\uc694") || template.contains("YO"))
						&& template.contains("\uc2e0\uccad")) {
					if (pageIndex != 0) {
						return;
					}
					drawCheckMark(cb, 144, 243);
					drawTextSized(cb, contract.getStartYear().substring(3), 85, 178, 8, 0);
					drawTextSized(cb, contract.getStartMonth(), 140, 178, 8, 0);
					lastText = contract.getStartDay();
					lastX = 180;
					lastY = 178;
					fontSize = 8;
					align = 0;
				} else if (template.contains("\uac00\uc871\ubb34\ud55c\uc0ac\ub791(\uc720\ubb34\uc120)")) {
					for (int i = 0; i < contract.getPromotion().getItems().length; i++) {
						PlanDetail detail = contract.getPromotion().getItem(i);
						// Size 8 by default, 6 for the FREE face, then 2 less for BIG: FREE with
						// BIG gives 4.
						int dropSize = 8;
						// settings is the TextStyle passed to the constructor, held by PdfOverlay.
						if (settings.getFont() == TextStyle.FontFace.FREE) {
							dropSize = 6;
						}
						if (settings.getSize() == TextStyle.FontSize.BIG) {
							dropSize -= 2;
						}
						if (detail != null) {
							String price = detail.getDisplayLabel(contract.getCarrier());
							int offset = i * 16;
							drawParagraph(cb, price, 453, 547, 617 - offset, 595 - offset, dropSize, 1, 5);
						}
					}
					// CHOICE puts the mark at y 522, any other mode at 510.
					drawCheckMark(cb, 113, contract.getPromotion().getSelectionMode() == PlanKind.CHOICE ? 522 : 510);
					drawTextSized(cb, contract.getStartYear().substring(3), 190, 94, 8, 2);
					drawTextSized(cb, contract.getStartMonth(), 226, 94, 8, 2);
					lastText = contract.getStartDay();
					lastX = 262;
					lastY = 94;
					fontSize = 8;
					align = 2;
				} else if (template.contains("\ud55c\ubc29") && template.contains("\ud648") && !template.contains("2")) {
					int baseSize = 6;
					if (settings.getFont() == TextStyle.FontFace.FREE) {
						baseSize = 4;
					}
					// Base 6 (4 for FREE), one less for BIG, e.g. FREE with BIG gives 3.
					int fontSize2 = settings.getSize() == TextStyle.FontSize.BIG ? baseSize - 1 : baseSize;
					if (pageIndex != 0) {
						return;
					}
					// Four member rows at y 475, 462, 449 and 436; row 0 has no mark. Each
					// subtitle is boxed from yPosition+12 down to yPosition-8, both 2 lower for
					// FREE; members must have at least four entries.
					for (int i = 0; i < 4; i++) {
						int yPosition = 475 - i * 13;
						if (i > 0) {
							drawCheckMark(cb, 111, yPosition);
						}
						if (contract.getMembers()[i] != null) {
							String combo = contract.getMembers()[i].getSubtitle();
							int top = (settings.getFont() == TextStyle.FontFace.FREE ? -2 : 0) + (yPosition + 12);
							yPosition -= 8;
							drawParagraph(cb, combo, 375, 440, top,
									yPosition + (settings.getFont() == TextStyle.FontFace.FREE ? -2 : 0), fontSize2, 1, 5);
						}
					}
					drawCheckMark(cb, 168, 419);
					drawTextSized(cb, contract.getStartYear().substring(2), 355, 55, 8, 2);
					drawTextSized(cb, contract.getStartMonth(), 380, 55, 8, 2);
					lastText = contract.getStartDay();
					lastX = 405;
					lastY = 55;
					fontSize = 8;
					align = 2;
				} else if (template.contains("\uacb0\ud569") && template.contains("\uc2e0\uccad")
						&& !template.contains("\uc26c\uc6b4")) {
					String[] dhDetails = null;
					int[] priceBox = null;
					// Bundle plans without either marker list promotion items, and only when the
					// plan also has one of two home markers; marker plans list member subtitles
					// and fees. A plan of neither kind leaves both arrays null and lists nothing.
					if (!contract.getBundlePlan().formatDisplayName(true).contains("YO")
							&& !contract.getBundlePlan().getDisplayName().contains("\uc694")) {
						if (contract.getBundlePlan().formatDisplayName(true).contains("HOME")
								|| contract.getBundlePlan().getDisplayName().contains("\ud648")) {
							drawCheckMark(cb, 78, 558);
							if (contract.getPromotion() != null) {
								drawCheckMark(cb, 200, contract.getPromotion().getSelectionMode() == PlanKind.ALL ? 511 : 525);
								dhDetails = new String[contract.getPromotion().getItems().length];
								priceBox = new int[dhDetails.length];
								// Only the first three items are read; later entries stay null and
								// are skipped when drawing. Quantities, when present, gain a
								// tenth.
								for (int i = 0; i < dhDetails.length; i++) {
									if (i < 3) {
										if (contract.getPromotion().getItems()[i] != null) {
											dhDetails[i] = contract.getPromotion().getItems()[i].getDisplayLabel(contract.getCarrier());
										}
										if (contract.getPromotion().getQuantities() != null) {
											priceBox[i] = contract.getPromotion().getQuantities()[i];
											priceBox[i] += priceBox[i] / 10;
										}
									}
								}
							}
						}
					} else {
						drawCheckMark(cb, 78, 646);
						dhDetails = new String[contract.getMembers().length];
						priceBox = new int[dhDetails.length];
						for (int i = 0; i < dhDetails.length; i++) {
							if (contract.getMembers()[i] != null) {
								dhDetails[i] = contract.getMembers()[i].getSubtitleForCarrier(contract.getCarrier());
								// Member fee plus a tenth, e.g. 20000 prints 22,000 with the unit
								// suffix.
								priceBox[i] = contract.getMemberFee(i);
								priceBox[i] += priceBox[i] / 10;
							}
						}
					}
					if (dhDetails != null && priceBox != null) {
						// Rows every 14 points from 462, row 0 without a mark; size 6 less 2 for
						// FREE and 1 for BIG, and amounts carry the unit suffix.
						for (int i = 0; i < dhDetails.length; i++) {
							if (dhDetails[i] != null && !CommonUtils.isEmptyOrNull(dhDetails[i])) {
								int hY = 462 - i * 14;
								if (i > 0) {
									drawCheckMark(cb, 108, hY + 3);
								}
								int dx;
								if (settings.getFont() == TextStyle.FontFace.FREE) {
									dx = 2;
								} else {
									dx = 0;
								}
								if (settings.getSize() == TextStyle.FontSize.BIG) {
									dx++;
								}
								drawParagraph(cb, dhDetails[i], 377, 445, hY + 12, hY - 6, 6 - dx, 1, 5);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(priceBox[i])) + "\uc6d0", 467, hY, 8, 1);
							}
						}
					}
					drawTextSized(cb, contract.getStartYear().substring(3), 361, 50, 7, 2);
					drawTextSized(cb, contract.getStartMonth(), 386, 50, 7, 2);
					lastText = contract.getStartDay();
					lastX = 412;
					lastY = 50;
					fontSize = 7;
					align = 2;
				} else if (template.contains("\ucc38") && template.contains("\uc26c\uc6b4") && template.contains("\uac00\uc871")
						&& template.contains("\uacb0\ud569")) {
					// Page 0 only; needs four keywords in the template.
					if (pageIndex != 0) {
						return;
					}
					int ecardY = 0;
					// Ten discount lines, so getLines() needs ten entries. ecardY grows at i 0, 3,
					// 6 and 9, so hole = 14*i - ecardY gives -1, 13, 27 for the first three and 40
					// for i 3.
					for (int i = 0; i < 10; i++) {
						int titlex = i * 14;
						if (i % 3 == 0) {
							ecardY++;
						}
						int hole = titlex - ecardY;
						if (contract.getDiscount().getLines()[i] != null) {
							String detail = contract.getDiscount().getLines()[i].getSubtitleForCarrier(Carrier.LG);
							int shrink;
							// Size 7, one less above ten characters, and two less each for BIG and
							// FREE.
							if (detail.length() > 10) {
								shrink = 1;
							} else {
								shrink = 0;
							}
							if (settings.getSize() == TextStyle.FontSize.BIG) {
								shrink += 2;
							}
							if (settings.getFont() == TextStyle.FontFace.FREE) {
								shrink += 2;
							}
							drawParagraph(cb, detail, 382, 463, 648 - hole, 630 - hole, 7 - shrink, 1, 5);
						}
						if (i == 0) {
							drawTextSized(cb, "O", 503, 638, 7, 1);
						}
					}
					// Up to three item names in 13-point steps from 468; null entries are skipped.
					for (int i = 0; i < 3; i++) {
						int dongglex = i * 13;
						if (contract.getDiscount().getItems()[i] != null) {
							drawTextSized(cb, contract.getDiscount().getItems()[i].getDisplayName(), 517, 468 - dongglex, 7, 1);
						}
					}
					// Scope ALL ticks 425, CHOICE ticks 412, any other scope neither.
					if (contract.getDiscount().getScope() == PlanKind.ALL) {
						drawCheckMark(cb, 109, 425);
					} else if (contract.getDiscount().getScope() == PlanKind.CHOICE) {
						drawCheckMark(cb, 109, 412);
					}
					drawTextSized(cb, contract.getStartYear().substring(2), 324, 64, 8, 2);
					drawTextSized(cb, contract.getStartMonth(), 346, 64, 8, 2);
					lastText = contract.getStartDay();
					lastX = 370;
					lastY = 64;
					fontSize = 8;
					align = 2;
				} else {
					// The last template of this carrier group must hold all three keywords; page 0
					// only.
					if (!template.contains("\ud648") || !template.contains("\uc11c\ube44\uc2a4") || !template.contains("\uc2e0\uccad")) {
						return;
					}
					// hasOtv holds hasInternet and hasNet holds hasWifi for this line.
					boolean hasOtv = contract.hasInternet(slot);
					boolean hasNet = contract.hasWifi(slot);
					boolean hasIptv = contract.hasTv(slot);
					boolean hasTerm = contract.hasSetTopBox(slot);
					boolean hasPhone = contract.hasPhone(slot);
					boolean hasDongGle = contract.hasDevice(slot);
					if (pageIndex != 0) {
						return;
					}
					if (hasOtv) {
						drawCheckMark(cb, 71, 554);
						drawCheckMark(cb, 69, 541);
						String det = contract.getInternet(slot).formatDisplayName(true);
						// Names without GIGA or its second keyword: those with 19 or 100 get 365,
						// others 447 with the name printed. GIGA names get 188, or 271 with a
						// further keyword.
						if (!det.contains("GIGA") && !det.contains("\uae30\uac00")) {
							if (!det.contains("19") && !det.contains("100")) {
								drawCheckMark(cb, 447, 558);
								drawTextSized(cb, contract.getInternet(slot).getDisplayName(), 473, 556, 7, 0);
							} else {
								drawCheckMark(cb, 365, 558);
							}
						} else if (!det.contains("SLIM") && !det.contains("\uc2ac\ub9bc")) {
							drawCheckMark(cb, 188, 558);
						} else {
							drawCheckMark(cb, 271, 558);
						}
						// WiFi boxes are only drawn when the line also has internet.
						if (hasNet) {
							String netName = contract.getWifi(slot).formatDisplayName(true);
							if (!netName.contains("GIGA") && !netName.contains("\uae30\uac00")) {
								if ((netName.contains("WIFI") || netName.contains("\uc640\uc774\ud30c\uc774"))
										&& netName.contains("100")) {
									drawCheckMark(cb, 298, 539);
								}
							} else if (!netName.contains("\ud504\ub9ac\ubbf8\uc5c4")) {
								drawCheckMark(cb, 188, 539);
							} else {
								drawCheckMark(cb, 232, 539);
							}
						}
					}
					// TV section for slot 0 reads every TV through getTvCount: one keyword
					// (without a second) sets hasPremium, another sets hasBasic, and all other
					// names are joined by commas and printed.
					if (slot == 0 && hasIptv) {
						drawCheckMark(cb, 71, 493);
						drawCheckMark(cb, 69, 480);
						StringBuilder ott1 = new StringBuilder();
						boolean hasBasic = false;
						boolean hasPremium = false;
						for (int i = 0; i < contract.getTvCount(); i++) {
							String det = contract.getTv(i).getDisplayName();
							if (det.toUpperCase().contains("\ud504\ub9ac\ubbf8\uc5c4")
									&& !det.toUpperCase().contains("\ub137\ud50c\ub9ad\uc2a4")) {
								hasPremium = true;
							} else if (det.contains("\ubca0\uc774\uc9c1")) {
								hasBasic = true;
							} else {
								// With i > 0 a name gets a comma only if the builder already holds
								// text, so a first listed name at any index has none.
								if (i > 0 && ott1.length() > 0) {
									ott1.append(", ");
								}
								ott1.append(det);
							}
						}
						if (hasPremium) {
							drawCheckMark(cb, 188, 517);
						}
						if (hasBasic) {
							drawCheckMark(cb, 232, 517);
						}
						if (ott1.length() > 0) {
							drawCheckMark(cb, 269, 517);
							drawTextSized(cb, ott1.toString(), 295, 515, 7, 0);
						}
					}
					// Boxes are counted by kind (UHD ignoring case, then two keywords); names with
					// one of two other markers are grouped by exact name with a count, summed
					// price and summed support plus a tenth.
					if (slot == 0 && hasTerm) {
						HashSet<String> products = new HashSet<>();
						HashMap<String, Integer> counts = new HashMap<>();
						HashMap<String, Integer> fees = new HashMap<>();
						HashMap<String, Integer> minis = new HashMap<>();
						int qhd = 0;
						int premier = 0;
						int google = 0;
						for (int i = 0; i < contract.getSetTopBoxCount(); i++) {
							String det = contract.getSetTopBox(i).getDisplayName();
							if (det.toUpperCase().contains("UHD")) {
								qhd++;
							} else if (det.contains("\uad6c\uae00")) {
								google++;
							} else if (det.contains("\uace0\uae09")) {
								premier++;
							} else if (det.contains("\ud504\ub9ac") || det.toUpperCase().contains("SOUNDBAR")) {
								int freeMonth = 0;
								int mini;
								// If reading throws, the trace is printed and mini becomes 0;
								// freeMonth keeps the price if it was read before the failure.
								try {
									freeMonth = contract.getSetTopBox(i).getPrice();
									mini = contract.getSetTopBoxSupports()[i] + contract.getSetTopBoxSupports()[i] / 10;
								} catch (Exception e) {
									com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
									mini = 0;
								}
								products.add(det);
								// Counts start at 1 and grow by one per repeat; fees and supports
								// accumulate per name the same way.
								counts.put(det, counts.containsKey(det) ? counts.get(det) + 1 : 1);
								if (fees.containsKey(det)) {
									freeMonth = fees.get(det) + freeMonth;
								}
								fees.put(det, freeMonth);
								if (minis.containsKey(det)) {
									mini += minis.get(det);
								}
								minis.put(det, mini);
							}
						}
						if (qhd != 0) {
							drawCheckMark(cb, 188, 497);
							drawTextSized(cb, String.valueOf(qhd), 233, 496, 7, 0);
						}
						if (google != 0) {
							drawCheckMark(cb, 264, 497);
							drawTextSized(cb, String.valueOf(google), 307, 496, 7, 0);
						}
						if (premier != 0) {
							drawCheckMark(cb, 341, 497);
							drawTextSized(cb, String.valueOf(premier), 385, 496, 7, 0);
						}
						// All four columns iterate the same set, so each product's count, fee and
						// support share a line. Fee gets a tenth, support times 36: two boxes at
						// 3000 each print 6,600.
						if (products.size() > 0) {
							StringBuilder productS = new StringBuilder();
							StringBuilder countS = new StringBuilder();
							StringBuilder feeS = new StringBuilder();
							StringBuilder minS = new StringBuilder();
							for (String product : products) {
								if (productS.length() > 0) {
									productS.append("\n");
								}
								productS.append(product);
								if (countS.length() > 0) {
									countS.append("\n");
								}
								countS.append(counts.get(product));
								if (feeS.length() > 0) {
									feeS.append("\n");
								}
								int fee = fees.get(product);
								feeS.append(CommonUtils.formatThousands(String.valueOf(fee + fee / 10)));
								if (minS.length() > 0) {
									minS.append("\n");
								}
								minS.append(CommonUtils.formatThousands(String.valueOf(minis.get(product) * 36)));
							}
							drawParagraph(cb, productS.toString(), 215, 280, 488, 464, 7, 0, 4);
							drawParagraph(cb, countS.toString(), 290, 323, 488, 464, 7, 2, 4);
							drawParagraph(cb, feeS.toString(), 381, 433, 488, 464, 7, 2, 4);
							drawParagraph(cb, minS.toString(), 487, 529, 488, 464, 7, 2, 4);
						}
					}
					if (hasPhone) {
						drawCheckMark(cb, 71, 407);
						drawCheckMark(cb, 379, 411);
						if (contract.getPhone(slot).getCategory() == ServiceType.TELL) {
							drawCheckMark(cb, 188, 406);
							drawTextSized(cb, contract.getPhone(slot).getDisplayName(), 228, 404, 7, 0);
						} else {
							drawCheckMark(cb, 188, 416);
							drawTextSized(cb, contract.getPhone(slot).getDisplayName(), 215, 414, 7, 0);
						}
						if (hasDongGle) {
							int mini;
							String product;
							int disc;
							// CPG devices print nothing. Others print summary, or display name
							// when it is empty, the count 1 and getPartnerDiscount, replaced by a
							// fixed amount chosen by name when that is 0.
							if (contract.getDevice(slot).getCategory() != ServiceType.CPG) {
								String name = contract.getDevice(slot).getSummary();
								if (CommonUtils.isEmptyOrNull(name)) {
									name = contract.getDevice(slot).getDisplayName();
								}
								mini = contract.getDevice(slot).getPartnerDiscount();
								if (mini == 0) {
									// The keyword followed by 3 or 2 is tested before the bare
									// keyword, since the bare one is a prefix of both.
									if (name.contains("G\ud328\ub4dc3") || name.contains("G\ud328\ub4dc2")) {
										mini = 217800;
									} else if (name.contains("G\ud328\ub4dc")) {
										mini = 317680;
									} else {
										mini = 99000;
									}
								}
								product = name;
								disc = 1;
							} else {
								product = null;
								disc = 0;
								mini = 0;
							}
							if (!CommonUtils.isEmptyOrNull(product)) {
								drawTextSized(cb, product, 215, 389, 7, 0);
								drawTextSized(cb, String.valueOf(disc), 307, 389, 7, 0);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(mini)), 527, 389, 7, 2);
							}
						}
					}
					if (slot == 0) {
						// IoT section for slot 0 only; any IoT package or rental ticks the two
						// header marks.
						if (contract.hasIotPackage() || contract.hasRentals()) {
							drawCheckMark(cb, 71, 316);
							drawCheckMark(cb, 69, 303);
						}
						// Only the first matching keyword gets a box; the fifth is checked only
						// when the fourth is absent, and names with the fourth get 314.
						if (contract.hasIotPackage()) {
							if (contract.hasIotItem(new String[]{"\ubd80\ubaa8"})) {
								drawCheckMark(cb, 188, 340);
							} else if (contract.hasIotItem(new String[]{"\ub3d9\ubb3c"})) {
								drawCheckMark(cb, 230, 340);
							} else if (contract.hasIotItem(new String[]{"\uc2f1\uae00"})) {
								drawCheckMark(cb, 272, 340);
							} else if (!contract.hasIotItem(new String[]{"\uc544\uc774"})) {
								if (contract.hasIotItem(new String[]{"\ub0b4\ub9d8\ub300\ub85c"})) {
									drawCheckMark(cb, 356, 340);
								}
							} else {
								drawCheckMark(cb, 314, 340);
							}
						}
						// Sums counts per name across IoT items (amount) and rentals (months), so
						// a name in both gets the sum.
						HashMap<String, Integer> multiNames = new HashMap<>();
						contract.hasRentals();
						if (contract.hasIotPackage()) {
							for (int i = 0; i < contract.getCart().getBundles().size(); i++) {
								Subscription q = (Subscription) contract.getCart().getBundles().get(i);
								if (q.getCategory() == ServiceType.IOT_PACKAGE) {
									for (PlanInfo2 m : q.getItems()) {
										String name = m.getSubtitle();
										int count = m.getAmount();
										if (multiNames.containsKey(name)) {
											count += multiNames.get(name);
										}
										multiNames.put(name, count);
									}
								}
							}
						}
						if (contract.hasRentals()) {
							for (int i = 0; i < contract.getCart().getAddons().size(); i++) {
								Subscription r = (Subscription) contract.getCart().getAddons().get(i);
								String name = r.getDisplayName();
								int count = r.getMonths();
								if (multiNames.containsKey(name)) {
									count += multiNames.get(name);
								}
								multiNames.put(name, count);
							}
						}
						if (multiNames.size() > 0) {
							// Parallel tables: names[j] is matched by contains, xs/ys place its
							// box, cx/cy its count; -1 in the first two entries suppresses the
							// count. A name matching several entries ticks each one.
							String[] names = {"\ud5c8\ube0c\ub3d9\uae00", "\ud5c8\ube0c\ubaa8\uc544",
									"\ud50c\ub7ec\uadf8", "\uc5f4\ub9bc", "\uc804\uae30\ub8cc",
									"\uba40\ud2f0\ud0ed", "CCTV", "\uc2a4\uc704\uce58", "\uac00\uc2a4",
									"\uacf5\uae30", "\uac04\ud3b8\ubc84\ud2bc", "\ub9ac\ubaa8\ucee8",
									"\uc219\uba74\ub4f1", "\uc219\uba74\uc54c\ub9ac\ubbf8", "\ub3c4\uc5b4\ub77d"};
							final int[] xs = {188, 230, 187, 253, 331, 411, 477, 187, 253, 331, 411, 478, 187, 252, 331};
							final int[] ys = {321, 321, 306, 306, 306, 306, 306, 295, 295, 295, 295, 295, 284, 284, 284};
							int[] cx = {-1, -1, 228, 305, 387, 451, 521, 228, 305, 387, 456, 521, 228, 305, 373};
							int[] cy = {-1, -1, 304, 304, 304, 304, 304, 293, 293, 293, 293, 293, 282, 282, 282};
							for (String name : multiNames.keySet()) {
								for (int j = 0; j < names.length; j++) {
									if (name.contains(names[j])) {
										drawCheckMark(cb, xs[j], ys[j]);
										if (cx[j] > 0 && cy[j] > 0) {
											drawTextSized(cb, String.valueOf(multiNames.get(name)), cx[j], cy[j], 7, 0);
										}
									}
								}
							}
						}
					}
					if (contract.hasRentals()) {
						drawTextSized(cb, "\ucd94\uac00 \ub2e8\ub9d0\uae30 \ud3ec\ud568", 492, 275, 8, 0);
					}
					// Fixed mark with the literal 36, then the date written in full; the phone
					// number is the trailing text.
					drawCheckMark(cb, 216, 264);
					drawTextSized(cb, "36", 254, 261, 7, 1);
					drawTextSized(cb, contract.getStartYear().substring(3), 133, 64, 8, 2);
					drawTextSized(cb, contract.getStartMonth(), 157, 64, 8, 2);
					drawTextSized(cb, contract.getStartDay(), 181, 64, 8, 2);
					drawTextSized(cb, contract.getPlanType(), 221, 72, 8, 0);
					drawTextSized(cb, contract.getPlanName(), 214, 58, 8, 0);
					lastText = contract.getPhoneNumber();
					lastX = 304;
					lastY = 58;
					fontSize = 8;
					align = 0;
				}
			}
		} else {
			// This group covers Carrier.SKT and Carrier.SKB; only the last template test further
			// down also requires Carrier.SKB.
			renderer = new NetOnlyLimitPolicy();
			// Page 0 only. Contracts with internet lines tick 189, others 276.
			if (template.contains("BTV") && template.contains("\uac00\uc785")) {
				if (pageIndex != 0) {
					return;
				}
				drawCheckMark(cb, contract.hasInternetLines() ? 189 : 276, 549);
				if (contract.hasTvLines()) {
					int[] offsets = {532, 506, 489, 473, 457};
					// Three TV rows for this line, lines slot*3 to slot*3+2, each 91 points below
					// the last with row 2 moved 16 back up: offsets 0, 91, 166.
					for (int i = 0; i < 3; i++) {
						int index = i + slot * 3;
						int rowOffset = i * 91;
						if (i == 2) {
							rowOffset -= 16;
						}
						String tvName;
						// A missing TV or box throws and is caught as null; rows without both are
						// skipped entirely.
						try {
							tvName = contract.getTv(index).getDisplayName();
						} catch (Exception e) {
							tvName = null;
						}
						String boxName;
						try {
							boxName = contract.getSetTopBox(index).getDisplayName();
						} catch (Exception e) {
							boxName = null;
						}
						if (tvName != null && boxName != null) {
							// Each TV keyword picks a box, moved 11 points down when the name also
							// holds a second keyword; unmatched names without PLUS print the name
							// at 424, nudged down by the row index.
							if (tvName.contains("\uce90\uce58\uc628")) {
								if (!tvName.contains("\uc9c0\uc0c1\ud30c")) {
									drawCheckMark(cb, 228, offsets[0] - rowOffset);
								} else {
									drawCheckMark(cb, 247, offsets[0] - rowOffset - 11);
								}
							} else if (tvName.contains("\ud504\ub77c\uc784")) {
								if (tvName.contains("\uc9c0\uc0c1\ud30c")) {
									drawCheckMark(cb, 188, offsets[0] - rowOffset - 11);
								} else {
									drawCheckMark(cb, 189, offsets[0] - rowOffset);
								}
							} else if (!tvName.toUpperCase().contains("PLUS")) {
								if (tvName.contains("\uc2a4\ub9c8\ud2b8")) {
									drawCheckMark(cb, 344, offsets[0] - rowOffset);
								} else {
									drawCheckMark(cb, 394, offsets[0] - rowOffset);
									drawTextSized(cb, tvName, 424, offsets[0] - rowOffset - i, 8, 0);
								}
							} else {
								if (!tvName.contains("\uc9c0\uc0c1\ud30c")) {
									drawCheckMark(cb, 289, offsets[0] - rowOffset);
								} else {
									drawCheckMark(cb, 325, offsets[0] - rowOffset - 11);
								}
							}
							drawCheckMark(cb, 188, offsets[1] - rowOffset);
							// UHD is tested before HDR, and the HD test excludes both, so it only
							// catches plain HD names; x is nudged 1 or 2 on row 1.
							if (boxName.contains("NUGU")) {
								drawCheckMark(cb, 188, offsets[2] - rowOffset);
							} else if (boxName.contains("UHD")) {
								drawCheckMark(cb, 373, offsets[2] - rowOffset);
							} else if (boxName.contains("HDR")) {
								drawCheckMark(cb, 330, offsets[2] - rowOffset);
							} else if (boxName.contains("\uc2a4\ub9c8\ud2b8")) {
								drawCheckMark(cb, (i == 1 ? 1 : 0) + 432, offsets[2] - rowOffset);
							} else if (boxName.contains("HD") && !boxName.contains("HDR") && !boxName.contains("UHD")) {
								drawCheckMark(cb, (i == 1 ? 2 : 0) + 490, offsets[2] - rowOffset);
							}
							// The first line (index 0) with a UHD box prints a fixed header at
							// size 15.
							if (index == 0 && boxName.contains("UHD")) {
								drawParagraph(cb, "UHD2 STB\uc2e0\uccad \ubd80\uac00\uc11c\ube44\uc2a4", 50, 550, 840, 788,
										15, 1, 5);
							}
							// index % 3 is 0 only for row 0, since index = i + slot*3. Rows 1 and
							// 2 copy offsets[3] into offsets[4], so their final mark uses the
							// offsets[3] row, and the array keeps that value for later rows.
							if (index % 3 == 0) {
								if (slot == 0 && contract.hasAdditionalTv()) {
									drawCheckMark(cb, 188, offsets[3] - rowOffset);
								}
							} else {
								offsets[4] = offsets[3];
							}
							drawCheckMark(cb, 188, offsets[4] - rowOffset);
						}
					}
				}
				drawTextSized(cb, contract.getPlanType(), 125, 76, 8, 0);
				drawTextSized(cb, contract.getPlanName(), 125, 61, 8, 0);
				drawTextSized(cb, contract.getPhoneNumber(), 227, 61, 8, 0);
				// Unlike the other carriers, the full year is printed here and below.
				drawTextSized(cb, contract.getStartYear(), 448, 78, 8, 2);
				drawTextSized(cb, contract.getStartMonth(), 488, 78, 8, 2);
				lastText = contract.getStartDay();
				lastX = 528;
				lastY = 78;
				fontSize = 8;
				align = 2;
			} else if (template.contains("\uac00\uc871") && template.contains("\uacb0\ud569") && template.contains("\uc2e0\uccad")) {
				// Page 0 only; needs three keywords.
				if (pageIndex != 0) {
					return;
				}
				// First matching title keyword wins; the first test excludes the keyword the sixth
				// needs, so titles with both reach 436.
				if (strTitle.contains("\ud50c\ub79c") && !strTitle.contains("\ucf00\uc774\ube14")) {
					drawCheckMark(cb, 133, 733);
				} else if (strTitle.contains("\uc801\uae08")) {
					drawCheckMark(cb, 231, 733);
				} else if (strTitle.contains("\ub098\ub214")) {
					drawCheckMark(cb, 273, 733);
				} else if (strTitle.contains("\ud504\ub9ac")) {
					drawCheckMark(cb, 322, 733);
				} else if (strTitle.contains("\ud560\uc778")) {
					drawCheckMark(cb, 380, 733);
				} else if (strTitle.contains("\ucf00\uc774\ube14")) {
					drawCheckMark(cb, 436, 733);
				} else if (strTitle.contains("\ubb34\ub8cc")) {
					drawCheckMark(cb, 491, 733);
				}
				// Compares plan types by ordinal. priceSum also needs a family plan, so later
				// getPromotion() calls under priceSum are not on null.
				boolean priceSum = contract.getPromotion() != null
						&& PlanType.TYPE_PRICESUM.ordinal() == PlanType.fromLabel(contract.getBundlePlan().getDisplayName()).ordinal();
				// Five rows 51 apart from 616, filled from promotion items when priceSum holds,
				// otherwise from member titles, which then need at least five entries. Row 0 also
				// ticks 96, 641; chosen CHOICE items tick a box 50 apart.
				for (int i = 0; i < 5; i++) {
					if (i == 0 && (priceSum && contract.getPromotion().getItem(0) != null
							|| !priceSum && contract.getMembers()[0] != null)) {
						drawCheckMark(cb, 96, 641);
					}
					if (priceSum && contract.getPromotion().getItem(i) != null
							&& !CommonUtils.isEmptyOrNull(contract.getPromotion().getItem(i).getCode())
							|| !priceSum && contract.getMembers()[i] != null
							&& !CommonUtils.isEmptyOrNull(contract.getMembers()[i].getTitle())) {
						drawCheckMark(cb, 57, 616 - i * 51);
						if (priceSum && contract.getPromotion().getSelectionMode() == PlanKind.CHOICE
								&& contract.getPromotion().isChosen(i)) {
							drawCheckMark(cb, 180, 607 - i * 50);
						}
					}
				}
				drawCheckMark(cb, 472, 379);
				drawTextSized(cb, contract.getStartYear(), 403, 114, 8, 2);
				drawTextSized(cb, contract.getStartMonth(), 459, 114, 8, 2);
				drawTextSized(cb, contract.getStartDay(), 514, 114, 8, 2);
				drawTextSized(cb, contract.getPlanType(), 105, 82, 7, 0);
				drawTextSized(cb, contract.getPlanName(), 200, 82, 7, 0);
				lastText = contract.getPhoneNumber();
				lastX = 105;
				lastY = 66;
				fontSize = 7;
				align = 0;
			} else if (template.contains("\uc7ac") && template.contains("\ud310\ub9e4")) {
				// Page 0 only; needs two keywords.
				if (pageIndex != 0) {
					return;
				}
				boolean hasOtv = contract.hasInternet(slot);
				boolean hasPhone = contract.hasPhone(slot);
				if (hasOtv) {
					drawCheckMark(cb, 90, 754);
				}
				if (hasPhone) {
					drawCheckMark(cb, 124, 754);
				}
				// hasPlus comes from a keyword or '+'. 100M or a keyword gives 393 or 130, 500M or
				// another gives 450 or 181; names lacking 1G and GIGA get 422 with the name
				// printed. Giga names with an 'X' test 2.5 before 5 before 10, since '2.5'
				// contains '5'.
				if (hasOtv) {
					String det = contract.getInternet(slot).formatDisplayName(true);
					boolean hasPlus = det.contains("\ud50c\ub7ec\uc2a4") || det.contains("+");
					if (det.contains("\uad11\ub79c") || det.contains("100M")) {
						drawCheckMark(cb, hasPlus ? 393 : 130, 507);
					} else if (det.contains("\ub77c\uc774\ud2b8") || det.contains("500M")) {
						drawCheckMark(cb, hasPlus ? 450 : 181, 507);
					} else if (!det.contains("1G") && !det.contains("GIGA")) {
						drawCheckMark(cb, 422, 496);
						drawTextSized(cb, contract.getInternet(slot).formatDisplayName(false), 448, 491, 7, 0);
					} else if (det.contains("\ud504\ub9ac\ubbf8\uc5c4")) {
						if (!det.contains("X")) {
							if (hasPlus) {
								drawCheckMark(cb, 422, 496);
								drawTextSized(cb, contract.getInternet(slot).formatDisplayName(false), 448, 493,
										det.length() > 8 ? 5 : 7, 0);
							} else {
								drawCheckMark(cb, 313, 507);
							}
						} else if (det.contains("2.5")) {
							drawCheckMark(cb, 204, 496);
						} else if (det.contains("5")) {
							drawCheckMark(cb, 279, 496);
						} else if (det.contains("10")) {
							drawCheckMark(cb, 349, 496);
						}
					} else if (!hasPlus) {
						drawCheckMark(cb, 255, 507);
					} else {
						drawCheckMark(cb, 130, 496);
					}
					drawCheckMark(cb, 130, 470);
					drawCheckMark(cb, 457, 470);
				}
				if (contract.hasWifi(slot)) {
					String dongGle = contract.getWifi(slot).getDisplayName();
					if (dongGle.contains("\ud504\ub9ac\ubbf8\uc5c4")) {
						drawCheckMark(cb, 459, 483);
						drawTextSized(cb, dongGle, 487, 481, 6, 0);
					} else if (dongGle.toUpperCase().contains("GIGA") || dongGle.contains("\uae30\uac00")) {
						drawCheckMark(cb, 156, 483);
					}
				}
				// Phone category picks two boxes; the name then picks one of three plan boxes by
				// keyword or 250, or none.
				if (hasPhone) {
					drawCheckMark(cb, contract.getPhone(slot).getCategory() == ServiceType.TELL ? 89 : 138, 456);
					drawCheckMark(cb, 389, 456);
					drawCheckMark(cb, contract.getPhone(slot).getCategory() == ServiceType.TELL ? 131 : 266, 428);
					String detail = contract.getPhone(slot).getDisplayName();
					if (detail.contains("\ubb34\uc81c\ud55c")) {
						drawCheckMark(cb, 150, 350);
					} else if (detail.contains("250")) {
						drawCheckMark(cb, 208, 350);
					} else if (detail.contains("\uae30\ubcf8")) {
						drawCheckMark(cb, 272, 350);
					}
				}
				drawCheckMark(cb, 150, 295);
				// The combined-discount box belongs to slot 0 only; 150, 295 is drawn for every
				// line.
				if (slot == 0 && contract.hasCombinedDiscount()) {
					drawCheckMark(cb, 254, 292);
				}
				if (contract.hasWifi(slot)) {
					String dongGle = contract.getWifi(slot).formatDisplayName(true);
					if (dongGle.contains("\uc77c\ubc18")) {
						drawCheckMark(cb, 332, 228);
					} else if (dongGle.contains("GIGA") || dongGle.contains("\uae30\uac00")) {
						drawCheckMark(cb, 274, 228);
					}
					drawCheckMark(cb, 381, 228);
				}
				// Prints the literal 0 and the device's getRank amount, formatted with thousands
				// separators.
				if (contract.hasDevice(slot)) {
					drawCheckMark(cb, 150, 215);
					drawTextSized(cb, contract.getDevice(slot).getDisplayName(), 183, 200, 8, 0);
					drawTextSized(cb, "0", 384, 200, 8, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(contract.getDevice(slot).getRank())), 526, 200, 8, 2);
					drawCheckMark(cb, 431, 188);
				}
				drawTextSized(cb, contract.getStartYear(), 191, 90, 8, 2);
				drawTextSized(cb, contract.getStartMonth(), 234, 90, 8, 2);
				lastText = contract.getStartDay();
				lastX = 275;
				lastY = 90;
				fontSize = 8;
				align = 2;
			} else if (template.contains("\ubc88\ud638") && template.contains("\uc774\ub3d9") && template.contains("\uc548\ub0b4")) {
				// Page 0 only; draws date, type and name with the phone number as the trailing
				// text.
				if (pageIndex != 0) {
					return;
				}
				drawTextSized(cb, contract.getStartYear(), 191, 249, 8, 2);
				drawTextSized(cb, contract.getStartMonth(), 226, 249, 8, 2);
				drawTextSized(cb, contract.getStartDay(), 265, 249, 8, 2);
				drawTextSized(cb, contract.getPlanType(), 190, 182, 8, 0);
				drawTextSized(cb, contract.getPlanName(), 395, 182, 8, 0);
				lastText = contract.getPhoneNumber();
				lastX = 190;
				lastY = 159;
				fontSize = 8;
				align = 0;
			} else if (template.contains("\ud45c\uc900") && template.contains("\uc548\ub0b4")
					&& !template.contains("\ud2b8\ub798\ucee4")) {
				String strData = "";
				if (contract.hasInternetLines()) {
					strData = contract.getCart().getTierAItem(0).getDisplayName();
					if (contract.getInternetLineCount() > 1) {
						strData = strData + "\uc678 " + (contract.getInternetLineCount() - 1) + "\uac1c";
					}
				}
				String strVoice;
				if (contract.hasTvLines()) {
					String name = contract.getCart().getTierCItem(0).getDisplayName();
					strVoice = contract.getTvLineCount() > 1 ? name + "\uc678 " + (contract.getTvLineCount() - 1) + "\uac1c" : name;
				} else {
					strVoice = "";
				}
				String strMessage;
				if (contract.hasPhoneLines()) {
					String name = contract.getCart().getTierEItem(0).getDisplayName();
					strMessage = contract.getPhoneLineCount() > 1 ? name + "\uc678 " + (contract.getPhoneLineCount() - 1) + "\uac1c" : name;
				} else {
					strMessage = "";
				}
				int internetSupport = 0;
				int internetDiscount = 0;
				int internetFee = 0;
				// Same per-line sums as the other fee table, read through this group's renderer.
				for (int i = 0; i < contract.getInternetLineCount(); i++) {
					Plan plan = contract.getInternet(i);
					Plan discountPlan = contract.getWifi(i);
					if (plan != null) {
						internetFee += plan.getPrice() + plan.getPrice() / 10;
					}
					int basePrice;
					if (plan != null) {
						int p = renderer.getLimit(plan);
						basePrice = p + p / 10;
					} else {
						basePrice = 0;
					}
					int discountPrice;
					if (discountPlan != null) {
						int p = discountPlan.getPrice();
						discountPrice = p + p / 10;
					} else {
						discountPrice = 0;
					}
					internetDiscount += basePrice + discountPrice + 0;
					internetSupport = internetSupport + (contract.getInternetSupports()[i] + contract.getInternetSupports()[i] / 10)
							+ (contract.getWifiSupports()[i] + contract.getWifiSupports()[i] / 10);
				}
				int tvSupport = 0;
				int tvDiscount = 0;
				int tvFee = 0;
				for (int i = 0; i < contract.getTvLineCount(); i++) {
					Plan plan = contract.getTv(i);
					Plan discountPlan = contract.getSetTopBox(i);
					if (plan != null) {
						tvFee += plan.getPrice() + plan.getPrice() / 10;
					}
					if (discountPlan != null) {
						tvDiscount += discountPlan.getPrice() + discountPlan.getPrice() / 10;
					}
					tvSupport = tvSupport + (contract.getTvSupports()[i] + contract.getTvSupports()[i] / 10)
							+ (contract.getSetTopBoxSupports()[i] + contract.getSetTopBoxSupports()[i] / 10);
				}
				int deviceFee = 0;
				int phoneFee = 0;
				int phoneSupport = 0;
				for (int i = 0; i < contract.getPhoneLineCount(); i++) {
					Plan plan = contract.getPhone(i);
					Plan discountPlan = contract.getDevice(i);
					if (plan != null) {
						phoneFee += plan.getPrice() + plan.getPrice() / 10;
					}
					if (discountPlan != null) {
						deviceFee += discountPlan.getPrice();
					}
					phoneSupport = phoneSupport + (contract.getPhoneSupports()[i] + contract.getPhoneSupports()[i] / 10)
							+ contract.getDeviceSupports()[i];
				}
				// Internet and TV monthly values are clamped at 0 here; the phone value is not.
				int totalMonthly = Math.max(0, internetFee + internetDiscount - internetSupport);
				int totalChargeMonthly = Math.max(0, tvFee + tvDiscount - tvSupport);
				int totalMessageMonthly = phoneFee + deviceFee - phoneSupport;
				drawParagraph(cb, strData, 72, 174, 662, 630, 8, 1);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetFee)), 235, 653, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetDiscount)), 302, 653, 10, 1);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalMonthly)), 405, 653, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetSupport)), 522, 653, 10, 2);
				drawParagraph(cb, strVoice, 72, 174, 605, 573, 8, 1);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tvFee)), 235, 596, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tvDiscount)), 302, 596, 10, 1);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalChargeMonthly)), 405, 596, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tvSupport)), 522, 596, 10, 2);
				drawParagraph(cb, strMessage, 72, 174, 548, 516, 8, 1);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(phoneFee)), 235, 539, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(deviceFee)), 302, 539, 10, 1);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalMessageMonthly)), 405, 539, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(phoneSupport)), 522, 539, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(internetSupport + tvSupport + phoneSupport)), 522, 482, 10, 2);
				int voiceMinPrice = contract.getInternetDiscount(true, false);
				voiceMinPrice += voiceMinPrice / 10;
				int voiceMinMargin = contract.getTvDiscount(true, false);
				voiceMinMargin += voiceMinMargin / 10;
				int voiceMaxPrice = contract.getPhoneDiscount(true, true, false) - contract.getPhoneDiscount(false, true, false);
				voiceMaxPrice += voiceMaxPrice / 10;
				PriceEstimator cost = new PriceEstimator(contract.getCarrier(), totalMonthly - voiceMinPrice,
						totalChargeMonthly - voiceMinMargin, totalMessageMonthly - voiceMaxPrice);
				int price12 = cost.estimatePrice(12);
				int price18 = cost.estimatePrice(18);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(price12)), 482, 380, 10, 2);
				drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(price18)), 482, 358, 10, 2);
				drawTextSized(cb, "0", 482, 292, 10, 2);
				// Only month and day are drawn; no year appears on this form.
				drawTextSized(cb, contract.getPlanName(), 182, 118, 7, 1);
				drawTextSized(cb, contract.getStartMonth(), 225, 97, 8, 2);
				lastText = contract.getStartDay();
				lastX = 282;
				lastY = 97;
				fontSize = 8;
				align = 2;
			} else if (template.contains("\uc2a4\ub9c8\ud2b8") && template.contains("\ud648")) {
				if (pageIndex == 0) {
					// Items are cast to Subscription; one of three name tests ticks boxes and, for
					// two of them, prints getMonths.
					if (contract.hasIotPackage() && contract.getSmartHomeItems() != null) {
						for (int i = 0; i < contract.getSmartHomeItems().size(); i++) {
							Subscription sub = (Subscription) contract.getSmartHomeItems().get(i);
							String name = sub.formatDisplayName(true);
							int quantity = sub.getMonths();
							if (name.contains("\uc120\ub0a9")) {
								drawCheckMark(cb, 134, 580);
								drawTextSized(cb, String.valueOf(quantity), 194, 573, 8, 1);
								drawCheckMark(cb, 271, 575);
							} else if (name.contains("\ubaa8\ub450\uc4f0\uae30")) {
								drawCheckMark(cb, 199, 550);
							} else if (name.contains("ONE")) {
								drawCheckMark(cb, 177, 539);
								drawTextSized(cb, String.valueOf(quantity), 242, 526, 8, 1);
							}
						}
					}
					drawTextSized(cb, contract.getStartYear(), 407, 247, 9, 2);
					drawTextSized(cb, contract.getStartMonth(), 461, 247, 9, 2);
					drawTextSized(cb, contract.getStartDay(), 511, 247, 9, 2);
					drawTextSized(cb, contract.getPlanType(), 103, 222, 8, 0);
					drawTextSized(cb, contract.getPlanName(), 218, 222, 8, 0);
					lastText = contract.getPhoneNumber();
					lastX = 103;
					lastY = 209;
					fontSize = 8;
					align = 0;
				} else if (pageIndex == 1) {
					int totalRentals = 0;
					int totalGiga = 0;
					int totalMonthly = 0;
					int m = 0;
					int monthly = 0;
					int g = 0;
					int monthlyDiscount = 0;
					// Up to ten rentals at rows 16 apart from 594; indexes past the list throw and
					// are swallowed. Rentals with the keyword used to find the tracker below are
					// skipped but keep their row blank.
					for (int i = 0; i < 10; i++) {
						try {
							RentalSubscription r = contract.getRentalList().get(i);
							if (r.getDisplayName().contains("\ud2b8\ub798\ucee4")) {
								continue;
							}
							String name = r.getDisplayName();
							int offset = i * 16;
							int y = 594 - offset;
							drawTextSized(cb, name, 102, y, 8, 1);
							drawTextSized(cb, r.getSummary(), 188, y, 8, 1);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(r.getPartnerDiscount())), 337, y, 8, 2);
							drawTextSized(cb, String.valueOf(r.getMonths()), 403, y, 8, 2);
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(r.getPartnerDiscount() * r.getMonths())), 468, y, 8, 2);
							// DIRECT rentals count into g and add partner and coupon amounts times
							// months; others count into m and also add getRank times months.
							// Example: 2000 for 36 months adds 72000.
							if (r.getPayType() == PayType.DIRECT) {
								g++;
								drawCheckMark(cb, 511, 595 - offset);
								totalGiga += r.getPartnerDiscount() * r.getMonths();
								totalRentals += r.getCouponDiscount() * r.getMonths();
							} else {
								m++;
								drawCheckMark(cb, 487, 595 - offset);
								totalMonthly += r.getPartnerDiscount() * r.getMonths();
								monthlyDiscount += r.getCouponDiscount() * r.getMonths();
								monthly += r.getRank() * r.getMonths();
							}
						} catch (Exception e) {
							// rows without a rental are skipped
						}
					}
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalGiga + totalMonthly)), 468, 434, 8, 2);
					String smartHome = null;
					// The first item with a keyword decides whether the section is drawn; the
					// layout is then picked from item 0's name.
					for (int i = 0; i < contract.getSmartHomeItems().size(); i++) {
						if (((QuantitySubscription) contract.getSmartHomeItems().get(i)).getDisplayName().contains("\uc2a4\ub9c8\ud2b8\ud648")) {
							smartHome = ((QuantitySubscription) contract.getSmartHomeItems().get(i)).getDisplayName();
							break;
						}
					}
					if (smartHome != null) {
						if (((QuantitySubscription) contract.getSmartHomeItems().get(0)).getDisplayName().contains("\uc120\ub0a9")) {
							if (m > 0) {
								drawCheckMark(cb, 108, 419);
								drawCheckMark(cb, 165, 419);
								// The summed monthly amount is printed times 36 and as is.
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthly * 36)), 325, 385, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthly)), 325, 370, 8, 2);
							}
							if (g > 0) {
								drawCheckMark(cb, 367, 419);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalGiga)), 528, 395, 8, 2);
							}
						} else {
							drawCheckMark(cb, 107, 335);
							if (m > 0) {
								drawCheckMark(cb, 164, 335);
								drawTextSized(cb, "36", 319, 315, 8, 2);
								drawTextSized(cb, "36", 319, 299, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalMonthly)), 325, 283, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalMonthly - monthlyDiscount)), 325, 268, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthly * 36)), 325, 252, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthly)), 325, 236, 8, 2);
							}
							if (g > 0) {
								drawCheckMark(cb, 367, 335);
								drawTextSized(cb, "36", 522, 296, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalGiga)), 528, 277, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalGiga - totalRentals)), 528, 257, 8, 2);
								drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(totalRentals)), 528, 238, 8, 2);
							}
						}
					}
					drawTextSized(cb, contract.getStartYear(), 154, 119, 9, 2);
					drawTextSized(cb, contract.getStartMonth(), 207, 119, 9, 2);
					drawTextSized(cb, contract.getStartDay(), 258, 119, 9, 2);
					drawTextSized(cb, contract.getPlanType(), 102, 95, 8, 0);
					drawTextSized(cb, contract.getPlanName(), 212, 95, 8, 0);
					lastText = contract.getPhoneNumber();
					lastX = 102;
					lastY = 79;
					fontSize = 8;
					align = 0;
				} else if (pageIndex == 2) {
					// Fixed literal 36 followed by the date written twice.
					drawTextSized(cb, "36", 222, 730, 9, 2);
					drawTextSized(cb, contract.getStartYear(), 209, 692, 9, 2);
					drawTextSized(cb, contract.getStartMonth(), 253, 692, 9, 2);
					drawTextSized(cb, contract.getStartDay(), 298, 692, 9, 2);
					drawTextSized(cb, contract.getStartYear(), 209, 476, 9, 2);
					drawTextSized(cb, contract.getStartMonth(), 253, 476, 9, 2);
					lastText = contract.getStartDay();
					lastX = 298;
					lastY = 476;
					fontSize = 9;
					align = 2;
				} else {
					return;
				}
			} else if (template.contains("\ud2b8\ub798\ucee4")) {
				// Uses the first rental whose name holds the keyword; a null or empty list, or no
				// match, draws nothing.
				RentalSubscription tracker = null;
				ArrayList<RentalSubscription> rentals = contract.getRentalList();
				if (rentals != null && !rentals.isEmpty()) {
					for (int i = 0; i < rentals.size(); i++) {
						if (rentals.get(i).getDisplayName().contains("\ud2b8\ub798\ucee4")) {
							tracker = rentals.get(i);
							break;
						}
					}
				}
				if (tracker == null) {
					return;
				}
				// trackerPrice is getPartnerDiscount and the base is that minus the coupon
				// discount. Non-DIRECT moves getRank to monthlyFee and zeroes trackerPrice:
				// partner 100000, coupon 20000, rank 2500 gives 0, 80000 and 2500.
				int trackerPrice = tracker.getPartnerDiscount();
				int trackerBase = tracker.getRank();
				int trackerBaseBeforeDiscount = trackerPrice - tracker.getCouponDiscount();
				int monthlyFee;
				if (tracker.getPayType() == PayType.DIRECT) {
					monthlyFee = 0;
				} else {
					monthlyFee = trackerBase;
					trackerPrice = 0;
				}
				// Fee-table layout: DIRECT prints zeros in three columns and months 0, other pay
				// types print computed amounts and 36.
				if (template.contains("\ud45c\uc900") && template.contains("\uc548\ub0b4")) {
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerPrice)), 112, 663, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerBaseBeforeDiscount)), 187, 663, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(tracker.getCouponDiscount())), 264, 663, 10, 2);
					String months;
					if (tracker.getPayType() == PayType.DIRECT) {
						drawTextSized(cb, "0", 339, 663, 10, 2);
						drawTextSized(cb, "0", 416, 663, 10, 2);
						drawTextSized(cb, "0", 492, 663, 10, 2);
						months = "0";
					} else {
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerPrice - trackerBaseBeforeDiscount)), 339, 663, 10, 2);
						// LoanCalculator.calcPriceFromParts gets Carrier.SKT, 36, trackerPrice and
						// the base, with every other part 0.
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(LoanCalculator.calcPriceFromParts(Carrier.SKT, null,
								SupportType.GONGSI, 36, trackerPrice, trackerBaseBeforeDiscount, 0, 0, 0, 0,
								LoanCalculator.PriceType.SUSU, false))), 416, 663, 10, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthlyFee)), 492, 663, 10, 2);
						months = "36";
					}
					drawTextSized(cb, months, 523, 663, 10, 2);
					drawTextSized(cb, "0", 413, 614, 10, 2);
					drawTextSized(cb, "0", 485, 626, 10, 2);
					drawTextSized(cb, "0", 485, 613, 10, 2);
					drawParagraph(cb, "LTE-M \uc120\ubd88 99", 48, 136, 583, 558, 8, 1);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(0)), 219, 569, 10, 2);
					drawTextSized(cb, "0", 316, 569, 10, 2);
					drawTextSized(cb, "0", 415, 569, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(0)), 525, 569, 10, 2);
					drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthlyFee + 0)), 525, 519, 10, 2);
					drawTextSized(cb, "0", 506, 449, 10, 2);
					drawTextSized(cb, "0", 506, 433, 10, 2);
					drawTextSized(cb, "0", 506, 417, 10, 2);
					drawTextSized(cb, "0", 506, 401, 10, 2);
					drawTextSized(cb, contract.getPlanName(), 177, 124, 8, 1);
					drawTextSized(cb, contract.getStartMonth(), 227, 87, 8, 2);
					lastText = contract.getStartDay();
					lastX = 283;
					lastY = 87;
					fontSize = 8;
					align = 2;
				} else {
					// Other tracker templates must hold the application keyword; pages 0 and 3 are
					// filled, others return.
					if (!template.contains("\uc2e0\uccad")) {
						return;
					}
					if (pageIndex == 0) {
						drawTextSized(cb, tracker.getSummary(), 105, 736, 7, 0);
						drawTextSized(cb, tracker.getSummary(), 90, 700, 7, 0);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerPrice)), 232, 700, 7, 2);
						drawTextSized(cb, "LTE-M \uc120\ubd88 99", 186, 676, 7, 1);
						drawTextSized(cb, "0", 393, 685, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerBaseBeforeDiscount)), 532, 685, 7, 2);
						if (tracker.getPayType() == PayType.DIRECT) {
							drawCheckMark(cb, 173, 640);
						} else {
							drawCheckMark(cb, 111, 640);
							drawTextSized(cb, "36", 151, 638, 6, 1);
						}
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerPrice)), 170, 624, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerBaseBeforeDiscount)), 211, 611, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerBaseBeforeDiscount)), 211, 600, 7, 2);
						drawTextSized(cb, "0", 211, 588, 7, 2);
						drawTextSized(cb, "0", 211, 576, 7, 2);
						// DIRECT prints amount on the 552 line and 0 above it; other pay types
						// swap the two.
						int amount = trackerPrice - trackerBaseBeforeDiscount;
						String others;
						if (tracker.getPayType() == PayType.DIRECT) {
							drawTextSized(cb, "0", 211, 564, 7, 2);
							others = CommonUtils.formatThousands(String.valueOf(amount));
						} else {
							drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(amount)), 211, 564, 7, 2);
							others = "0";
						}
						drawTextSized(cb, others, 211, 552, 7, 2);
						drawTextSized(cb, "LTE-M \uc120\ubd88 99", 335, 623, 7, 1);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(0)), 380, 606, 7, 2);
						drawTextSized(cb, "0", 380, 592, 7, 2);
						drawTextSized(cb, "0", 380, 577, 7, 2);
						drawTextSized(cb, "0", 380, 557, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthlyFee)), 537, 622, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(0)), 537, 605, 7, 2);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(monthlyFee + 0)), 537, 589, 7, 2);
						drawTextSized(cb, "0", 465, 566, 7, 1);
						drawTextSized(cb, "0", 444, 558, 7, 1);
						drawTextSized(cb, "0", 520, 558, 7, 1);
						drawTextSized(cb, "0", 470, 551, 7, 1);
						String totalText;
						if (tracker.getPayType() == PayType.DIRECT) {
							drawTextSized(cb, "0", 236, 536, 7, 1);
							totalText = CommonUtils.formatThousands("0");
						} else {
							drawTextSized(cb, "36", 236, 536, 7, 1);
							totalText = CommonUtils.formatThousands(String.valueOf(LoanCalculator.calcPriceFromParts(Carrier.SKT, null,
									SupportType.GONGSI, 36, trackerPrice, trackerBaseBeforeDiscount, 0, 0, 0, 0,
									LoanCalculator.PriceType.SUSU, false)));
						}
						drawTextSized(cb, totalText, 402, 536, 7, 1);
						drawTextSized(cb, contract.getPlanType(), 150, 98, 7, 0);
						drawTextSized(cb, contract.getPlanName(), 246, 98, 7, 0);
						// PhoneNumberUtils.formatNumber formats the number by Android's rules;
						// only this form formats it.
						drawTextSized(cb, PhoneNumberUtils.formatNumber(contract.getPhoneNumber()), 150, 83, 7, 0);
						drawTextSized(cb, contract.getStartYear(), 406, 122, 7, 2);
						drawTextSized(cb, contract.getStartMonth(), 460, 122, 7, 2);
						lastText = contract.getStartDay();
						lastX = 515;
						lastY = 122;
						fontSize = 7;
						align = 2;
					} else {
						if (pageIndex != 3) {
							return;
						}
						drawTextSized(cb, tracker.getSummary(), 168, 634, 7, 0);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerPrice)), 132, 619, 7, 0);
						drawTextSized(cb, "0", 297, 619, 7, 0);
						drawTextSized(cb, "0", 432, 619, 7, 0);
						drawTextSized(cb, "0", 177, 602, 7, 0);
						drawTextSized(cb, CommonUtils.formatThousands(String.valueOf(trackerBaseBeforeDiscount)), 363, 602, 7, 0);
						drawTextSized(cb, contract.getStartYear(), 243, 488, 7, 2);
						drawTextSized(cb, contract.getStartMonth(), 288, 489, 7, 2);
						drawTextSized(cb, contract.getStartDay(), 331, 489, 7, 2);
						drawTextSized(cb, contract.getPlanType(), 127, 476, 7, 0);
						drawTextSized(cb, contract.getPlanName(), 259, 475, 7, 0);
						drawTextSized(cb, contract.getLookupName(), 126, 462, 7, 0);
						String months = tracker.getPayType() == PayType.DIRECT ? "0" : "36";
						drawTextSized(cb, months, 185, 397, 7, 2);
						drawTextSized(cb, contract.getStartYear(), 230, 353, 7, 2);
						drawTextSized(cb, contract.getStartMonth(), 277, 353, 7, 2);
						drawTextSized(cb, contract.getStartDay(), 321, 353, 7, 2);
						drawTextSized(cb, contract.getStartYear(), 177, 161, 7, 2);
						drawTextSized(cb, contract.getStartMonth(), 249, 161, 7, 2);
						lastText = contract.getStartDay();
						lastX = 313;
						lastY = 161;
						fontSize = 7;
						align = 2;
					}
				}
			} else {
				// Only Carrier.SKB with two keywords; page 0 draws everything and page 2 only the
				// date.
				if (contract.getCarrier() != Carrier.SKB || !template.contains("\uc720\uc120")
						|| !template.contains("\uac00\uc785")) {
					return;
				}
				if (pageIndex == 0) {
					boolean hasOtv = contract.hasInternet(slot);
					boolean hasNet = contract.hasWifi(slot);
					boolean hasIptv = contract.hasTv(slot);
					boolean hasTerm = contract.hasSetTopBox(slot);
					boolean hasPhone = contract.hasPhone(slot);
					contract.hasDevice(slot);
					if (hasOtv) {
						drawCheckMark(cb, 96, 772);
					}
					if (hasIptv) {
						drawCheckMark(cb, 148, 772);
					}
					if (hasPhone) {
						drawCheckMark(cb, 198, 772);
					}
					if (hasOtv) {
						String det = contract.getInternet(slot).formatDisplayName(true);
						// GIGA names are split by one keyword. Plus names use row 585; names with
						// a keyword and X tick all three 600 boxes first; others use row 614.
						// typex and typeY of 0 mean no match.
						boolean hasPlus = det.contains("\ud50c\ub7ec\uc2a4") || det.contains("+");
						boolean hasGiga = (det.contains("\uae30\uac00") || det.contains("GIGA"))
								&& !det.contains("\ub77c\uc774\ud2b8");
						boolean hasGigaLite = (det.contains("\uae30\uac00") || det.contains("GIGA"))
								&& det.contains("\ub77c\uc774\ud2b8");
						int typex;
						int typeY;
						if (hasPlus) {
							if (hasGiga && det.contains("\ud504\ub9ac\ubbf8\uc5c4")) {
								typex = 183;
								typeY = 585;
							} else if (hasGiga) {
								typex = 301;
								typeY = 585;
							} else if (hasGigaLite) {
								typex = 371;
								typeY = 585;
							} else if (det.contains("\uad11\ub79c") || det.contains("100M")) {
								typex = 462;
								typeY = 585;
							} else {
								typex = 0;
								typeY = 0;
							}
						} else if (det.contains("\ud504\ub9ac\ubbf8\uc5c4") && det.contains("X")) {
							drawCheckMark(cb, 183, 600);
							drawCheckMark(cb, 255, 600);
							drawCheckMark(cb, 324, 600);
							if (det.contains("X10")) {
								typex = 183;
								typeY = 600;
							} else if (det.contains("X5")) {
								typex = 255;
								typeY = 600;
							} else if (det.contains("X2.5")) {
								typex = 324;
								typeY = 600;
							} else {
								typex = 0;
								typeY = 0;
							}
						} else if (hasGiga && det.contains("\ud504\ub9ac\ubbf8\uc5c4")) {
							typex = 183;
							typeY = 614;
						} else if (hasGiga) {
							typex = 255;
							typeY = 614;
						} else if (hasGigaLite) {
							typex = 324;
							typeY = 614;
						} else if (det.contains("\uad11\ub79c") || det.contains("100M")) {
							typex = 411;
							typeY = 614;
						} else {
							typex = 0;
							typeY = 0;
						}
						// Unmatched names print the formatted name and use the box at 486, 614,
						// even for the 585 and 600 rows.
						if (typex == 0 && typeY == 0) {
							drawTextSized(cb, det, 512, 613, 6, 0);
							typex = 486;
							typeY = 614;
						}
						drawCheckMark(cb, typex, typeY);
						drawCheckMark(cb, 209, 571);
						// x 370 when internet is the line's only service, otherwise 439.
						drawCheckMark(cb, !hasIptv && !hasPhone ? 370 : 439, 566);
					}
					if (slot == 0 && contract.isActive()) {
						if (strTitle.contains("\ud504\ub9ac")) {
							drawCheckMark(cb, 183, 546);
						} else if (!strTitle.contains("\ud50c\ub79c")) {
							drawCheckMark(cb, 420, 546);
							drawTextSized(cb, strTitle, 447, 545, 7, 0);
						} else {
							drawCheckMark(cb, 347, 546);
						}
					}
					if (hasNet) {
						String dongGle = contract.getWifi(slot).formatDisplayName(true);
						if (dongGle.contains("GIGA")) {
							if (dongGle.contains("\ud504\ub9ac\ubbf8\uc5c4")) {
								drawCheckMark(cb, 183, 518);
							} else {
								drawCheckMark(cb, 292, 518);
							}
						}
						drawCheckMark(cb, 430, 518);
					}
					if (hasIptv) {
						String detail = contract.getTv(slot).getDisplayName();
						// Names with one keyword use row 480, others row 490; anything unmatched
						// falls back to 441, 490 with the name printed.
						int ppcard;
						int yy;
						if (detail.contains("\uc9c0\uc0c1\ud30c")) {
							if (detail.contains("\uce90\uce58\uc628")) {
								ppcard = 255;
								yy = 480;
							} else if (detail.contains("\ud504\ub77c\uc784")) {
								ppcard = 183;
								yy = 480;
							} else if (detail.contains("\uc2a4\ub9c8\ud2b8")) {
								ppcard = 347;
								yy = 480;
							} else {
								ppcard = 0;
								yy = 0;
							}
						} else if (detail.contains("\uce90\uce58\uc628")) {
							ppcard = 237;
							yy = 490;
						} else if (detail.contains("\ud504\ub77c\uc784")) {
							ppcard = 183;
							yy = 490;
						} else if (detail.contains("\uc2a4\ub9c8\ud2b8") && (detail.toUpperCase().contains("PLUS")
								|| detail.contains("\ud50c\ub7ec\uc2a4"))) {
							ppcard = 310;
							yy = 490;
						} else if (detail.contains("\uc2a4\ub9c8\ud2b8")
								&& (detail.toUpperCase().contains("NEW") || detail.contains("\ub274"))) {
							ppcard = 378;
							yy = 490;
						} else {
							ppcard = 0;
							yy = 0;
						}
						if (ppcard == 0 && yy == 0) {
							ppcard = 441;
							yy = 490;
							drawTextSized(cb, detail, 467, 489, 7, 0);
						}
						drawCheckMark(cb, ppcard, yy);
						drawCheckMark(cb, 183, 466);
						drawCheckMark(cb, !hasOtv && !hasPhone ? 360 : 429, 466);
					}
					if (hasTerm) {
						String det = contract.getSetTopBox(slot).getDisplayName();
						// HDR is tested before UHD; names lacking HD get 520 with the name
						// printed, plain HD names 480.
						if (det.contains("NUGU")) {
							drawCheckMark(cb, 183, 451);
						} else if (det.contains("HDR")) {
							drawCheckMark(cb, 324, 451);
						} else if (det.contains("UHD")) {
							drawCheckMark(cb, 367, 451);
						} else if (det.contains("\uc2a4\ub9c8\ud2b8")) {
							drawCheckMark(cb, 426, 451);
						} else if (!det.contains("HD")) {
							drawCheckMark(cb, 520, 451);
							drawTextSized(cb, det, 530, 450, 7, 0);
						} else {
							drawCheckMark(cb, 480, 451);
						}
					}
					if (slot == 0 && contract.hasAdditionalTv()) {
						drawCheckMark(cb, 183, 438);
					}
					if (hasPhone) {
						if (contract.getPhone(slot).getCategory() == ServiceType.TELL) {
							drawCheckMark(cb, 183, 408);
						} else {
							drawCheckMark(cb, 256, 408);
						}
						String detail = contract.getPhone(slot).getDisplayName();
						if (detail.contains("\ud504\ub9ac") && detail.contains("5000")) {
							drawCheckMark(cb, 183, 393);
						} else if (detail.contains("\uae30\ubcf8")) {
							drawCheckMark(cb, 256, 393);
						} else {
							drawCheckMark(cb, 314, 393);
							drawTextSized(cb, detail, 340, 392, 7, 0);
						}
						drawCheckMark(cb, 183, 378);
						// Without internet or TV the category marks use row 368, otherwise 348.
						if (!hasOtv && !hasIptv) {
							if (contract.getPhone(slot).getCategory() != ServiceType.TELL) {
								drawCheckMark(cb, 271, 368);
							} else {
								drawCheckMark(cb, 183, 368);
							}
						} else if (contract.getPhone(slot).getCategory() != ServiceType.TELL) {
							drawCheckMark(cb, 271, 348);
						} else {
							drawCheckMark(cb, 183, 348);
						}
					}
					// Counts services on slot 0: two or more of internet, TV and phone tick 221,
					// 276, plus 442 with a combined discount. Internet and phone together count 2.
					if (slot == 0) {
						int serviceCount = hasOtv ? 1 : 0;
						if (hasIptv) {
							serviceCount++;
						}
						if ((hasPhone ? serviceCount + 1 : serviceCount) > 1) {
							drawCheckMark(cb, 221, 276);
							if (contract.hasCombinedDiscount()) {
								drawCheckMark(cb, 442, 276);
							}
						}
					}
					drawTextSized(cb, contract.getPlanType(), 85, 46, 7, 0);
					drawTextSized(cb, contract.getPhoneNumber(), 73, 33, 7, 0);
					drawTextSized(cb, contract.getPlanName(), 190, 40, 7, 0);
					drawTextSized(cb, contract.getStartYear(), 450, 46, 8, 2);
					drawTextSized(cb, contract.getStartMonth(), 492, 46, 8, 2);
					lastText = contract.getStartDay();
					lastX = 534;
					lastY = 46;
					fontSize = 8;
					align = 2;
				} else {
					if (pageIndex != 2) {
						return;
					}
					drawTextSized(cb, contract.getStartYear(), 180, 217, 9, 2);
					drawTextSized(cb, contract.getStartMonth(), 229, 217, 9, 2);
					lastText = contract.getStartDay();
					lastX = 277;
					lastY = 217;
					fontSize = 9;
					align = 2;
				}
			}
		}
		// Every form shares this call, so a new form must set lastText, lastX, lastY, fontSize and
		// align before its branch ends normally.
		drawTextSized(cb, lastText, lastX, lastY, fontSize, align);
	}
}
