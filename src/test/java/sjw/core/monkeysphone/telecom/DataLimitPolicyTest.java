package sjw.core.monkeysphone.telecom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sjw.core.monkeysphone.model.Plan;
import sjw.core.monkeysphone.model.ServiceType;

public class DataLimitPolicyTest {

    private static Plan plan(ServiceType type, String name) {
        Plan p = new Plan();
        p.setCategory(type);
        p.setDisplayName(name);
        return p;
    }

    @Test
    public void limitDependsOnPolicyCategoryAndName() {
        assertEquals(8000, new NetOnlyLimitPolicy().getLimit(plan(ServiceType.NET, "")));
        assertEquals(0, new NetOnlyLimitPolicy().getLimit(plan(ServiceType.WIFI, "기가 와이파이 100")));
        assertEquals(8000, new NetWifiLimitPolicy().getLimit(plan(ServiceType.NET, "")));
        assertEquals(6000, new NetWifiLimitPolicy().getLimit(plan(ServiceType.WIFI, "와이파이 100 프리미엄")));
        assertEquals(9000, new NetWifiLimitPolicy().getLimit(plan(ServiceType.WIFI, "기가 웨이브2")));
        assertEquals(15000, new NetWifiLimitPolicy().getLimit(plan(ServiceType.WIFI, "프리미엄")));
        assertEquals(0, new NetWifiLimitPolicy().getLimit(plan(ServiceType.WIFI, "기본")));
        assertEquals(0, new NoLimitPolicy().getLimit(plan(ServiceType.NET, "")));
    }
}
