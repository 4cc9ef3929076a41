/*
 * Holds display information for a plan entry (title, subtitle, service kind, summary, amount and
 * unit price) and moves it across Android Parcel boundaries. The Parcel constructor reads fields
 * in the order writeToParcel writes them, and CREATOR connects the two.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 요금제 관련 안내 정보를 나타내는 모델
 */
public class PlanInfo2 implements Parcelable
{
	
	String title;
	String subtitle; 
	/**
	 * May be null, both when never set and after reading a parcel whose kind was absent or
	 * unrecognised.
	 */
	ServiceType kind;
	String summary;
	int amount;
	int unitPrice;
	
	public PlanInfo2()
	{
		
	}
	
	public PlanInfo2(Parcel in)
	{
		title = in.readString();
		subtitle = in.readString();
		// A missing kind arrives as a null string, and an unknown name fails too, so valueOf
		// throws; the catch leaves kind null and reading goes on with summary, keeping the
		// remaining fields in place.
		try
		{
			kind = ServiceType.valueOf(in.readString());
		}
		catch (Exception e)
		{
		}
		summary = in.readString();
		amount = in.readInt();
		unitPrice = in.readInt();
	}
	
	/**
	 * Stores the values as given with no checks; a null kind still parcels, as a null string.
	 */
	public PlanInfo2(String title, String subtitle, ServiceType kind, String summary, int amount, int unitPrice)
	{
		this.title = title;
		this.subtitle = subtitle;
		this.kind = kind;
		this.summary = summary;
		this.amount = amount;
		this.unitPrice = unitPrice;
	}

	public String getTitle() 
	{
		return title;
	}
	public void setAmount(int amount)
	{
		this.amount = amount;
	}
	public void setTitle(String title) 
	{
		this.title = title;
	}
	public void setKind(ServiceType kind) 
	{
		this.kind = kind;
	}
	public String getSubtitle()
	{
		return subtitle;
	}
	public void setUnitPrice(int unitPrice)
	{
		this.unitPrice = unitPrice;
	}
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	
	public ServiceType getKind()
	{
		return kind;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public int getAmount() {
		return amount;
	}

	public int getUnitPrice() {
		return unitPrice;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order must match PlanInfo2(Parcel): title, subtitle, kind name, summary, amount,
	 * unitPrice.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(title);
		dest.writeString(subtitle);
		try
		{
			dest.writeString(kind.name());
		} 
		catch (Exception e)
		{
			// keep the parcel layout aligned when kind is null
			dest.writeString(null);
		}
		dest.writeString(summary);
		dest.writeInt(amount);
		dest.writeInt(unitPrice);
	}
	
	public static final Parcelable.Creator<PlanInfo2> CREATOR
    = new Parcelable.Creator<PlanInfo2>() {
    public PlanInfo2 createFromParcel(Parcel in) {
        return new PlanInfo2(in);
    }

    public PlanInfo2[] newArray(int size) {
        return new PlanInfo2[size];
    }
};
	
}
