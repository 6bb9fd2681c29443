/*
 * Plain holder for one account summary entry, filled by setters. AccountSummaryAdapter shows its
 * date, particulars, debit, credit and balance, while status and reason are only stored for
 * readers of their getters.
 */
package earn.recharge.model;

public class AccountSummaryModel {
	/**
	 * Amounts stay strings as received, so a value such as 40.00 is shown exactly as sent.
	 */
	String DATE_FORMAT, particulars, credit, debit, balance, status, reason;

	public String getDATE_FORMAT() {
		return DATE_FORMAT;
	}
	public void setDATE_FORMAT(String DATE_FORMAT) {
		this.DATE_FORMAT = DATE_FORMAT;
	}
	public String getParticulars() {
		return particulars;
	}
	public void setParticulars(String particulars) {
		this.particulars = particulars;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getDebit() {
		return debit;
	}
	public void setDebit(String debit) {
		this.debit = debit;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
}
