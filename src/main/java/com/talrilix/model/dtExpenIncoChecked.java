/*
 * Carries one transaction entry whose date is held as a String. It is built only through the
 * nine-argument constructor and can be changed through setters. It holds the same fields as
 * dtExpensesIncomes except Synchronized, syncPic and pathPic.
 */
package com.talrilix.model;

public class dtExpenIncoChecked {

    long _id;
    long id_ExInc;
    String Description;
    /**
     * The date is kept as text; this class does no parsing or format check.
     */
    String dtExpense;
    double Amount;
    String Comments;
    String TypeOfTran;
    String keyAuth;
    String hasPic;

    /**
     * This is the only constructor, so every instance receives all nine values at once. Nothing is
     * checked or defaulted, so null strings stay null.
     */
    public dtExpenIncoChecked(long _id, long id_ExInc, String description, String dtExpense, double amount,
                              String comments, String TypeOfTran, String keyAuth, String hasPic) {
        this._id = _id;
        this.id_ExInc = id_ExInc;
        this.Description = description;
        this.dtExpense = dtExpense;
        this.Amount = amount;
        this.Comments = comments;
        this.TypeOfTran = TypeOfTran;
        this.keyAuth = keyAuth;
        this.hasPic = hasPic;
    }

    public double getAmount() {
        return Amount;
    }

    public String getComments() {
        return Comments;
    }

    public String getDescription() {
        return Description;
    }

    public String getDtExpense() {
        return dtExpense;
    }

    public String getHasPic() {
        return hasPic;
    }

    public long getId_ExInc() {
        return id_ExInc;
    }

    public String getKeyAuth() {
        return keyAuth;
    }

    public String getTypeOfTran() {
        return TypeOfTran;
    }

    public long get_id() {
        return _id;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDtExpense(String dtExpense) {
        this.dtExpense = dtExpense;
    }

    public void setHasPic(String hasPic) {
        this.hasPic = hasPic;
    }

    public void setId_ExInc(long id_ExInc) {
        this.id_ExInc = id_ExInc;
    }

    public void setKeyAuth(String keyAuth) {
        this.keyAuth = keyAuth;
    }

    public void setTypeOfTran(String typeOfTran) {
        TypeOfTran = typeOfTran;
    }

    public void set_id(long _id) {
        this._id = _id;
    }


}
