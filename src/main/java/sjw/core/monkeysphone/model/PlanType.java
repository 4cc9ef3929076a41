/*
 * Resolves a plan label to a PlanType: null or empty input gives TYPE_NONE, a match against any
 * type's labels gives that type, and anything else gives TYPE_NORMAL.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.util.CommonUtils;

public enum PlanType {

    TYPE_NONE("")
    , TYPE_NORMAL("일반") // 일반요금제
    , TYPE_PRICESUM("NEW 온가족플랜", "총액결합할인", "한방에Home2", "가족무한사랑(유무선)") // NEW온가족요금제
    , TYPE_LGFAMILY("가족무한사랑(무무선)") // 가족무한사랑 요금제
    , TYPE_LGEASY("참 쉬운 가족 결합"); // 참 쉬운 가족 결합

    String[] labels;

    PlanType(String... labels) {
        this.labels = labels;
    }

    public static PlanType fromLabel(String in) {
        if (CommonUtils.isEmptyOrNull(in))
            return PlanType.TYPE_NONE;


        // Types are tried in declaration order, and a label matches if, with spaces removed and
        // uppercased, it contains the normalized input, so a short input found in several labels
        // returns the first declared type.
        for (PlanType type : PlanType.values()) {
            String[] labels = type.getLabels();
            if (!CommonUtils.isEmptyOrNull(in)) {
                for (String txt : labels) {
                    txt = txt.replace(" ", "").toUpperCase();
                    if (txt.contains(in.toUpperCase().replace(" ", "")))
                        return type;
                }
            }
        }
        return TYPE_NORMAL;
    }

    private String[] getLabels() {
        return labels;
    }

}
