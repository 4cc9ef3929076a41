/*
 * Fixed set of list screens a view can be shown in.
 */
package sjw.core.monkeysphone.model;

public enum ListMode {
	LIST_PHONE, LIST_PHONE_SPEC, LIST_YOGUM, LIST_YOGUM_SANGDAM, LIST_CARD_BEFORE, LIST_CARD_AFTER, LIST_CARD_MOB
}
