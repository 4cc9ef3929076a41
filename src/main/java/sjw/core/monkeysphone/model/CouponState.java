/*
 * Lists the four coupon states, each with the Korean label returned by getLabel.
 */
package sjw.core.monkeysphone.model;

public enum  CouponState {
    STATE_NORMAL("사용가능"), STATE_SHARE("선물완료"), STATE_USED("사용완료"), STATE_OVER("기간만료");

    String label;

    private CouponState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
