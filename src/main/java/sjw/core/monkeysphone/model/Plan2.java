/*
 * Combines a Cart of subscribed products with discount tables for one carrier plan. The tier
 * getters read lines from the Cart and return an empty Plan when the store is null. The has* line
 * checks return false on any exception or when the line's title is empty. The discount methods sum
 * Entry counts from the two-level lists given to the constructor, filtered by the enabled flag and
 * by visibility. The LG, SKT and combined-discount checks mix the carrier, the cart notes and the
 * primary plan name.
 */
package sjw.core.monkeysphone.model;

import java.util.ArrayList;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class Plan2 extends PlanBase {

	/**
	 * The constructor replaces this with its Cart argument, which may be null; most getters below
	 * guard against a null store.
	 */
	private Cart store = new Cart();

    private int[] fees;

    private ArrayList<ArrayList<Entry>> extras, basicItems, extraItems, premiumItems, serviceItems, mainItems;
    /**
     * Each counts array is returned by a *Supports getter whose name does not match it:
     * basicCounts by getWifiSupports, extraCounts by getTvSupports, premiumCounts by
     * getSetTopBoxSupports, serviceCounts by getPhoneSupports and mainCounts by getDeviceSupports.
     * fees goes to getInternetSupports.
     */
    private int[] basicCounts, extraCounts, premiumCounts, serviceCounts, mainCounts;

    private PlanDetail2[] addons;
	/**
	 * Per-member Entry lists, read by index in getMemberFee.
	 */
	ArrayList<ArrayList<Entry>> groups;
    String label;

	public Plan2(Carrier carrierCode, Carrier baseCarrierCode, String typeCode, String contact, String startDate, String endDate, Cart item, DataPlan data, PlanBundle2 additional,
                 int[] fee, ArrayList<ArrayList<Entry>> basic, int[] basicCnt, ArrayList<ArrayList<Entry>> extra, int[] extraCnt, ArrayList<ArrayList<Entry>> premium, int[] premiumCnt,
                 ArrayList<ArrayList<Entry>> service, int[] serviceCnt, ArrayList<ArrayList<Entry>> main, int[] mainCnt,
                 ArrayList<ArrayList<Entry>> group, PlanDetail2 addon[], ArrayList<ArrayList<Entry>> groups) {
		super(carrierCode, baseCarrierCode, typeCode, contact, startDate, endDate, data, additional);
		store = item;
        fees = fee;
        basicItems = basic;
        basicCounts = basicCnt;
        extraItems = extra;
        extraCounts = extraCnt;
        premiumItems = premium;
        premiumCounts = premiumCnt;
        serviceItems = service;
        serviceCounts = serviceCnt;
        mainItems = main;
        mainCounts = mainCnt;
        mainItems = main;
        addons = addon;
        this.groups = groups;
	}

    /**
     * Only SKT or SKB plans qualify. For those, either cart note containing "플러스" is enough;
     * otherwise a DataPlan promotion decides through isExtraEnabled, and a null promotion or one
     * of another type gives false.
     */
    public boolean hasCombinedDiscount() {
        if (carrier != Carrier.SKT && carrier != Carrier.SKB)
            return false;
        if (store.getNoteB().contains("플러스"))
            return true;
        if (store.getNoteA().contains("플러스"))
            return true;
        if (getPromotion() != null && getPromotion() instanceof DataPlan) {
            DataPlan data = (DataPlan) getPromotion();
            return data.isExtraEnabled();
        }
        return false;
    }

    /**
     * Excludes the default, family and home cases and the default plan name, so an active LG plan
     * lands here only when none of the other LG checks match.
     */
    public boolean isLgBasic() {
        return !isLgDefault() && !isLgFamily() && getCarrier() == Carrier.LG && isActive() && !isLgHome() && !getName().equals(PlanConstants.LG_DEFAULT_PLAN_NAME);
    }

    /**
     * The name is upper-cased so "home" in any letter case matches; any name containing "2" is
     * excluded, e.g. "HOME2" gives false.
     */
    public boolean isLgHome() {
        String name = getName().toUpperCase();
        return getCarrier() == Carrier.LG && isActive() && (name.contains("홈") || name.contains("HOME")) && !name.contains("2");
    }

    public boolean isLgDefault() {
        return getCarrier() == Carrier.LG && isActive() && getName().equals(PlanConstants.LG_DEFAULT_PLAN_NAME);
    }

    public boolean isLgFamily() {
        return carrier == Carrier.LG && isActive() && getName().contains("쉬운") && getName().contains("가족");
    }

    public String getWelfareType() {
        return label;
    }

	/**
	 * Only enabled entries count. includeMainFee picks the visible ones and includeMainlessFee the
	 * hidden ones: with both true every enabled count is summed, and with both false the result is
	 * always 0. A null list throws NullPointerException.
	 */
	public int sumItems(ArrayList<ArrayList<Entry>> list, boolean includeMainFee, boolean includeMainlessFee) {
		int value = 0;

        for (ArrayList<Entry> child : list) {
            for (int i = 0; i < child.size(); i++) {
                Entry entry = child.get(i);
                if (!entry.isEnabled())
                    continue;

                if (includeMainFee && entry.isVisible() || includeMainlessFee && !entry.isVisible()) {
                    value += child.get(i).getCount();
                }
            }
        }

		return value;
	}

    public int getMobileDiscount(boolean includeFee) {
        // Gathers every non-null table into one list, so a missing table contributes nothing
        // instead of failing.
        ArrayList<ArrayList<Entry>> list = new ArrayList<ArrayList<Entry>>();
        if (basicItems != null)
            list.addAll(basicItems);
        if (extraItems != null)
            list.addAll(extraItems);
        if (premiumItems != null)
            list.addAll(premiumItems);
        if (serviceItems != null)
            list.addAll(serviceItems);
        if (mainItems != null)
            list.addAll(mainItems);
        if (extras != null)
            list.addAll(extras);

        int value = 0;
        for (ArrayList<Entry> child : list) {
            for (int i = 0; i < child.size(); i++) {
                // With includeFee true, only visible enabled entries count; with false, all
                // enabled entries count, hidden ones included.
                if (child.get(i).isEnabled() && (!includeFee || child.get(i).visible)) {
                    value += child.get(i).getCount();
                }
            }
        }
        return value;
    }

    /**
     * Internet discounts come from basicItems, while getTvDiscount reads premiumItems.
     */
    public int getInternetDiscount(boolean includeMainFee, boolean includeMainlessFee) {
        return sumItems(basicItems, includeMainFee, includeMainlessFee);
    }

    public int getPhoneDiscount(boolean packed, boolean includeMainFee, boolean includeMainlessFee) {
        int value = 0;

        // k advances with i, so row i of mainItems is paired with phone line i in the cart; a row
        // whose cart line is null adds nothing.
        for (int i = 0, k = 0; i < mainItems.size(); i++, k++) {
            for (int j = 0; j < mainItems.get(i).size(); j++) {
                // When packed is true, only rows whose phone line category is NET_TELL count; when
                // false, only the other rows count. The two calls therefore split the phone total
                // between them.
                if (store.getTierEItem(k) != null && mainItems.get(i).get(j) != null && mainItems.get(i).get(j).isEnabled()
                        && packed == (store.getTierEItem(k).getCategory() == ServiceType.NET_TELL)
                        && (includeMainFee && mainItems.get(i).get(j).isVisible() || includeMainlessFee && !mainItems.get(i).get(j).isVisible())) {
                    value += mainItems.get(i).get(j).getCount();
                }
            }
        }

        return value;
    }

    public Cart getCart() {
        return store;
    }

    public boolean hasInternet(int position) {
        try {
            Plan item = store.getTierAItem(position);
            return !CommonUtils.isEmptyOrNull(item.getTitle());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The bundles varargs go straight to Cart.matchesBundles; a null store gives false.
     */
    public boolean hasIotItem(String... bundles) {
        if (store == null)
            return false;
        return store.matchesBundles(bundles);
    }

	public int getTvDiscount(boolean includeMainFee, boolean includeMainlessFee) {
        return sumItems(premiumItems, includeMainFee, includeMainlessFee);
    }

    /**
     * A null store yields a fresh empty Plan rather than null; the same holds for the other
     * per-line getters.
     */
    public Plan getInternet(int position) {
        if (store == null)
            return new Plan();
        return store.getTierAItem(position);
    }

    public boolean isActive() {
        if (store == null)
            return false;
        return store.hasPrimary();
    }

    public Plan getBundlePlan() {
        if (store == null)
            return new Plan();
        return store.getPrimary();
    }

    /**
     * Returns an empty string instead of null when the store or its primary plan is missing, so
     * the name checks such as isLgHome can call contains and toUpperCase without a null test.
     */
    public String getName() {
        if (store == null || store.getPrimary() == null)
            return "";
        return store.getPrimary().getDisplayName();
    }

    public boolean hasWifi(int position) {
        try {
            Plan item = store.getTierBItem(position);
            return !CommonUtils.isEmptyOrNull(item.getTitle());
        } catch (Exception e) {
            return false;
        }
    }

    public Plan getWifi(int position) {
        if (store == null)
            return new Plan();
        return store.getTierBItem(position);
    }

    public boolean hasInternetLines() {
        return store != null && store.hasTierA();
    }

    public boolean hasTv(int position) {
        try {
            Plan item = store.getTierCItem(position);
            return !CommonUtils.isEmptyOrNull(item.getTitle());
        } catch (Exception e) {
            return false;
        }
    }

	public boolean hasTvLines() {
        return store != null && store.hasTierC();
    }
	
	public Plan getTv(int position) {
		if (store == null)
            return new Plan();
        return store.getTierCItem(position);
	}

    /**
     * This returns the tier C count, the same value as getTvLineCount.
     */
    public int getTvCount() {
        if (store == null)
            return 0;
        return store.countTierC();
    }

    public boolean hasSetTopBox(int position) {
        try {
            Plan item = store.getTierDItem(position);
            return !CommonUtils.isEmptyOrNull(item.getTitle());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts tier D lines, the same tier that getSetTopBox and hasSetTopBox read.
     */
    public int getSetTopBoxCount() {
        if (store == null)
            return 0;
        return store.countTierD();
    }

    public Plan getSetTopBox(int position) {
        if (store == null)
            return new Plan();
        return store.getTierDItem(position);
    }

    public boolean hasPhoneLines() {
        if (store == null)
            return false;
        return store.hasTierE();
    }

    public boolean hasPhone(int position) {
        try {
            Plan item = store.getTierEItem(position);
            return !CommonUtils.isEmptyOrNull(item.getTitle());
        } catch (Exception e) {
            return false;
        }
    }
	
	public boolean hasIotPackage() {
        if (store == null)
            return false;
        return store.hasBundles();
    }
	
	public Plan getPhone(int position) {
		if (store == null)
            return new Plan();
        return store.getTierEItem(position);
	}

	/**
	 * Returns null rather than an empty list when the store is null, as getRentalList does.
	 */
	public ArrayList<QuantitySubscription> getSmartHomeItems() {
        if (store == null)
            return null;
        return store.getBundles();
    }
	
	public boolean hasDevice(int position) {
        try {
            Plan item = store.getTierFItem(position);
            return !CommonUtils.isEmptyOrNull(item.getTitle());
        } catch (Exception e) {
            return false;
        }
    }

	public boolean hasRentals() {
        if (store == null)
            return false;
        return store.hasAddons();
    }
	
	public Plan getDevice(int position) {
		if (store == null)
            return new Plan();
        return store.getTierFItem(position);
	}

	public ArrayList<RentalSubscription> getRentalList() {
        if (store == null)
            return null;
        return store.getAddons();
    }

    /**
     * A null groups list returns 0, but an offset outside the list throws
     * IndexOutOfBoundsException. Unlike sumItems, this adds every entry's count, whether enabled
     * or not.
     */
    public int getMemberFee(int groupOffset) {
        if (groups == null) {
            return 0;
        }
        ArrayList<Entry> items = groups.get(groupOffset);
        int value = 0;
        for (int i = 0; i < items.size(); i++) {
            value += items.get(i).count;
        }
        return value;
    }
	
	public int getInternetLineCount() {
        if (store == null)
            return 0;
        return store.countTierA();
    }

    public int getTvLineCount() {
        if (store == null)
            return 0;
        return store.countTierC();
    }
	
	public int getPhoneLineCount() {
        if (store == null)
            return 0;
        return store.countTierE();
    }
	
	public int[] getInternetSupports() {
        return fees;
    }
	
	public int[] getWifiSupports() {
        return basicCounts;
    }
	
	public int[] getTvSupports() {
        return extraCounts;
    }
	
	public int[] getSetTopBoxSupports() {
        return premiumCounts;
    }
	public int[] getPhoneSupports() {
        return serviceCounts;
    }
	public int[] getDeviceSupports() {
        return mainCounts;
    }
	
	public PlanDetail2[] getMembers() {
        return addons;
    }

    /**
     * True for an active SKT or SKB plan whose name does not contain "한".
     */
    public boolean isSktOther() {
        return (getCarrier() == Carrier.SKT || getCarrier() == Carrier.SKB) && isActive()
                && !getName().contains("한");
    }

    /**
     * Scans the rental list for an entry whose display name, formatted with the true flag,
     * contains "트래커". Null entries are skipped, and a null or empty list gives false.
     */
    public boolean hasSktListItem() {
        boolean fee = getCarrier() == Carrier.SKT || getCarrier() == Carrier.SKB;
        if (!fee) {
            return false;
        }

        ArrayList<RentalSubscription> items = getRentalList();
        if (items == null || items.isEmpty())
            return false;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).formatDisplayName(true).contains("트래커")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike the other cart getters, this calls store without a null check, so a null store throws
     * NullPointerException.
     */
    public boolean hasAdditionalTv() {
        return store.hasGigaPlan();
    }
}
