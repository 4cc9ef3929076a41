/*
 * Holds one benefit entry's texts (title, subtitle, detail, price and unit, period, start and end
 * dates, and a remark), plus two string lists and a BenefitType naming the card benefit kind. All
 * values are stored as plain strings with no parsing, and the class builds on ContactInfo.
 */
package sjw.core.monkeysphone.model;

import java.util.ArrayList;

public class PlanDetail3 extends ContactInfo {
    private BenefitType benefit;
    private String title;
    private String subtitle, detail;
    private String price, unit;
    private String period, startDate, endDate;
    private String remark;

    /**
     * Both lists start empty, so getLines and getExtraLines return a list before any setter runs.
     * The setters replace the reference: passing null makes the getters return null, and the
     * caller's list is shared rather than copied.
     */
    ArrayList<String> lines = new ArrayList<String>(), extraLines = new ArrayList<String>();

    public BenefitType getBenefit() {
        return benefit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLines(ArrayList<String> lines) {
        this.lines = lines;
    }

    public void setBenefit(BenefitType benefit) {
        this.benefit = benefit;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtraLines(ArrayList<String> extraLines) {
        this.extraLines = extraLines;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<String> getLines() {
        return lines;
    }

    public ArrayList<String> getExtraLines() {
        return extraLines;
    }

    /**
     * Each benefit kind carries the Korean label returned by getLabel; AFTERCARD and AFTERCARD_MOB
     * share the base label and differ only by a suffix in parentheses.
     */
    public static enum BenefitType {
        SAVECARD("세이브"), LIGHTCARD("라이트할부"), AFTERCARD("후할인"), AFTERCARD_MOB("후할인(유선)");

        String label;

        private BenefitType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
