/*
 * Lists the support choices, each carrying the display label that getLabel returns.
 */
package sjw.core.monkeysphone.model;

public enum SupportType {
    GONGSI("공시지원")
    , CHOICE20("선택약정 20%")
    , CHOICE25("선택약정 25%");

    String label;

    SupportType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
