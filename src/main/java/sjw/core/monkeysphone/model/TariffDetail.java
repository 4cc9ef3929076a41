/*
 * Holds a contract form plus a wide set of display, pricing and layout attributes for one tariff.
 * The single constructor sets them all at once, and getters read them. The text fields extraInfo,
 * extraLabel, extraText and extraNote turn "0" into an empty string when stored, and memo3 does
 * the same when first read. After construction, the only state that changes here goes through
 * setOwner, setEasyGulhab, setToken and getMemo.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.telecom.Carrier;

public class TariffDetail extends ContractForm {

	/**
	 * Null until setOwner is called.
	 */
	AbstractPlan owner;
	/**
	 * Set through setEasyGulhab and returned by getSavedItems.
	 */
	PlanBundle2 easyGulhab;
	String name3, title, category, unit,  startDate2, endDate2, period, basis, minimum,
			   maximum, notice, summary, remark2, headline, footer, priceLabel = "PRICE", image,
			   priceUnit = "PRICE",  bannerText, bannerUrl, alias, memo3, note2, tag, extraInfo, extraLabel, extraText, extraNote;
	/**
	 * rank takes the constructor's type argument; the other ints are stored as passed.
	 */
	int rank=0, quota, sortOrder, priority, validDays, maxUsers, rating, seats, maxCount,
		weight, depth, width, height, scale, extraCount, extraLimit, sortIndex, extraRank, extraIndex;
	boolean active, free, visible, promoted,ready = false, bundled, special, prepaid, limited, recommended, locked;
	/**
	 * These five-slot defaults are replaced by the caller's arrays, whatever their length.
	 */
	String [] names = new String[5],codes = new String[5];
	
	int [] values = new int[5];
	boolean [] flags = new boolean[5];
	
	/**
	 * 24 is only a starting value; the constructor overwrites all three font sizes.
	 */
	int largeFontSize=24, mediumFontSize=24, smallFontSize=24;
	
	String key;

	public TariffDetail(String name, String phone, String email,
			String address, Carrier carrier, Carrier previousCarrier,
			String name3, String title, String category, int type,
			String unit, int largeFontSize, int mediumFontSize,
			int smallFontSize, String startDate2, String endDate2,
			String period, String basis, String minimum, String maximum,
			int quota, String notice, int sortOrder, int priority,
			String summary, String remark2, int validDays, String headline,
			String footer, String priceLabel, int maxUsers, String image,
			String priceUnit, int rating, int seats, String bannerText,
			String bannerUrl, int maxCount, boolean active, int weight,
			int depth, int width, int height, int scale, String key,
			String alias, boolean free, String extraInfo, int extraCount, String extraLabel,
			int extraLimit,  String memo3, String note2, boolean visible, String tag, int sortIndex, 
			boolean promoted, String extraText, int extraRank, String extraNote, int extraIndex, String [] names, String [] codes, int [] values, boolean[] flags,
			String token, String startDate, String endDate, String contactPhone, String contactEmail, String note, String remark,boolean bundled, boolean special, boolean prepaid, boolean limited, boolean recommended, boolean locked) {
		
		super(name, phone, email, address, carrier,
				previousCarrier, token, startDate, endDate, contactPhone,
				contactEmail, note, remark);
		
		this.name3 = name3;
		this.title = title;
		this.category = category;
		// The type parameter is stored as rank, and getRank returns it.
		this.rank = type;
		this.unit = unit;
		this.largeFontSize = largeFontSize;
		this.mediumFontSize = mediumFontSize;
		this.smallFontSize = smallFontSize;
		this.startDate2 = startDate2;
		this.endDate2 = endDate2;
		this.period = period;
		this.basis = basis;
		this.minimum = minimum;
		this.maximum = maximum;
		this.quota = quota;
		this.notice = notice;
		this.sortOrder = sortOrder;
		this.priority = priority;
		this.summary = summary;
		this.remark2 = remark2;
		this.validDays = validDays;
		this.headline = headline;
		this.footer = footer;
		this.priceLabel = priceLabel;
		this.maxUsers = maxUsers;
		this.image = image;
		this.priceUnit = priceUnit;
		this.rating = rating;
		this.seats = seats;
		this.bannerText = bannerText;
		this.bannerUrl = bannerUrl;
		this.maxCount = maxCount;
		this.active = active;
		this.weight = weight;
		this.depth = depth;
		this.width = width;
		this.height = height;
		this.scale = scale;
		this.key = key;
		this.alias = alias;
		this.free = free;
		// A stored "0" becomes an empty string. extraInfo, extraLabel, extraText and extraNote
		// must be non-null, because equals is called on each.
		this.extraInfo = extraInfo.equals("0") ? "" : extraInfo;
		this.extraCount = extraCount;
		this.extraLabel = extraLabel.equals("0") ? "" : extraLabel;
		this.extraLimit = extraLimit;
		this.memo3 = memo3;
		this.note2 = note2;
		this.visible = visible;
		this.tag = tag;
		this.sortIndex = sortIndex;
		this.promoted = promoted;
		this.extraText = extraText.equals("0") ? "" : extraText;
		this.extraRank = extraRank;
		this.extraNote = extraNote.equals("0") ? "" : extraNote;
		this.extraIndex = extraIndex;
		this.names = names;
		this.codes = codes;
		// The arrays are kept by reference, so later changes through the caller's arrays show
		// here.
		this.values = values;
		this.flags = flags;
		this.bundled = bundled;
		this.special = special;
		this.prepaid = prepaid;
		this.limited = limited;
		this.recommended = recommended;
		this.locked = locked;
		
		
		this.ready = this.ready;
	}
	public String getPriceUnit() {
		return priceUnit;
	}
	public int getRating() {
		return rating;
	}
	public int getSeats() {
		return seats;
	}
	public String getBannerText() {
		return bannerText;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public boolean isActive() {
		return active;
	}
	public int getWeight() {
		return weight;
	}
	public int getDepth() {
		return depth;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public int getScale() {
		return scale;
	}
	public String getKey() {
		return key;
	}
	public String getAlias() {
		return alias;
	}
	public boolean isFree() {
		return free;
	}
	/**
	 * Rewrites a "0" memo to "" in the field itself, so it stays empty on every later read. memo3
	 * must be non-null, because equals is called on it.
	 */
	public String getMemo() {
		
		
		if(memo3.equals("0")){
			
			memo3 = "";
		}
		
		return memo3;
	}
	public String getNote2() {
		return note2;
	}
	public boolean isVisible() {
		return visible;
	}
	public String getTag() {
		return tag;
	}
	public int getSortIndex() {
		return sortIndex;
	}
	public boolean isPromoted() {
		return promoted;
	}
	public String[] getNames() {
		return names;
	}
	public String[] getCodes() {
		return codes;
	}
	public int[] getValues() {
		return values;
	}
	public boolean[] getFlags() {
		return flags;
	}
	public boolean isBundled() {
		return bundled;
	}
	public String getName3() {
		return name3;
	}
	/**
	 * Writes the token field inherited from ContractForm, which getToken returns.
	 */
	@Override
	public void setToken(String token){
		
		this.token =  token;
	}
	public void setOwner(AbstractPlan owner) {
		this.owner = owner;
	}
	public boolean isSpecial() {
		return special;
	}
	public boolean isPrepaid() {
		return prepaid;
	}
	public boolean isRecommended() {
		return recommended;
	}
	public boolean isLimited() {
		return limited;
	}
	public boolean isLocked() {
		return locked;
	}
	@Override
	public String getToken() {
		return token;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public int getExtraCount() {
		return extraCount;
	}
	public String getExtraLabel() {
		return extraLabel;
	}
	public int getExtraLimit() {
		return extraLimit;
	}
	public String getExtraText() {
		return extraText;
	}
	public int getExtraRank() {
		return extraRank;
	}
	public String getExtraNote() {
		return extraNote;
	}
	public int getExtraIndex() {
		return extraIndex;
	}
	public AbstractPlan getOwner() {
		return owner;
	}
	public void setEasyGulhab(PlanBundle2 easyGulhab) {
		this.easyGulhab = easyGulhab;
	}
	/**
	 * Returns the bundle stored by setEasyGulhab, or null if that setter has not been called.
	 */
	public PlanBundle2 getSavedItems() {
		return easyGulhab;
	}
	public String getTitle() {
		return title;
	}
	public String getCategory() {
		return category;
	}
	public int getRank() {
		return rank;
	}
	public String getUnit() {
		return unit;
	}
	public int getLargeFontSize() {
		return largeFontSize;
	}
	public int getMediumFontSize() {
		return mediumFontSize;
	}
	public int getSmallFontSize() {
		return smallFontSize;
	}
	public String getStartDate2() {
		return startDate2;
	}
	public String getEndDate2() {
		return endDate2;
	}
	public String getPeriod() {
		return period;
	}
	public String getBasis() {
		return basis;
	}
	public String getMinimum() {
		return minimum;
	}
	public String getMaximum() {
		return maximum;
	}
	public int getQuota() {
		return quota;
	}
	public String getNotice() {
		return notice;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public int getPriority() {
		return priority;
	}
	public String getSummary() {
		return summary;
	}
	public String getRemark2() {
		return remark2;
	}
	public int getValidDays() {
		return validDays;
	}
	public String getHeadline() {
		return headline;
	}
	public String getFooter() {
		return footer;
	}
	public String getPriceLabel() {
		return priceLabel;
	}
	public int getMaxUsers() {
		return maxUsers;
	}
	public String getImage() {
		return image;
	}
	
}
