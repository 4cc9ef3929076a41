/*
 * Maps a plan code, a value, a device type and a promotion flag to a limit through fixed value
 * bands. KT_PLAN_CODE has its own bands and only applies to PHONE4G, while every other code shares
 * a second set.
 */
package sjw.core.monkeysphone.telecom;

import sjw.core.monkeysphone.model.DeviceType;

public class PlanLimitTable {

    public static String KT_PLAN_CODE = "ktOlleh2";
    public static String MOOSUN_PLAN_CODE = "ktMoosun";

    public static int getPlanLimit(String pcode, int value, DeviceType type, boolean need3gPromotion) {
        // Non-PHONE4G types get 0 here. With the flag, the bands break at 21000, 36000, 49900 and
        // 77000, so 50000 gives 8000; without it they break at 34000, 52000, 67000 and 97000, so
        // 50000 gives 3000.
        if (pcode.equals(KT_PLAN_CODE)) {
            if (type == DeviceType.PHONE4G) {
                if (need3gPromotion) {
                    if (value < 21000) {
                        return 1500;
                    }
                    if (value < 36000) {
                        return 3000;
                    }
                    if (value < 49900) {
                        return 5000;
                    }
                    if (value < 77000) {
                        return 8000;
                    }
                    return 10000;
                }
                if (value < 34000) {
                    return 1500;
                }
                if (value < 52000) {
                    return 3000;
                }
                if (value < 67000) {
                    return 5000;
                }
                if (value < 97000) {
                    return 8000;
                }
                return 10000;
            }
            return 0;
        } else {
            // TABLET and EGG always get 0 under the shared bands, whatever the value or flag.
            if (type == DeviceType.TABLET || type == DeviceType.EGG) {
                return 0;
            }

            if (need3gPromotion) {
                // Below 49900 the split is at 21000 for PHONE3G and at 27000 for other types, so
                // 25000 gives 3000 for PHONE3G but 1000 for PHONE4G.
                if (value < 49900) {
                    if (type == DeviceType.PHONE3G) {
                        if (value < 21000) {
                            return 1000;
                        }
                        return 3000;
                    }
                    if (value < 27000) {
                        return 1000;
                    }
                    return 3000;
                }
                if (value < 67000) {
                    return 5000;
                } else if (value < 77000) {
                    return 7000;
                } else {
                    return 10000;
                }
            }
            // Without the flag the bands break at 34000, 67000, 87000 and 97000, so 70000 gives
            // 5000.
            if (value < 34000) {
                return 1000;
            }
            if (value < 67000) {
                return 3000;
            }
            if (value < 87000) {
                return 5000;
            }
            if (value < 97000) {
                return 7000;
            }
            return 10000;
        }
    }
}
