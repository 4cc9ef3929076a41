/*
 * Device categories, each tied to a string code used to look the constant up.
 */
package sjw.core.monkeysphone.model;

public enum DeviceType {
	PHONE4G("4G"), 
	PHONE3G("3G"), 
	GEAR("GEAR"),
	TABLET("TABLET"),
	TPET("T-PET"),
	KIDSJOON("KIDS-JOON"),
	TPOCKETPIE("T-POCKET-PIE"),
	OLLEHDDOKDDOK("OLLEH-DDOKDDOK"),
	KIDSPHONE("KIDS-PHONE"),
	EGG("EGG"),
	ROUTER("ROUTER"),
	NULL("");

	String code;

	DeviceType(String code) {
		this.code = code;
	}

	/**
	 * Scans every constant and keeps the last match; an unknown or null code falls through to
	 * NULL, because equals(null) is false.
	 */
	public static DeviceType fromCode(String code) {
		DeviceType type = NULL;

		for (DeviceType dt : DeviceType.values()) {
			if (dt.getCode().equals(code)) {
				type = dt;
			}
		}

		return type;
	}

	public String getCode() {
		return code;
	}
}
