/*
 * Moves one colour entry between screens as a Parcelable. The values are set once in a constructor
 * and only read afterwards, since there are no setters.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One colour of a phone: its colour code (#RRGGBB), image URL and colour name.
 */
public class BenefitInfo implements Parcelable {
    String colorCode;
    String imageUrl;
    String colorName;

    public BenefitInfo(String colorCode, String imageUrl, String colorName) {
        this.colorCode = colorCode;
        this.imageUrl = imageUrl;
        this.colorName = colorName;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: code, image URL, then name.
     * A field added to one side must go in the same place on the other.
     */
    public BenefitInfo(Parcel in) {
        colorCode = in.readString();
        imageUrl = in.readString();
        colorName = in.readString();
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColorName() {
        return colorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(colorCode);
        dest.writeString(imageUrl);
        dest.writeString(colorName);
    }

    public static final Creator<BenefitInfo> CREATOR = new Creator<BenefitInfo>() {
        @Override
        public BenefitInfo createFromParcel(Parcel source) {
            return new BenefitInfo(source);
        }

        @Override
        public BenefitInfo[] newArray(int size) {
            return new BenefitInfo[size];
        }
    };
}
