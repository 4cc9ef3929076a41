/*
 * Picks a limit for a product code by comparing a value with a threshold set by the under-49900
 * flag, and tests a minimum value for eligibility.
 */
package sjw.core.monkeysphone.telecom;

public class LgLimitTable {

    public static String INTERNET_CODE = "lgYoInternet";
    public static String TV_CODE = "lgYoTV";
    public static String ALL_CODE = "lgYoAll";

    private static int selectByThreshold(int val, int threshold, int t1, int t2) {
        return val < threshold ? t1 : t2;
    }

    public static int getLgLimit(String pcode, boolean is_less_than_49900, int value) {
        // The threshold is 44000 when flagged, else 62000. INTERNET_CODE with 50000 gives 8000
        // when flagged and 5000 when not. Any other code, ALL_CODE included, takes the 5000/10000
        // pair.
        int threshold = is_less_than_49900 ? 44000 : 62000;
        if (pcode.equals(INTERNET_CODE)) {
            return selectByThreshold(value, threshold, 5000, 8000);
        } else if (pcode.equals(TV_CODE)) {
            return selectByThreshold(value, threshold, 0, 2000);
        } else {
            return selectByThreshold(value, threshold, 5000, 10000);
        }
    }

    /**
     * Eligible from 11900 upward; 11899 is not.
     */
    public static boolean isEligible(int value) {
        if (value < 11900) {
            return false;
        }
        return true;
    }
}
