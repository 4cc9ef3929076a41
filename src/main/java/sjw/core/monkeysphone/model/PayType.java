/*
 * Payment choices: all, direct, or instalment.
 */
package sjw.core.monkeysphone.model;

public enum PayType {

	ALL(), DIRECT(), HALBU()

}
