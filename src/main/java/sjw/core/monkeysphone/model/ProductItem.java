/*
 * Holds one product's name, code and description, set at construction, plus a priority, mode and
 * selection flag that start as 0, null and false and change only through setters.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.util.CommonUtils;

public class ProductItem {
    String name;
    String code;
    String description;
    ProductMode mode;
    int priority = 0;
    boolean selected = false;

    public ProductItem(String name, String code, String description) {
        super();
        this.name = name;
        this.code = code;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMode(ProductMode mode) {
        this.mode = mode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSelected() {
        return selected;
    }


    public enum ProductMode {
        NORMAL, OPTION;

        /**
         * Null, empty or exactly "OPTION" gives OPTION; the match is case-sensitive, so "option"
         * or "NORMAL" both give NORMAL.
         */
        public static ProductMode parse(String in) {
            if (CommonUtils.isEmptyOrNull(in) || in.equals("OPTION"))
                return OPTION;
            return NORMAL;
        }
    }
}
