/*
 * Ways a list can be sorted.
 */
package sjw.core.monkeysphone.model;

public enum SortOrder {
	NONE, FAVORITE, PRICE_ASC, PRICE_DESC, RELEASE, NAME
}
