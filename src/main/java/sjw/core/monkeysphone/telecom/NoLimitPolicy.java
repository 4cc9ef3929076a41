/*
 * Data limit policy that returns 0 for every plan, whatever its category.
 */
package sjw.core.monkeysphone.telecom;

import sjw.core.monkeysphone.model.Plan;

public class NoLimitPolicy implements DataLimitPolicy {
    @Override
    public int getLimit(Plan plan) {
        return 0;
    }
}
