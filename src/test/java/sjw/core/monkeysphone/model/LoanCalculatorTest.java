package sjw.core.monkeysphone.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.LoanCalculator;
import sjw.core.monkeysphone.util.LoanCalculator.PriceType;

/**
 * Price parts of the instalment plan, in won, cut to tens where the comments say so.
 */
public class LoanCalculatorTest {

    /**
     * Only support type, price and result type vary. Months and subsidies stay fixed, so each
     * figure below follows from whole alone.
     */
    private static int price(SupportType support, int whole, PriceType type) {
        // 2 months, subsidies 100,000 + 15,000, no other deductions
        return LoanCalculator.calcPriceFromParts(Carrier.SKT, null, support, 2, whole, 100000, 15000, 0, 0, 0, type, true);
    }

    /**
     * The principal is floored at 0 and cut to tens rather than rounded: 885,005 becomes 885,000.
     */
    @Test
    public void principalTakesOffSubsidiesOnlyForGongsi() {
        // 1,000,005 - 115,000 = 885,005, cut to tens
        assertEquals(885000, price(SupportType.GONGSI, 1000005, PriceType.HALBU_PRICE));
        // the choice discounts keep the subsidies out of the principal
        assertEquals(1000000, price(SupportType.CHOICE25, 1000000, PriceType.HALBU_PRICE));
        // subsidies above the price give 0
        assertEquals(0, price(SupportType.GONGSI, 100000, PriceType.HALBU_PRICE));
    }

    @Test
    public void scheduleGivesAnnuityPaymentAndInterest() {
        // K = 885,000, N = 2, I = 0.004917 (4916.67 per million rounded up to six decimals)
        // q = 1.004917^2 = 1.009858177889; pay = K*I*q/(q-1) = 445,766.33 -> 445,766
        assertEquals(445766, price(SupportType.GONGSI, 1000000, PriceType.MONTH_HALBU));
        // two payments: 891,532 -> 891,530
        assertEquals(891530, price(SupportType.GONGSI, 1000000, PriceType.INCLUDE_SUSU));
        // interest: month 1 = 885,000 * I = 4,351.5 -> 4,352; balance 885,000 - (445,766.33 - 4,351.55)
        // = 443,585.22 -> 443,585; month 2 = 443,585 * I = 2,181.1 -> 2,181; 6,533 -> 6,530
        assertEquals(6530, price(SupportType.GONGSI, 1000000, PriceType.SUSU));
    }
}
