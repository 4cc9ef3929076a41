package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One change-possible date choice: a server entry (pd_idx, pd_title, pd_month, pd_day) or, with an
 * empty code, a date set by hand. A month or day of -1 means it is not set.
 */
public class CardInfo implements Parcelable {
    String code = "";
    String name = "";
    int month = -1;
    int days = -1;

    public CardInfo() {}

    /**
     * Reads code, name, month and days in the order writeToParcel writes them. A -1 month or day
     * survives the round trip as not set.
     */
    public CardInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
        month = in.readInt();
        days = in.readInt();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(month);
        dest.writeInt(days);
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel source) {
            return new CardInfo(source);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
