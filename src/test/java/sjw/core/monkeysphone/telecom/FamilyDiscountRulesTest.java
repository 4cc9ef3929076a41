package sjw.core.monkeysphone.telecom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.model.DeviceType;

public class FamilyDiscountRulesTest {

    private static int limit(String name, DeviceType type, boolean promo) {
        return FamilyDiscountRules.getDiscountLimit(name, type, promo, 7);
    }

    @Test
    public void rateFollowsYearsTierAndPromotion() {
        assertEquals(7, limit("가족할인", DeviceType.PHONE4G, false));
        assertEquals(10, limit("온가족할인 10년", DeviceType.PHONE4G, false));
        assertEquals(20, limit("온가족할인 20년", DeviceType.PHONE3G, false));
        assertEquals(30, limit("온가족할인 30년 미만", DeviceType.PHONE4G, false));
        assertEquals(50, limit("온가족할인 30년", DeviceType.KIDSJOON, false));
        assertEquals(-1, limit("온가족할인", DeviceType.PHONE4G, false));
        assertEquals(0, limit("온가족할인 20년", DeviceType.PHONE4G, true));
        assertEquals(30, limit("온가족할인 30년", DeviceType.PHONE4G, true));
        assertEquals(10, limit("온가족할인 30년 미만", DeviceType.PHONE4G, true));
        assertEquals(0, limit("온가족할인 30년", DeviceType.TABLET, false));
    }
}
