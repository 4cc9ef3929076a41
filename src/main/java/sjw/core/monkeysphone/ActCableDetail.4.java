package sjw.core.monkeysphone;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ViewHost;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.CableResultItem;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.PlanBundle2;
import sjw.core.monkeysphone.model.PlanConstants;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanParcel;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.telecom.LgLimitTable;
import sjw.core.monkeysphone.dialog.MonkeySphereDialog;

/**
 * Activity that renders the cable bundle billing result; renderResult fills either the normal or
 * the sale result panel from the same field state.
 */
public class ActCableDetail extends BaseActivity implements ViewHost {
	Carrier carrier;
	Cart cableData;

	PlanBundle2 cableDetailsData;
	MonkeySphereDialog cableDetailsView;
	RelativeLayout resultLayout;
	PlanDetail2[] lines;
	DataPlan cablePresenter;

	boolean dataLoaded;
	boolean hasThirdLine;
	boolean addIotSurcharge;
	boolean addIotSurchargeExtra;

	CableResultItem normalUnionRow, normalCardRow, normalNetRow, normalWifiRow, normalTvRow, normalSettopRow, normalPhoneRow, normalDanmalRow;
	CableResultItem saleBaseRow, saleCardRow, saleNetRow, saleWifiRow, saleTvRow, saleSettopRow, salePhoneRow, saleDanmalRow;
	CableResultItem normalIotPackageRow, normalIotHalbuRow, normalIotDirectRow, normalIotDanmalHalbuRow, normalIotDanmalDirectRow;
	CableResultItem saleIotPackageRow, saleIotFeeRow, saleIotDirectRow, saleIotDanmalHalbuRow, saleIotDanmalDirectRow;

	int[] discountCounts = new int[3];
	int[] netSecondaryFees = new int[3];

	int[] iptvCounts = new int[5];
	int[] settopCounts = new int[5];

	int[] phoneCounts = new int[3];
	int[] danmalCounts = new int[3];

	int[] iotPackPrices = new int[1];
	int[] baseAmounts = new int[1];
	int[] iotFeeAmounts = new int[1];
	int[] iotDanmalPrices = new int[1];
	int[] iotDanmalPackPrices = new int[1];

	int[] group1Amounts = new int[3];
	int[] group1Counts = new int[3];

	int[] group2Amounts = new int[5];
	int[] group2Counts = new int[5];

	int[] group3Amounts = new int[3];
	int[] group3Counts = new int[3];

	int[] iotPackageCharges = new int[1];
	int[] iotFeeCharges = new int[1];
	int[] dangmalFee = new int[1];
	int[] iotTerCharges = new int[1];
	int[] iotTerSubCharges = new int[1];

	ArrayList<ArrayList<Entry>> lineItems = new ArrayList<>();
	ArrayList<ArrayList<Entry>> netItems = new ArrayList<>(3);
	ArrayList<ArrayList<Entry>> wifiItems = new ArrayList<>(3);
	ArrayList<ArrayList<Entry>> tvItems = new ArrayList<>(5);
	ArrayList<ArrayList<Entry>> settopItems = new ArrayList<>(5);
	ArrayList<ArrayList<Entry>> tellItems = new ArrayList<>(3);
	ArrayList<ArrayList<Entry>> tellWorkstationItems = new ArrayList<>(3);
	ArrayList<ArrayList<Entry>> iotPackageItems = new ArrayList<>(3);
	ArrayList<ArrayList<Entry>> iotFeeItems = new ArrayList<>(3);
	ArrayList<ArrayList<Entry>> iotTerItems = new ArrayList<>(3);

