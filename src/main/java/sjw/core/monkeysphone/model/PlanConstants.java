package sjw.core.monkeysphone.model;

/**
 * Plan names matched exactly: the LG wired-and-wireless family bundle is LG's default bundle and the
 * one price-sum label that carries a "(" suffix.
 */
public class PlanConstants {
    public static String LG_DEFAULT_PLAN_NAME = AbstractPlan.labelFamilyUnlimited;
    public static String PLANTXT_PRICESUM = AbstractPlan.labelFamilyUnlimited;
}
