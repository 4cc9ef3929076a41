/*
 * Checks that PlanRules places an LG plan name in at most one of four LG groups. Each case builds
 * rules for LG with only the plan set on a PhonePriceModel.
 */
package sjw.core.monkeysphone.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.request.FormRequest.FormCategory;
import sjw.core.monkeysphone.telecom.Carrier;

public class PlanRulesTest {

    private static PlanRules rules(String plan) {
        PhonePriceModel m = new PhonePriceModel();
        m.setPlan(plan);
        return new PlanRules(Carrier.LG, Carrier.LG, "", "", "", "2026-12-13", m, "", null, null, FormCategory.BACK);
    }

    /**
     * One letter per true check makes overlaps visible: a plan in two groups would give two
     * letters.
     */
    private static String kind(PlanRules r) {
        return (r.isLgFamilyUnlimited() ? "F" : "") + (r.isLgNamedPlan() ? "N" : "") + (r.isLgYoungFamily() ? "Y" : "") + (r.isLgStandardPlan() ? "S" : "");
    }

    @Test
    public void lgPlanFallsInExactlyOneGroup() {
        assertEquals("F", kind(rules("가족무한사랑(무무선)")));
        assertEquals("N", kind(rules("가족무한사랑(유무선)")));
        assertEquals("Y", kind(rules("참 쉬운 가족 결합")));
        assertEquals("S", kind(rules("한방에Home2")));
        assertEquals("", kind(rules("")));
    }
}