	/**
	 * Rebuilds one result panel. The sale panel is told apart from the normal one only by its view
	 * id, so the same method serves both hosts.
	 */
	@SuppressLint("DefaultLocale")
	private void renderResult(ViewGroup host) {
		PlanParcel disc = cableData.getDiscount();
		final TextView total = (TextView) host.findViewById(R.id.tv_cable_result);
		boolean isSale = host.getId() == R.id.rl_cable_result_sale;
		int normalCard = 0, activeCard = 0, iotPackage = 0;
		
		// Bundle subscriptions are tallied by month count into three buckets: IOT_PACKAGE, active
		// and inactive. A subscription whose getters throw is skipped and adds nothing to any
		// bucket.
		for(int i = 0; i < cableData.getBundles().size(); i++) {
			Subscription plan = cableData.getBundles().get(i);
			try{
				if(plan.getServiceType() == ServiceType.IOT_PACKAGE) {
					iotPackage += plan.getMonths();
				} else if(plan.getActive()) {
					activeCard += plan.getMonths();
				} else {
					normalCard += plan.getMonths();
				}
			}catch(Exception e) {
				
			}
		}
		
		int normalSet = 0, activeSet = 0;

		// Addon subscriptions have no package bucket; they split only by the active flag.
		for(int i = 0; i < cableData.getAddons().size(); i++) {
			Subscription plan = cableData.getAddons().get(i);
			try{
				if(plan.getActive()) {
					activeSet += plan.getMonths();
				} else {
					normalSet += plan.getMonths();
				}
			}catch(Exception e) {
			}
		}
		
		// Row r1..r13 resolve to the sale or normal set once here, so every later step writes to
		// the panel that matches the host.
		CableResultItem r1 = isSale? saleBaseRow: normalUnionRow;
		CableResultItem r2 = isSale? saleNetRow: normalNetRow;
		CableResultItem r3 = isSale? saleWifiRow: normalWifiRow;
		CableResultItem r4 = isSale? saleTvRow: normalTvRow;
		CableResultItem r5 = isSale? saleSettopRow: normalSettopRow;
		CableResultItem r6 = isSale? saleIotPackageRow: normalIotPackageRow;
		CableResultItem r7 = isSale? saleIotFeeRow: normalIotHalbuRow;
		CableResultItem r8 = isSale? saleIotDirectRow: normalIotDirectRow;
		CableResultItem r9 = isSale? saleIotDanmalHalbuRow: normalIotDanmalHalbuRow;
		CableResultItem r10 = isSale? saleIotDanmalDirectRow: normalIotDanmalDirectRow;
		CableResultItem r11 = isSale? salePhoneRow: normalPhoneRow;
		CableResultItem r12 = isSale? saleDanmalRow: normalDanmalRow;
		CableResultItem r13 = isSale? saleCardRow: normalCardRow;
		
		setLabelText(r2, cableData.countTierA(), ServiceType.NET);
		setLabelText(r3, cableData.countTierB(), ServiceType.WIFI);
		setLabelText(r4, cableData.countTierC(), ServiceType.TV);
		setLabelText(r5, cableData.countTierD(), ServiceType.SETTOP);
		setLabelText(r11, cableData.countTierE(), ServiceType.TELL);
		setLabelText(r12, cableData.countTierF(), ServiceType.TELL_WORKSTATION);

		// The IoT rows get their labels with the shared bundleTotal() flag rather than their own
		// counts.
		boolean hasAny = cableData.bundleTotal() > 0;
		setLabelTextWith(r6, iotPackage, ServiceType.IOT_PACKAGE, false, hasAny);
		setLabelTextWith(r7, normalCard, ServiceType.IOT_FEE, false, hasAny);
		setLabelTextWith(r8, activeCard, ServiceType.IOT_FEE, true, hasAny);
		setLabelTextWith(r9, normalSet, ServiceType.IOT_TER, false, hasAny);
		setLabelTextWith(r10, activeSet, ServiceType.IOT_TER, true, hasAny);
		
		// Notes are cleared before any branch runs, so rows on the zeroed branch also lose stale
		// notes from an earlier render.
		r1.clearNotes();
		r2.clearNotes();
		r3.clearNotes();
		r4.clearNotes();
		r5.clearNotes();
		r6.clearNotes();
		r7.clearNotes();
		r8.clearNotes();
		r9.clearNotes();
		r10.clearNotes();
		r11.clearNotes();
		r12.clearNotes();
		r13.clearNotes();
		
		// The full calculation runs when a primary bundle exists, or when the host is not
		// resultLayout. Only the normal panel with no primary falls through to the zeroed display.
		if(cableData.hasPrimary() || host.getId() != resultLayout.getId()) {
			// Every accumulator is reset before recomputing, so a repeated render never adds
			// entries on top of the previous one.
			for(ArrayList<Entry> array : lineItems)
				array.clear();

			netItems.clear();
			wifiItems.clear();
			tvItems.clear();
			settopItems.clear();
			iotPackageItems.clear();
			iotFeeItems.clear();
			iotTerItems.clear();
			tellItems.clear();
			tellWorkstationItems.clear();
			
			discountCounts = new int[3];
			netSecondaryFees = new int[3];

			iptvCounts = new int[5];
			settopCounts = new int[5];
			
			phoneCounts = new int[3];
			danmalCounts = new int[3];
			
			// These arrays are sized by the month counts gathered above; a count of 0 gives an
			// empty array.
			iotPackPrices = new int[iotPackage];
			baseAmounts = new int[normalCard];
			iotFeeAmounts = new int[activeCard];
			iotDanmalPrices = new int[normalSet];
			iotDanmalPackPrices = new int[activeSet];
			
			group1Amounts = new int[3];
			group1Counts = new int[3];
		
			group2Amounts = new int[5];
			group2Counts = new int[5];

			group3Amounts = new int[3];
			group3Counts = new int[3];

			// These are nulled here and are expected to be set again before they are summed below.
			iotPackageCharges = null;
			iotFeeCharges = null;
			dangmalFee = null;
			iotTerCharges = null;
			iotTerSubCharges = null;

			// With no primary bundle an empty name is passed, so lineCount is taken from the lines
			// alone.
			int lineCount = CommonUtils.countValidPlans(carrier, cableData.hasPrimary()? cableData.getPrimary().getDisplayName(): "", lines, true);

			// computeCounts must run before the sale branch, because that branch reads and
			// overwrites group1Amounts, group2Amounts, discountCounts and phoneCounts.
			computeCounts();
			
			if(isSale) {
				// The sale path needs a primary bundle. The normal panel without one never reaches
				// this point, but the sale host does even when hasPrimary() is false.
				String mainName = cableData.getPrimary().formatDisplayName(true);

				// Price-sum plans take their per-line and per-service discounts from
				// cablePresenter. Without a presenter they fall to the generic branch below.
				if(PlanType.TYPE_PRICESUM == PlanType.fromLabel(mainName) && cablePresenter != null) {
					if(mainName.equals(PlanConstants.PLANTXT_PRICESUM)) {
						// Only the exact PLANTXT_PRICESUM label is trimmed at "(", so the label
						// text must contain "(" or substring throws.
						mainName = mainName.substring(0, mainName.indexOf("("));
					}

					// The base and bonus extras are zeroed, so the later getBaseCount() > 0 check
					// in this branch only passes if something sets them again in between.
					cableData.setBaseCount(0);
					cableData.setNoteA("");
					cableData.setBonusCount(0);
					cableData.setNoteA("");

					int[] baseCounts = cablePresenter.getLineDiscounts();
					int settopRebate = cablePresenter.isBasicTvPlus() ? 1000 : 2000;

					if(baseCounts != null) {
						if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cablePresenter.hasTvPlus()) {
							int index = cablePresenter.getTvPlusLineIndex();
							if(index != -1) {
								// The TV-plus rebate is taken out of that line's plan discount and
								// then shown as its own entry below, so the line total stays the
								// same. Example: a line discount of 5000 with basic TV plus
								// becomes 4000 plus a 1000 TV플러스 entry.
								baseCounts[index] -= settopRebate;
							}
						}

						for(int idx = 0; idx < baseCounts.length; idx++) {
							if(baseCounts[idx] != 0) {
								lineItems.get(idx).add(new Entry(mainName, baseCounts[idx], true, true));
							}
						}

						if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cablePresenter.hasTvPlus()) {
							int index = cablePresenter.getTvPlusLineIndex();
							if(index != -1) {
								lineItems.get(index).add(new Entry("TV플러스", settopRebate, true, true));
							}
						}
					}

					// The discount is capped at the internet charge. Example: charge 20000 and
					// discount 25000 leave a charge of 0 and an entry of 20000.
					int gigaDiscount = Math.max(0, group1Amounts[0] - cablePresenter.getNetDiscount());
					group1Amounts[0] = gigaDiscount;
					addServiceWith(netItems, ServiceType.NET, 0, mainName, Math.min(group1Amounts[0], cablePresenter.getNetDiscount()), true, true);

					// A second 광랜 internet line gets up to 10000 off, but only with more than
					// three counted lines.
					if((carrier == Carrier.SKT || carrier == Carrier.SKB) && cableData.nameAt(0, false).contains("광랜") && lineCount > 3) {
						Plan secondPlan = cableData.getTierAItem(1);
						if(secondPlan != null && !CommonUtils.isEmptyOrNull(secondPlan.getPlanCode())) {
							String secondName = secondPlan.formatDisplayName(true);
							if(secondName.contains("광랜")) {
								group1Amounts[1] = Math.max(0, group1Amounts[1] - 10000);
								addServiceWith(netItems, ServiceType.NET, 1, mainName, Math.min(group1Amounts[1], 10000), true, true);
							}
						}
					}

					// The TV discount is clamped the same way as the internet discount, so
					// group2Amounts[0] never goes below 0.
					int settopPrice = Math.max(0, group2Amounts[0] - cablePresenter.getTvDiscount());
					group2Amounts[0] = settopPrice;

					if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
						addServiceWith(tvItems, ServiceType.TV, 0, "TV플러스", Math.min(group2Amounts[0], cablePresenter.getTvDiscount()), true, true);

						if(cableData.getBaseCount() > 0) {
							lineItems.get(findIndexByName(mainName)).add(new Entry(cableData.getNoteA(), cableData.getBaseCount(), true, true));
						}
					}
				} else if(PlanType.fromLabel(mainName) == PlanType.TYPE_LGEASY) {
					cableData.setBaseCount(0);
					cableData.setNoteA("");
					cableData.setBonusCount(0);
					cableData.setNoteA("");

					int[] baseCounts;
					int[] discounts;

					if(cableDetailsData != null) {
						// Discounts come from cableDetailsData when it is loaded, otherwise from
						// the dialog. One of the two must be non-null.
						baseCounts = cableDetailsData.getFirstDiscounts(5);
						discounts = cableDetailsData.getSupportAmounts();
					} else {
						baseCounts = cableDetailsView.getCountsAt(5);
						discounts = cableDetailsView.getSelectionCounts();
					}

					for(int idx = 0; idx < baseCounts.length; idx++) {
						if(baseCounts[idx] != 0) {
							lineItems.get(idx).add(new Entry(mainName, baseCounts[idx], true, true));
						}
					}
					
					for(int idx = 0; idx < discounts.length; idx++) {
						if(discounts[idx] != 0) {
							// Each internet slot is reduced by its support amount, floored at 0,
							// and the amount actually applied is recorded.
							group1Amounts[idx] = Math.max(0, group1Amounts[idx] - discounts[idx]);
							addServiceWith(netItems, ServiceType.NET, idx, mainName, Math.min(group1Amounts[idx], discounts[idx]), true, true);
						}
					}
				} else {
					// In this branch internetDiscount and phoneDiscount hold the remaining charge
					// after the discount, not the discount itself. They start at the full charge.
					int internetDiscount = group1Amounts[0];
					int phoneDiscount = group3Amounts[0];

					if(carrier == Carrier.SKT || carrier == Carrier.SKB) {
						if(mainName.contains("한가족") && mainName.contains("할인")) {
							boolean hasOpticalTier = cableData.hasTierA() && cableData.getTierAItem(0).getDisplayName().contains("광랜");
							if(hasOpticalTier) {
								for(int t = 0; t < lineCount; t++) {
									// The loop does not depend on t, so it runs the same check
									// lineCount times; any hit gives 8000 off.
									if(meetsFeeRange(1, 47000, 62000)) {
										internetDiscount = Math.max(0, group1Amounts[0] - 8000);
										break;
									}
								}
							}
						} else if(mainName.contains("온") && mainName.contains("가족") && mainName.contains("무료")) {
							if(cableData.hasTierE() && cableData.matchesTierE(new String[] { "250" }) && cableData.hasPrimary()
									&& (cableData.hasTierA() ? lineCount >= 4 && cableData.matchesTierA(new String[] { "광랜" }) : lineCount >= 2)) {
								// When the conditions are met the phone charge becomes 0, so the
								// full phone amount is recorded as the discount further down.
								phoneDiscount = 0;
							}

							if(cableData.nameAt(0, false).contains("광랜")) {
								if(lineCount >= 3) {
									// These subtractions are not floored, so the remaining charge
									// can go negative. The discount entry added below then exceeds
									// the charge.
									internetDiscount -= 20000;
								} else if(lineCount == 2) {
									if(meetsFeeRange(1, 59000, 75000)) {
										internetDiscount -= 20000;
									} else {
										internetDiscount -= 10000;
									}
								}
							} else if((cableData.nameAt(0, true).contains("기가") || cableData.nameAt(0, true).contains("GIGA"))
								&& (cableData.nameAt(0, false).contains("라이트"))) {
								if(lineCount >= 4) {
									internetDiscount -= 30000;
								} else if(lineCount == 3) {
									internetDiscount -= 25000;
								} else if(lineCount == 2) {
									internetDiscount -= 15000;
								}
							} else if((cableData.nameAt(0, true).contains("기가") || cableData.nameAt(0, true).contains("GIGA"))) {
								if(lineCount == 5) {
									internetDiscount -= 35000;
								} else if(lineCount == 4) {
									internetDiscount -= 30000;
								} else if(lineCount == 3) {
									internetDiscount -= 25000;
								} else if(lineCount == 2) {
									internetDiscount -= 15000;
								}
							}
						} else if(mainName.contains("온") && mainName.contains("가족") && mainName.contains("프리")) {
							if(lineCount > 0 && cableData.hasTierA()) {
								int securityDiscount = 7000;

								if(cableData.nameAt(0, true).contains("광랜")) {
									securityDiscount = 3000;
								}

								// The discount is 1000 per counted line beyond the first, with the
								// count capped at lines.length. Example: 7000 with 3 lines gives
								// 9000.
								securityDiscount += (Math.min(lineCount, lines.length) - 1) * 1000;

								internetDiscount = Math.max(0, group1Amounts[0] - securityDiscount);

								int index = findIndexByName(mainName);
								lineItems.get(index).add(new Entry(mainName, 3000, true, true));
							}
						} else if(mainName.contains("온") && mainName.contains("가족") && mainName.contains("할인")) {
							float discountRate = 0F;

							if(cableData.getPrimary().getSubtitle().contains("10%"))discountRate = 0.1F;
							else if(cableData.getPrimary().getSubtitle().contains("20%"))discountRate = 0.2F;
							else if(cableData.getPrimary().getSubtitle().contains("30%"))discountRate = 0.3F;
							else if(cableData.getPrimary().getSubtitle().contains("50%"))discountRate = 0.5F;

							// The remaining charge keeps (1 - rate) of the charge. Example: 30000
							// at a 0.2 rate leaves 24000.
							internetDiscount = (int) (((float) group1Amounts[0]) - ((float) group1Amounts[0] * discountRate));

							for(int idx = 0; idx < lineItems.size(); idx++) {
								// lineItems.size() bounds the loop but lines is indexed, so lines
								// must be at least as long as lineItems.
								if(lines[idx] != null) {
									float lineDiscount = discountRate;

									// Lines that are already discounted get a lower rate: below
									// 30% gives none, 30% gives 10%, and 50% gives 30%.
									if(lines[idx].isDiscounted()) {
										if(discountRate < 0.3F) {
											lineDiscount = 0.0F;
										} else if(discountRate == 0.3F) {
											lineDiscount = 0.1F;
										} else if(discountRate == 0.5F) {
											lineDiscount = 0.3F;
										}
									}

									if(lineDiscount > 0.0F) {
										lineItems.get(idx).add(new Entry("온가족할인", (int) (((float) lines[idx].getBaseFee()) * lineDiscount), true, true));
									}
								}
							}

							// The net and phone entries that follow are labelled with this fixed
							// name instead of the plan name.
							mainName = "온가족할인";
						}
					} else if(carrier == Carrier.KT) {
						if(mainName.contains("인터넷") && mainName.contains("뭉올")) {
							boolean hasHundred = cableData.nameAt(0, false).contains("100");
							boolean isGiga = cableData.nameAt(0, false).contains("기가") || cableData.nameAt(0, true).contains("GIGA");

							int discount = 0;

							if(!hasHundred) {
								if(isGiga && !cableData.nameAt(0, false).contains("콤팩트")) {
									if(cableData.nameAt(0, true).contains("10기가")) {
										if(lineCount == 5) {
											discount = 30000;
										} else if(lineCount == 4) {
											discount = 25000;
										} else if(lineCount == 3) {
											discount = 20000;
										} else if(lineCount == 2) {
											// minFee is computed here but never read
											int minFee = 0;
											for(int idx = 0; idx < lines.length; idx++) {
												if(lines[idx] != null && !CommonUtils.isEmptyOrNull(lines[idx].getPlanName())
														&& (minFee == 0 || minFee != 0 && minFee < lines[idx].getMonthlyFee())) {
													minFee = Math.min(minFee, lines[idx].getMonthlyFee());
												}
											}

											// The KT tier discount rises with lineCount. With one
											// or two lines it depends on which fee range the lines
											// fall in, checked from the highest range down.
											if(meetsFeeRange(1, 59900, 79000) || meetsFeeRange(2, 49900, 67000)) {
												discount = 20000;
											} else if(meetsFeeRange(2, 36000, 52000)) {
												discount = 12500;
											} else if(meetsFeeRange(2, 20000, 20000)) {
												discount = 7500;
											}
										} else if(lineCount == 1) {
											if(meetsFeeRange(1, 59900, 79000)) {
												discount = 10000;
											} else if(meetsFeeRange(1, 49900, 67000)) {
												discount = 7500;
											} else if(meetsFeeRange(1, 36000, 52000)) {
												discount = 2500;
											} else if(meetsFeeRange(1, 20000, 20000)) {
												discount = 0;
											}
										}
									} else {
										if(lineCount == 5) {
											discount = 30000;
										} else if(lineCount == 4) {
											discount = 25000;
										} else if(lineCount == 3) {
											discount = 20000;
										} else if(lineCount == 2) {
											if(meetsFeeRange(1, 59900, 79000)) {
												discount = 20000;
											} else if(meetsFeeRange(2, 36000, 52000)) {
												discount = 12500;
											} else if(meetsFeeRange(2, 20000, 20000)) {
												discount = 7500;
											}
										} else if(lineCount == 1) {
											if(meetsFeeRange(1, 59900, 79000)) {
												discount = 10000;
											} else if(meetsFeeRange(1, 49900, 67000)) {
												discount = 7500;
											} else if(meetsFeeRange(1, 36000, 52000)) {
												discount = 2500;
											} else if(meetsFeeRange(1, 20000, 20000)) {
												discount = 0;
											}
										}
									}
								} else if(isGiga && (cableData.nameAt(0, false).contains("콤팩트") || cableData.nameAt(0, false).contains("500M"))) {
									if(lineCount >= 4) {
										discount = 25000;
									} else if(lineCount == 3) {
										discount = 20000;
									} else if(lineCount == 2) {
										if(meetsFeeRange(1, 59900, 79000) || meetsFeeRange(2, 49900, 67000)) {
											discount = 20000;
										} else if(meetsFeeRange(2, 36000, 52000)) {
											discount = 12500;
										} else if(meetsFeeRange(2, 20000, 20000)) {
											discount = 7500;
										}
									} else if(lineCount == 1) {
										if(meetsFeeRange(1, 59900, 79000)) {
											discount = 10000;
										} else if(meetsFeeRange(1, 49900, 67000)) {
											discount = 7500;
										} else if(meetsFeeRange(1, 36000, 52000)) {
											discount = 2500;
										} else if(meetsFeeRange(1, 20000, 20000)) {
											discount = 0;
										}
									}
								}
							} else {
								if(lineCount >= 3) {
									discount = 20000;
								} else if(lineCount == 2) {
									if(meetsFeeRange(1, 59900, 79000) || meetsFeeRange(2, 49900, 67000)) {
										discount = 20000;
									} else if(meetsFeeRange(2, 36000, 52000)) {
										discount = 12500;
									} else if(meetsFeeRange(2, 20000, 20000)) {
										discount = 7500;
									}
								} else if(lineCount == 1) {
									if(meetsFeeRange(1, 59900, 79000)) {
										discount = 10000;
									} else if(meetsFeeRange(1, 49900, 67000)) {
										discount = 7500;
									} else if(meetsFeeRange(1, 36000, 52000)) {
										discount = 2500;
									} else if(meetsFeeRange(1, 20000, 20000)) {
										discount = 0;
									}
								}
							}

							// The discount is floored at 0 and turned into the remaining internet
							// charge.
							internetDiscount = Math.max(0, group1Amounts[0] - discount);
						}
					} else if(mainName.contains("한방에") && mainName.contains("HOME")) {
						int discount = 0;

						if(lineCount == 1) {
							if(meetsFeeRange(1, 44000, 62000)) {
								discount = 8000;

								// A TV tier with an eligible key raises the single-line discount
								// from 8000 to 10000.
								if(cableData.hasTierC() && LgLimitTable.isEligible(cableData.getEligibilityKey())) {
									discount = 10000;
								}
							}
						} else if(lineCount >= 2) {
							discount = 19000;

							// Two lines outside the 59900–80000 range drop from 19000 to 10000
							// off.
							if(lineCount == 2 && !meetsFeeRange(1, 59900, 80000)) {
								discount = 10000;
							}

							if(cableData.nameAt(0, true).contains("GIGA") || cableData.nameAt(0, false).contains("기가")) {
								boolean ss = false;

								for(int t = 0; t < lineCount; t++) {
									if(meetsFeeRange(1, 59900, 80000)) {
										ss = true;
										break;
									}
								}

								// Giga plans get 4000 more when any counted line meets the range.
								if(ss) discount += 4000;
							}
						}

						internetDiscount = Math.max(0, group1Amounts[0] - discount);
					} else if(mainName.toUpperCase().contains("YO")) {
						// The YO limit applies only when dataLoaded or hasThirdLine is set. Line 0
						// picks its category from both flags; other lines get one only when
						// dataLoaded is set.
						if(dataLoaded || hasThirdLine) {
							for(int idx = 0; idx < lines.length; idx++) {
								if(lines[idx] != null) {
									String categoryKey = "";
									
									if(idx == 0) {
										if(dataLoaded && hasThirdLine) {
											categoryKey = LgLimitTable.ALL_CODE;
										} else if(dataLoaded && !hasThirdLine) {
											categoryKey = LgLimitTable.INTERNET_CODE;
										} else if(!dataLoaded && hasThirdLine) {
											categoryKey = LgLimitTable.TV_CODE;
										}
									} else {
										if(dataLoaded) {
											categoryKey = LgLimitTable.INTERNET_CODE;
										}
									}

									if(!CommonUtils.isEmptyOrNull(categoryKey)) {
										boolean eligibleFlag = lines[idx].isDiscounted() || lines[idx].isBundled();

										int monthlyFee = lines[idx].isBundled()? lines[idx].getBaseFee(): lines[idx].getMonthlyFee();

										int limitValue = LgLimitTable.getLgLimit(categoryKey, eligibleFlag, monthlyFee);

										if(idx == 0) {
											// The IoT surcharges raise the limit of the first line
											// only.
											if(addIotSurcharge) limitValue += 3000;
											if(addIotSurchargeExtra) limitValue += 4000;
										}

										lineItems.get(idx).add(new Entry("한방에YO", limitValue, true, true));
									}
								}
							}
						}
					}

					if(cableData.getBonusCount() > 0) {
						if(countActiveMembers() > 0) {
							addServiceWith(tvItems, ServiceType.TV, 0, cableData.getNoteB(), cableData.getBonusCount(), true, true);
							// The TV charge is rebuilt from iptvCounts[0] and is not floored, so a
							// bonus larger than that count makes it negative. The result is
							// clamped later by dTotal3.
							group2Amounts[0] = iptvCounts[0] - cableData.getBonusCount();
						}
					}

					if(cableData.getBaseCount() > 0) {
						if(lines[0] != null) {
							lineItems.get(0).add(new Entry(cableData.getNoteA(), cableData.getBaseCount(), true, true));
						}
					}

					// The discount entry is the gap between the original charge and what remains.
					// It is added only when something was actually taken off.
					if(internetDiscount < discountCounts[0]) {
						addServiceWith(netItems, ServiceType.NET, 0, mainName, discountCounts[0] - internetDiscount, true, true);
					}

					if(phoneDiscount < phoneCounts[0]) {
						addServiceWith(tellItems, ServiceType.TELL, 0, mainName, phoneCounts[0] - phoneDiscount, true, true);
					}

					// The remaining charges are written back so that the sums and
					// calculateDiscount below bill the discounted amounts.
					group1Amounts[0] = internetDiscount;
					group3Amounts[0] = phoneDiscount;
				}
			}

			// applyDiscounts runs on both panels after the sale-only adjustments, and it is
			// expected to fill the IoT charge arrays nulled above.
			applyDiscounts(lineCount, cableData, isSale);

			int totalGroup1 = sumValues(group1Amounts);
			int totalGroup1Adjusted = sumValues(group1Counts);
			int totalGroup2 = sumValues(group2Amounts);
			int totalGroup2Adjusted = sumValues(group2Counts);
			int totalIotPackage = sumValues(iotPackageCharges);
			int totalIotFee = sumValues(iotFeeCharges);
			int totalDangmal = sumValues(dangmalFee);
			int totalIotTer = sumValues(iotTerCharges);
			int totalIotTerSub = sumValues(iotTerSubCharges);
			int totalGroup3 = sumValues(group3Amounts);
			int totalGroup3Adjusted = sumValues(group3Counts);

			if(isSale) {
				TextView baseLabel = (TextView) host.findViewById(R.id.tv_cable_result_title);
				baseLabel.setText("결합 후 청구금액");
			} else {
				TextView baseLabel = (TextView) host.findViewById(R.id.tv_cable_result_title);
				baseLabel.setText("결합 전 청구금액");
			}

			// The base row is passed a single zero amount, so its total reflects only the primary
			// plan's discount.
			int baseTotal = calculateDiscount(isSale, true, false, new int[] { 0 }, null, cableData.getPrimary());
			int internetTotal = calculateDiscount(isSale, true, true, group1Amounts, ServiceType.NET, cableData.getNetPlans());
			int wifiTotal = calculateDiscount(isSale, true, true, group1Counts, ServiceType.WIFI, cableData.getWifiPlans());
			int tvTotal = calculateDiscount(isSale, true, true, group2Amounts, ServiceType.TV, cableData.getTvPlans());
			int settopTotal = calculateDiscount(isSale, true, true, group2Counts, ServiceType.SETTOP, cableData.getSettopPlans());
			int phoneTotal = calculateDiscount(isSale, true, true, group3Amounts, ServiceType.TELL, cableData.getTellPlans());
			int danmalTotal = calculateDiscount(isSale, true, true, group3Counts, ServiceType.TELL_WORKSTATION, cableData.getTellWorkstationPlans());

			ArrayList<Subscription> iotPackageSubs = new ArrayList<>();
			ArrayList<Subscription> iotFeeSubs = new ArrayList<>();
			ArrayList<Subscription> iotActiveFeeSubs = new ArrayList<>();
			ArrayList<Subscription> iotTerSubs = new ArrayList<>();
			ArrayList<Subscription> iotActiveTerSubs = new ArrayList<>();

			for(Subscription plan : cableData.getBundles()) {
				try {
					if(plan.getServiceType() == ServiceType.IOT_PACKAGE) {
						iotPackageSubs.add(plan);
					} else if(plan.getActive()) {
						iotActiveFeeSubs.add(plan);
					} else {
						iotFeeSubs.add(plan);
					}
				} catch (NullPointerException e) {
					;
				}
			}

			for(Subscription plan : cableData.getAddons()) {
				try {
					if (plan.getActive()) {
						iotActiveTerSubs.add(plan);
					} else {
						iotTerSubs.add(plan);
					}
				} catch (NullPointerException e) {
					;
				}
			}

			// Each IoT discount, plus its extra, is capped at that category's billed sum, so the
			// rows never show more discount than was charged.
			int iotPackageTotal = Math.min(totalIotPackage, calculateDiscount(isSale, true, true,
				iotPackageCharges, ServiceType.IOT_PACKAGE, iotPackageSubs.toArray(new Subscription[iotPackageSubs.size()])) + (isSale
					? cableData.getExtraB()
					: cableData.getExtraA()));
			int iotFeeTotal = Math.min(totalIotFee, calculateDiscount(isSale, true, true,
				iotFeeCharges, ServiceType.IOT_FEE, iotFeeSubs.toArray(new Subscription[iotFeeSubs.size()])) + (isSale ? cableData.getExtraB() : cableData.getExtraA()));
			int iotActiveFeeTotal = Math.min(totalDangmal, calculateDiscount(isSale, true, true,
				dangmalFee, ServiceType.IOT_FEE, iotActiveFeeSubs.toArray(new Subscription[iotActiveFeeSubs.size()])));
			int iotTerTotal = Math.min(totalIotTer, calculateDiscount(isSale, true, true,
				iotTerCharges, ServiceType.IOT_FEE, iotTerSubs.toArray(new Subscription[iotTerSubs.size()])) + (isSale ? cableData.getExtraD() : cableData.getExtraC()));
			int iotActiveTerTotal = Math.min(totalIotTerSub, calculateDiscount(isSale, true, true,
				iotTerSubCharges, ServiceType.IOT_FEE, iotActiveTerSubs.toArray(new Subscription[iotActiveTerSubs.size()])));

			// The card deduction parses the discount amount string. A non-numeric value throws
			// NumberFormatException.
			int billingDeduction = 0;
			if(disc != null && !CommonUtils.isEmptyOrNull(disc.getAmount())) {
				billingDeduction = Integer.parseInt(disc.getAmount());
			}

			r1.setDiscount(baseTotal, false);
			r2.setDiscount(internetTotal, false);
			r3.setDiscount(wifiTotal, false);
			r4.setDiscount(tvTotal, false);
			r5.setDiscount(settopTotal, false);
			r11.setDiscount(phoneTotal, false);
			r12.setDiscount(danmalTotal, false);

			r6.setDiscount(iotPackageTotal, false);
			r7.setDiscount(iotFeeTotal, false);
			r8.setDiscount(iotActiveFeeTotal, false);
			r9.setDiscount(iotTerTotal, false);
			r10.setDiscount(iotActiveTerTotal, false);

			// The active fee and active terminal totals are shown on their rows but are not
			// included in uTotal.
			int uTotal = baseTotal + internetTotal + wifiTotal;
			uTotal += tvTotal + settopTotal + phoneTotal + danmalTotal;
			uTotal += iotPackageTotal + iotFeeTotal + iotTerTotal;

			int dTotal = Math.max(0, totalGroup1);
			int dTotal2 = Math.max(0, totalGroup1Adjusted);
			int dTotal3 = Math.max(0, totalGroup2);
			int dTotal4 = Math.max(0, totalGroup2Adjusted);
			int dTotal5 = Math.max(0, totalIotPackage);
			int dTotal6 = Math.max(0, totalIotFee);
			int dTotal7 = Math.max(0, totalDangmal);
			int dTotal8 = Math.max(0, totalIotTer);
			int dTotal9 = Math.max(0, totalIotTerSub);

			int tTotal = Math.max(0, totalGroup3);
			int tTotal2 = Math.max(0, totalGroup3Adjusted);

			// Only internet, wifi, TV, settop and phone count toward the 10% extra. Danmal and IoT
			// are added after it, without the extra. Example: 50000 becomes 55000.
			int billedTotal = dTotal + dTotal2 + dTotal3 + dTotal4 + tTotal;

			int extra10 = (billedTotal / 10);
			billedTotal += extra10;
			billedTotal += tTotal2;

			// dTotal7 and dTotal9 are left out of the billed total, just as their discounts are
			// left out of uTotal.
			billedTotal += dTotal5 + dTotal6 + dTotal8;

			// The deduction can never exceed the billed amount
			if(billedTotal - billingDeduction < 0) {
				billingDeduction = billedTotal;
			}

			// The preview is clamped at 0, so discounts larger than the bill show 0원.
			int amountPreview = Math.max(0, billedTotal - billingDeduction - uTotal);
			r1.setPriceText(cableData.hasPrimary()? cableData.getPrimary().getDisplayName(): "");

			r2.setPriceDetail(dTotal, true, false, cableData.hasTierA());
			r3.setPriceDetail(dTotal2, true, false, cableData.hasTierB());
			r4.setPriceDetail(dTotal3, true, false, cableData.hasTierC());
			r5.setPriceDetail(dTotal4, true, false, cableData.hasTierD());
			r11.setPriceDetail(tTotal, true, false, cableData.hasTierE());
			r12.setPriceDetail(tTotal2, false, false, cableData.hasTierF());

			r13.setPriceDetail(billingDeduction, false, true, false);

			r6.setPriceDetail(dTotal5, false, false, iotPackage > 0);
			r7.setPriceDetail(dTotal6, false, false, normalCard > 0);
			r8.setPriceDetail(dTotal7, false, false, activeCard > 0);

			r9.setPriceDetail(dTotal8, false, false, normalSet > 0);
			r10.setPriceDetail(dTotal9, false, false, activeSet > 0);

			r3.setVisibility(cableData.hasTierB() ? View.VISIBLE : View.GONE);
			r5.setVisibility(cableData.hasTierD() ? View.VISIBLE : View.GONE);
			r12.setVisibility(cableData.hasTierF() ? View.VISIBLE : View.GONE);

			r6.setVisibility(iotPackage > 0? View.VISIBLE: View.GONE);
			// The plain IoT fee row stays visible when there are no bundles at all, so the panel
			// is never without an IoT row.
			r7.setVisibility((iotPackage == 0 && normalCard == 0 && activeCard == 0) || normalCard > 0? View.VISIBLE: View.GONE);
			r8.setVisibility(activeCard > 0? View.VISIBLE: View.GONE);
			r9.setVisibility(normalSet > 0? View.VISIBLE: View.GONE);
			r10.setVisibility(activeSet > 0? View.VISIBLE: View.GONE);
			r13.setVisibility((cableData.hasDiscount() ? View.VISIBLE : View.GONE));

			String totalText;
			// "무료" is shown only when every listed row reads 무료. r1, r6, r9 and r10 are not
			// checked.
			if(r2.getPriceText().equals("무료") && r3.getPriceText().equals("무료") && r4.getPriceText().equals("무료") && r5.getPriceText().equals("무료") 
			&& r7.getPriceText().equals("무료") && r8.getPriceText().equals("무료") && r11.getPriceText().equals("무료") && r12.getPriceText().equals("무료")) {
				totalText = "무료";
			} else {
				// Amounts that are not multiples of 5 are rounded to the nearest 10. Example:
				// 12343 becomes 12340, while 12345 is shown as is.
				String valueText = CommonUtils.formatThousands("" + (amountPreview % 5 != 0 ? (int) (Math.round(amountPreview / 10.0) * 10) : amountPreview)) + "원";
				totalText = valueText;
			}
			
			total.setText(totalText);
		} else {
			// Without a primary bundle the normal result panel shows zeroed rows
			r1.setNameEnabled(false);
			r2.setNameEnabled(false);
			r3.setNameEnabled(false);
			r4.setNameEnabled(false);
			r5.setNameEnabled(false);
			r6.setNameEnabled(false);
			r7.setNameEnabled(false);
			r8.setNameEnabled(false);
			r9.setNameEnabled(false);
			r10.setNameEnabled(false);
			r11.setNameEnabled(false);
			r12.setNameEnabled(false);
			r13.setNameEnabled(false);
			
			r1.setPriceText("");
			r1.setVisibility(View.GONE);

			r2.setPrice(0, false, false);
			r3.setPrice(0, false, false);
			r4.setPrice(0, false, false);
			r5.setPrice(0, false, false);
			r6.setPrice(0, false, false);
			r7.setPrice(0, false, false);
			r8.setPrice(0, false, false);
			r9.setPrice(0, false, false);
			r10.setPrice(0, false, false);
			r11.setPrice(0, false, false);
			r12.setPrice(0, false, false);
			r13.setPrice(0, false, false);

			r1.setDiscount(0, false);
			r2.setDiscount(0, false);
			r3.setDiscount(0, false);
			r4.setDiscount(0, false);
			r5.setDiscount(0, false);
			r6.setDiscount(0, false);
			r7.setDiscount(0, false);
			r8.setDiscount(0, false);
			r9.setDiscount(0, false);
			r10.setDiscount(0, false);
			r11.setDiscount(0, false);
			r12.setDiscount(0, false);
			r13.setDiscount(0, false);

			total.setText("0원");

			// Visibility follows the same rules as the computed branch, so the layout does not
			// shift between the two states.
			r3.setVisibility(cableData.hasTierB() ? View.VISIBLE : View.GONE);
			r5.setVisibility(cableData.hasTierD() ? View.VISIBLE : View.GONE);
			
			r6.setVisibility(iotPackage > 0? View.VISIBLE: View.GONE);
			r7.setVisibility((iotPackage == 0 && normalCard == 0 && activeCard == 0) || normalCard > 0? View.VISIBLE: View.GONE);
			r8.setVisibility(activeCard > 0? View.VISIBLE: View.GONE);
			r9.setVisibility(normalSet > 0? View.VISIBLE: View.GONE);
			r10.setVisibility(activeSet > 0? View.VISIBLE: View.GONE);
						
			r12.setVisibility(cableData.hasTierF() ? View.VISIBLE : View.GONE);
			r13.setVisibility((cableData.hasDiscount() ? View.VISIBLE : View.GONE));
		}
	}

}
