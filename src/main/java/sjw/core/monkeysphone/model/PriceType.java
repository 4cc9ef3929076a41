/*
 * Names four price kinds: FIRSTPRICE, DISCOUNT, HALBUPRICE and TOTALPRICE.
 */
package sjw.core.monkeysphone.model;

public enum PriceType {

	FIRSTPRICE, DISCOUNT, HALBUPRICE, TOTALPRICE;
}
