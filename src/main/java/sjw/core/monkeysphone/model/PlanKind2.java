/*
 * Lists plan kinds, each tied to a carrier and a display label; NONE has no carrier and an empty
 * label. listByCarrier filters the declared constants by carrier.
 */
package sjw.core.monkeysphone.model;

import java.util.ArrayList;

import sjw.core.monkeysphone.telecom.Carrier;

public enum PlanKind2 {

	NONE(null, ""),

    SKT_PREMIUM(Carrier.SKT, "프리미엄 패스"), KT_SIMPLE(Carrier.KT, "심플코스"), KT_BASIC(Carrier.KT, "베이직코스")
            , LG_SIX(Carrier.LG, "식스플랜"), LG_BASIC(Carrier.LG, "베이직플랜")
            , UMOBI_SIX(Carrier.UMobi, "식스플랜"), UMOBI_BASIC(Carrier.UMobi, "베이직플랜")
            ;


    Carrier carrier;
    String label;

    private PlanKind2(Carrier carrier, String label) {
        this.carrier = carrier;
        this.label = label;
    }

    /**
     * Keeps declaration order, e.g. Carrier.LG yields LG_SIX then LG_BASIC. A null carrier yields
     * only NONE, and a carrier with no kinds gives an empty list.
     */
    public static ArrayList<PlanKind2> listByCarrier(Carrier carrier) {
        PlanKind2[] values = values();
        if (values == null || values.length == 0)
            return null;

        ArrayList<PlanKind2> list = new ArrayList<PlanKind2>();
        for (PlanKind2 item : PlanKind2.values()) {
            if (item.carrier == carrier && !list.contains(item.label))
                list.add(item);
        }
        return list;
    }

    public String getLabel() {
        return label;
    }
    
}
