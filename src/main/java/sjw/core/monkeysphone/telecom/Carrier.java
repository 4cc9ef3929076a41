/*
 * Lists known carriers, each with a short lookup code, a display label, a string resource holding
 * a logo path and a drawable icon. Static helpers map a code back to a constant, test membership
 * in the major and sub-brand groups, list the supported constants and pick a ratio from a carrier
 * and its home carrier. getLogoUrl prefixes the resource string with the domain from ServerUrls.
 */
package sjw.core.monkeysphone.telecom;

import android.content.Context;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.ServerUrls;

public enum Carrier {

    SKT("SK", "SK텔레콤", R.string.url_phone_sk, R.drawable.img_detail_logo_skt),
    /**
     * SKB has a URL resource id of 0 and is not in getSupported.
     */
    SKB("SKB", "SK브로드밴드", 0, R.drawable.img_detail_logo_skb),
    KT("KT", "KT Olleh", R.string.url_phone_kt, R.drawable.img_detail_logo_kt),
    LG("LG", "LG U+", R.string.url_phone_lg, R.drawable.img_detail_logo_lg),
    Telink("7M", "Telink", R.string.url_phone_7m, R.drawable.img_detail_logo_7m),
    MMobile("MM", "MMobile", R.string.url_phone_mm, R.drawable.img_detail_logo_mmo),
    UMobi("UM", "Umobi", R.string.url_phone_um, R.drawable.img_detail_logo_umo),
    Hello("HEL", "CJ 헬로모바일", R.string.url_phone_hello, R.drawable.img_detail_logo_hello),
    SOne("S1", "S1 안심모바일", R.string.url_phone_s1, R.drawable.img_detail_logo_s1),
    ;

    String code;
    String label;
    int urlResId;
    int iconResId;

    Carrier(String code, String label, int urlResId, int iconResId) {
        this.code = code;
        this.label = label;
        this.urlResId = urlResId;
        this.iconResId = iconResId;
    }

    /**
     * Checks run in order and the first match wins: LG and UMobi give 10, Telink 1000, and Hello
     * 1000 only with home SKT; every other pair gives 100, e.g. Hello with home KT yields 100.
     */
    public static int getRatio(Carrier carrier, Carrier homeCarrier) {
        if (carrier == LG) {
            return 10;
        }
        if (carrier == UMobi) {
            return 10;
        }
        if (carrier == Telink) {
            return 1000;
        }
        if (carrier == Hello && homeCarrier == SKT) {
            return 1000;
        }
        return 100;
    }

    /**
     * Linear scan comparing codes case-sensitively; an unknown or null code returns null, so
     * callers must check the result.
     */
    public static Carrier fromCode(String code) {
        for (Carrier carrier : Carrier.values()) {
            if (carrier.getCode().equals(code))
                return carrier;
        }

        return null;
    }

    public static boolean isMajor(Carrier c) {
        return (c == SKT || c == SKB || c == KT || c == LG);
    }

    public static boolean isSubBrand(Carrier c) {
        return (c == Hello || c == SOne);
    }

    public static Carrier[] getSupported() {
        // Every constant except SKB, in declaration order.
        return new Carrier[] {SKT, KT, LG, Telink, MMobile, UMobi, Hello, SOne};
    }

    public String getCode() {
        return code;
    }

    public String getLogoUrl(Context context) {
        return ServerUrls.getDomain(context) + context.getResources().getString(urlResId);
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconResId;
    }
}
