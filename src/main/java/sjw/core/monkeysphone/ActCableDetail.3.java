package sjw.core.monkeysphone;
import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.model.Cart;
import sjw.core.monkeysphone.model.Entry;
import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.QuantitySubscription;
import sjw.core.monkeysphone.model.ServiceOption;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.util.PrefHelper;
import sjw.core.monkeysphone.util.ViewHost;

/**
 * This screen shows cable and internet bundle details. It holds per-line price arrays sized to the
 * maximum number of lines per service: 3 for internet and phone, 5 for TV and set-top, and 1 for
 * each IoT slot.
 */
public class ActCableDetail extends BaseLoginActivity implements ViewHost {

    static Activity activity;
    EditText customerName;
    EditText customerPhone;
    TextView sellerName;
    ImageView signImage;
    HeaderController headerController;
    Carrier carrier;
    int[] discountCounts = new int[3];
    int[] netSecondaryFees = new int[3];
    int[] iptvCounts = new int[5];
    int[] settopCounts = new int[5];
    int[] phoneCounts = new int[3];
    int[] iotPackPrices = new int[1];
    int[] baseAmounts = new int[1];
    int[] iotFeeAmounts = new int[1];
    int[] group1Amounts = new int[3];
    int[] group1Counts = new int[3];
    int[] group2Amounts = new int[5];
    int[] group2Counts = new int[5];
    int[] group3Amounts = new int[3];
    int[] iotPackageCharges = new int[1];
    int[] iotFeeCharges = new int[1];
    int[] dangmalFee = new int[1];
    ArrayList<ArrayList<Entry>> netItems = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> wifiItems = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> tvItems = new ArrayList<>(5);
    ArrayList<ArrayList<Entry>> settopItems = new ArrayList<>(5);
    ArrayList<ArrayList<Entry>> tellItems = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> iotPackageItems = new ArrayList<>(3);
    ArrayList<ArrayList<Entry>> iotFeeItems = new ArrayList<>(3);

