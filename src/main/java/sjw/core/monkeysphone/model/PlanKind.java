/*
 * Plan selection modes; onChanged treats ALL apart from the rest.
 */
package sjw.core.monkeysphone.model;

public enum PlanKind {
	ALL, CHOICE, PREMIUM;
}
