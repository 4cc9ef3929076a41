/*
 * Mutable holder for one contract's name, phone, address and zip strings, plus two string arrays
 * of options and extras; each field has a plain getter and setter with no checks.
 */
package sjw.core.monkeysphone.model;

public class ContractInfo {
	private String name;
	private String phone;
	private String address;
	private String zip;
	/**
	 * Both arrays start as ten null slots; the setters swap in the caller's array reference, so
	 * the length then follows whatever was passed.
	 */
	private String[] options = new String[10];
	private String[] extras = new String[10];

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setExtras(String[] extras) {
		this.extras = extras;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String[] getOptions() {
		return options;
	}

	public String[] getExtras() {
		return extras;
	}

	public String getZip() {
		return zip;
	}

}
