/*
 * Holds one coupon's code, number, issuer, expiry and CouponState, where the state starts as
 * STATE_NORMAL; getDashedNumber formats the number for display.
 */
package sjw.core.monkeysphone.model;

public class Coupon {
    String code, number, issuer, expiry;
    CouponState state = CouponState.STATE_NORMAL;

    public String getCode() {
        return code;
    }

    /**
     * With dashed true, a dash goes before every fourth character after the first, e.g.
     * "123456789" gives "1234-5678-9"; in that mode a null number throws NullPointerException.
     * False returns the number unchanged.
     */
    public String getDashedNumber(boolean dashed) {
        if (dashed) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
                if (i > 0 && i % 4 == 0)
                    sb.append("-");
                sb.append(number.charAt(i));
            }
            return sb.toString();
        }
        return number;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(CouponState state) {
        this.state = state;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public CouponState getState() {
        return state;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }
}
