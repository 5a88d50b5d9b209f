/*
 * Describes one loan row for a report. It holds an id and amount as longs; the loan date, last
 * payment and status as strings; payment count, rate, payment frequency and a day count as ints;
 * and a selected flag. The constructor sets every field except selected, which starts false and
 * changes only through setSelected. Setters overwrite values without any range or format check.
 */
package com.talrilix.model.temporal;

public class ReportLoan {

    private long id;
    private String loanDate;
    /**
     * amount is a long, so it holds whole units only. A fraction must be scaled to an integer
     * before it is stored.
     */
    private long amount;
    private int numberOfPayments;
    /**
     * rate is an int, so a value like 12.5 cannot be held. Whatever integer the caller passes is
     * stored exactly.
     */
    private int rate;
    private int payFreq;
    private String lastPayment;
    private String statusLoan;
    private int days;
    /**
     * Initialized to false and not taken by the constructor, so every new ReportLoan starts
     * unselected whatever the other arguments are.
     */
    private boolean selected = false;

    public ReportLoan(long id, String loanDate, long amount, int numberOfPayments, int rate, int payFreq, String lastPayment, String statusLoan, int days) {

        this.id = id;
        this.loanDate = loanDate;
        this.amount = amount;
        this.numberOfPayments = numberOfPayments;
        this.rate = rate;
        this.payFreq = payFreq;
        this.lastPayment = lastPayment;
        this.statusLoan = statusLoan;
        this.days = days;

    }

    public long getAmount() {
        return amount;
    }

    public int getDays() {
        return days;
    }

    public long getId() {
        return id;
    }

    public String getLastPayment() {
        return lastPayment;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public int getNumberOfPayments() {
        return numberOfPayments;
    }

    public int getPayFreq() {
        return payFreq;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Returns the flag last set by setSelected, or false if setSelected was never called on this
     * object.
     */
    public boolean getSelected() {
        return selected;
    }

    public String getStatusLoan() {
        return statusLoan;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastPayment(String lastPayment) {
        this.lastPayment = lastPayment;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public void setNumberOfPayments(int numberOfPayments) {
        this.numberOfPayments = numberOfPayments;
    }

    public void setPayFreq(int payFreq) {
        this.payFreq = payFreq;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatusLoan(String statusLoan) {
        this.statusLoan = statusLoan;
    }
}
