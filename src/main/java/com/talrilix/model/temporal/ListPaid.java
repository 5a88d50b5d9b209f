/*
 * Carries one paid-loan entry as a mutable record: loan id, customer id, the amount paid and a
 * check time kept as a string. The constructor sets all four fields, and each setter overwrites
 * one without validation.
 */
package com.talrilix.model.temporal;

public class ListPaid {

    int idLoan;
    int idCustomer;
    /**
     * amountPaid is an int, so it holds whole units with no fraction, and zero or negative values
     * are stored unchanged.
     */
    int amountPaid;
    String dateTimeCheked;

    public ListPaid(int idLoan, int idCustomer, int amountPaid, String dateTimeCheked){

        this.idLoan = idLoan;
        this.idCustomer = idCustomer;
        this.amountPaid = amountPaid;
        this.dateTimeCheked = dateTimeCheked;

    }

    public int getAmountPaid() {
        return amountPaid;
    }

    public String getDateTimeCheked() {
        return dateTimeCheked;
    }

    public int getIdCustomer() {
        return idCustomer;
    }

    public int getIdLoan() {
        return idLoan;
    }

    public void setAmountPaid(int amountPaid) {
        this.amountPaid = amountPaid;
    }

    public void setDateTimeCheked(String dateTimeCheked) {
        this.dateTimeCheked = dateTimeCheked;
    }

    public void setIdCustomer(int idCustomer) {
        this.idCustomer = idCustomer;
    }

    public void setIdLoan(int idLoan) {
        this.idLoan = idLoan;
    }
}
