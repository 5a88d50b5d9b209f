/*
 * Holds one list entry with an id, a description and a type code; columns names its four stored
 * fields.
 */
package com.talrilix.model;

public class dtExpensesIncomesList {
    
    /**
     * The order matches the field declarations: _id, id, description, typeOfTran.
     */
    public static String[] columns = new String[] { "_id", "id", "Description", "TypeOfTran" };

    int _id;
    int id ;
    String description ;
    String typeOfTran;
    
    public dtExpensesIncomesList(){ }
    
    /**
     * Only id, description and typeOfTran come from the arguments; _id stays 0 until set_id is
     * called.
     */
    public dtExpensesIncomesList(int id, String description, String typeOfTran) {
        this.id = id;
        this.description = description;
        this.typeOfTran = typeOfTran;
    }

    public String getDescription() {
        return description;
    }
    
    public int getId() {
        return id;
    }
    
    public String getTypeOfTran() {
        return typeOfTran;
    }
    
    public int get_id() {
        return _id;
    }
    
    public void setDescription( String description) {
        this.description = description;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setTypeOfTran( String TypeOfTran) {
        this.typeOfTran = TypeOfTran;
    }
    
    public void set_id(int _id) {
        this._id = _id;
    }

}
