/*
 * Turns an array of Plan objects into bold, priced rows for the multi-settop dialog. Null plans
 * and plans without a display name are dropped. Each row's price comes from calcPrice(true), and
 * no row is marked deducted.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;

import java.util.ArrayList;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.util.CommonUtils;

public class CableMultiSettopDialog extends MultiSettopDialog {

    public CableMultiSettopDialog(Context context) {
        super(context);
    }

    @Override
    protected SettopItem[] convertItems(Object[] items) {
        // A null input gives null rather than an empty array; the base dialog treats both the same
        // way, as an empty, hidden group.
        if (items == null)
            return null;
        else {
            ArrayList<SettopItem> list = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                Plan item = (Plan) items[i];
                if (item != null && !CommonUtils.isEmptyOrNull(item.getDisplayName())) {
                    SettopItem it = new SettopItem();
                    it.name = item.getDisplayName();
                    it.price = item.calcPrice(true);
                    it.isBold = it.priceVisible = true;
                    it.deducted = false;
                    list.add(it);
                }
            }
            return list.toArray(new SettopItem[list.size()]);
        }
    }
}
