/*
 * Plain holder for a plan's name, description, code, summary and date; the only logic is that
 * getDate reformats the stored date text.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.util.CommonUtils;

public class PlanInfo { 
	private String name;
	private String description;
	private String code;
	private String summary;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Empty or null gives ""; otherwise characters 2 to 9 are kept with dashes turned into dots,
	 * so yyyy-MM-dd text becomes yy.MM.dd. Text shorter than 10 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getDate() {
		if (CommonUtils.isEmptyOrNull(date))
			return "";

		return date.substring(2, 10).replace("-", ".");
	}

	public void setDate(String date) {
		this.date = date;
	}
}
