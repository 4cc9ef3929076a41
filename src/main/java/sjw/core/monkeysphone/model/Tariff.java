/*
 * Extends the contract form with two option sets that travel as "||"-separated text columns:
 * options with checkFlags and feeTypes, and extraOptions with extraFlags and terminalTypes, plus
 * sub items. Each set is filled either from a subscription list or by splitting columns through
 * splitToArray and parseIntArray. The join methods turn a set back into columns through
 * joinWithSeparator, so a joined column splits back into the same number of fields. Every load
 * also records a paging pair, which is zeroed when the first slot is empty. The option and extra
 * join methods read array lengths directly, so a matching load must run before them.
 */
package sjw.core.monkeysphone.model;

import java.util.ArrayList;
import java.util.HashSet;
import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

public class Tariff extends ContractForm {

	Option baseOption 		= new Option();
	/**
	 * Null until loadOptions or loadOptionsFromList runs. Every option join, including
	 * joinFeeTypes, takes its field count from this length.
	 */
	Option options[];
	/**
	 * These start preallocated with three or five empty slots; the full constructor replaces them
	 * with the caller's arrays.
	 */
	Option primaryOptions[] = new Option[3];
	Option secondaryOptions[] = new Option[3];
	Option featureOptions[]	= new Option[5];
	Option addonOptions[]	= new Option[5];
	Option tertiaryOptions[]	= new Option[3];
	Option quaternaryOptions[]	= new Option[3];
	/**
	 * Null until loadExtraOptions or loadExtraOptionsFromList runs. The extra joins,
	 * joinExtraTerminalTypes among them, size their output by it.
	 */
	Option extraOptions[];

	PlanParcel detail = new PlanParcel();
	PhonePlan [] 	groups = new PhonePlan[5];
	
	String name2, label, description;

	int [] selectedIndexes = new int[2];
	/**
	 * Stays -1 until setSelectedIndex is called.
	 */
	int selectedIndex = -1;
	/**
	 * currentPage and totalPages go with options; startIndex and endIndex go with extraOptions.
	 */
	int limit,code, currentPage=0,totalPages=0,startIndex=0,endIndex=0;

	/**
	 * Indexed like extraOptions when loaded from a list, but sized by the flags column when parsed
	 * from text. checkFlags does the same for options.
	 */
	boolean [] extraFlags;
	boolean premium, roaming, loaded=false, visible=true, familyShare, editable=true,
			unlimited, finished= false;
	boolean [] checkFlags;
	ServiceType [] feeTypes,terminalTypes, primaryTypes = new ServiceType[3],
			secondaryTypes = new ServiceType[3];
	PlanInfo2 subItems[]; 
	PlanBundle2 easyGulhab;

	/**
	 * Joins the values with "||" and writes a single space into each null or empty slot of the
	 * given array. String.split drops trailing empty fields, so without the space a blank last
	 * field would vanish. For example {"a", null} gives "a|| ", which splits back into two fields,
	 * while "a||" would give one.
	 */
	private String joinWithSeparator(String[] values) {

		if (values == null || values.length == 0) {
			
			return "";
		}

		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < values.length; i++) {
			
			// fix empty field to space field
			if (CommonUtils.isEmptyOrNull(values[i])) {
				
				values[i] = " ";
			}

			builder.append(values[i]);

			if (i != values.length - 1) {
				
				builder.append("||");
			}
		}

