/*
 * Read-only listing contract: label, description, index, date and total.
 */
package sjw.core.monkeysphone.model;

public interface PlanSummary2 {
	String getLabel();
	String getDescription();
	int getIndex();
	String getDate();
	int getTotal();
}
