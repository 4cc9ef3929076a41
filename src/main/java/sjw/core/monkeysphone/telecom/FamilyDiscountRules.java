/*
 * Turns a plan name and device type into a discount limit for the family discount, or falls back
 * to a value the caller passes in.
 */
package sjw.core.monkeysphone.telecom;

import sjw.core.monkeysphone.model.DeviceType;

/**
 * 온가족할인과 관련된 규칙 처리 매니저
 */
public class FamilyDiscountRules {

    /**
     * Returns returned unchanged unless pname contains both "온가족" and "할인"; types other than
     * PHONE3G, PHONE4G and KIDSJOON then give 0. Checks run top to bottom, so a name holding both
     * "10년" and "30년" takes the 10년 result.
     */
    public static int getDiscountLimit(String pname, DeviceType type, boolean need3gPromotion, int returned) {
        if (!pname.contains("온가족") || !pname.contains("할인")) {
            return returned;
        }
        if (type == DeviceType.PHONE3G
                || type == DeviceType.PHONE4G
                || type == DeviceType.KIDSJOON
        ){
            if (need3gPromotion) {
                if (pname.contains("10년") || pname.contains("20년")) {
                    return 0;
                }
                if (!pname.contains("30년")) {
                    return -1;
                }
                if (!pname.contains("미만")) {
                    return 30;
                }
                return 10;
            }
            if (pname.contains("10년")) {
                return 10;
            }
            if (pname.contains("20년")) {
                return 20;
            }
            if (pname.contains("30년")) {
                if (pname.contains("미만")) {
                    return 30;
                }
                return 50;
            }
            return -1;
        }
        return 0;
    }
}
