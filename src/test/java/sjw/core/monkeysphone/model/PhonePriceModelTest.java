package sjw.core.monkeysphone.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.telecom.Carrier;

public class PhonePriceModelTest {

    /**
     * PERCENT at rate 100 discounts the whole base when the third flag of calcFinalPrice is set.
     */
    private static PhonePriceModel model(int count, int base) {
        PhonePriceModel m = new PhonePriceModel();
        m.setCarrier(Carrier.SKT);
        m.setPriceType("PERCENT");
        m.setDiscountRate(100);
        m.setCount(count);
        m.setBaseAmount(base);
        return m;
    }

    @Test
    public void finalPriceNeverDropsBelowMarginPlusTenPercent() {
        // pay 50,000, base 45,000: a 100 % discount of the base (45,000) leaves 5,000, but the
        // margin 5,000 + 500 is the floor
        assertEquals(5500, model(50000, 45000).calcFinalPrice(false, false, true, false, false));
        // without a margin the full discount brings the price to 0
        assertEquals(0, model(50000, 50000).calcFinalPrice(false, false, true, false, false));
        // without the discount: 50,000 stays
        assertEquals(50000, model(50000, 45000).calcFinalPrice(false, false, false, false, false));
    }
}
