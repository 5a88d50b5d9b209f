/*
 * Holds a settings record that Gson maps to and from JSON. It covers ids for cash, route and
 * partner, phone credentials, loan and expense limits, two version numbers, and a set of option
 * and flag strings. Each field is bound to a JSON key by @SerializedName, and Gson reads and
 * writes the fields directly, so the getters and setters take no part in the mapping. The
 * constructor fills eleven of the twenty-eight fields. The rest stay at 0 or null until a setter
 * or Gson assigns them.
 */
package com.talrilix.model.temporal;

import com.google.gson.annotations.SerializedName;

public class OpenResponse {

    /**
     * Fields from here through maxFees have package access, while those from imageModule on are
     * private. Code in the same package can therefore change the first group without going through
     * setters.
     */
    @SerializedName("id_cash")
    int idCash;
    @SerializedName("id_Route")
    int idRoute;
    @SerializedName("Phone_IMEI")
    String IMEI;
    @SerializedName("Phone_Password")
    String password;
    @SerializedName("id_Partner")
    int partner;
    /**
     * The two limits and the minimum interest rate are doubles. A JSON value of 1500 is held as
     * 1500.0 and prints that way in toString.
     */
    @SerializedName("Limit_LoanValue")
    double limitLoanValue;
    @SerializedName("Limit_ExpenseDaily")
    double limitExpenseDaily;
    @SerializedName("AppVersion")
    int appVersion;
    /**
     * UseGPS is kept as text, not a boolean. Any yes/no meaning is left to callers, since this
     * class stores the string unchanged. The same holds for the other flag-like strings below.
     */
    @SerializedName("UseGPS")
    String isGPSNeeded;
    @SerializedName("Interest_rate_min")
    double minInterestRate;
    /**
     * Pay_frequencies stays one string. This class neither splits nor checks it, so the list
     * format is whatever the JSON carries.
     */
    @SerializedName("Pay_frequencies")
    String payFreqsAllowed;
    /**
     * maxFees is not a constructor parameter, so an object built with new reports 0 here until
     * setMaxFees or Gson sets it.
     */
    @SerializedName("maxFees")
    int maxFees;
    @SerializedName("imageModule")
    private String imageModule;
    @SerializedName("mapModule")
    private String mapModule;
    @SerializedName("updateInfo")
    private String updateInfo;
    /**
     * This is a separate key from AppVersion, and the two values are stored independently.
     */
    @SerializedName("AppVersionActual")
    private int appVersionActual;
    @SerializedName("sellValidation")
    private String sellValidation;
    @SerializedName("sellValidationType")
    private String sellValidationType;
    /**
     * The id_Country value lands in countryCode, which is read through getDeviceCountry and has no
     * setter. An object built with the constructor always reports 0, and only Gson, writing the
     * field by reflection, fills it.
     */
    @SerializedName("id_Country")
    private int countryCode;
    @SerializedName("ValidationKey")
    private String validationKey;
    /**
     * The pattern is held as plain text and never compiled here. A malformed pattern only fails
     * where a caller compiles it.
     */
    @SerializedName("PhoneRegex")
    private String phoneRegex;
    /**
     * The key PaymentSms is exposed as getNotifyPayToCustomer and setNotifyPayToCustomer, so
     * searching the code for the key name will not find these accessors.
     */
    @SerializedName("PaymentSms")
    private String notifyPayToCustomer ;
    @SerializedName("isOpenValidation")
    private String isOpenValidation;
    @SerializedName("ValidationCall")
    private String ValidationCall;
    @SerializedName("Campaign")
    private String Campaign;
    @SerializedName("imageExpense")
    private String imageExpense;
    /**
     * The key ValidationCallManagement feeds callCenter and the getCallCenter/setCallCenter pair.
     * This is a different field from ValidationCall above.
     */
    @SerializedName("ValidationCallManagement")
    private String callCenter;
    @SerializedName("VerifyConnectionWifi")
    private String verifyConnectionWifi;

    /**
     * Assigns the arguments in the order given. The three double parameters, and the several
     * String and int ones, can be swapped without a compile error, so callers must keep this exact
     * order.
     */
    public OpenResponse(int idCash, int idRoute, String IMEI, String password, int partner, double limitLoanValue,
                        double limitExpenseDaily, int appVersion, String isGPSNeeded, double minInterestRate,
                        String payFreqsAllowed) {

        this.idCash = idCash;
        this.idRoute = idRoute;
        this.IMEI = IMEI;
        this.password = password;
        this.partner = partner;
        this.limitLoanValue = limitLoanValue;
        this.limitExpenseDaily = limitExpenseDaily;
        this.appVersion = appVersion;
        this.isGPSNeeded = isGPSNeeded;
        this.minInterestRate = minInterestRate;
        this.payFreqsAllowed = payFreqsAllowed;

    }

