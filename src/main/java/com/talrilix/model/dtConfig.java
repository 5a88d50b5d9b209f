/*
 * Holds a configuration record: server address, user credentials, route and partner ids,
 * cash-session state, lending limits and feature switches, many of them stored as "Y"/"N" strings.
 * The static column arrays name the stored fields in the same order as the full constructor's
 * parameters. getServer builds the service URL from the stored server text and the partner id.
 * Both URL getters pass through URLDebug, which swaps in a fixed endpoint whenever a debugger is
 * attached. The nested OrderByRoute enum holds the ordering choice, and get_OrderByRouteName
 * parses it from text with CUSTOMERNAME as the fallback.
 */
package com.talrilix.model;

import android.os.Debug;

import com.talrilix.tools.FormatAndParse;

import java.util.Date;

public class dtConfig {
    /**
     * The first nine names of columns, in the same order; the later entries of columns have no
     * counterpart here.
     */
    public static String[] columnsOld = new String[]{
            "_id", "server", "username", "id_route", "CodBar", "Scanning", "Version", "insViewVerified", "Initial_Balance"
    };
    /**
     * 43 names, one for each field, in the same order as the full constructor's parameters; adding
     * a field means keeping this array, the field list and that constructor in step.
     */
    public static String[] columns = new String[]{
            "_id", "server", "username", "id_route", "CodBar", "Scanning", "Version", "insViewVerified", "Initial_Balance",
            "IMEI", "Password", "isOpen", "LastSync", "OrderByRoute", "id_Cash", "Cash_Date", "id_Partner", "UseGPS",
            "Limit_LoanValue", "Limit_ExpenseDaily", "Quota_Limit", "Contract", "Contract_Date", "Max_Loan_Days",
            "Min_Interest_Rate", "Pay_Freqs_Allowed", "maxFees", "updateInfo", "imageModule", "showAllCustomers",
            "sellValidation", "sellValidationType", "mapModule", "deviceCountry", "validationKey", "phoneRegex",
            "notifyPayToCustomer", "isOpenValidation", "ValidationCall", "campaign", "imageExpense", "callCenter",
            "verifyConnectionWifi"
    };
    /**
     * These initializers are what the no-argument constructor leaves in place, apart from the
     * values it sets explicitly. Many String flags here use "Y" and "N", the same text the
     * boolean-to-String getters below return.
     */
    long _id = 0;
    String _server = "";
    String _user = "";
    int _route = 0;
    int _CodBar = 0;
    String _Scanning = "N";
    String _Version = "";
    boolean _insViewVerified = true;
    double _Initial_Balance = 0;
    String _IMEI = "";
    String _Password = "";
    boolean _isOpen = false;
    /**
     * Defaults to the moment the object is created, not to an empty date.
     */
    Date _LastSync = new Date(System.currentTimeMillis());
    OrderByRoute _OrderByRoute = OrderByRoute.CUSTOMERNAME;
    long _id_Cash = 0;
    Date _Cash_Date = null;
    int _id_Partner = 0;
    String _UseGPS = "N";
    double _Limit_LoanValue = 0;
    double _Limit_ExpenseDaily = 0;
    int quotaLimit = 0;
    String contract = "N";
    Date contractDate = null;
    double minInterestRate = 0;
    /**
     * maxLoanDays, payFreqsAllowed and maxFees have no initializer, and neither do updateInfo,
     * imageModule or mapModule. The no-argument constructor therefore leaves maxLoanDays and
     * maxFees at 0 and the four strings null.
     */
    int maxLoanDays;
    String payFreqsAllowed;
    int maxFees;
    private String updateInfo;
    private String imageModule;
    private boolean showAllCustomers = false;
    private String sellValidation;
    private String sellValidationType;
    private String mapModule;
    private int deviceCountry;
    private String validationKey;
    private String phoneRegex;
    private String notifyPayToCustomer;
    private String isOpenValidation;
    private String ValidationCall;
    private String campaign;
    private String imageExpense;
    private String callCenter;
    private String verifyConnectionWifi;

    /**
     * Gives the validation, notification and module flags a starting value, with deviceCountry set
     * to Constants.COUNTRY_CO; every other field keeps its initializer or Java default.
     */
    public dtConfig() {
        setSellValidation("N");
        setSellValidationType("");
        setDeviceCountry(Constants.COUNTRY_CO);
        setValidationKey("N");
        setPhoneRegex("");
        setNotifyPayToCustomer("Y");
        setIsOpenValidation("N");
        ValidationCall = "N";
        campaign = "";
        imageExpense = "N";
        callCenter = "N";
        verifyConnectionWifi = "N";

    }

