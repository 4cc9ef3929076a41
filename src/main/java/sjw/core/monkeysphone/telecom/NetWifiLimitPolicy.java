/*
 * Data limit policy that gives 8000 for NET plans and picks a WIFI plan's limit from substrings of
 * its display name; anything unmatched gives 0.
 */
package sjw.core.monkeysphone.telecom;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;

public class NetWifiLimitPolicy implements DataLimitPolicy {
    @Override
    public int getLimit(Plan plan) {
        if (plan.getCategory() == ServiceType.NET) {
            return 8000;
        }
        if (plan.getCategory() == ServiceType.WIFI) {
            // Checked in order, so a name containing both "100" and "프리미엄" gets 6000, not 15000.
            if (plan.getDisplayName().contains("100")) {
                return 6000;
            }
            if (plan.getDisplayName().contains("웨이브2")) {
                return 9000;
            }
            if (plan.getDisplayName().contains("프리미엄")) {
                return 15000;
            }
        }
        return 0;
    }
}
