/*
 * Turns Subscription objects into multi-settop rows, keeping the hub row first and expanding each
 * IoT package into indented, unpriced child rows. Each valid subscription becomes a bold, priced
 * row. Hub-package children are placed right after their parent, and other children are added at
 * the end of the list.
 */
package sjw.core.monkeysphone.dialog;

import android.content.Context;

import java.util.ArrayList;

import sjw.core.monkeysphone.model.PlanInfo2;
import sjw.core.monkeysphone.model.ServiceType;
import sjw.core.monkeysphone.model.Subscription;
import sjw.core.monkeysphone.util.CommonUtils;

public class IotMultiSettopDialog extends MultiSettopDialog {

    public IotMultiSettopDialog(Context context) {
        super(context);
    }

    @Override
    protected SettopItem[] convertItems(Object[] items) {
        if (items == null)
            return null;
        else {
            ArrayList<SettopItem> list = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                Subscription item = (Subscription) items[i];
                if (item != null && !CommonUtils.isEmptyOrNull(item.getDisplayName())) {
                    SettopItem it = new SettopItem();
                    // A count above one is appended: months 3 gives "<name> 3개"; a count of one or
                    // less leaves the name unchanged.
                    it.name = item.getDisplayName() + (item.getMonths() > 1 ? (" " + item.getMonths() + "개") : "");
                    // Active subscriptions show their stored price; the others are priced through
                    // calcPrice(true).
                    it.price = item.getActive() ? item.getPrice() : item.calcPrice(true);
                    it.type = item.getCategory();
                    it.isBold = it.priceVisible = true;
                    it.deducted = false;

                    // An IOT_HUB row goes to index 0 so it heads the list.
                    if (it.type == ServiceType.IOT_HUB)
                        list.add(0, it);
                    else
                        list.add(it);

                    // The parent's position is looked up after insertion, because a hub row sits
                    // at 0 while other rows sit at the end.
                    int insertIndex = list.indexOf(it) + 1;

                    if (item.getCategory() == ServiceType.IOT_PACKAGE) {

                        for (PlanInfo2 plan : item.getItems()) {
                            SettopItem packageItem = new SettopItem();
                            packageItem.name = plan.getSubtitle() + (plan.getAmount() > 1 ? (" " + plan.getAmount() + "개") : "");
                            packageItem.price = 0;
                            packageItem.isBold = packageItem.priceVisible = false;
                            packageItem.deducted = false;
                            packageItem.type = plan.getKind();
                            // All hub-package children of one package use the same insertIndex, so
                            // of two such children the later one ends up above the earlier one.
                            if (packageItem.type == ServiceType.IOT_HUB_PACKAGE)
                                list.add(insertIndex, packageItem);
                            else
                                list.add(packageItem);
                        }
                    }

                }
            }
            return list.toArray(new SettopItem[list.size()]);
        }
    }
}
