/*
 * Holds one option row: name, code, fee and description text, plus value (1 unless set), count and
 * extraValue. Tariff fills arrays of these and reads them back to build its "||" columns.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.util.CommonUtils;

public class Option {

	String name = "", code="", fee="", description="";
	int value = 1, count = 0, extraValue = 0;

	public Option() {
	
	}
	
	public Option(String name, String code, int value, String fee, String description, int count, int extraCount) {
		this.name = name;
		this.code = code;
		this.value = value;
		this.fee = fee;
		this.description = description;
		this.count = count;
		this.extraValue = extraCount;

	}
	
	public Option(String name, String code, String fee, String description,int count, int extraCount) {
		
		this(name, code, 1, fee, description, count, extraCount);
	}
	
	/**
	 * A null plan keeps every default. Otherwise name takes the plan code and code takes the
	 * display name, while value stays 1 for the caller to set.
	 */
	public Option(Plan plan) {
		
		if(plan == null){
			
			return;
		}
		
		this.name = plan.getPlanCode();
		this.code = plan.getDisplayName();
		this.fee = plan.getMemo();
		this.description = plan.getExtra();
		this.count = plan.getDataLimit();
		this.extraValue = plan.getMaxPeriod();
	}

	public String getName() {
		
		return name;
	}
	
	public void setValue(int value) {
		
		this.value = value;
	}
	public String getCode() {
		return code;
	}
	
	public void setExtraValue(int extraValue) {
		this.extraValue = extraValue;
	}

	public int getValue() {
		
		return value;
	}
	
	/**
	 * An empty or null fee reads as "0".
	 */
	public String getFee() {
		
		if (CommonUtils.isEmptyOrNull(fee)) {
			
			return "0";
		}
		
		return fee;
	}

	public String getDescription() {
		return description;
	}
	public int getCount() {
		return count;
	}
	
	/**
	 * Passes the raw fee field, so a blank fee stays blank here rather than becoming "0".
	 */
	public PlanParcel toSummary() {

		return new PlanParcel(fee, description, count + "");
	}

	public int getExtraValue() {
		return extraValue;
	}

}
