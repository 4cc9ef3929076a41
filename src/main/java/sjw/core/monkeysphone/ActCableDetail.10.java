package sjw.core.monkeysphone;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sjw.core.monkeysphone.dialog.MonkeySphereDialog;
import sjw.core.monkeysphone.dialog.TvPlusDialog;
import sjw.core.monkeysphone.model.DataPlan;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.MobileLine;
import sjw.core.monkeysphone.model.PlanDetail2;
import sjw.core.monkeysphone.model.PlanType;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.BasicDialog;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.ViewHost;

public class ActCableDetail extends BaseActivity implements ViewHost{
	static Activity activity;

	View btnPrice;
	View btnInternet;
	View btnPhone;
	View bottomView;

	ArrayList<ArrayList<Entry>> lineItems = new ArrayList<ArrayList<Entry>>();
	ArrayList<ArrayList<Entry>> netItems = new ArrayList<ArrayList<Entry>>(3);
	ArrayList<ArrayList<Entry>> wifiItems = new ArrayList<ArrayList<Entry>>(3);
	ArrayList<ArrayList<Entry>> tvItems = new ArrayList<ArrayList<Entry>>(5);
	ArrayList<ArrayList<Entry>> settopItems = new ArrayList<ArrayList<Entry>>(5);
	
	ArrayList<ArrayList<Entry>> tellItems = new ArrayList<ArrayList<Entry>>(3);
	ArrayList<ArrayList<Entry>> tellWorkstationItems = new ArrayList<ArrayList<Entry>>(3);
	
	ArrayList<ArrayList<Entry>> iotItems = new ArrayList<ArrayList<Entry>>(3);
	ArrayList<ArrayList<Entry>> iotFeeItems = new ArrayList<ArrayList<Entry>>(3);
	ArrayList<ArrayList<Entry>> iotTerItems = new ArrayList<ArrayList<Entry>>(3);
	

	PlanDetail2 cable;
	MobileLine[] lines;
	MonkeySphereDialog cableDetailsView;
	DataPlan cablePresenter;
	Carrier carrier;
	
