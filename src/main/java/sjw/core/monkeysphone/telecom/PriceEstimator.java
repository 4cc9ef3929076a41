/*
 * Estimates a price from the sum of three amounts. A carrier-specific multiplier is applied, with
 * a short or a long schedule chosen by period, and carriers other than SKT, SKB, KT and LG give 0.
 */
package sjw.core.monkeysphone.telecom;

public class PriceEstimator {

    int baseAmount = 0;
    int extraAmount = 0;
    int bonusAmount = 0;
    Carrier carrier;

    public PriceEstimator(Carrier carrier, int baseAmount, int extraAmount, int bonusAmount) {
        this.carrier = carrier;
        this.baseAmount = baseAmount;
        this.extraAmount = extraAmount;
        this.bonusAmount = bonusAmount;
    }

    /**
     * Period 12 picks the short schedule and any other period the long one. The multipliers on
     * base are 11.6 or 13.2 for SKT/SKB, 10.2 or 12.6 for KT, and 10.05 or 11.85 for LG, so base
     * 10000 with KT at period 24 comes to about 126000 before the cast truncates.
     */
    public int estimatePrice(int period) {
        int base = baseAmount + extraAmount + bonusAmount;
        if (carrier == Carrier.SKT || carrier == Carrier.SKB) {
            if (period == 12) {
                return (int) (base * 8 + base * 4 * 0.9);
            } else {
                return (int) (base * 8 + base * 4 * 0.9 + base * 4 * 0.35 + base * 2 * 0.1);
            }
        } else if (carrier == Carrier.KT) {
            if (period == 12) {
                return (int) (base * 6 + base * 6 * 0.7);
            } else {
                return (int) (base * 6 + base * 6 * 0.7 + base * 4 * 0.35 + base * 4 * 0.25);
            }
        } else if (carrier == Carrier.LG) {
            if (period == 12) {
                return (int) (base * 9 * 0.85 + base * 3 * 0.8);
            } else {
                return (int) (base * 9 * 0.85 + base * 3 * 0.8 + base * 6 * 0.3);
            }
        } else {
            return 0;
        }
    }
}
