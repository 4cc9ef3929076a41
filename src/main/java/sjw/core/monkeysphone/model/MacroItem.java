package sjw.core.monkeysphone.model;

/**
 * One saved macro text and its server index (t_idx, t_macro).
 */
public class MacroItem {
    String idx;
    String text;

    public MacroItem(String idx, String text) {
        this.idx = idx;
        this.text = text;
    }

    /**
     * The index is fixed at construction; only the text can change.
     */
    public String getIdx() {
        return idx;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