    private void showCableDiscounts() {
		LinearLayout llI = (LinearLayout) findViewById(R.id.ll_cable_discountinfo_cable);
		llI.removeAllViews();

		// Tiers A, B, E and F each fill three slots and C and D fill five, matching the initial
		// capacities of the lists. Each slot gets a base-fee row first, then the promotion row,
		// and blank tiers still add a row with an empty name and 0 so indices stay aligned across
		// lists.
		for (int i = 0; i < 3; i++) {
			addServiceWith(netItems, ServiceType.NET, i, isBlankItem(cable.getTierAItem(i)) ? "" : "기본료",
					isBlankItem(cable.getTierAItem(i))? 0 : cable.getTierAItem(i).getPrice(), false, false);
			addServiceWith(wifiItems, ServiceType.WIFI, i, isBlankItem(cable.getTierBItem(i)) ? "" : "기본료",
					isBlankItem(cable.getTierBItem(i)) ? 0 : cable.getTierBItem(i).getPrice(), false, false);
			addServiceWith(tellItems, ServiceType.TELL, i, isBlankItem(cable.getTierEItem(i)) ? "" : "기본료",
					isBlankItem(cable.getTierEItem(i)) ? 0 : cable.getTierEItem(i).getPrice(), false, false);
			
			// The workstation row is labelled "임대료" when its service type is CPG, otherwise "할부금".
			addServiceWith(tellWorkstationItems, ServiceType.TELL_WORKSTATION, i, isBlankItem(cable.getTierFItem(i)) ? "" :
					cable.getTierFItem(i).getServiceType().equals(ServiceType.CPG) ? "임대료" : "할부금" ,
					isBlankItem(cable.getTierFItem(i))? 0 : cable.getTierFItem(i).getPrice(), false, false);
			
			addService(netItems, ServiceType.NET, i, isBlankItem(cable.getTierAItem(i)) ? "" : cable.getTierAItem(i)
					.getPromotionName(), isBlankItem(cable.getTierAItem(i)) ? 0 : cable.getTierAItem(i).getMonthlyFee());
			addService(wifiItems, ServiceType.WIFI, i, isBlankItem(cable.getTierBItem(i)) ? "" : cable.getTierBItem(i)
					.getPromotionName(), isBlankItem(cable.getTierBItem(i)) ? 0 : cable.getTierBItem(i).getMonthlyFee());
			addService(tellItems, ServiceType.TELL, i, isBlankItem(cable.getTierEItem(i)) ? "" : cable.getTierEItem(i)
					.getPromotionName(), isBlankItem(cable.getTierEItem(i)) ? 0 : cable.getTierEItem(i).getMonthlyFee());
			
			addService(tellWorkstationItems, ServiceType.TELL_WORKSTATION, i, isBlankItem(cable.getTierFItem(i)) ? "" : cable.getTierFItem(i).getPromotionName(),
					isBlankItem(cable.getTierFItem(i)) ? 0 : cable.getTierFItem(i).getMonthlyFee());
		}
		for (int i = 0; i < 5; i++) {
			addServiceWith(tvItems, ServiceType.TV, i, isBlankItem(cable.getTierCItem(i)) ? "" : "기본료", 
					isBlankItem(cable.getTierCItem(i)) ? 0 : cable.getTierCItem(i).getPrice(), false, false);
			boolean isuhd = false;
			// Unlike the other tiers, this null check is separate from isBlankItem, so a null tier
			// D item yields an empty name and never matches the LG check below.
			String settopStr = cable.getTierDItem(i) == null ? "" : cable.getTierDItem(i).formatDisplayName(true); 
			// For LG, set-top names containing "프리" or "SOUNDBAR" are labelled as an instalment
			// ("할부금") instead of a base fee.
			if (carrier == Carrier.LG && (settopStr.contains("프리") || settopStr.contains("SOUNDBAR"))) {
				isuhd = true;
			}
			addServiceWith(settopItems, ServiceType.SETTOP, i,isBlankItem(cable.getTierDItem(i)) ? ""
					:isuhd? "할부금" : "기본료",
							isBlankItem(cable.getTierDItem(i)) ? 0 : cable.getTierDItem(i).getPrice(), false, false);
			addService(tvItems, ServiceType.TV, i, isBlankItem(cable.getTierCItem(i)) ? "" : cable.getTierCItem(i)
					.getPromotionName(), isBlankItem(cable.getTierCItem(i)) ? 0 : cable.getTierCItem(i).getMonthlyFee());
			addService(settopItems, ServiceType.SETTOP, i,  isBlankItem(cable.getTierDItem(i)) ? "" :cable.getTierDItem(i)
					.getPromotionName(), isBlankItem(cable.getTierDItem(i)) ? 0 : cable.getTierDItem(i).getMonthlyFee());

		}
		
		//Iot
		int presentiotfee =0;
		int presentiotpck =0;
		int orgiotfee =0;
		int orgiotpck = 0;
		Subscription sub;
		for (int i = 0; i < cable.getBundles().size(); i++) {
			sub = cable.getBundle(i);
			if (sub != null) {
				if(!sub.getActive()) {
					if(sub.getServiceType() ==ServiceType.IOT_FEE) {
						// Only inactive bundles count toward the "present" totals, while every
						// non-null bundle counts toward the origin totals, so origin can exceed
						// present. Price and months are multiplied in int and can overflow for
						// very large inputs.
						presentiotfee  = presentiotfee + (sub.getPrice() * sub.getMonths());
					}
					else {
						presentiotpck  = presentiotpck + (sub.getPrice() * sub.getMonths() );
					}
				}
				if(sub.getServiceType() ==ServiceType.IOT_FEE) {
					orgiotfee  = orgiotfee + (sub.getMonthlyFee() * sub.getMonths());				
				}
				else {
					orgiotpck  = orgiotpck+ (sub.getMonthlyFee() * sub.getMonths());
				}
				
			}
		}
		// The fee bonus is added only to the fee origin, never to the package origin.
		orgiotfee =orgiotfee +cable.getIotFeeBonus();
		//iot요금제
		if(presentiotfee >0)
		addServiceWith(iotFeeItems, ServiceType.IOT_FEE, 0, "기본료", presentiotfee,false, false);
		// The discount is capped at the inactive-subscription total, so it never exceeds what is
		// shown as the base fee; with orgiotfee 10,000 and presentiotfee 9,000 the entry is
		// min(9,000, 11,000) = 9,000. A zero origin gives an empty, zero-valued row.
		addService(iotFeeItems, ServiceType.IOT_FEE, 0, orgiotfee ==0 ? "" : "프로모션 할인",
				orgiotfee ==0 ? 0 : Math.min(presentiotfee, orgiotfee + orgiotfee / 10));
		
		//iot 팩키지
		if(presentiotpck >0)
		addServiceWith(iotItems, ServiceType.IOT_PACKAGE, 0, "기본료", presentiotpck,false, false);
		addService(iotItems, ServiceType.IOT_PACKAGE, 0, orgiotpck ==0 ? "" : "프로모션 할인",
				orgiotpck ==0? 0 : Math.min(presentiotpck, orgiotpck + orgiotpck / 10));
		
		//iot 단말기
		int present = 0;
		int origin =0;
		for (int i = 0; i < cable.getAddons().size(); i++) {
			sub = cable.getAddon(i);
			if (sub != null) {
				if(!sub.getActive()) {
					present = present + (sub.getPrice() * sub.getMonths());
				}
				origin = origin + (sub.getMonthlyFee() * sub.getMonths());
			}
		}
		origin =origin + cable.getIotTerBonus();
		// Unlike the fee and package sections, the terminal base row is added even when present is
		// zero.
		addServiceWith(iotTerItems, ServiceType.IOT_TER, 0, "기본료", present,
				false, false);
		// The label is blank when origin is zero, but the amount is still min(present, origin +
		// origin / 10), which is 0 whenever either side is 0.
		addService(iotTerItems, ServiceType.IOT_TER, 0, origin ==0? "" : "프로모션 할인",
				Math.min(present, origin + origin / 10));

		for (int i = 0; i < netItems.size(); i++) {
			/* 인터넷 */
			if (cable.hasTierA()) addServiceSection("internet" + i, ServiceType.NET.getLabel(), llI, ServiceType.NET,
                    netItems.get(i), i, false, !isBlankItem(cable.getTierBItem(i)), cable.countTierA() > 1);
			
			/* 와이파이 */
			if (cable.hasTierB()) addServiceSectionPair("wifi" + i, ServiceType.WIFI.getLabel(), llI, ServiceType.NET,
                    ServiceType.WIFI, wifiItems.get(i), i, cable.countTierA() > 1, false,
                    cable.countTierB() > 1);
		}
		for (int i = 0; i < tvItems.size(); i++) {
			// Each section is wrapped separately so that a failure in one, such as an index past
			// the end of the list, skips only that row and the rest of the layout still renders.
			try {
				/* TV */
				if (cable.hasTierC()) addServiceSection("televi" + i, ServiceType.TV.getLabel(), llI, ServiceType.TV,
                        tvItems.get(i), i, false, !isBlankItem(cable.getTierDItem(i)), cable.countTierC() > 1);
			} catch (Exception e) {
			}
			/* 셋탑 */
			try {
				if (cable.hasTierD()) {
					addServiceSectionPair("settop" + i, ServiceType.SETTOP.getLabel(), llI, ServiceType.TV,
							ServiceType.SETTOP, settopItems.get(i), i, cable.countTierC() > 1, false,
							cable.countTierD() > 1);
				}
			}
			catch (Exception e) {
			}
		}
		/* IOT */
		boolean isIot = false;
		if (cable.hasBundles()) {
			for (int i = 0; i < iotItems.size(); i++) {
				try {
					/* iot */
					addServiceSection("iot_pack" + i, ServiceType.IOT_PACKAGE.getLabel(), llI,
                            ServiceType.IOT_PACKAGE, iotItems.get(i), i, false, cable.hasAddons(), false);
				} catch (Exception e) {}
				// isIot is set whenever iotItems has an entry, even if adding the section threw,
				// and it picks the headings of the fee and terminal sections below.
				isIot = true;
			}
		}
		/* IOT 추가 */
		if (cable.hasBundles()) {
			String str = "";
			if(isIot) {
				str = "IOT 추가 요금제";	
			}
			else {
				str =getCarrierName(carrier);
			}
			for (int i = 0; i < iotFeeItems.size(); i++) {
				try {
					addServiceSection("iot" + i,str, llI,
							ServiceType.IOT_FEE, iotFeeItems.get(i), i, false, cable.hasAddons(), false);
				} catch (Exception e) {
				}
			}
		}
		if (cable.hasAddons()) {
			for (int i = 0; i < iotTerItems.size(); i++) {
				String str = "";
				if(isIot) {
					str = "IOT 추가 단말기";	
				}
				else {
					str =getCarrierName(carrier)+" 단말기";
				}
				try {
					/* 단말기 */
					addServiceSection("iotDanmal" + i, str, llI, ServiceType.IOT_TER,
							iotTerItems.get(i), i, false, false, false);
				}
				catch (Exception e) {
				}
			}
		}
		
		if (carrier == Carrier.LG) {
			ArrayList<ArrayList<Entry>> homeboyItems = new ArrayList<ArrayList<Entry>>();
			ArrayList<ArrayList<Entry>> netInternetItems = new ArrayList<ArrayList<Entry>>();
			
			ArrayList<ArrayList<Entry>> homeboyDanmalItems = new ArrayList<ArrayList<Entry>>();
			ArrayList<ArrayList<Entry>> netInternetDanmalItems = new ArrayList<ArrayList<Entry>>();
			
			// For LG, tier E slots are split into home-phone ("홈보이") and internet-phone groups by
			// service type; each workstation list is kept parallel to its phone list by index.
			for (int i = 0; i < cable.countTierE(); i++) {
				if (cable.getTierEItem(i).getServiceType() == ServiceType.TELL) {
					homeboyItems.add(tellItems.get(i));
					try {
						homeboyDanmalItems.add(tellWorkstationItems.get(i));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				} else {
					netInternetItems.add(tellItems.get(i));
					try {
						netInternetDanmalItems.add(tellWorkstationItems.get(i));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			for (int i = 0; i < homeboyItems.size(); i++) {
				try {
					// The index i refers to the position within the split group, but the tier F
					// lookup uses the same i against the unsplit tier list.
					if (cable.hasTierF()) addServiceSection("phone_homeboy" + i, "홈보이", llI, ServiceType.TELL,
							homeboyItems.get(i), i, false, !isBlankItem(cable.getTierFItem(i)),
							homeboyItems.size() > 1);
				} catch (Exception e) {}
				try {
					if (cable.hasTierG()) addServiceSectionPair("danmal_homeboy" + i, "홈보이 단말기", llI, ServiceType.TELL,
                            ServiceType.TELL_WORKSTATION, homeboyDanmalItems.get(i), i, homeboyItems.size() > 1, false,
                            homeboyDanmalItems.size() > 1);
				} catch (Exception e) {}
			}
			for (int i = 0; i < netInternetItems.size(); i++) {
				try {
					if (cable.hasTierF()) addServiceSection("phone" + i, ServiceType.NET_TELL.getLabel(), llI,
							ServiceType.NET_TELL, netInternetItems.get(i), i, false,
							!isBlankItem(cable.getTierFItem(i)), netInternetItems.size() > 1);
				} catch (Exception e) {}
				
				try {
					if (cable.hasTierG()) addServiceSectionPair("danmal" + i, ServiceType.NET_TELL.getLabel(), llI,
                            ServiceType.NET_TELL, ServiceType.TELL_WORKSTATION, netInternetDanmalItems.get(i), i,
                            netInternetItems.size() > 1, false, netInternetDanmalItems.size() > 1);
				} catch (Exception e) {}
			}
		}
		else {
			for (int i = 0; i < tellItems.size(); i++) {
				try {
					if (cable.hasTierF())
						addServiceSection("phone" + i, ServiceType.TELL.getLabel(), llI, ServiceType.TELL,
								tellItems.get(i), i, false, !isBlankItem(cable.getTierFItem(i)),
								cable.countTierE() > 1);
				} catch (Exception e) {}
				/* 단말기 */
				try {
					if (cable.hasTierG()) {
						addServiceSectionPair("danmal" + i, ServiceType.TELL_WORKSTATION.getLabel(), llI, ServiceType.TELL,
                                ServiceType.TELL_WORKSTATION, tellWorkstationItems.get(i), i, cable.countTierE() > 1, false,
                                cable.countTierF() > 1);
					}
				} catch (Exception e) {
				}
			}
		}
		
		int discount = sumSelectedAmounts(netItems) + 0 + sumSelectedAmounts(wifiItems) + sumSelectedAmounts(tvItems)
                + sumSelectedAmounts(settopItems)
				+sumSelectedAmounts(iotItems) + sumSelectedAmounts(iotFeeItems) +sumSelectedAmounts(iotTerItems) + sumSelectedAmounts(tellItems) +sumSelectedAmounts(tellWorkstationItems);

		// Adds one tenth on top of the summed amounts in integer arithmetic, matching the
		// per-section promotion caps above; for example 25,000 becomes 27,500, and any remainder
		// below 10 is dropped before the tenth is taken.
		discount = discount + discount / 10;

		View layoutcable = findViewById(R.id.ll_cable_discountinfo_cable_root);
		// The cable block is hidden when no section produced a view.
		if (llI.getChildCount() > 0) {
			layoutcable.setVisibility(View.VISIBLE);
		} else {

			layoutcable.setVisibility(View.GONE);

		}

		TextView tv_totaldis = (TextView) findViewById(R.id.tv_cable_discountinfo_totaldis);
		tv_totaldis.setText(CommonUtils.formatThousands("" + discount) + "원");
	}
	
	private void showMobileDiscounts() {
		LinearLayout llM = (LinearLayout) findViewById(R.id.ll_cable_discountinfo_mobile);
		int sum = 0;
		int dsum = 0;
		for (int i = 0; i < lines.length; i++) {
			LinearLayout linear = (LinearLayout) llM.getChildAt(i)
					.findViewById(R.id.ll_cable_discountinfo_item_container);
			linear.removeAllViews();

			// Empty lines are made INVISIBLE rather than GONE, so the child views keep their
			// positions, which must line up with lines[i]. The running total is still refreshed
			// before skipping.
			if (lines[i] == null || CommonUtils.isEmptyOrNull(lines[i].getDescription())) {
				llM.getChildAt(i).setVisibility(View.INVISIBLE);
				TextView tv_totaldis = (TextView) findViewById(R.id.tv_mobile_discountinfo_totaldis);
				tv_totaldis.setText(CommonUtils.formatThousands("" + (dsum / 10 + dsum)) + "원");
				continue;
			} else {
				sum = lines[i].getRoundedCount();
				llM.getChildAt(i).setVisibility(View.VISIBLE);
				ArrayList<Entry> discounts = lineItems.get(i);
				int scount = discounts.size();
				// sum is reassigned for each line, so it holds only this line's rounded count, not
				// a running sum.
				linear.addView(createEntryRow("기본료", sum, false, false, false));
				int dis = 0;
				int selDis = 0;

				if (discounts.size() == 0) {
				}
				else {
					for (int j = 0; j < discounts.size(); j++) {
						dis += discounts.get(j).getCount();
						if (discounts.get(j).isVisible()) {
							selDis += discounts.get(j).getCount();
						}
						linear.addView(createEntryRow(discounts.get(j).getName(), discounts.get(j).getCount(),
								discounts.get(j).isEnabled(), discounts.get(j).isVisible(), true));
					}
				}

				dsum += selDis;
				// Every discount counts toward this line's final amount, plus one tenth, but only
				// visible ones add to the overall total dsum. The result is floored at 0.
				dis = dis + dis / 10;
				int result = sum - dis;
				if (result < 0) result = 0;

				TextView textview = (TextView) llM.getChildAt(i).findViewById(R.id.ll_cable_discountinfo_item_total)
						.findViewById(R.id.tv_cable_discountinfo_info_title);

				textview.setText("최종 금액");

				textview = (TextView) llM.getChildAt(i).findViewById(R.id.ll_cable_discountinfo_item_total)
						.findViewById(R.id.tv_cable_discountinfo_info_content);
				textview.setText(CommonUtils.formatThousands("" + result) + "원");
			}

			TextView tv_totaldis = (TextView) findViewById(R.id.tv_mobile_discountinfo_totaldis);
			tv_totaldis.setText(CommonUtils.formatThousands("" + (dsum / 10 + dsum)) + "원");
		}
		
		View layoutmobile = findViewById(R.id.ll_cable_discountinfo_mobile_root);
		boolean show =false;
		if(cable.hasPrimary()) {
			String pri = cable.getPrimary().formatDisplayName(true);
			PlanType type1 = PlanType.fromLabel(pri);
			// These plan types, and carrier-specific name matches, show the mobile block only when
			// there are active members; otherwise it needs a positive base count and a positive
			// count on the first line.
			if( (PlanType.TYPE_PRICESUM == type1) || (PlanType.TYPE_LGEASY == type1 )||
					((carrier == Carrier.SKT || carrier == Carrier.SKB) && pri.contains("프리")) ||
					((carrier == Carrier.SKT || carrier == Carrier.SKB) && pri.contains("온")&& pri.contains("할인")) ||
					(carrier ==Carrier.LG && pri.toUpperCase().contains("YO"))
			) {
				if(countActiveMembers() >0){
					show = true;
				}
			}
			else {
				if(cable.getBaseCount() >0) {
					if(lines[0] != null) {
						if(lines[0].getCount() >0) {
							show = true;
						}
					}
				}
			}
		}
		else {
			if(cable.getBaseCount() >0) {
				if(lines[0] != null) {
					if(lines[0].getCount() >0) {
						show = true;
					}
				}
			}
		}
		
		if(show) {
			layoutmobile.setVisibility(View.VISIBLE);
		}
		else {
			layoutmobile.setVisibility(View.GONE);
		}

	}
	private void showExitConfirm() {
		new BasicDialog(activity)
				.setMessage("이전 페이지로 돌아가시겠습니까?")
				.setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
			}
		}).setCancelButton(null).show();
	}

	private void showTvPlusDialog() {
		TvPlusDialog tvPlusDialog = new TvPlusDialog(activity);
		tvPlusDialog.setOnSelectedListener((first, second) -> {
			PlanType ptype = PlanType.fromLabel(cable.getPrimary().getDisplayName());
			// For these plan types the extra option follows the dialog choice: -1/-1 clears it and
			// resets the second index to -1, any other choice enables it with index 0, and 1000 as
			// the first value marks it shared. The earlier setExtraEnabled call is always
			// overridden by the branch that follows.
			if(ptype == PlanType.TYPE_PRICESUM ||ptype == PlanType.TYPE_LGFAMILY) {
				if(cablePresenter != null){
					cablePresenter.setExtraEnabled(first >0 && second>0);
				if(first ==-1 && second ==-1) {
					cablePresenter.setExtraEnabled(false);
					cablePresenter.setSelectedIndex2(-1);
				}
				else {
					cablePresenter.setExtraEnabled(true);
					cablePresenter.setSelectedIndex2(0);
					cablePresenter.setShared(first == 1000);
				}
					cablePresenter.onChanged();
					refreshViews();
				}
			}
			else {
				// For other plan types the dialog values become the base and bonus counts, with -1
				// meaning 0.
				cable.setBaseCount(first  == -1 ? 0 : first);
				cable.setNoteA("TV플러스");
				cable.setBonusCount(second == -1 ? 0 : second);
				cable.setNoteB("TV플러스");
				refreshTitle();
			}
		});
        
        tvPlusDialog.show();
	}

}