    // Applies the carrier-specific bundle discounts to every line of the cart and records them per service.
    private void applyDiscounts(int IPTVPlusSubsidy,
                                Cart cart, boolean isUhdMobile) {
        Plan[] netPlans = cart.getTierA();
        Plan[] iptvPlans = cart.getTierB();
        Plan[] phonePlans = cart.getTierE();
        cart.getTierF();
        Plan[] tvPlans = cart.getTierC();
        Plan[] setTopPlans = cart.getTierD();
        String[] settopNames = cart.namesOfTierD();
        // A primary line in the cart, or any positive IPTV-plus subsidy, counts as
        // mobile-combined. This flag steers the mobile options in both the KT branch and the
        // SKT/SKB branch.
        boolean mobileCombined = cart.hasPrimary() || IPTVPlusSubsidy > 0;

        // SKT and SKB share the final branch. KT and LG each have their own rules, and any other
        // carrier records nothing.
        if (carrier != Carrier.SKT && carrier != Carrier.SKB) {
            if (carrier == Carrier.KT) {
                if (cart.hasTierA()) {
                    for (int i = 0; i < netPlans.length; i++) {
                        Plan netPlan = netPlans[i];
                        int pricePlan_cart;
                        int discountPrice;
                        String CATEGORY = "";
                        if (netPlan != null) {
                            pricePlan_cart = netPlan.getPrice();
                            if (i == 0) {
                                if (cart.hasTierC()) {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                    CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                }
                                // An unchanged price is the test for "no earlier option applied",
                                // so later options only take effect as fallbacks. Reordering these
                                // blocks changes which option wins when several match.
                                if (pricePlan_cart == netPlan.getPrice() && mobileCombined) {
                                    if (cart.hasTierC()) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_MOBILE);
                                        CATEGORY = ServiceOption.OPTION_TV_MOBILE.getLabel();
                                    } else {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_MOBILE);
                                        CATEGORY = ServiceOption.OPTION_MOBILE.getLabel();
                                    }
                                }
                                if (cart.hasTierE() && pricePlan_cart == netPlan.getPrice() && !mobileCombined) {
                                    if (cart.hasTierFType(ServiceType.TELL)) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TELL);
                                        CATEGORY = ServiceOption.OPTION_TELL.getLabel();
                                    } else {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_NETTELL);
                                        CATEGORY = ServiceOption.OPTION_NETTELL.getLabel();
                                    }
                                }
                            }
                        } else {
                            pricePlan_cart = 0;
                        }

                        int amount = netPlan == null ? 0 : netPlan.getPrice();
                        // Every tier follows the same rule. The discount is the plan's list price
                        // minus the price chosen for the matching option. A null plan, or a plan
                        // priced 0, records a discount of 0. If no option applied, pricePlan_cart
                        // still equals the list price and the discount is also 0.
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        // Each discount is subtracted from two parallel arrays per tier, here
                        // group1Amounts and discountCounts. Both are indexed by line, so any new
                        // adjustment has to update both to keep them equal.
                        group1Amounts[i] -= discountPrice;
                        discountCounts[i] -= discountPrice;
                        addService(netItems, ServiceType.NET, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierB()) {
                    for (int i = 0; i < iptvPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY;
                        Plan netTvPlan = iptvPlans[i];
                        if (netTvPlan != null) {
                            pricePlan_cart = netTvPlan.getPrice();
                            if (i == 0) {
                                boolean isGigaPlan = cart.hasTierA() && cart.hasTierB() &&
                                        (netPlans[i].formatDisplayName(true).contains("GIGA")
                                                || netPlans[i].formatDisplayName(true).contains("\uae30\uac00"));
                                boolean uhdCount = false;
                                boolean genieCount = false;
                                for (String settopName : settopNames) {
                                    if (settopName.toUpperCase(Locale.getDefault()).contains("UHD")) {
                                        uhdCount = true;
                                    }
                                    if (settopName.contains("\uc9c0\ub2c8")) {
                                        genieCount = true;
                                    }
                                }

                                if (isGigaPlan) {
                                    if (uhdCount || genieCount) {
                                        if (mobileCombined && isUhdMobile) {
                                            if (uhdCount) {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_UHD_MOBILE.getLabel();
                                            } else {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_GENIE_MOBILE.getLabel();
                                            }
                                        } else if (uhdCount) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD);
                                            CATEGORY = ServiceOption.OPTION_NET_UHD.getLabel();
                                        } else {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE);
                                            CATEGORY = ServiceOption.OPTION_NET_GENIE.getLabel();
                                        }
                                    } else if (!mobileCombined || !isUhdMobile) {
                                        CATEGORY = "";
                                    } else {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_MOBILE1);
                                        CATEGORY = ServiceOption.OPTION_NET_MOBILE1.getLabel();
                                    }
                                } else if (!mobileCombined) {
                                    if (uhdCount) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_UHD);
                                        CATEGORY = ServiceOption.OPTION_UHD.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD);
                                            CATEGORY = ServiceOption.OPTION_NET_UHD.getLabel();
                                        }
                                    } else if (genieCount) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_GENIE);
                                        CATEGORY = ServiceOption.OPTION_GENIE.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE);
                                            CATEGORY = ServiceOption.OPTION_NET_GENIE.getLabel();
                                        }
                                    } else {
                                        CATEGORY = "";
                                    }
                                } else if (uhdCount || genieCount) {
                                    if (isUhdMobile) {
                                        if (uhdCount) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_UHD_MOBILE1);
                                            CATEGORY = ServiceOption.OPTION_UHD_MOBILE1.getLabel();
                                            if (pricePlan_cart == netTvPlan.getPrice()) {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_UHD_MOBILE.getLabel();
                                            }
                                        } else {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_GENIE_MOBILE1);
                                            CATEGORY = ServiceOption.OPTION_GENIE_MOBILE1.getLabel();
                                            if (pricePlan_cart == netTvPlan.getPrice()) {
                                                pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD_MOBILE);
                                                CATEGORY = ServiceOption.OPTION_NET_UHD_MOBILE.getLabel();
                                            }
                                        }
                                    } else if (uhdCount) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_UHD);
                                        CATEGORY = ServiceOption.OPTION_UHD.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_UHD);
                                            CATEGORY = ServiceOption.OPTION_NET_UHD.getLabel();
                                        }
                                    } else {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_GENIE);
                                        CATEGORY = ServiceOption.OPTION_GENIE.getLabel();
                                        if (pricePlan_cart == netTvPlan.getPrice()) {
                                            pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_GENIE);
                                            CATEGORY = ServiceOption.OPTION_NET_GENIE.getLabel();
                                        }
                                    }
                                } else if (!isUhdMobile) {
                                    CATEGORY = "";
                                } else {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_MOBILE1);
                                    CATEGORY = ServiceOption.OPTION_MOBILE1.getLabel();
                                    if (pricePlan_cart == netTvPlan.getPrice()) {
                                        pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_MOBILE1);
                                        CATEGORY = ServiceOption.OPTION_NET_MOBILE1.getLabel();
                                    }
                                }
                                // no combined discount applied: fall back to the plain internet discount
                                if (pricePlan_cart == netTvPlan.getPrice()) {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                    CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                }
                            } else {
                                CATEGORY = "";
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = netTvPlan == null ? 0 : netTvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group1Counts[i] -= discountPrice;
                        netSecondaryFees[i] -= discountPrice;
                        addService(wifiItems, ServiceType.WIFI, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierC()) {
                    for (int i = 0; i < tvPlans.length; i++) {
                        int pricePlan_cart;
                        int discountPrice;
                        String CATEGORY = "";
                        Plan tvPlan = tvPlans[i];
                        if (tvPlan == null) {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        } else if (i == 0) {
                            pricePlan_cart = tvPlan.getPrice();
                            if (cart.hasTierA()) {
                                pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        } else {
                            pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                            CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                        }
                        int amount = tvPlan == null ? 0 : tvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Amounts[i] -= discountPrice;
                        iptvCounts[i] -= discountPrice;
                        addService(tvItems, ServiceType.TV, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierD()) {
                    for (int i = 0; i < setTopPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan settopPlan = setTopPlans[i];
                        if (settopPlan == null) {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        } else {
                            pricePlan_cart = settopPlan.getPrice();
                            if (i == 0) {
                                if (cart.hasTierA() && cart.matchesTierA(new String[]{"\uae30\uac00", "GIGA"})
                                        && !cart.matchesTierA(new String[]{"\ucf64\ud329\ud2b8"})) {
                                    pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                    CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                                }
                                if (pricePlan_cart == settopPlan.getPrice() && settopPlan.getDisplayName().contains("\uc9c0\ub2c8")) {
                                    pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_GENIE);
                                    CATEGORY = "\uae30\uac00\uc9c0\ub2c82 \ucf5c\ub77c\ubcf4";
                                }
                            } else if (pricePlan_cart == settopPlan.getPrice() && pricePlan_cart != 0) {
                                pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                                CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                            }
                        }
                        int amount = settopPlan == null ? 0 : settopPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Counts[i] -= discountPrice;
                        settopCounts[i] -= discountPrice;
                        addService(settopItems, ServiceType.SETTOP, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierE()) {
                    for (int i = 0; i < phonePlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan phonePlan = phonePlans[i];
                        if (phonePlan != null) {
                            pricePlan_cart = phonePlan.getPrice();
                            if (phonePlan.getCategory().equals(ServiceType.TELL)) {
                                if (cart.hasTierA()) {
                                    if (cart.hasTierC() && phonePlan.getDisplayName().contains("\uae30\ubcf8")) {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET_TV);
                                        CATEGORY = ServiceOption.OPTION_NET_TV.getLabel();
                                    } else {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                        CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                    }
                                }
                            } else if (phonePlan.getCategory().equals(ServiceType.NET_TELL) && i < 2 && cart.hasTierA()) {
                                pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = phonePlan == null ? 0 : phonePlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group3Amounts[i] -= discountPrice;
                        phoneCounts[i] -= discountPrice;
                        addService(tellItems, ServiceType.TELL, i, CATEGORY, discountPrice);
                    }
                    if (cart.hasTierA()) {
                        // basic internet phone lines share an extra 1,000 discount when a regular phone line is present
                        ArrayList<Integer> basicLines = new ArrayList<>();
                        boolean hasTell = false;
                        // The whole phone tier is scanned again, independently of the loop above.
                        // It needs at least one regular phone line and at least one matching basic
                        // internet-phone line before anything is given.
                        for (int i = 0; i < cart.getTierE().length; i++) {
                            Plan phonePlan = cart.getTierE()[i];
                            if (phonePlan != null) {
                                if (phonePlan.getCategory() == ServiceType.TELL) {
                                    hasTell = true;
                                } else if (phonePlan.getCategory() == ServiceType.NET_TELL
                                        && phonePlan.getDisplayName().contains("\uae30\ubcf8")) {
                                    basicLines.add(Integer.valueOf(i));
                                }
                            }
                        }
                        if (hasTell && basicLines.size() > 0) {
                            // The 1,000 is split evenly by integer division, so a remainder is
                            // dropped: three basic lines get 333 each, 999 in total, and two lines
                            // get 500 each.
                            int discount = 1000 / basicLines.size();
                            // This walks line indexes up to getLineCount and gives the split share
                            // only to the collected basic lines.
                            for (int i = 0; i < cart.getLineCount(); i++) {
                                if (basicLines.contains(i)) {
                                    group3Amounts[i] -= discount;
                                    phoneCounts[i] -= discount;
                                    addService(tellItems, ServiceType.TELL, i,
                                            "\ub2e4\ud68c\uc120 \ucd94\uac00\ud560\uc778", discount);
                                }
                            }
                        }
                    }
                }

                if (cart.hasBundles()) {
                    ArrayList<Integer> charges = new ArrayList<Integer>();
                    ArrayList<Integer> packPrice = new ArrayList<Integer>();
                    ArrayList<Integer> iotFee2 = new ArrayList<Integer>();
                    ArrayList<Integer> iotPrice = new ArrayList<Integer>();
                    ArrayList<Integer> iotFee = new ArrayList<Integer>();
                    ArrayList<Integer> iotFeeMint = new ArrayList<Integer>();

                    for (int i = 0; i < cart.getBundles().size(); i++) {
                        QuantitySubscription iot = (QuantitySubscription) cart.getBundles().get(i);
                        String CATEGORY;
                        int discountPrice;
                        int amount;
                        if (iot == null) {
                            CATEGORY = "";
                            discountPrice = 0;
                            amount = 0;
                        } else {
                            int total = iot.getPrice() * iot.getMonths();
                            if (iot.getServiceType() == ServiceType.IOT_FEE && iot.getNote().contains("\ud648\ucea0")) {
                                // half of the monthly fee is waived for every month after the first
                                discountPrice = (iot.getMonths() - 1) * (iot.getPrice() / 2);
                                amount = total - discountPrice;
                                CATEGORY = "\uae30\ubcf8\ub8cc \ud560\uc778";
                            } else {
                                CATEGORY = "";
                                amount = total;
                                discountPrice = 0;
                            }
                            // The discount never exceeds the entry's own total, so the remaining
                            // amount cannot come out negative from this step.
                            if (discountPrice > total) {
                                discountPrice = total;
                            }
                        }
                        // This clamps every amount, including the null-entry case, to zero or more
                        // before it is stored.
                        amount = Math.max(0, amount);

                        // This routing must match the one in the LG branch. That branch subtracts
                        // its 1,100 from the same per-kind arrays and uses the entry's active flag
                        // to pick which pair.
                        if (iot.getServiceType() == ServiceType.IOT_PACKAGE) {
                            packPrice.add(amount);
                            charges.add(amount);
                        } else if (iot.getActive()) {
                            iotFeeMint.add(amount);
                            iotFee.add(amount);
                        } else {
                            iotPrice.add(amount);
                            iotFee2.add(amount);
                        }

                        // These copies run on every pass of the outer loop and rewrite each slot
                        // from the accumulated lists. The slot index is the position among entries
                        // of the same kind, not the bundle index i. Package entries fill the
                        // package arrays, active fee entries fill dangmalFee and iotFeeAmounts,
                        // and inactive fee entries fill iotFeeCharges and baseAmounts.
                        for (int j = 0; j < packPrice.size(); j++) {
                            iotPackageCharges[j] = packPrice.get(j);
                            iotPackPrices[j] = charges.get(j);
                        }

                        for (int j = 0; j < iotPrice.size(); j++) {
                            iotFeeCharges[j] = iotPrice.get(j);
                            baseAmounts[j] = iotFee2.get(j);
                        }

                        for (int j = 0; j < iotFeeMint.size(); j++) {
                            dangmalFee[j] = iotFeeMint.get(j);
                            iotFeeAmounts[j] = iotFee.get(j);
                        }

                        if (iot.getServiceType() == ServiceType.IOT_FEE) {
                            addService(iotFeeItems, ServiceType.IOT_FEE, i, CATEGORY, discountPrice);
                        } else {
                            addService(iotPackageItems, ServiceType.IOT_PACKAGE, i, CATEGORY, discountPrice);
                        }
                    }
                }
            } else if (carrier == Carrier.LG) {
                boolean bDlgHigh = false;

                if (cart.hasTierB() && cart.hasTierC()) {
                    for (int i = 0; i < tvPlans.length; i++) {
                        try {
                            // The flag ends up set for any TV line priced at 16,000 or more. Null
                            // lines throw, and that exception is swallowed, so it is skipped per
                            // line.
                            if ((tvPlans[i].formatDisplayName(true).contains("\uc6b0\ud37c")
                                    || tvPlans[i].getPrice() >= 16000)
                                    && tvPlans[i].getPrice() >= 16000) {
                                bDlgHigh = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    for (int i = 0; i < settopNames.length; i++) {
                        try {
                            if (!settopNames[i].contains("uhd")) {
                                settopNames[i].contains("UHD");
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                cart.matchesTierA(new String[]{"19"});
                boolean bGiga = cart.hasTierA() && cart.matchesTierA(new String[]{"\uae30\uac00", "GIGA"});

                if (cart.hasTierA()) {
                    for (int i = 0; i < netPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        Plan netPlan = netPlans[i];
                        String CATEGORY;
                        if (netPlan != null) {
                            pricePlan_cart = netPlan.getPrice();
                            if (i == 0) {
                                if (bGiga) {
                                    if (cart.hasTierC()) {
                                        if (cart.hasTierE() && cart.hasTierFType(ServiceType.NET_TELL)) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_NETTELL);
                                            CATEGORY = ServiceOption.OPTION_TV_NETTELL.getLabel();
                                        } else {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                            CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                        }
                                    } else {
                                        CATEGORY = "";
                                    }
                                    if (cart.hasBundles()) {
                                        boolean isSlim = netPlan.formatDisplayName(true).contains("SLIM")
                                                || netPlan.getDisplayName().contains("\uc2ac\ub9bc");
                                        // The combined-IoT discount on the first internet line
                                        // depends on two things. With TV in the cart, a SLIM plan
                                        // gets 1,000 and any other plan 3,000. Without TV, a SLIM
                                        // plan gets 3,000 and any other plan 5,000. It is recorded
                                        // as its own entry, separate from the option discount
                                        // added below.
                                        int iotDiscount = 3000;
                                        if (cart.hasTierC()) {
                                            if (isSlim) {
                                                iotDiscount = 1000;
                                            }
                                        } else if (!isSlim) {
                                            iotDiscount = 5000;
                                        }
                                        group1Amounts[i] -= iotDiscount;
                                        discountCounts[i] -= iotDiscount;
                                        addService(netItems, ServiceType.NET, i, "IOT \uacb0\ud569\uc2dc", iotDiscount);
                                    }
                                } else if (cart.hasTierC()) {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                    CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                } else {
                                    CATEGORY = "";
                                }
                            } else {
                                CATEGORY = "";
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = netPlan == null ? 0 : netPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;
                        group1Amounts[i] -= discountPrice;
                        discountCounts[i] -= discountPrice;
                        addService(netItems, ServiceType.NET, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierB()) {
                    for (int i = 0; i < iptvPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan netTvPlan = iptvPlans[i];
                        if (netTvPlan != null) {
                            pricePlan_cart = netTvPlan.getPrice();
                            if (i == 0 && cart.hasTierA() && cart.hasTierC()) {
                                // The TV-G option needs a TV tier price of at least 11,900. The
                                // G14 option is tried only when TV-G left the price unchanged.
                                if (cart.getTierCPrice() >= 11900) {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_TV_G);
                                    CATEGORY = ServiceOption.OPTION_TV_G.getLabel();
                                }
                                if (bDlgHigh && pricePlan_cart == netTvPlan.getPrice()) {
                                    pricePlan_cart = netTvPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_G14);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_G14.getLabel();
                                }
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = netTvPlan == null ? 0 : netTvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group1Counts[i] -= discountPrice;
                        netSecondaryFees[i] -= discountPrice;
                        addService(wifiItems, ServiceType.WIFI, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierC()) {
                    for (int i = 0; i < tvPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan tvPlan = tvPlans[i];
                        if (tvPlan == null) {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        } else if (i == 0) {
                            pricePlan_cart = tvPlan.getPrice();
                            if (cart.hasTierA()) {
                                pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                // This extra 1,000 is added on top of the net option discount. It
                                // applies only to a GIGA internet plan with bundles and a first TV
                                // line priced at 17,000 or more.
                                if (bGiga && cart.hasBundles() && tvPlan.getPrice() >= 17000) {
                                    group2Amounts[i] -= 1000;
                                    iptvCounts[i] -= 1000;
                                    addService(tvItems, ServiceType.TV, i, "IOT \uacb0\ud569\uc2dc", 1000);
                                }
                            }
                        } else {
                            pricePlan_cart = tvPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                            CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                            try {
                                // This reads the TV entries recorded for line 0 earlier in this
                                // same loop, so it depends on line 0 being processed first. Any
                                // failure here is logged, and the line keeps its multi-line price
                                // without the extra reduction.
                                ArrayList<Entry> entries = tvItems.get(0);
                                int count = 0;
                                for (int j = 0; j < entries.size(); j++) {
                                    if (entries.get(j).isEnabled()) {
                                        count += entries.get(j).getCount();
                                    }
                                }
                                if (count > 0) {
                                    int discount;
                                    if (cart.getTierCItem(0).getDisplayName().contains("\ub137\ud50c\ub9ad\uc2a4")
                                            && !tvPlan.getDisplayName().contains("\ub137\ud50c\ub9ad\uc2a4")) {
                                        discount = 1000;
                                    } else {
                                        // The float product is truncated toward zero: a count of 3
                                        // gives 1, and a count of 1 gives 0.
                                        discount = (int) (count * 0.5f);
                                    }
                                    pricePlan_cart -= discount;
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        int amount = tvPlan == null ? 0 : tvPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Amounts[i] -= discountPrice;
                        iptvCounts[i] -= discountPrice;
                        addService(tvItems, ServiceType.TV, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasTierD()) {
                    for (int i = 0; i < setTopPlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan settopPlan = setTopPlans[i];
                        if (settopPlan != null) {
                            if (i == 0) {
                                pricePlan_cart = settopPlan.getPrice();
                                if (cart.hasTierA()) {
                                    if (cart.matchesTierA("\uae30\uac00", "GIGA", "1G", "500M")) {
                                        if (cart.matchesTierA("\uc2ac\ub9bc", "SLIM", "500M")) {
                                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_SETTOP_FREE1);
                                            CATEGORY = ServiceOption.OPTION_SETTOP_FREE1.getLabel();
                                        } else {
                                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_SETTOP_FREE2);
                                            CATEGORY = ServiceOption.OPTION_SETTOP_FREE2.getLabel();
                                        }
                                        if (pricePlan_cart == settopPlan.getPrice()) {
                                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                            CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                                        }
                                    } else if (cart.matchesTierA(new String[]{"\uc778\ud130\ub137", "100"})) {
                                        pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_NET_NORMAL);
                                        CATEGORY = ServiceOption.OPTION_NET_NORMAL.getLabel();
                                    } else {
                                        CATEGORY = "";
                                    }
                                } else {
                                    CATEGORY = "";
                                }
                                if (pricePlan_cart == settopPlan.getPrice() && cart.hasTierC() && cart.getTierCPrice() >= 11900) {
                                    pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_TV_G);
                                    CATEGORY = ServiceOption.OPTION_TV_G.getLabel();
                                }
                            } else if (cart.getTierDItem(0).getDisplayName().toUpperCase().contains("UHD")
                                    && settopPlan.getDisplayName().contains("\uc77c\ubc18")) {
                                // Setting the target price to 0 discounts the whole price of this
                                // extra general set-top. This applies when the first set-top is
                                // UHD.
                                CATEGORY = "\uc77c\ubc18\uc14b\ud1b1\ud560\uc778";
                                pricePlan_cart = 0;
                            } else {
                                pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                                CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                            }
                        } else {
                            pricePlan_cart = 0;
                        }
                        int amount = settopPlan == null ? 0 : settopPlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group2Counts[i] -= discountPrice;
                        settopCounts[i] -= discountPrice;
                        addService(settopItems, ServiceType.SETTOP, i, CATEGORY, discountPrice);
                    }
                }

                if (cart.hasBundles()) {
                    for (int i = 0; i < cart.getBundles().size(); i++) {
                        QuantitySubscription iot = (QuantitySubscription) cart.getBundles().get(i);
                        // The fixed 1,100 combined discount applies only to the first bundle
                        // entry, and only with a GIGA internet plan. It lowers both arrays of the
                        // pair that the KT-style routing would have filled.
                        if (iot != null && i == 0 && cart.hasTierA() && bGiga) {
                            if (iot.getServiceType() == ServiceType.IOT_PACKAGE) {
                                iotPackageCharges[i] -= 1100;
                                iotPackPrices[i] -= 1100;
                                addService(iotPackageItems, ServiceType.IOT_PACKAGE, i, "IOT \uacb0\ud569\uc2dc", 1100);
                            } else {
                                if (iot.getActive()) {
                                    dangmalFee[i] -= 1100;
                                    iotFeeAmounts[i] -= 1100;
                                } else {
                                    iotFeeCharges[i] -= 1100;
                                    baseAmounts[i] -= 1100;
                                }
                                addService(iotFeeItems, ServiceType.IOT_FEE, i, "IOT \uacb0\ud569\uc2dc", 1100);
                            }
                        }
                    }
                }

                if (cart.hasTierE()) {
                    for (int i = 0; i < phonePlans.length; i++) {
                        int pricePlan_cart, discountPrice;
                        String CATEGORY = "";
                        Plan phonePlan = phonePlans[i];
                        if (phonePlan != null) {
                            pricePlan_cart = phonePlan.getPrice();
                            if (i == 0 && cart.hasTierA() && (phonePlan.getCategory().equals(ServiceType.TELL)
                                    || phonePlan.getDisplayName().contains("\ud45c\uc900")
                                    && (phonePlan.getDisplayName().contains("\ud50c\ub7ec\uc2a4")
                                    || phonePlan.getDisplayName().contains("+")))) {
                                pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        } else {
                            CATEGORY = "";
                            pricePlan_cart = 0;
                        }

                        int amount = phonePlan == null ? 0 : phonePlan.getPrice();
                        discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                        group3Amounts[i] -= discountPrice;
                        phoneCounts[i] -= discountPrice;
                        addService(tellItems, ServiceType.TELL, i, CATEGORY, discountPrice);
                    }
                }
            }
        } else {
            if (cart.hasTierA()) {
                for (int i = 0; i < netPlans.length; i++) {
                    int pricePlan_cart, discountPrice;
                    Plan netPlan = netPlans[i];
                    String CATEGORY = "";
                    if (netPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else {
                        pricePlan_cart = netPlan.getPrice();
                        if (i == 0) {
                            if (cart.hasTierC()) {
                                if (cart.matchesTierB(new String[]{"\ud504\ub77c\uc784", "\uce90\uce58\uc628"})) {
                                    if (mobileCombined) {
                                        if (netPlan.formatDisplayName(true).contains("GIGA") || netPlan.formatDisplayName(true).contains("\uae30\uac00")) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_CORE_ONLY);
                                            CATEGORY = ServiceOption.OPTION_CORE_ONLY.getLabel();
                                        }
                                    } else {
                                        if (cart.matchesTierB(new String[]{"\uce90\uce58\uc628"})) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_CATCH);
                                            CATEGORY = ServiceOption.OPTION_TV_CATCH.getLabel();
                                        } else if (cart.matchesTierB(new String[]{"\ud504\ub77c\uc784"})) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_PRIME);
                                            CATEGORY = ServiceOption.OPTION_TV_PRIME.getLabel();
                                        }
                                        if (pricePlan_cart == netPlan.getPrice()) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                            CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                        }
                                    }
                                } else if (!mobileCombined) {
                                    if (cart.matchesTierB(new String[]{"\uc120\ud0dd"})) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_CHOICE);
                                        CATEGORY = ServiceOption.OPTION_TV_CHOICE.getLabel();
                                    } else if (cart.matchesTierB(new String[]{"\ubca0\uc774\uc9c1"})) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_BASIC);
                                        CATEGORY = ServiceOption.OPTION_TV_BASIC.getLabel();
                                    } else if (cart.matchesTierB(new String[]{"\uc2a4\ub9c8\ud2b8"})) {
                                        if (cart.matchesTierB(new String[]{"PLUS"}) || cart.matchesTierB(new String[]{"\ud50c\ub7ec\uc2a4"})) {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_SMARTPLUS);
                                            CATEGORY = ServiceOption.OPTION_TV_SMARTPLUS.getLabel();
                                        } else {
                                            pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV_SMART);
                                            CATEGORY = ServiceOption.OPTION_TV_SMART.getLabel();
                                        }
                                    } else {
                                        CATEGORY = "";
                                    }
                                    if (pricePlan_cart == netPlan.getPrice()) {
                                        pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TV);
                                        CATEGORY = ServiceOption.OPTION_TV.getLabel();
                                    }
                                }
                            } else if (cart.hasTierE() && !mobileCombined) {
                                if (cart.hasTierFType(ServiceType.TELL)) {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_TELL);
                                    CATEGORY = ServiceOption.OPTION_TELL.getLabel();
                                } else {
                                    pricePlan_cart = netPlan.getOptionPrice(ServiceOption.OPTION_NETTELL);
                                    CATEGORY = ServiceOption.OPTION_NETTELL.getLabel();
                                }
                            }
                        }
                    }

                    int amount = netPlan == null ? 0 : netPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;
                    group1Amounts[i] -= discountPrice;
                    discountCounts[i] -= discountPrice;
                    addService(netItems, ServiceType.NET, i, CATEGORY, discountPrice);

                    // extra internet discount when a NUGU set-top is in the cart
                    if (i == 0 && cart.hasTierD() && cart.matchesTierD(new String[]{"NUGU"})) {
                        // The NUGU discount is the list price minus the NUGU option price. It is
                        // recorded in addition to the option discount already taken for this line,
                        // so both reduce the same arrays.
                        int nuguDiscount = netPlan.getPrice() - netPlan.getOptionPrice(ServiceOption.OPTION_SK_NUGU);
                        group1Amounts[i] -= nuguDiscount;
                        discountCounts[i] -= nuguDiscount;
                        addService(netItems, ServiceType.NET, i, ServiceOption.OPTION_SK_NUGU.getLabel(), nuguDiscount);
                    }
                }
            }

            if (cart.hasTierB()) {
                for (int i = 0; i < iptvPlans.length; i++) {
                    int pricePlan_cart;
                    int discountPrice;
                    String CATEGORY = "";
                    Plan wifiPlan = iptvPlans[i];
                    if (wifiPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else {
                        pricePlan_cart = wifiPlan.getPrice();
                        if (i == 0 && cart.hasTierA()) {
                            if (cart.hasTierC()) {
                                String tvName;
                                // A missing first TV item is treated as an empty name, so it
                                // matches none of the name checks and gets no option.
                                if (cart.getTierCItem(0) != null) {
                                    tvName = cart.getTierCItem(0).formatDisplayName(true);
                                } else {
                                    tvName = "";
                                }
                                if (tvName.contains("\uc120\ud0dd")) {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_CHOICE);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_CHOICE.getLabel();
                                } else if (tvName.contains("\ubca0\uc774\uc9c1")) {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_BASIC);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_BASIC.getLabel();
                                } else if (tvName.contains("\uc2a4\ub9c8\ud2b8")) {
                                    if (!tvName.contains("PLUS") && !tvName.contains("\ud50c\ub7ec\uc2a4")) {
                                        pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_SMART);
                                        CATEGORY = ServiceOption.OPTION_NET_TV_SMART.getLabel();
                                    } else {
                                        pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_SMARTPLUS);
                                        CATEGORY = ServiceOption.OPTION_NET_TV_SMARTPLUS.getLabel();
                                    }
                                } else if (tvName.contains("\uce90\uce58\uc628")) {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_CATCH);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_CATCH.getLabel();
                                } else if (!tvName.contains("\ud504\ub77c\uc784")) {
                                    CATEGORY = "";
                                } else {
                                    pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET_TV_PRIME);
                                    CATEGORY = ServiceOption.OPTION_NET_TV_PRIME.getLabel();
                                }
                            } else {
                                pricePlan_cart = wifiPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        }
                    }

                    int amount = wifiPlan == null ? 0 : wifiPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;
                    group1Counts[i] -= discountPrice;
                    netSecondaryFees[i] -= discountPrice;
                    addService(wifiItems, ServiceType.WIFI, i, CATEGORY, discountPrice);
                }
            }

            if (cart.hasTierC()) {
                for (int i = 0; i < tvPlans.length; i++) {
                    int pricePlan_cart;
                    int discountPrice;
                    String CATEGORY = "";
                    Plan iptvPlan = tvPlans[i];
                    if (iptvPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else if (i == 0) {
                        pricePlan_cart = iptvPlan.getPrice();
                        if (cart.hasTierA()) {
                            if (cart.matchesTierA(new String[]{"GIGA", "\uae30\uac00"})) {
                                pricePlan_cart = iptvPlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                            }
                            // The plain net option is the fallback whenever the GIGA option is
                            // missing or left the price unchanged.
                            if (pricePlan_cart == iptvPlan.getPrice()) {
                                pricePlan_cart = iptvPlan.getOptionPrice(ServiceOption.OPTION_NET);
                                CATEGORY = ServiceOption.OPTION_NET.getLabel();
                            }
                        }
                    } else {
                        pricePlan_cart = iptvPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                        CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                    }

                    int amount = iptvPlan == null ? 0 : iptvPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                    group2Amounts[i] -= discountPrice;
                    iptvCounts[i] -= discountPrice;
                    addService(tvItems, ServiceType.TV, i, CATEGORY, discountPrice);
                }
            }

            if (cart.hasTierD()) {
                for (int i = 0; i < setTopPlans.length; i++) {
                    int pricePlan_cart, discountPrice;
                    String CATEGORY = "";
                    Plan settopPlan = setTopPlans[i];
                    if (settopPlan == null) {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    } else if (i == 0) {
                        pricePlan_cart = settopPlan.getPrice();
                        if (cart.hasTierA() && cart.hasTierC() && cart.matchesTierA(new String[]{"GIGA", "\uae30\uac00"})
                                && cart.matchesTierB(new String[]{"\ud504\ub77c\uc784", "\uce90\uce58\uc628"})) {
                            pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_CORE_ONLY);
                            CATEGORY = ServiceOption.OPTION_CORE_ONLY.getLabel();
                        }
                        // This runs only for SKT, not SKB, and only when the core-only option did
                        // not change the price. In that case it takes a flat 2,000 off a UHD
                        // set-top.
                        if (carrier == Carrier.SKT && pricePlan_cart == settopPlan.getPrice()
                                && settopPlan.getDisplayName().contains("UHD")) {
                            CATEGORY = "UHD\uc14b\ud1b1\ud560\uc778";
                            // For example, a set-top listed at 5,000 ends up at 3,000, which
                            // records a discount of 2,000.
                            pricePlan_cart = settopPlan.getPrice() - 2000;
                        }
                    } else {
                        pricePlan_cart = settopPlan.getOptionPrice(ServiceOption.OPTION_MULTI_PRICE);
                        CATEGORY = ServiceOption.OPTION_MULTI_PRICE.getLabel();
                    }
                    int amount = settopPlan == null ? 0 : settopPlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                    group2Counts[i] -= discountPrice;
                    settopCounts[i] -= discountPrice;
                    addService(settopItems, ServiceType.SETTOP, i, CATEGORY, discountPrice);
                }
            }

            if (cart.hasTierE()) {
                for (int i = 0; i < phonePlans.length; i++) {
                    int pricePlan_cart, discountPrice;
                    String CATEGORY = "";
                    Plan phonePlan = phonePlans[i];
                    if (phonePlan != null) {
                        if (i == 0) {
                            pricePlan_cart = phonePlan.getPrice();
                            if (phonePlan.formatDisplayName(true).contains("\ubb34\uc81c\ud55c")
                                    || (carrier == Carrier.SKB && phonePlan.formatDisplayName(true).contains("\ud504\ub9ac"))) {
                                if (cart.hasTierA()) {
                                    if (cart.hasTierC()) {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET_TV);
                                        CATEGORY = ServiceOption.OPTION_NET_TV.getLabel();
                                    } else {
                                        pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET);
                                        CATEGORY = ServiceOption.OPTION_NET.getLabel();
                                    }
                                }
                            } else if (phonePlan.formatDisplayName(true).contains("\uae30\ubcf8")
                                    && phonePlan.getCategory().equals(ServiceType.NET_TELL)
                                    && !cart.hasPrimary() && cart.hasTierA()
                                    && (cart.matchesTierA(new String[]{"BAND"}) || cart.matchesTierA(new String[]{"\ubc34\ub4dc"}))
                                    && (cart.matchesTierA(new String[]{"GIGA"}) || cart.matchesTierA(new String[]{"\uae30\uac00"}))
                                    && !cart.matchesTierA(new String[]{"LIGHT"})
                                    && !cart.matchesTierA(new String[]{"\ub77c\uc774\ud2b8"})) {
                                pricePlan_cart = phonePlan.getOptionPrice(ServiceOption.OPTION_NET_GIGA);
                                CATEGORY = ServiceOption.OPTION_NET_GIGA.getLabel();
                            }
                        } else {
                            // Phone lines after the first keep their list price, so they always
                            // record a discount of 0 in this branch.
                            pricePlan_cart = phonePlan.getPrice();
                        }
                    } else {
                        CATEGORY = "";
                        pricePlan_cart = 0;
                    }

                    int amount = phonePlan == null ? 0 : phonePlan.getPrice();
                    discountPrice = amount == 0 ? 0 : amount - pricePlan_cart;

                    group3Amounts[i] -= discountPrice;
                    phoneCounts[i] -= discountPrice;
                    addService(tellItems, ServiceType.TELL, i, CATEGORY, discountPrice);
                }
            }
        }
    }

    /**
     * This restores the seller, customer and signature fields from a saved state. It does nothing
     * when there is no saved state. The signature path is stored trimmed as the view tag, while
     * the untrimmed path is what gets loaded.
     */
    private void setState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            headerController.setInfo(PrefHelper.getPref(activity, "mName"), savedInstanceState.getString("bSellerPhone"));
            sellerName.setText(savedInstanceState.getString("bSellerName"));
            customerPhone.setText(savedInstanceState.getString("bCustomerPhone"));
            customerName.setText(savedInstanceState.getString("bCustomer"));
            String mImagePath = savedInstanceState.getString("bSignPath");
            if (mImagePath != null) {
                signImage.setTag(mImagePath.trim());
                File imgFile = new File(mImagePath);
                Picasso.get().load(imgFile).into(signImage);
            }
        }
    }
}
