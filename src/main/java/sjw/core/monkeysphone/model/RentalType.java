/*
 * Rental categories, each with a fixed Korean label from getLabel.
 */
package sjw.core.monkeysphone.model;

public enum RentalType {
	OWN("자사"), AFFILIATE("제휴"), BORROW("임대");

	String label;

	RentalType(String label) {
		this.label = label;
	}

	public CharSequence getLabel() {
		return label;
	}
}
