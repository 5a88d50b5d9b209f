/*
 * Holds device and account details as plain strings, including ids and limits kept as text, plus
 * hardware and network descriptors. Every field starts null and there is no constructor logic.
 * Four getters (partner id, route id, password and server URL) turn null into an empty string; the
 * rest return null as stored.
 */
package com.talrilix.model;

public class dtDeviceInfo {
    
    /**
     * Nothing initializes these fields, so each one stays null until its setter runs.
     */
    String ID ;
    String URLServer ;
    String Device_Name ;
    String UseGPS ;
    String IMEI ;
    /**
     * daysNumberMaxLoan and the two limit fields are stored as text and are never parsed in this
     * class.
     */
    String daysNumberMaxLoan ;
    String Password ;
    String Limit_LoanValue ;
    String Limit_ExpenseDaily ;
    String id_Partner ;
    String id_Route ;
    String listSaved_Keys;
    String keyAskOverdueNumPayment;

    String Brand;	//Brand of the device eg htc, samsung ....
    String Model;	//Model eg Desire Nexus ...
    String OSVersion;	//Android version 2.2.2 ....
    String NetworkCountryISO;	//Country Network operator
    String NetworkOperatorName;	//Name of Network operator

    public String getBrand() {
        return Brand;
    }

    public String getDaysNumberMaxLoan() {
        return daysNumberMaxLoan;
    }

    public String getDevice_Name() {
        return Device_Name;
    }

    public String getID() {
        return ID;
    }

    public String getIMEI() {
        return IMEI;
    }

    /**
     * Returns "" instead of null when the partner id was never set or was set to null.
     */
    public String getId_Partner() {

        if( id_Partner == null)
            return "";
        else
            return id_Partner;

    }

    /**
     * Follows the same null-to-empty rule as getId_Partner.
     */
    public String getId_Route() {

        if( id_Route == null)
            return "";
        else
            return id_Route;
    }

    public String getKeyAskOverdueNumPayment() {
        return keyAskOverdueNumPayment;
    }

    public String getLimit_ExpenseDaily() {
        return Limit_ExpenseDaily;
    }

    public String getLimit_LoanValue() {
        return Limit_LoanValue;
    }

    public String getListSaved_Keys() {
        return listSaved_Keys;
    }

    public String getModel() {
        return Model;
    }

    public String getNetworkCountryISO() {
        return NetworkCountryISO;
    }

    public String getNetworkOperatorName() {
        return NetworkOperatorName;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    /**
     * An unset password reads as "", not null.
     */
    public String getPassword() {
        if( Password == null)
            return "";
        else
            return Password;
    }

    /**
     * An unset server URL reads as ""; unlike the server getters in dtConfig, no scheme or path is
     * added here.
     */
    public String getURLServer() {
        if( URLServer == null)
            return "";
        else
            return URLServer;
    }

    /**
     * May return null, unlike the four getters that map null to "".
     */
    public String getUseGPS() {
        return UseGPS;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setDaysNumberMaxLoan(String daysNumberMaxLoan) {
        this.daysNumberMaxLoan = daysNumberMaxLoan;
    }

    public void setDevice_Name(String device_Name) {
        Device_Name = device_Name;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId_Partner(String id_Partner) {
        this.id_Partner = id_Partner;
    }

    public void setId_Route(String id_Route) {
        this.id_Route = id_Route;
    }

    public void setKeyAskOverdueNumPayment(String keyAskOverdueNumPayment) {
        this.keyAskOverdueNumPayment = keyAskOverdueNumPayment;
    }

    public void setLimit_ExpenseDaily(String limit_ExpenseDaily) {
        Limit_ExpenseDaily = limit_ExpenseDaily;
    }

    public void setLimit_LoanValue(String limit_LoanValue) {
        Limit_LoanValue = limit_LoanValue;
    }

    public void setListSaved_Keys(String listSaved_Keys) {
        this.listSaved_Keys = listSaved_Keys;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setNetworkCountryISO(String networkCountryISO) {
        NetworkCountryISO = networkCountryISO;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        NetworkOperatorName = networkOperatorName;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setURLServer(String URLServer) {
        this.URLServer = URLServer;
    }

    public void setUseGPS(String useGPS) {
        UseGPS = useGPS;
    }


}
