package sjw.core.monkeysphone.telecom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceEstimatorTest {

    @Test
    public void totalFollowsCarrierAndPeriod() {
        // base 600 + 300 + 100 = 1,000
        // SKT 12: 8*1000 + 4*1000*0.9 = 11,600; 24: + 4*1000*0.35 + 2*1000*0.1 = 13,200
        assertEquals(11600, new PriceEstimator(Carrier.SKT, 600, 300, 100).estimatePrice(12));
        assertEquals(13200, new PriceEstimator(Carrier.SKB, 600, 300, 100).estimatePrice(24));
        // KT 12: 6000 + 4200 = 10,200; 24: + 1400 + 1000 = 12,600
        assertEquals(10200, new PriceEstimator(Carrier.KT, 1000, 0, 0).estimatePrice(12));
        assertEquals(12600, new PriceEstimator(Carrier.KT, 1000, 0, 0).estimatePrice(24));
        // LG 12: 7650 + 2400 = 10,050; 24: + 1800 = 11,850
        assertEquals(10050, new PriceEstimator(Carrier.LG, 1000, 0, 0).estimatePrice(12));
        assertEquals(11850, new PriceEstimator(Carrier.LG, 1000, 0, 0).estimatePrice(24));
        assertEquals(0, new PriceEstimator(Carrier.Hello, 1000, 0, 0).estimatePrice(12));
    }
}