    /**
     * Copies every value as given, with no null or range checks. id_Cash arrives as an int and is
     * widened into the long field.
     */
    public dtConfig(long _id, String server, String username, int route, int codBar, String scanning, String version, boolean insViewVerified,
                    double initialBalance, String IMEI, String password, boolean isOpen,
                    Date lastSync, OrderByRoute orderByRoute, int id_Cash, Date cashDate, int id_Partner, String useGPS, double limitLoanValue, double limit_ExpenseDaily,
                    int quotaLimit, String Contract, Date ContractDate, int maxLoanDays, double minInterestRate, String payFreqsAllowed,
                    int maxFees, String updateInfo, String imageModule, boolean showAllCustomers, String sellValidation, String sellValidationType,
                    String mapModule, int deviceCountry, String validationKey, String phoneRegex, String notifyPayToCustomer, String isOpenValidation, String ValidationCall, String campaign,
                    String imageExpense, String callCenter, String verifyConnectionWifi) {
        this._id = _id;
        this._server = server;
        this._user = username;
        this._route = route;
        this._CodBar = codBar;
        this._Scanning = scanning;
        this._Version = version;
        this._insViewVerified = insViewVerified;
        this._Initial_Balance = initialBalance;
        this._IMEI = IMEI;
        this._Password = password;
        this._isOpen = isOpen;
        this._LastSync = lastSync;
        this._OrderByRoute = orderByRoute;
        this._id_Cash = id_Cash;
        this._Cash_Date = cashDate;
        this._id_Partner = id_Partner;
        this._UseGPS = useGPS;
        this._Limit_LoanValue = limitLoanValue;
        this._Limit_ExpenseDaily = limit_ExpenseDaily;
        this.quotaLimit = quotaLimit;
        this.contract = Contract;
        this.contractDate = ContractDate;
        this.maxLoanDays = maxLoanDays;
        this.minInterestRate = minInterestRate;
        this.payFreqsAllowed = payFreqsAllowed;
        // From maxFees on, some values go through setters and others are assigned directly; the
        // setters shown only assign, so both routes store the same value.
        setMaxFees(maxFees);
        setUpdateInfo(updateInfo);
        setImageModule(imageModule);
        setShowAllCustomers(showAllCustomers);
        setSellValidation(sellValidation);
        setSellValidationType(sellValidationType);
        setMapModule(mapModule);
        setDeviceCountry(deviceCountry);
        setValidationKey(validationKey);
        setPhoneRegex(phoneRegex);
        setNotifyPayToCustomer(notifyPayToCustomer);
        setIsOpenValidation(isOpenValidation);
        this.ValidationCall = ValidationCall;
        this.campaign = campaign;
        this.imageExpense = imageExpense;
        this.callCenter = callCenter;
        this.verifyConnectionWifi = verifyConnectionWifi;
    }

    /**
     * Parses the text through get_OrderByRouteName, so unknown text falls back to CUSTOMERNAME
     * instead of failing.
     */
    public void set_OrderByRoute(String OrderByRoute) {
        _OrderByRoute = get_OrderByRouteName(OrderByRoute);
    }

    /**
     * Returns its argument unless android.os.Debug reports an attached debugger; in that case a
     * fixed endpoint replaces it, whatever the stored server is.
     */
    private String URLDebug(String URLProduction) {
        String url;
        if (Debug.isDebuggerConnected()) {
            url = "http://srv.server.example/routines.asmx";
        } else {
            url = URLProduction;
        }
        return url;
    }

    public void set_OrderByRoute(OrderByRoute OrderByRoute) {
        _OrderByRoute = OrderByRoute;
    }

