/*
 * Handles the card discount check: slot 0 becomes ready, and selected only for a "Y" result,
 * before the owner re-validates.
 */
package sjw.core.monkeysphone;

import android.content.Context;

import sjw.core.monkeysphone.request.CardRequest;
import sjw.core.monkeysphone.request.Response;

class ActCableDetail$6$1 extends CardRequest {
	final ActCableDetail$6 owner;
	ActCableDetail$6$1(ActCableDetail$6 parent, Context context, CardMode mode)
	{
		super(context, mode);
		owner = parent;
	}
	@Override
	public void onResponse(int index, Response response) {
		// Ready is set even on failure, so validation does not wait on this slot.
		owner.cardDiscounts.setReady(0, true);
		owner.cardDiscounts.setSelected(0, response.getResult().equals("Y"));
		owner.validateAndShow();
	}
}