		return builder.toString();
	}
	
	/**
	 * Leaves options and extraOptions null, so their join methods throw until a load runs.
	 */
	public Tariff() {
		
	}
	
	/**
	 * Stores the passed arrays by reference in place of the preallocated ones. The option sets and
	 * sub items are not set here.
	 */
	public Tariff(String name, String phone, String email, String address,
			Carrier carrier, Carrier previousCarrier, String token, String startDate,
			String endDate, String contactPhone, String contactEmail,
			String note, String remark, Option baseOption, Option primaryOptions[], Option secondaryOptions[],
			Option tertiaryOptions[], ServiceType primaryTypes[], Option quaternaryOptions[], ServiceType secondaryTypes[],
			Option featureOptions[], Option addonOptions[], PlanParcel detail, String name2,
			PhonePlan[] groups, int limit, String label, int code, String description,
			boolean premium, boolean roaming, boolean familyShare,
			boolean unlimited) {
		
		super(name, phone, email, address, carrier, previousCarrier, token,
				startDate, endDate, contactPhone, contactEmail, note, remark);
		
		
		
		this.baseOption = baseOption;
		this.primaryOptions = primaryOptions;
		this.secondaryOptions = secondaryOptions;

		this.featureOptions = featureOptions;
		this.addonOptions = addonOptions;
		this.tertiaryOptions = tertiaryOptions;
		this.primaryTypes = primaryTypes;
		this.quaternaryOptions = quaternaryOptions;
		this.secondaryTypes = secondaryTypes;

		this.detail = detail;
		this.name2 = name2;
		this.groups = groups;
		this.limit = limit;
		this.label = label;
		this.code = code;
		this.description = description;
		this.premium = premium;
		this.roaming = roaming;
		this.familyShare = familyShare;
		this.unlimited = unlimited;
	}



	/**
	 * Each entry that is not a number, including the single-space placeholder, becomes 0, so one
	 * bad field never fails the whole column.
	 */
	private int[] parseIntArray(String[] values) {

		int result[] = new int[values.length];

		for (int i = 0; i < values.length; i++) {
			
			try {
				
				result[i] = Integer.parseInt(values[i]);
				
			} catch (Exception e) {
				
				result[i] = 0;
			}
		}

		return result;
	}
	/**
	 * Null or empty text yields an empty array. The separator is escaped because split takes a
	 * regex.
	 */
	private String [] splitToArray(String text){
		
		if (CommonUtils.isEmptyOrNull(text)) {
			
			return new String[0];
		}

		return text.split("\\|\\|");
	}
	public boolean isUnlimited() {
		return unlimited;
	}
	public boolean[] getCheckFlags() {
		return checkFlags;
	}
	public boolean[] getExtraFlags() {
		return extraFlags;
	}
	public ServiceType[] getFeeTypes() {
		return feeTypes;
	}
	public ServiceType[] getTerminalTypes() {
		return terminalTypes;
	}
	/**
	 * A null slot, which loadOptionsFromList leaves for each null list entry, throws inside the
	 * try and becomes "", and the join then writes a space there.
	 */
	public String joinOptionNames() {

		String[] values = new String[options.length];

		for (int i = 0; i < options.length; i++) {
			
			try {

				values[i] = options[i].getName();

			} catch (NullPointerException e) {

				values[i] = "";
			}
		}

		return joinWithSeparator(values);
	}
	public String joinOptionCodes() {

		String[] values = new String[options.length];

		for (int i = 0; i < options.length; i++) {
			
			try {
				
				values[i] = options[i].getCode();
				
			} catch (NullPointerException e) {
				
				values[i] = "";
			}
		}

		return joinWithSeparator(values);
	}
	/**
	 * A null option leaves its slot null, which is joined as a space and read back as 0 by
	 * parseIntArray. For example, a value of 3 and a null option give "3|| ", which parses to [3,
	 * 0].
	 */
	public String joinOptionValues() {

		String[] values = new String[options.length];

		for (int i = 0; i < options.length; i++) {
			
			try {
				
				values[i] = options[i].getValue() + "";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	/**
	 * Sized by options rather than feeTypes. A missing, null or out-of-range type falls back to
	 * IOT_FEE, so the column always holds one type per option.
	 */
	public String joinFeeTypes() {

		String[] values = new String[options.length];

		for (int i = 0; i < options.length; i++) {
			
			try {
				
				values[i] = feeTypes[i].name();
				
			} catch (Exception e) {
				
				values[i] = ServiceType.IOT_FEE.name();
			}
		}

		return joinWithSeparator(values);
	}
	/**
	 * Writes Y or N for each flag. checkFlags must already be loaded, because its length is read
	 * directly.
	 */
	public String joinCheckFlags() {

		String[] values = new String[checkFlags.length];

		for (int i = 0; i < checkFlags.length; i++) {
			
			try {
				
				values[i] = checkFlags[i] ? "Y" : "N";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
		
	}
	/**
	 * Each fee goes through getFee, so a blank fee is written as "0".
	 */
	public String joinOptionFees() {

		String[] values = new String[options.length];

		for (int i = 0; i < options.length; i++) {
			
			try {
				
				values[i] = options[i].getFee();
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinOptionDescriptions() {

		String[] values = new String[options.length];

		for (int i = 0; i < options.length; i++) {
			
			try {
				
				values[i] = options[i].getDescription();
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinOptionCounts() {

		String[] values = new String[options.length];

		for (int i = 0; i < options.length; i++) {
			
			try {
				
				values[i] = options[i].getCount() + "";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}

	/**
	 * Behaves like the option joins but reads extraOptions. A null slot is skipped and joined as a
	 * space.
	 */
	public String joinExtraOptionNames() {

		String[] values = new String[extraOptions.length];

		for (int i = 0; i < extraOptions.length; i++) {
			
			try {

				values[i] = extraOptions[i].getName();

			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinExtraOptionCodes() {

		String[] values = new String[extraOptions.length];

		for (int i = 0; i < extraOptions.length; i++) {
			
			try {
				
				values[i] = extraOptions[i].getCode();
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinExtraOptionValues() {

		String[] values = new String[extraOptions.length];

		for (int i = 0; i < extraOptions.length; i++) {
			
			try {
				
				values[i] = extraOptions[i].getValue() + "";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	/**
	 * Sized by extraOptions rather than terminalTypes. A missing or null type falls back to
	 * IOT_TER.
	 */
	public String joinExtraTerminalTypes() {

		String[] values = new String[extraOptions.length];

		for (int i = 0; i < extraOptions.length; i++) {
			
			try {
				
				values[i] = terminalTypes[i].name();
				
			} catch (Exception e) {
				
				values[i] = ServiceType.IOT_TER.name();
			}
		}

		return joinWithSeparator(values);
	}
	/**
	 * Writes Y or N for each extra flag. extraFlags must already be loaded.
	 */
	public String joinExtraFlags() {

		String[] values = new String[extraFlags.length];

		for (int i = 0; i < extraFlags.length; i++) {
			
			try {
				
				values[i] = extraFlags[i] ? "Y" : "N";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinExtraOptionFees() {

		String[] values = new String[extraOptions.length];

		for (int i = 0; i < extraOptions.length; i++) {
			
			try {
				
				values[i] = extraOptions[i].getFee();
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinExtraOptionDescriptions() {

		String[] values = new String[extraOptions.length];

		for (int i = 0; i < extraOptions.length; i++) {
			
			try {
				
				values[i] = extraOptions[i].getDescription();
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinExtraOptionCounts() {

		String[] values = new String[extraOptions.length];

		for (int i = 0; i < extraOptions.length; i++) {
			
			try {
				
				values[i] = extraOptions[i].getCount() + "";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public PlanInfo2[] getSubItems() {
		return subItems;
	}
	/**
	 * Unlike the option joins, a null subItems gives "" instead of throwing. A null element is
	 * skipped and joined as a space.
	 */
	public String joinSubItemNames() {

		
		if (subItems == null) {
			
			return "";
		}
		
		String[] values = new String[subItems.length];

		for (int i = 0; i < subItems.length; i++) {
			
			try {
				
				values[i] = subItems[i].getSubtitle();
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	/**
	 * Writes each kind's enum name, which the ServiceType.valueOf call in loadSubItems reads back.
	 */
	public String joinSubItemTypes() {

		if (subItems == null) {
			
			return "";
		}
		
		String[] values = new String[subItems.length];

		for (int i = 0; i < subItems.length; i++) {
			
			try {
				
				values[i] = subItems[i].getKind().name() + "";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public String joinSubItemValues() {

		if (subItems == null) {
			
			return "";
		}
		
		String[] values = new String[subItems.length];

		for (int i = 0; i < subItems.length; i++) {
			
			try {
				
				values[i] = subItems[i].getAmount() + "";
				
			} catch (Exception e) {
				
				continue;
			}
		}

		return joinWithSeparator(values);
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public Option getBaseOption() {
		return baseOption;
	}
	/**
	 * Builds the options, check flags and fee types from the given list.
	 */
	public void loadOptionsFromList(ArrayList<QuantitySubscription> subscriptions, int currentPage, int totalPages){
		
		// All three arrays are sized to the list, so a null entry leaves a null option, a false
		// flag and a null type at the same index.
		this.options = new Option[subscriptions.size()];
		this.checkFlags = new boolean[subscriptions.size()];
		this.feeTypes = new ServiceType[subscriptions.size()];
		
		for (int i = 0; i < subscriptions.size(); i++) {
			
			QuantitySubscription qs = subscriptions.get(i);
			
			if (qs == null) {
				
				continue;
			}
			
			this.options[i] = new Option(qs);
			// The month count replaces the default value of 1.
			this.options[i].setValue(qs.getMonths());
			this.checkFlags[i] = qs.active;
			this.feeTypes[i] = qs.getCategory();
		}

		// Paging is kept only when the first slot holds an option. An empty list, or a null first
		// entry, resets both fields to 0 even when later entries loaded.
		if (this.options == null || 
				this.options.length == 0 || 
				this.options[0] == null) {
			
			this.currentPage = 0;
			this.totalPages = 0;
			
			return;
		}

		this.currentPage = currentPage;
		this.totalPages = totalPages;

	} 
	
	
	/**
	 * Copies the set into an array in the set's iteration order. A null set clears subItems.
	 */
	public void setSubItems(HashSet<PlanInfo2> subItems){
		
		this.subItems = subItems == null ? null : subItems.toArray(new PlanInfo2[subItems.size()]);
	}
	
	/**
	 * Loads the sub items from "||"-separated names, types and values.
	 */
	public void loadSubItems(String names, String types, String values){
		
		String [] nameArray = splitToArray(names);
		String [] valueArray = splitToArray(values);
		String [] typeArray = splitToArray(types);

		// An existing array is reused at its own length. Indexes past the names column fail and
		// are caught by the outer catch, and slots with a blank name keep their old item.
		if (this.subItems == null) {
			
			this.subItems = new PlanInfo2[nameArray.length];
		}
		
		for (int i = 0; i < subItems.length; i++) {
			
			try {

				String name = nameArray[i];
				
				// A blank name skips the slot, which stays null in a fresh array.
				if (CommonUtils.isEmptyOrNull(name)) {
					
					continue;
				}
				
				PlanInfo2 addOn = new PlanInfo2();
				addOn.setSubtitle(name);

				try {
					
					// A missing or non-numeric value, such as the " " placeholder, falls back to
					// an amount of 1.
					addOn.setAmount(Integer.parseInt(valueArray[i]));
					
				} catch (Exception e) {
					
					addOn.setAmount(1);
				}

				try {
					
					// An unknown or blank type falls back to IOT_TER.
					addOn.setKind(ServiceType.valueOf(typeArray[i]));
					
				} catch (Exception e) {
					
					addOn.setKind(ServiceType.IOT_TER);
				}
				
				subItems[i] = addOn;
				
			} catch (Exception e) {
				
				continue;
			}
		}
	}

	/**
	 * Loads the options, check flags and fee types from "||"-separated columns.
	 */
	public void loadOptions(String names, String codes, String values, String types, String flags, String fees, String descriptions, String counts, int currentIndex, int totalSize){
		
		String [] nameArray = splitToArray(names);
		String [] codeArray = splitToArray(codes);
		int [] valueArray = parseIntArray(splitToArray(values));
		String [] typeArray = splitToArray(types);
		String [] flagArray = splitToArray(flags);
		String [] feeArray = splitToArray(fees);
		String [] descArray = splitToArray(descriptions);
		int [] countArray = parseIntArray(splitToArray(counts));

		// options follows the names column, while checkFlags and feeTypes follow their own
		// columns. The loop reads codes, values, fees, descriptions and counts at each name index,
		// so each of those columns needs at least as many fields as names, or an
		// ArrayIndexOutOfBoundsException escapes.
		this.options = new Option[nameArray.length];
		this.checkFlags = new boolean[flagArray.length];
		this.feeTypes = new ServiceType[typeArray.length];

		for (int i = 0; i < nameArray.length; i++) {
			
			// trim turns the single-space placeholders back into empty strings. The count column
			// feeds both count and extraValue; for example counts "5|| " gives 5 and 0.
			this.options[i] = new Option(nameArray[i].trim(), 
					codeArray[i].trim(), 
					valueArray[i], 
					feeArray[i].trim(), 
					descArray[i].trim(), 
					countArray[i], 
					countArray[i]);
		}
		
		for (int i = 0; i < flagArray.length; i++) {
			
			// Only an exact "Y" is true, so the " " placeholder or "y" read as false.
			this.checkFlags[i] = flagArray[i].equals("Y");
		}
		
		for (int i = 0; i < typeArray.length; i++) {
			
			try {

				// An unknown or blank type name falls back to IOT_FEE.
				this.feeTypes[i] = ServiceType.valueOf(typeArray[i]);
				
			} catch (Exception e) {
				
				this.feeTypes[i] = ServiceType.IOT_FEE;
			}
		}

		
		// Uses the same rule as the list loader: an empty names column zeroes the paging fields,
		// and otherwise they take currentIndex and totalSize.
		if (this.options == null || 
				this.options.length == 0 || 
				this.options[0] == null) {
			
			this.currentPage = 0;
			this.totalPages = 0;
			
			return;
		}
		
		this.currentPage = currentIndex;
		this.totalPages = totalSize;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	public void setSelectedIndexes(int[] selectedIndexes) {
		this.selectedIndexes = selectedIndexes;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public int getEndIndex() {
		return endIndex;
	}
	public boolean isFinished() {
		return finished;
	}
	public Option[] getPrimaryOptions() {
		return primaryOptions;
	}
	/**
	 * Builds the extra options, extra flags and terminal types from the given list.
	 */
	public void loadExtraOptionsFromList(ArrayList<RentalSubscription> subscriptions, int currentIndex, int totalSize){
		
		
		// All three arrays are sized to the list, so a null entry leaves empty slots at the same
		// index in each.
		this.extraOptions = new Option[subscriptions.size()];
		this.extraFlags = new boolean[subscriptions.size()];
		this.terminalTypes = new ServiceType[subscriptions.size()];
		
		for (int i = 0; i < subscriptions.size(); i++) {
			
			RentalSubscription qs = subscriptions.get(i);
			
			if(qs == null){
				
				continue;
			}
			
			this.extraOptions[i] = new Option(qs);
			// The month count replaces the default value of 1.
			this.extraOptions[i].setValue(qs.getMonths());
			this.extraFlags[i] = qs.active;
			this.terminalTypes[i] = qs.getCategory();
		}

		// An empty list or a null first entry resets startIndex and endIndex to 0. Otherwise they
		// take currentIndex and totalSize.
		if (this.extraOptions == null || 
				this.extraOptions.length == 0 || 
				this.extraOptions[0] == null) {
			
			this.startIndex = 0;
			this.endIndex = 0;
			
			return;
		}
		
		this.startIndex = currentIndex;
		this.endIndex = totalSize;
	}
	
	/**
	 * Loads the extra options, extra flags and terminal types from "||"-separated columns.
	 */
	public void loadExtraOptions(String names, String codes, String values, String types, String flags, String fees, String descriptions, String counts, int currentIndex, int totalSize){
		
		String [] nameArray = splitToArray(names);
		String [] codeArray = splitToArray(codes);
		int [] valueArray = parseIntArray(splitToArray(values));
		String [] typeArray = splitToArray(types);
		String [] flagArray = splitToArray(flags);
		String [] feeArray = splitToArray(fees);
		String [] descArray = splitToArray(descriptions);
		int [] countArray = parseIntArray(splitToArray(counts));

		// Follows the same column rules as loadOptions: the codes, values, fees, descriptions and
		// counts columns must each be at least as long as names.
		this.extraOptions = new Option[nameArray.length];
		this.extraFlags = new boolean[flagArray.length];
		this.terminalTypes = new ServiceType[typeArray.length];

		for (int i = 0; i < nameArray.length; i++) {
			
			// The count column feeds both count and extraValue, and trim removes the space
			// placeholders.
			this.extraOptions[i] = new Option(nameArray[i].trim(), 
					codeArray[i].trim(), 
					valueArray[i], 
					feeArray[i].trim(), 
					descArray[i].trim(), 
					countArray[i], 
					countArray[i]);
		}
		
		for (int i = 0; i < flagArray.length; i++) {
			
			// Only an exact "Y" is true.
			this.extraFlags[i] = flagArray[i].equals("Y");
		}
		
		for (int i = 0; i < typeArray.length; i++) {
			
			try {

				// An unknown or blank type name falls back to IOT_TER, matching the fallback in
				// joinExtraTerminalTypes.
				this.terminalTypes[i] = ServiceType.valueOf(typeArray[i]);
				
			} catch (Exception e) {
				
				this.terminalTypes[i] = ServiceType.IOT_TER;
			}
		}

		
		// Paging is zeroed unless the first extra option exists.
		if (this.extraOptions == null || 
				this.extraOptions.length == 0 || 
				this.extraOptions[0] == null) {
			
			this.startIndex = 0;
			this.endIndex = 0;
			
			return;
		}
		
		this.startIndex = currentIndex;
		this.endIndex = totalSize;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public Option[] getSecondaryOptions() {
		return secondaryOptions;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	public Option[] getTertiaryOptions() {
		return tertiaryOptions;
	}
	public void setEasyGulhab(PlanBundle2 easyGulhab) {
		this.easyGulhab = easyGulhab;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public Option[] getOptions() {
		return options;
	}
	public Option[] getExtraOptions() {
		return extraOptions;
	}
	public ServiceType[] getPrimaryTypes() {
		return primaryTypes;
	}
	public Option[] getQuaternaryOptions() {
		return quaternaryOptions;
	}
	public ServiceType[] getSecondaryTypes() {
		return secondaryTypes;
	}
	public PlanParcel getDetail() {
		return detail;
	}
	public String getName2() {
		return name2;
	}
	public PhonePlan[] getGroups() {
		return groups;
	}
	public Option[] getFeatureOptions() {
		return featureOptions;
	}
	public Option[] getAddonOptions() {
		return addonOptions;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public boolean isVisible() {
		return visible;
	}
	public boolean isEditable() {
		return editable;
	}
	public int[] getSelectedIndexes() {
		return selectedIndexes;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public int getLimit() {
		return limit;
	}
	public String getLabel() {
		return label;
	}
	public int getCode() {
		return code;
	}
	public String getDescription() {
		return description;
	}
	public boolean isPremium() {
		return premium;
	}
	public boolean isRoaming() {
		return roaming;
	}
	public boolean isFamilyShare() {
		return familyShare;
	}
}
