/*
 * Carries one unpaid-loan entry as a mutable record: loan id, customer id, a comment text and a
 * check time kept as a string. The constructor sets all four fields, and each setter overwrites
 * one of them without any check.
 */
package com.talrilix.model.temporal;

public class ListNotPaid {

    /**
     * These fields have package access, so any class in com.talrilix.model.temporal can read or
     * change them directly, bypassing the getters and setters.
     */
    int idLoan;
    int idCustomer;
    String comments;
    String dateTimeCheked;

    public ListNotPaid(int idLoan, int idCustomer, String comments, String dateTimeCheked){

        this.idLoan = idLoan;
        this.idCustomer = idCustomer;
        this.comments = comments;
        this.dateTimeCheked = dateTimeCheked;

    }

    public String getComments() {
        return comments;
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

    public void setComments(String comments) {
        this.comments = comments;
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
