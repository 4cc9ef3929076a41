/*
 * Names each service kind in a cable bundle with its display label, and groups the IoT kinds for
 * the device and package checks.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.telecom.Carrier;

public enum ServiceType {

    UNION("결합"), NET("인터넷"), TV("TV"), TELL("전화"), NET_TELL("인터넷 전화"), CPG("CPG"), SETTOP("셋톱박스"), WIFI("WiFi"), TELL_WORKSTATION("전화 단말기")
    , IOT_FEE("IOT"), IOT_PACKAGE("IOT패키지"), IOT_TER("IOT단말기"), IOT_HUB("IOT허브"), IOT_HUB_PACKAGE("IOT허브")
    ;

    private String label;
    
    private ServiceType(String label) {
        this.label = label;
    }

    /**
     * IOT_FEE counts as a package here, not a device, while IOT_HUB_PACKAGE counts as a device.
     */
    public static boolean isIotDevice(ServiceType type) {
        return type == IOT_TER || type == IOT_HUB || type == IOT_HUB_PACKAGE;
    }

    public static boolean isIotPackage(ServiceType type) {
        return type == IOT_PACKAGE || type == IOT_FEE;
    }

    public String getLabel() {
        return label;
    }

    /**
     * For SKT or SKB, the five IoT kinds replace "IOT" in their label with "스마트홈", e.g. "IOT허브"
     * becomes "스마트홈허브"; every other carrier or kind gets the plain label. Comparing ordinals gives
     * the same result as comparing the constants directly.
     */
    public String getLabelFor(Carrier provider) {
        return (provider == Carrier.SKT || provider == Carrier.SKB) && (ordinal() == IOT_FEE.ordinal()
                || ordinal() == IOT_HUB.ordinal() || ordinal() == IOT_HUB_PACKAGE.ordinal()
                || ordinal() == IOT_PACKAGE.ordinal() || ordinal() == IOT_TER.ordinal())
                ? label.replace("IOT", "스마트홈") : label;
    }
}
