/*
 * Enumerates contract kinds with display labels and filters them per carrier: RE is offered only
 * for LG and UMobi, and every other kind is offered for any carrier.
 */
package sjw.core.monkeysphone.model;

import java.util.ArrayList;

import sjw.core.monkeysphone.telecom.Carrier;

public enum ContractType {
    NONE(""), NEW("신규"), MNP("MNP"), CHANGE("기변"), RE("재가입");
    String label;

    ContractType(String label) { this.label = label; }

    /**
     * Keeps declaration order. For example, KT gives NONE, NEW, MNP, CHANGE, and a null carrier
     * also drops RE.
     */
    public static ContractType[] valuesFor(final Carrier carrier) {
        ArrayList<ContractType> result = new ArrayList<>();
        ContractType[] types = ContractType.values();
        for (int i = 0; i < types.length; i++) {
            if ((types[i] != RE) || ((types[i] == RE) && ((carrier == Carrier.LG) || ((carrier == Carrier.UMobi))))) {
                result.add(types[i]);
            }
        }
        return result.toArray(new ContractType[result.size()]);
    }

    public String getLabel() { return label; }
}
