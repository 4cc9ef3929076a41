/*
 * Strategy that computes a data limit for a plan; each implementation here returns 0 when no rule
 * matches.
 */
package sjw.core.monkeysphone.telecom;

import sjw.core.monkeysphone.model.Plan;

public interface DataLimitPolicy {
    public int getLimit(Plan plan);
}