    public int getAppVersion() {
        return appVersion;
    }
    public int getAppVersionActual() {
        return appVersionActual;
    }
    public String getCallCenter() {
        return callCenter;
    }
    public String getCampaign() {
        return Campaign;
    }
    public int getDeviceCountry() {
        return countryCode;
    }
    public String getIMEI() {
        return IMEI;
    }
    public int getIdCash() {
        return idCash;
    }
    public int getIdRoute() {
        return idRoute;
    }
    public String getImageExpense() {
        return imageExpense;
    }
    public String getImageModule() {
        return imageModule;
    }
    public String getIsGPSNeeded() {
        return isGPSNeeded;
    }
    public String getIsOpenValidation() {
        return isOpenValidation;
    }
    public double getLimitExpenseDaily() {
        return limitExpenseDaily;
    }
    public double getLimitLoanValue() {
        return limitLoanValue;
    }
    public String getMapModule() {
        return mapModule;
    }
    public int getMaxFees() {
        return maxFees;
    }
    public double getMinInterestRate() {
        return minInterestRate;
    }
    public String getNotifyPayToCustomer() {
        return notifyPayToCustomer;
    }
    public int getPartner() {
        return partner;
    }
    public String getPassword() {
        return password;
    }
    public String getPayFreqsAllowed() {
        return payFreqsAllowed;
    }
    public String getPhoneRegex() {
        return phoneRegex;
    }
    public String getSellValidation() {
        return sellValidation;
    }
    public String getSellValidationType() {
        return sellValidationType;
    }
    public String getUpdateInfo() {
        return updateInfo;
    }
    public String getValidationCall() {
        return ValidationCall;
    }
    public String getValidationKey() {
        return validationKey;
    }
    public String getVerifyConnectionWifi() {
        return verifyConnectionWifi;
    }
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }
    public void setAppVersionActual(int appVersionActual) {
        this.appVersionActual = appVersionActual;
    }
    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }
    /**
     * The field name Campaign begins with a capital letter, so the parameter campaign does not
     * shadow it and the assignment needs no this.
     */
    public void setCampaign(String campaign) {
        Campaign = campaign;
    }
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }
    public void setIdCash(int idCash) {
        this.idCash = idCash;
    }
    public void setIdRoute(int idRoute) {
        this.idRoute = idRoute;
    }
    public void setImageExpense(String imageExpense) {
        this.imageExpense = imageExpense;
    }
    public void setImageModule(String imageModule) {
        this.imageModule = imageModule;
    }
    public void setIsGPSNeeded(String isGPSNeeded) {
        this.isGPSNeeded = isGPSNeeded;
    }
    public void setIsOpenValidation(String isOpenValidation) {
        this.isOpenValidation = isOpenValidation;
    }
    public void setLimitExpenseDaily(double limitExpenseDaily) {
        this.limitExpenseDaily = limitExpenseDaily;
    }
    public void setLimitLoanValue(double limitLoanValue) {
        this.limitLoanValue = limitLoanValue;
    }
    public void setMapModule(String mapModule) {
        this.mapModule = mapModule;
    }
    public void setMaxFees(int maxFees) {
        this.maxFees = maxFees;
    }
    public void setMinInterestRate(double minInterestRate) {
        this.minInterestRate = minInterestRate;
    }
    public void setNotifyPayToCustomer(String notifyPayToCustomer) {
        this.notifyPayToCustomer = notifyPayToCustomer;
    }
    public void setPartner(int partner) {
        this.partner = partner;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPayFreqsAllowed(String payFreqsAllowed) {
        this.payFreqsAllowed = payFreqsAllowed;
    }
    public void setPhoneRegex(String phoneRegex) {
        this.phoneRegex = phoneRegex;
    }
    public void setSellValidation(String sellValidation) {
        this.sellValidation = sellValidation;
    }
    public void setSellValidationType(String sellValidationType) {
        this.sellValidationType = sellValidationType;
    }
    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
    /**
     * Here the parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field.
     */
    public void setValidationCall(String ValidationCall) {
        this.ValidationCall = ValidationCall;
    }
    public void setValidationKey(String validationKey) {
        this.validationKey = validationKey;
    }
    public void setVerifyConnectionWifi(String verifyConnectionWifi) {
        this.verifyConnectionWifi = verifyConnectionWifi;
    }

    @Override
    public String toString() {
        // Lists all twenty-eight fields under their Java names, not their JSON keys; for example,
        // id_Country shows as countryCode. Strings appear in single quotes and numbers appear
        // bare, and a null string prints as null.
        return "OpenResponse{" +
                "idCash=" + idCash +
                ", idRoute=" + idRoute +
                ", IMEI='" + IMEI + '\'' +
                ", password='" + password + '\'' +
                ", partner=" + partner +
                ", limitLoanValue=" + limitLoanValue +
                ", limitExpenseDaily=" + limitExpenseDaily +
                ", appVersion=" + appVersion +
                ", isGPSNeeded='" + isGPSNeeded + '\'' +
                ", minInterestRate=" + minInterestRate +
                ", payFreqsAllowed='" + payFreqsAllowed + '\'' +
                ", maxFees=" + maxFees +
                ", imageModule='" + imageModule + '\'' +
                ", mapModule='" + mapModule + '\'' +
                ", updateInfo='" + updateInfo + '\'' +
                ", appVersionActual=" + appVersionActual +
                ", sellValidation='" + sellValidation + '\'' +
                ", sellValidationType='" + sellValidationType + '\'' +
                ", countryCode=" + countryCode +
                ", validationKey='" + validationKey + '\'' +
                ", phoneRegex='" + phoneRegex + '\'' +
                ", notifyPayToCustomer='" + notifyPayToCustomer + '\'' +
                ", isOpenValidation='" + isOpenValidation + '\'' +
                ", ValidationCall='" + ValidationCall + '\'' +
                ", Campaign='" + Campaign + '\'' +
                ", imageExpense='" + imageExpense + '\'' +
                ", callCenter='" + callCenter + '\'' +
                ", verifyConnectionWifi='" + verifyConnectionWifi + '\'' +
                '}';
    }
}
