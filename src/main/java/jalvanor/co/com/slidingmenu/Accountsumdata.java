/*
 * Five strings fixed at construction, with no setters, read back through lowercase getters.
 * WalletTest builds them with date, desc, dabit, credit and balance values such as 01-May-26,
 * Offer A, 0.00, 10.00 and 10.00.
 */
package jalvanor.co.com.slidingmenu;

/**
 * One account summary entry as CustomAccountSummary shows it.
 */
public class Accountsumdata {
    private String date;
    private String desc;
    private String dabit;
    private String credit;
    private String balance;

    /**
     * Values are stored as given; a null stays null.
     */
    public Accountsumdata(String date, String desc, String dabit, String credit, String balance) {
        this.date = date;
        this.desc = desc;
        this.dabit = dabit;
        this.credit = credit;
        this.balance = balance;
    }

    public String getdate() {
        return date;
    }
    public String getdesc() {
        return desc;
    }
    public String getdabit() {
        return dabit;
    }
    public String getcredit() {
        return credit;
    }
    public String getbalance() {
        return balance;
    }
}
