/*
 * Mutable holder for a payment record's code, name, account, bank, memo and verification flag.
 * Status, grade and method default to NONE and memo to an empty string, so those getters return
 * non-null values before anything is set. PaymentMethod pairs each method with a Korean display
 * label.
 */
package sjw.core.monkeysphone.model;

public class PaymentInfo {
    private String code;
    private ContractType status = ContractType.NONE;
    private String name;
    private PlanKind2 grade = PlanKind2.NONE;
    private PaymentMethod paymentMethod = PaymentMethod.NONE;
    private String accountNumber;
    private String bankName;
    private String memo = "";

    /**
     * Stays false until setVerified is called.
     */
    private boolean verified = false;

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setStatus(ContractType status) {
        this.status = status;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setGrade(PlanKind2 grade) {
        this.grade = grade;
    }

    public void setVerified(boolean isVerified) {
        this.verified = isVerified;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code){
        this.code = code;
    }

    public String getAccountNumber(){
        return this.accountNumber;
    }

    public void setAccountNumber(String accountNumber){
        this.accountNumber = accountNumber;
    }

    public PaymentMethod getPaymentMethod(){
        return this.paymentMethod;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemo() {
        return memo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public PlanKind2 getGrade() {
        return this.grade;
    }

    public String getBankName() {
        return this.bankName;
    }

    public ContractType getStatus() {
        return status;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Each constant carries the display label returned by getLabel; NONE is the unset default used
     * for paymentMethod.
     */
    public static enum PaymentMethod{
        NONE("미적용"),
        DANMALNUM("단말기 일련번호"),
        CARDNUM("신용카드 번호"),
        ACCOUNTNUM("요금납부 계좌번호"),
        GIRO("지로납부");

        String label;

        PaymentMethod(String label){
            this.label = label;
        }

        public String getLabel(){
            return label;
        }
    }
}
