/*
 * Callback contract that hands a chosen CardInfo to whoever registered it.
 */
package sjw.core.monkeysphone.callback;

import sjw.core.monkeysphone.model.CardInfo;

public interface ChoiceCallback {
	public void onChoice(CardInfo card);
}
