package sjw.core.monkeysphone.telecom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.model.PlanDetail2;

public class PlanBenefitsTest {

    private static PlanDetail2 plan(int period) {
        PlanDetail2 p = new PlanDetail2();
        p.setSmsCount(1200);
        p.setExtra(600);
        p.setFreeTether(1);
        p.setExtraSms(3000);
        p.setExtraCall(5000);
        p.setPeriod(period);
        return p;
    }

    @Test
    public void amountsSplitByCarrier() {
        // sum 1,800; fee 3,000 + 10 % = 3,300
        PlanBenefits skt = new PlanBenefits(Carrier.SKT, Carrier.SKT, plan(24), 0, false);
        assertEquals(1200, skt.getDataAmount());   // 1800 - 1800/18*6
        assertEquals(600, skt.getVoiceAmount());   // 1800 - 1800/18*12
        assertEquals(26400, skt.getSmsAmount());   // 3300*12*12/18
        assertEquals(19800, skt.getTotalValue());  // 3300*18*6/18
        // with VAT charging the wifi fee 5,000 + 10 % = 5,500 is used
        assertEquals(44000, new PlanBenefits(Carrier.SKT, Carrier.SKT, plan(24), 0, true).getSmsAmount());
        // KT, period 24: data 1800*365/550 = 1194, voice 1800*185/550 = 605
        PlanBenefits kt = new PlanBenefits(Carrier.KT, Carrier.KT, plan(24), 0, false);
        assertEquals(1194, kt.getDataAmount());
        assertEquals(605, kt.getVoiceAmount());
        // KT, period 0: data share 0, voice share negative and shown as 0
        PlanBenefits kt0 = new PlanBenefits(Carrier.KT, Carrier.KT, plan(0), 0, false);
        assertEquals(0, kt0.getDataAmount());
        assertEquals(0, kt0.getVoiceAmount());
        // Telink, period 12, fee 10,000 + 10 % = 11,000: add-on 11000*3 + 11000*0.5*6 = 66,000
        assertEquals(66000, new PlanBenefits(Carrier.Telink, Carrier.SKT, plan(12), 10000, false).getAddOnValue());
    }
}
