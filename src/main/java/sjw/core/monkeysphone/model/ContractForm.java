/*
 * Mutable holder for a contract's customer, carrier, date and contact fields, plus memo, note,
 * extra, remark, token and terms. The full constructor sets everything except remark, token and
 * terms, which have their own setters. The fields are package-private, so classes in this package
 * can read and write them without the accessors.
 */
package sjw.core.monkeysphone.model;

import sjw.core.monkeysphone.telecom.Carrier;

public class ContractForm {

    String name;
    String phone;
    String email;
    String address;
    Carrier carrier;
    Carrier previousCarrier;
    String startDate;
    String endDate;
    String contactPhone;
    String contactEmail;
    String memo;
    String note;
    String extra;
    /**
     * Starts as an empty string while every other field starts null, so getRemark returns non-null
     * until setRemark(null) is called.
     */
    String remark = "";
    String token;

    ContractTerms terms;

    public ContractForm(){

    }

    /**
     * The argument order differs from the field order: extra comes before note, and previous fills
     * previousCarrier.
     */
    public ContractForm(String name, String phone, String email, String address, Carrier carrier,
                        Carrier previous, String startDate, String endDate, String contactPhone,
                        String contactEmail, String memo, String extra, String note){
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.carrier = carrier;
        this.previousCarrier = previous;
        this.startDate = startDate;
        this.endDate = endDate;
        this.contactPhone = contactPhone;
        this.contactEmail = contactEmail;
        this.memo = memo;
        this.extra = extra;
        this.note = note;
    }

    public void setToken(String newToken){
        token = newToken;
    }

    public void setTerms(ContractTerms termsInfo){
        terms = termsInfo;
    }

    public String getExtra(){
        return extra;
    }

    public String getNote(){
        return note;
    }

    public String getRemark(){
        return remark;
    }

    public String getToken(){
        return token;
    }

    public ContractTerms getTerms(){
        return terms;
    }

    public String getName(){
        return name;
    }

    public String getPhone(){
        return phone;
    }

    public String getEmail(){
        return email;
    }

    public String getAddress(){
        return address;
    }

    public Carrier getCarrier(){
        return carrier;
    }

    public Carrier getPreviousCarrier(){
        return previousCarrier;
    }

    public String getStartDate(){
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * There is no setter for memo, so only the full constructor sets it.
     */
    public String getMemoValue(){
        return memo;
    }

    public void setName(String newval){
        name = newval;
    }

    public void setPhone(String newval){
        phone = newval;
    }

    public void setEmail(String newval){
        email = newval;
    }

    public void setAddress(String newval){
        address = newval;
    }

    public void setNote(String newval){
        note = newval;
    }

    public void setRemark(String newval){
        remark = newval;
    }


}
