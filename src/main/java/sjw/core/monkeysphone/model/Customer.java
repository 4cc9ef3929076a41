/*
 * Customer record passed between Android components as a Parcelable and listed through the search
 * and summary interfaces, where getIndex reports priority and getTotal reports rank. copy and
 * clone produce a shallow field copy. Gender is parceled by enum name and falls back to
 * DeviceType.NULL when the name read back does not resolve.
 */
package sjw.core.monkeysphone.model;

import android.os.Parcel;
import android.os.Parcelable;

import sjw.core.monkeysphone.util.CommonUtils;

public class Customer implements Parcelable, Cloneable, KeywordSearchable, PlanSummary2{

    /**
     * Placeholder date until setDate runs; setDate uses a different placeholder that includes a
     * time.
     */
    private String date = "0000-00-00";

    private String name;
    private String phone;
    private String email;
    private String altEmail;
    private String memo;

    private DeviceType gender;
    private int rank;
    private int priority;

    public Customer(){

    }

    /**
     * The field order must match writeToParcel.
     */
    public Customer(Parcel in){
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        altEmail = in.readString();
        memo = in.readString();
        try{
            // valueOf throws for an unknown or null name, and the catch maps that to
            // DeviceType.NULL.
            gender = DeviceType.valueOf(in.readString());
        }catch(Exception e){
            gender = DeviceType.NULL;
        }
        rank = in.readInt();
        priority = in.readInt();
        date = in.readString();
    }

    public String getRawDate(){
        return date;
    }

    /**
     * Object.clone copies every field shallowly; if cloning throws, an empty Customer is returned
     * instead.
     */
    public Customer copy(){
        try {
            return (Customer) super.clone();
        } catch (CloneNotSupportedException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return new Customer();
        }
    }

    public void setRank(int newval){
        rank = newval;
    }

    public void setGender(DeviceType newval){
        gender = newval;
    }

    public void setPriority(int newval){
        priority = newval;
    }

    /**
     * Delegates to copy, so callers of clone do not handle a checked exception.
     */
    @Override
    public Object clone() {
        return copy();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getDescription() {
        return email;
    }

    public void setName(String newval){
        name = newval;
    }

    @Override
    public int getIndex() {
        return priority;
    }

    @Override
    public String getDate() {
        return date;
    }

    public void setPhone(String newval){
        phone = newval;
    }

    @Override
    public int getTotal() {
        return rank;
    }

    public void setEmail(String newval){
        email = newval;
    }

    public void setAltEmail(String newval){
        altEmail = newval;
    }

    public void setMemo(String newval){
        memo = newval;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Null or empty input stores the placeholder "0000-00-00 00:00:00".
     */
    public void setDate(String newval) {
        this.date = CommonUtils.isEmptyOrNull(newval) ? "0000-00-00 00:00:00" : newval;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmailAddress() {
        return email;
    }

    public String getAltEmail() {
        return altEmail;
    }

    public String getMemoText() {
        return memo;
    }

    @Override
    public String findMatch(String keyword) {
        return email.toLowerCase().contains(keyword.toLowerCase())
                ? email : altEmail.toLowerCase().contains(keyword.toLowerCase()) ? altEmail : null;
    }



    public DeviceType getGender(){
        return gender;
    }

    public int getRankCode(){
        return rank;
    }

    public int getPriorityLevel(){
        return priority;
    }



    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(phone);
        out.writeString(email);
        out.writeString(altEmail);
        out.writeString(memo);
        // A null gender is written as NULL's name, so the reading constructor's valueOf resolves
        // it.
        out.writeString((gender == null ? DeviceType.NULL : gender).name());
        out.writeInt(rank);
        out.writeInt(priority);
        out.writeString(date);
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel parcel) {
            return new Customer(parcel);
        }

        @Override
        public Customer[] newArray(int i) {
            return new Customer[i];
        }
    };
}
