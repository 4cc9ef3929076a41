/*
 * Classifies a free-text label by substring tests; the "기변" check runs first, so such labels map
 * only to CHANGE or YOUTH_CHANGE and never reach the "구" test.
 */
package sjw.core.monkeysphone.model;

public enum Eligibility {
    ADULT, YOUTH, CHANGE, YOUTH_CHANGE, ADULT_OLD, YOUTH_OLD;

    public static Eligibility parse(String in) {
        if (in.contains("기변")) {
            if (in.contains("청소년"))
                return YOUTH_CHANGE;
            else
                return CHANGE;
        }

        if (in.contains("청소년")) {
            if (in.contains("구"))
                return YOUTH_OLD;
            else
                return YOUTH;
        }
        if (in.contains("구"))
            return ADULT_OLD;

        return ADULT;
    }
}
