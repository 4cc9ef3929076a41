/*
 * Plain holder for seven product strings: title, subtitle, code, price, unit, note and extra. Only
 * the full constructor sets price, unit and extra; setters exist for title, subtitle, code and
 * note, and price has no getter.
 */
package sjw.core.monkeysphone.model;

public class ProductInfo {

	String title;
	String subtitle;
	String code;
	String price;
	String unit;
	String note;
	String extra;

	/**
	 * Leaves every field null.
	 */
	public ProductInfo() {
		super();
	}

	public ProductInfo(final String title, final String subtitle, final String code, final String price, final String unit, final String note, final String extra) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.code = code;
		this.price = price;
		this.unit = unit;
		this.note = note;
		this.extra = extra;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getUnit() {
		return unit;
	}

	public void setNote(final String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public String getExtra() {
		return extra;
	}

}
