/*
 * Price plan record whose constructor stores parameters under different field names: image becomes
 * premium, amount becomes basePrice, value becomes years, months becomes amount, and skip and
 * skipValue become the two deductions. The months field is the installment term; it defaults to 24
 * and changes only through setMonths. The monthly, net, remainder and limit methods derive their
 * amounts from these fields.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.LoanCalculator;

public class PricePlan {

    String code;
    String name;
    String title;
    DeviceType category;
    int premium;
    int basePrice;
    int years;
    int discount;
    String note;
    String description;
    int amount;
    int fixedDeduction;
    int otherDeduction;

    int months = 24;

    public PricePlan(final String type, final String name, final String label,
                     DeviceType dt, int image, int amount, int value, int discount,
                     String memo, String options, int months, int skip, int skipValue) {
        this.code = type;
        this.name = name;
        this.title = label;
        this.category = dt;
        this.premium = image;
        this.basePrice = amount;
        this.years = value;
        this.discount = discount;
        this.note = memo;
        this.description = options;
        this.amount = months;
        this.fixedDeduction = skip;
        this.otherDeduction = skipValue;
    }


    public String getName() {
        return name;
    }

    public DeviceType getCategory() {
        return category;
    }

    /**
     * Passes the term, premium and base price to LoanCalculator with GONGSI or CHOICE25 support.
     * When b is true, it adds (int)(basePrice * 0.15) as the next argument, for example 30000 for
     * a base of 200000.
     */
    public int calculateMonthly(Carrier carrier, Carrier carrier2, boolean gongsi, boolean b) {
        return LoanCalculator.calcPriceFromParts(carrier, carrier2, gongsi ? SupportType.GONGSI : SupportType.CHOICE25, months, premium, basePrice, b ? (int) (basePrice * 0.15) : 0, 0, 0, 0, LoanCalculator.PriceType.MONTH_HALBU, true);
    }

    /**
     * Adds the net amount to the monthly figure, using b2 as the tax flag.
     */
    public int calculateTotal(Carrier carrier, Carrier carrier2, boolean gongsi, boolean b, boolean b2) {
        return calculateMonthly(carrier, carrier2, gongsi, b) + getNetAmount(gongsi, b2);
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getPremium() {
        return premium;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getYears() {
        return years;
    }

    /**
     * Adds 15% and truncates, so 33000 becomes 37950.
     */
    public int getPriceWithTax(boolean vat) {
        int price = this.basePrice;
        if (vat) {
            price = (int) (price + 0.15 * price);
        }
        return price;
    }

    /**
     * When option is true, fixedDeduction is subtracted and years is not; otherwise years and
     * otherDeduction are both subtracted. Tax adds a tenth by integer division. Example: amount
     * 50000, years 5000, discount 2000, otherDeduction 3000, option false gives 40000, or 44000
     * with tax.
     */
    public int getNetAmount(boolean option, boolean tax) {
        int net = amount - (option ? 0 : years) - discount - (option ? fixedDeduction : otherDeduction);
        if (tax) {
            net += net / 10;
        }
        return net;
    }

    public String getNote() {
        return note;
    }

    public void setMonths(int newval) {
        months = newval;
    }

    /**
     * Subtracts the base price (plus 15% when vat) from premium when subval is true, floored at 0.
     * Example: premium 100000, base 30000 and vat give 100000 - 34500 = 65500.
     */
    public int getRemainder(boolean subval, boolean vat) {
        int value = subval ? basePrice : 0;
        if (vat) {
            value += (int) (value * 0.15);
        }

        return Math.max(0, premium - value);
    }
    /**
     * years times 24 plus a tenth by integer division; years 1000 gives 24000 + 2400 = 26400.
     */
    public int getMonthlyLimit() {
        int val = years * 24;
        return val + val / 10;
    }
}
