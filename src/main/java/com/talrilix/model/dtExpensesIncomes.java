/*
 * Holds one transaction record: a Date, an amount, a type code, an authorization key, picture
 * fields and a sync flag. The no-argument constructor keeps the field defaults below. The
 * twelve-argument constructor replaces all of them as given.
 */
package com.talrilix.model;

import java.util.Date;

public class dtExpensesIncomes {

    /**
     * With these defaults a fresh instance has TypeOfTran "E", Synchronized and hasPic "N", empty
     * text fields and no date until setDtExpense runs.
     */
    long _id = 0;
    long id_ExInc = 0;
    String Description = "";
    Date dtExpense = null;
    double Amount = 0;
    String Comments = "";
    String TypeOfTran = "E";
    String Synchronized = "N";
    String keyAuth = "";
    String hasPic = "N";
    String syncPic = "";
    String pathPic = "";

    public dtExpensesIncomes() {
    }

    /**
     * Assigns every argument directly, so passing null replaces the "" or "N" defaults with null.
     */
    public dtExpensesIncomes(long _id, long id_ExInc, String description, Date dtExpense, double amount,
                             String comments, String TypeOfTran, String Synchronized, String keyAuth, String hasPic,
                             String syncPic, String pathPic) {
        this._id = _id;
        this.id_ExInc = id_ExInc;
        this.Description = description;
        this.dtExpense = dtExpense;
        this.Amount = amount;
        this.Comments = comments;
        this.TypeOfTran = TypeOfTran;
        this.Synchronized = Synchronized;
        this.keyAuth = keyAuth;
        this.hasPic = hasPic;
        this.syncPic = syncPic;
        this.pathPic = pathPic;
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

    /**
     * Returns the stored Date object itself, so a caller that modifies it also changes this
     * record.
     */
    public Date getDtExpense() {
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

    public String getPathPic() {
        return pathPic;
    }

    public String getSyncPic() {
        return syncPic;
    }

    public String getSynchronized() {
        return Synchronized;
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

    public void setDtExpense(Date dtExpense) {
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

    public void setPathPic(String pathPic) {
        this.pathPic = pathPic;
    }

    public void setSyncPic(String syncPic) {
        this.syncPic = syncPic;
    }

    /**
     * The parameter is named synchronized1 because synchronized is a Java keyword.
     */
    public void setSynchronized(String synchronized1) {
        Synchronized = synchronized1;
    }

    public void setTypeOfTran(String typeOfTran) {
        TypeOfTran = typeOfTran;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

}
