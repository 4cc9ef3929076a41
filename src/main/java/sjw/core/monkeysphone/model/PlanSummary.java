/*
 * Describes one rate plan between a from carrier and a to carrier, for display. The constructors
 * set the range and label, update or copyFrom fill the remaining fields, and toDisplayString
 * renders them as one line.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.telecom.Carrier;
import sjw.core.monkeysphone.util.CommonUtils;

/**
 * 
 * 요금제 요약정보
 *
 */
public class PlanSummary {

	Carrier fromRange, toRange;
	String label, minutes , count , sms ;
	boolean selectable;
public PlanSummary(Carrier from, Carrier to) {
	
	this(from, to, "");
}

	public PlanSummary(Carrier from, Carrier to, String label) {
		
		this.fromRange = from;
		this.toRange = to;
		this.label = label;
		
	}
	public Carrier getFromRange() {
		return fromRange;
	}
	public void update(String label, String minutes, String count, String sms, DeviceType kind, boolean selectable) {
		this.label = label;
		this.minutes = minutes;
		this.count = count;
		this.sms = sms;
		this.kind = kind;
		this.selectable = selectable;
	}
	
	/**
	 * Copies every field except the carrier range, which stays as constructed.
	 */
	public void copyFrom(PlanSummary summary) {
		
		this.update(summary.label, summary.minutes, summary.count, summary.sms, summary.kind, summary.selectable);
	}
	public Carrier getToRange() {
		return toRange;
	}
	public String getLabel() {
		return label;
	}
	public String getMinutes() {
		return minutes;
	}
	public String getCount() {
		return count;
	}
	public String getSms() {
		return sms;
	}
	public DeviceType getKind() {
		return kind;
	}
	public boolean isSelectable() {
		return selectable;
	}
	DeviceType kind;
	public String toDisplayString() {
		
		StringBuilder sb = new StringBuilder("");
		
		if (this.isSelectable()) {
			
			// For a selectable plan the label is cut just after the marker, which is 3 characters
			// long, so "5G 맞춤형 A" gives "5G 맞춤형". A selectable label with neither marker adds
			// nothing.
			if (this.label.contains("맞춤형")) {
				
				sb.append(this.label.substring(0, this.label.indexOf("맞춤형") +3));
				
			} else if (this.label.contains("선택형")) {
				
				sb.append(this.label.substring(0, this.label.indexOf("선택형") +3));
			}
			
		} else {
			
			sb.append(this.label);
		}
		
		// minutes and count must be set by update first. "무제한" passes through; any other value is
		// parsed, thousands-formatted and suffixed with "분" or "건".
		return sb
				.append(" (")
				.append(this.minutes.equals("무제한") ? this.minutes : CommonUtils.formatThousands(CommonUtils.parseIntFromText(this.minutes) + "") + "분")
				.append("/")
				.append(this.count .equals("무제한")? this.count : CommonUtils.formatThousands(CommonUtils.parseIntFromText(this.count) + "") + "건")
				.append("/")
				.append(this.sms)
				.append(")").toString();

	}
}
