/*
 * Parcelable option record with title, subtitle, code, summary, detail text, ordinal, priority and
 * an optional Serializable Platform payload. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a new field has to go in at the same position in both. copy
 * and clone both come from Object.clone, a shallow field copy, so a copy shares the same payload
 * object as its source.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Option2 implements Parcelable, Cloneable {
	/**
	 * Lets Android rebuild instances from a Parcel and allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<Option2> CREATOR = new Parcelable.Creator<Option2>() {
		@Override
		public Option2 createFromParcel(Parcel input) { return new Option2(input); }
		@Override
		public Option2[] newArray(int size) { return new Option2[size]; }
	};

	private String title = "";
	private String subtitle = "";
	private String code = "";
	private int ordinal = 0;
	private String summary = "";
	private String detailText = "";
	private int priority = 0;
	private Platform payload;

	public Option2() {
		super();
	}

	public Option2(final Parcel data) {
		super();
		title = data.readString();
		subtitle = data.readString();
		code = data.readString();
		ordinal = data.readInt();
		summary = data.readString();
		detailText = data.readString();
		priority = data.readInt();
		try {
			// A payload that fails to deserialize or cast leaves payload null instead of aborting
			// the whole read.
			payload = (Platform) data.readSerializable();
		} catch (Exception ex) { }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getCode() {
		return code;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getDetailText() {
		return detailText;
	}

	public void setDetailText(final String detailText) {
		this.detailText = detailText;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(final String summary) {
		this.summary = summary;
	}

	public int getPriority() {
		return priority;
	}

	public Platform getPayload() {
		return payload;
	}

	/**
	 * The class implements Cloneable, so super.clone is not expected to throw; the fallback
	 * returns a fresh instance with empty strings, zero ints and no payload.
	 */
	public Option2 copy() {
		try {
			return (Option2) super.clone();
		} catch (final CloneNotSupportedException e) {
			ThrowableExtension.printStackTrace(e);
			return new Option2();
		}
	}

	@Override
	public void writeToParcel(final Parcel data, final int flags) {
		data.writeString(title);
		data.writeString(subtitle);
		data.writeString(code);
		data.writeInt(ordinal);
		data.writeString(summary);
		data.writeString(detailText);
		data.writeInt(priority);
		// Written last, so the constructor must also read it last.
		data.writeSerializable(payload);
	}

	public void setOrdinal(int ordinal) { this.ordinal = ordinal; }
	public void setTitle(String title) { this.title = title; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public void setCode(String code) { this.code = code; }
	public void setPriority(int priority) { this.priority = priority; }
	public void setPayload(Platform payload) { this.payload = payload; }
}
