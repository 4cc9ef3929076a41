/*
 * Drives one result row in a cable-service price view. The constructor looks up five TextViews
 * inside the given row view, sets the title and the promotion label, and tints or hides parts
 * according to the temp flag and the ServiceType. Callers then push numbers through setPrice,
 * setPriceDetail and setDiscount, which format won amounts and show or hide the promotion sub-row.
 * setName and setVisibility control the whole row.
 */
package sjw.core.monkeysphone.model;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;

public class CableResultItem {
    /**
     * Row root; setVisibility and setName act on it, so hiding it hides all five text views at
     * once.
     */
    View view;
    TextView nameView, priceView, promoNameView, promoPriceView, messageView;
    ServiceType serviceType;

    private final String noticeText = "원이 첫 달 1회 청구됩니다.";

    ArrayList<String> notes;

    public CableResultItem(View view, String title, ServiceType serviceType) {
        this(view, title, serviceType, false);
    }

    public CableResultItem(View view, ServiceType mode) {
        this(view, mode.getLabel(), mode, false);
    }

    /**
     * When temp is true, a suffix is appended to the title and the four name and price views are
     * tinted; the message view keeps its color.
     */
    public CableResultItem(View view, String title, ServiceType serviceType, boolean temp) {
        this.view = view;
        nameView = (TextView) view.findViewById(R.id.tv_cable_result_item_name);
        priceView = (TextView) view.findViewById(R.id.tv_cable_result_item_price);
        promoNameView = (TextView) view.findViewById(R.id.tv_cable_result_item_name_promo);
        promoPriceView = (TextView) view.findViewById(R.id.tv_cable_result_item_price_promo);
        messageView = (TextView) view.findViewById(R.id.tv_cable_result_item_message);

        this.serviceType = serviceType;

        if (temp) {
            title += "(일시납)";
            nameView.setTextColor(0xFFEB4079);
            priceView.setTextColor(0xFFEB4079);
            promoNameView.setTextColor(0xFFEB4079);
            promoPriceView.setTextColor(0xFFEB4079);
        }

        nameView.setText(title);
        promoNameView.setText("└프로모션 할인");

        // INVISIBLE rather than GONE keeps the price column's space, so a UNION row stays aligned
        // with the rows around it.
        if (serviceType == ServiceType.UNION) {
            priceView.setVisibility(View.INVISIBLE);
        }

        notes = new ArrayList<String>();
    }

    public String getPriceText() {
        return priceView.getText().toString();
    }

    public void setVisibility(int value) {
        view.setVisibility(value);
    }

    private void setPromoVisibility(int value) {
        promoNameView.setVisibility(value);
        promoPriceView.setVisibility(value);
    }

    /**
     * With append, a tenth is added using integer division before display, e.g. 5000 becomes 5500
     * and 15 becomes 16. Zero or negative input writes "0원" and hides both promotion views; a
     * positive value shows them with a leading minus.
     */
    public void setDiscount(int price, boolean append) {
        if (price <= 0) {
            price = 0;
            promoPriceView.setText("0원");
        } else {
            if (append) {
                price = price + (price / 10);
            }
            promoPriceView.setText("-" + CommonUtils.formatThousands("" + price) + "원");
        }
        setPromoVisibility(price <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes showMinus and priceFree as false, so a negative price is shown as "0원".
     */
    public void setPrice(int price, boolean append, boolean showMinus) {
        setPriceDetail(price, append, false, false);
    }

    /**
     * Worked example with append: 1234 + 123 = 1357, which is not a multiple of 5, so
     * Math.round(135.7) = 136 and 1360 is formatted; 1235 would be kept as is. Without showMinus,
     * negatives clamp to 0. With showMinus, a negative value keeps its own sign through the same
     * steps, because the extra minus is only added to positive values.
     */
    public void setPriceDetail(int price, boolean append, boolean showMinus, boolean priceFree) {
        String text = "";

        if (!showMinus && price < 0) {
            price = 0;
        }

        if (price == 0) {
            text = priceFree ? "무료" : "0원";
        } else {
            if (append) {
                price = price + (price / 10);
            }

            if (price % 5 == 0)
                text = CommonUtils.formatThousands("" + price) + "원";
            else {
                int rounded = (int) (10 * Math.round(price / 10.0));
                text = CommonUtils.formatThousands("" + rounded) + "원";
            }
            if (showMinus && price > 0)
                text = "-" + text;
        }
                     
        priceView.setText(text);

        // A price ending at zero or below hides the promotion views, so a setDiscount made before
        // this call is hidden again.
        if (price <= 0) {
            setPromoVisibility(View.GONE);
        }
    }

    public void setNameClickListener(View.OnClickListener listener) {
        nameView.setOnClickListener(listener);
    }

    /**
     * An empty or null name hides the whole row, not only the name view.
     */
    public void setName(String name) {
        nameView.setText(name);

        setVisibility(CommonUtils.isEmptyOrNull(name) ? View.GONE : View.VISIBLE);
    }

    /**
     * True shows the info drawable on the right of the name and enables the name view; false
     * removes the drawable and disables it.
     */
    public void setNameEnabled(boolean value) {
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, value ? R.drawable.btn_cable_info : 0, 0);
        nameView.setEnabled(value);
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    /**
     * Empty or null text shows the "없음" placeholder instead of a blank price.
     */
    public void setPriceText(String text) {
        if (CommonUtils.isEmptyOrNull(text)) {
            priceView.setText("없음");
        } else {
            priceView.setText(text);
        }
    }

    /**
     * False for null and for UNION, the one type whose price view the constructor hides.
     */
    public boolean hasServiceType() {
        return !(serviceType == null || serviceType.equals(ServiceType.UNION));
    }

    /**
     * Emptying the list before showNotes makes it hide the message view, since it then sees zero
     * notes.
     */
    public void clearNotes() {
        notes.clear();
        showNotes();
    }

    /**
     * Each note is written with a "* " prefix, and a newline is added to every note but the last;
     * the message view is shown only while notes is non-empty.
     */
    private void showNotes() {
        for (int i = 0; i < notes.size(); i++) {
            String line = notes.get(i);
            if (i < notes.size() - 1)
                line += "\n";

            messageView.setText("* " + line);
        }

        if (notes.size() == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
