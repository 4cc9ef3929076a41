/*
 * Data limit policy that gives 8000 for plans in the NET category and 0 for every other category.
 */
package sjw.core.monkeysphone.telecom;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;

public class NetOnlyLimitPolicy implements DataLimitPolicy {
    @Override
    public int getLimit(Plan plan) {
        if (plan.getCategory() == ServiceType.NET) {
            return 8000;
        }
        return 0;
    }
}