    /**
     * Upper-cases and trims the input, then returns the first constant whose code string equals
     * it. For example, " oldest " becomes "OLDEST" and yields OLDEST, while "price" matches
     * nothing and yields CUSTOMERNAME. A null argument throws NullPointerException at toUpperCase.
     */
    public static OrderByRoute get_OrderByRouteName(String string) {
        String source = string.toUpperCase().trim();
        OrderByRoute name = OrderByRoute.CUSTOMERNAME;
        for (OrderByRoute v : OrderByRoute.values()) {
            if (source.equals(v.getOrderByType())) {
                name = v;
                break;
            }
        }
        return name;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public int getCodBar() {
        return _CodBar;
    }

    public void setCodBar(int codBar) {
        _CodBar = codBar;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public Date getContractDate() {
        return contractDate;
    }

    public void setContractDate(Date contractDate) {
        this.contractDate = contractDate;
    }

    public int getDeviceCountry() {
        return deviceCountry;
    }

    public void setDeviceCountry(int deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public long getID() {
        return _id;
    }

    public void setID(long id) {
        this._id = id;
    }

    public String getImageExpense() {
        return imageExpense;
    }

    public void setImageExpense(String imageExpense) {
        this.imageExpense = imageExpense;
    }

    public String getImageModule() {
        return imageModule;
    }

    public void setImageModule(String imageModule) {
        this.imageModule = imageModule;
    }

    public String getIsOpenValidation() {
        return isOpenValidation;
    }

    public void setIsOpenValidation(String isOpenValidation) {
        this.isOpenValidation = isOpenValidation;
    }

    public String getMapModule() {
        return mapModule;
    }

    public void setMapModule(String mapModule) {
        this.mapModule = mapModule;
    }

    public int getMaxFees() {
        return maxFees;
    }

    public void setMaxFees(int maxFees) {
        this.maxFees = maxFees;
    }

    public int getMaxLoanDays() {
        return maxLoanDays;
    }

    public void setMaxLoanDays(int maxLoanDays) {
        this.maxLoanDays = maxLoanDays;
    }

    public double getMinInterestRate() {
        return minInterestRate;
    }

    public void setMinInterestRate(double minInterestRate) {
        this.minInterestRate = minInterestRate;
    }

    public String getNotifyPayToCustomer() {
        return notifyPayToCustomer;
    }

    public void setNotifyPayToCustomer(String notifyPayToCustomer) {
        this.notifyPayToCustomer = notifyPayToCustomer;
    }

    public String getPayFreqsAllowed() {
        return payFreqsAllowed;
    }

    public void setPayFreqsAllowed(String payFreqsAllowed) {
        this.payFreqsAllowed = payFreqsAllowed;
    }

    public String getPhoneRegex() {
        return phoneRegex;
    }

    public void setPhoneRegex(String phoneRegex) {
        this.phoneRegex = phoneRegex;
    }

    public int getQuotaLimit() {
        return quotaLimit;
    }

    public void setQuotaLimit(int quotaLimit) {
        this.quotaLimit = quotaLimit;
    }

    public int getRoute() {
        return _route;
    }

    public void setRoute(int route) {
        this._route = route;
    }

    public String getSellValidation() {
        return sellValidation;
    }

    public void setSellValidation(String sellValidation) {
        this.sellValidation = sellValidation;
    }

    public String getSellValidationType() {
        return sellValidationType;
    }

    public void setSellValidationType(String sellValidationType) {
        this.sellValidationType = sellValidationType;
    }

    /**
     * Retorna la URL el servicio en formato http://servidor/nombre_servicio.asmx
     *
     * @return La URL con el nombre del archivo de web services
     */
    public String getServer() {
        String url;
        // Any "??" in the stored server is replaced by the partner id as formatted by
        // FormatAndParse.LeadZeros with argument 2. This happens before the scheme and path checks
        // run.
        url = this._server.replace("??", FormatAndParse.LeadZeros(get_id_Partner(), 2));
        if (url.indexOf("://") < 0) {
            url = "http://" + url;
        }
        if (url.indexOf(".asmx") < 0) {
            url += "/routines.asmx";
        }

        // The debugger check runs last, so under a debugger the substitution and additions above
        // are discarded.
        url = URLDebug(url);
        return url;
    }

    public void setServer(String server) {
        this._server = server;
    }

    /**
     * Returns the stored server text without getServer's "??" substitution or its scheme and path
     * additions, but it is still subject to the debugger override.
     */
    public String getServerDB() {
        return URLDebug(this._server);
    }

    public boolean isShowAllCustomers() {
        return showAllCustomers;
    }

    public void setShowAllCustomers(boolean showAllCustomers) {
        this.showAllCustomers = showAllCustomers;
    }

    /**
     * Text form of showAllCustomers, following the "Y"/"N" convention of the other string flags.
     */
    public String getShowAllCustomers() {
        return isShowAllCustomers() ? "Y" : "N";
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUser() {
        return _user;
    }

    public void setUser(String user) {
        this._user = user;
    }

    public String getValidationCall() {
        return ValidationCall;
    }

    public void setValidationCall(String validationCall) {
        ValidationCall = validationCall;
    }

    public String getValidationKey() {
        return validationKey;
    }

    public void setValidationKey(String validationKey) {
        this.validationKey = validationKey;
    }

    public String getVerifyConnectionWifi() {
        return verifyConnectionWifi;
    }

    public void setVerifyConnectionWifi(String verifyConnectionWifi) {
        this.verifyConnectionWifi = verifyConnectionWifi;
    }

    public Date get_Cash_Date() {
        return _Cash_Date;
    }

    public void set_Cash_Date(Date _Cash_Date) {
        this._Cash_Date = _Cash_Date;
    }

    public String get_IMEI() {
        return _IMEI;
    }

    public void set_IMEI(String _IMEI) {
        this._IMEI = _IMEI;
    }

    public double get_Initial_Balance() {
        return _Initial_Balance;
    }

    public void set_Initial_Balance(double _Initial_Balance) {
        this._Initial_Balance = _Initial_Balance;
    }

    public Date get_LastSync() {
        return _LastSync;
    }

    public void set_LastSync(Date lastSync) {
        this._LastSync = lastSync;
    }

    public double get_Limit_ExpenseDaily() {
        return _Limit_ExpenseDaily;
    }

    public void set_Limit_ExpenseDaily(double limit_ExpenseDaily) {
        this._Limit_ExpenseDaily = limit_ExpenseDaily;
    }

    public double get_Limit_LoanValue() {
        return _Limit_LoanValue;
    }

    public void set_Limit_LoanValue(double limit_LoanValue) {
        this._Limit_LoanValue = limit_LoanValue;
    }

    public OrderByRoute get_OrderByRoute() {
        return _OrderByRoute;
    }

    public String get_Password() {
        return _Password;
    }

    public void set_Password(String password) {
        this._Password = password;
    }

    public String get_Scanning() {
        return _Scanning;
    }

    /**
     * Takes a boolean but stores the "Y"/"N" text that get_Scanning returns.
     */
    public void set_Scanning(boolean scanning) {
        this._Scanning = scanning ? "Y" : "N";
    }

    public String get_UseGPS() {
        return _UseGPS;
    }

    public void set_UseGPS(String UseGPS) {
        this._UseGPS = UseGPS;
    }

    public String get_Version() {
        return _Version;
    }

    public void set_Version(String version) {
        this._Version = version;
    }

    public long get_id_Cash() {
        return _id_Cash;
    }

    public void set_id_Cash(long id_Cash) {
        this._id_Cash = id_Cash;
    }

    public int get_id_Partner() {
        return _id_Partner;
    }

    public void set_id_Partner(int _id_Partner) {
        this._id_Partner = _id_Partner;
    }

    /**
     * Gives the "Y"/"N" text form of the flag; is_insViewVerified returns the same flag as a
     * boolean.
     */
    public String get_insViewVerified() {
        return _insViewVerified ? "Y" : "N";
    }

    public boolean is_insViewVerified() {
        return _insViewVerified;
    }

    public void set_insViewVerified(boolean insViewVerified) {
        this._insViewVerified = insViewVerified;
    }

    /**
     * Gives the "Y"/"N" text form of the flag; isOpen returns the raw boolean.
     */
    public String get_isOpen() {
        return _isOpen ? "Y" : "N";
    }

    public boolean isOpen() {
        return _isOpen;
    }

    public void set_isOpen(boolean isOpen) {
        this._isOpen = isOpen;
    }

    /**
     * True only for exactly "Y", so "y" or any other text counts as off. A null _UseGPS, which the
     * full constructor or set_UseGPS can store, throws NullPointerException here.
     */
    public boolean is_UseGPS() {
        return this._UseGPS.equals("Y");
    }

    /**
     * Each constant carries a code string equal to its own name. get_OrderByRouteName compares its
     * input against these codes, so changing a code changes which text is accepted.
     */
    public enum OrderByRoute {
        CUSTOMERNAME("CUSTOMERNAME"),
        COLLECTION("COLLECTION"),
        SALEVALUE("SALEVALUE"),
        OLDEST("OLDEST");

        private String OrderByType;

        OrderByRoute(String ordertype) {
            this.OrderByType = ordertype;
        }

        public String getOrderByType() {
            return OrderByType;
        }

    }

}
