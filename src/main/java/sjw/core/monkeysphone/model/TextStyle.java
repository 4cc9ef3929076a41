/*
 * Mutable text style made of a label plus font size, font face, stroke and scope, defaulting to
 * SMALL, GOTHIC, PEN and ALL. Setters store whatever value is passed, null included, and the label
 * starts null until setLabel.
 */
package sjw.core.monkeysphone.model;

public class TextStyle {

    public enum FontSize { SMALL, BIG }
    public enum FontFace {
        /**
         * Each face maps to the .ttf file name returned by getFileName.
         */
        GOTHIC("NanumBarunGothic.ttf"), FREE("NanumPen.ttf");
        String fileName;

        FontFace(String file) { this.fileName = file; }

        public String getFileName() { return fileName; }
    }
    public enum Stroke { PEN, LINE, NONE }
    /**
     * Like Stroke, this has a NONE constant, so "unset" is a real value distinct from null.
     */
    public enum Scope { SIMPLE, ALL, NONE }

    String label;
    FontSize size = FontSize.SMALL;
    FontFace font = FontFace.GOTHIC;
    Stroke stroke = Stroke.PEN;
    Scope scope = Scope.ALL;

    public String getLabel() { return label; }
    public void setLabel(String text) { label = text; }
    public void setSize(FontSize size) { this.size = size; }
    public void setFont(FontFace font) { this.font = font; }
    public void setScope(Scope scope) { this.scope = scope; }
    public void setStroke(Stroke stroke) { this.stroke = stroke; }
    public FontSize getSize() { return size; }
    public FontFace getFont() { return font; }
    public Stroke getStroke() { return stroke; }
    public Scope getScope() { return scope; }
}
