/*
 * Callback that delivers an eligibility result, a product list and payment info together in one
 * call.
 */
package sjw.core.monkeysphone.util;

import java.util.ArrayList;

import sjw.core.monkeysphone.model.Eligibility;
import sjw.core.monkeysphone.model.PaymentInfo;
import sjw.core.monkeysphone.model.ProductItem;

public interface DataCallback {
	void onResult(Eligibility eligibility, ArrayList<ProductItem> products, PaymentInfo payments);
}
