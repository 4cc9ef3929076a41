package sjw.core.monkeysphone.model;

/**
 * One row of an installment schedule (LoanCalculator). Setters a/b/c/d take the payment, principal,
 * interest and balance; getters a/b/c return the payment, interest and balance.
 */
public class PaymentRow {
    long pay;
    long principal;
    long interest;
    long balance;

    public void a(long pay) {
        this.pay = pay;
    }

    public void b(long principal) {
        this.principal = principal;
    }

    public void c(long interest) {
        this.interest = interest;
    }

    public void d(long balance) {
        this.balance = balance;
    }

    public long a() {
        return pay;
    }

    /**
     * This getter pairs with c(long), not b(long). The b setter stores the principal, while this
     * returns the interest.
     */
    public long b() {
        return interest;
    }

    public long c() {
        return balance;
    }
}
