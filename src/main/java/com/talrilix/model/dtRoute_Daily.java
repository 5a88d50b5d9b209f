package com.talrilix.model;

import com.talrilix.services.Log;

import java.util.Date;

/**
 * Holds one daily route entry for a loan. Most strings hold comma lists or "N"-style flags, and
 * the no-argument constructor fills in non-null defaults for them.
 */
public class dtRoute_Daily {
	String Phone;
    private double amount;
    private String hasPhotos;
    private int photos;
    private int rating;


    private String visible;

	/**
	 * Has 24 names, but several fields have no entry here, among them _CollectPmwithKey,
	 * _TransactionID, _Phone, the order indexes, keyAuth and dataGPS.
	 */
	public String[] columns = {"_id","id","id_Customer","id_Loan",
					 "NickName","FinalValue","Amount_paid","TotNumPayments",
					 "LastDPayment","Keys_id","NewKeys_id","Payment_number",
					 "TAmount_paid",
					 "Comments","Dateof_Payment","Checked","Synchronized",
					 "NumberPayments",
					 "Dateof_Sale","pay_frequency","Week_Day_Collect","Fee_Value",
                    "visible","amount"};
		
	long _id0;
	long _id;
	long _id_Customer;
	long _id_Loan;
	String _NickName;
	double _FinalValue;
	double _Amount_paid;
	int _TotNumPayments;
	Date _LastDPayment;
	String _Keys_id;
	String _NewKeys_id;
	int _Payment_number;
	double _TAmount_paid;
	String _Comments;
	Date _Dateof_Payment;
	String _Checked;
	String _Synchronized;
	int _NumberPayments;
	String _CollectPmwithKey;
	String _TransactionID;
	double _daysPayment;
	String _Phone;
	int _daysOverdue;
	int _OrderIndex;
	/**
	 * A separate field from OrderIndex_New below. This one is reached through
	 * get_OrderIndex_New/set_OrderIndex_New and starts at 9999 in the no-argument constructor.
	 */
	int _OrderIndex_New;
	String id_RoutePrefix;
	String keyAuth;
	/**
	 * Reached through getOrderIndex_New/setOrderIndex_New and starts at 0. The long constructor
	 * never assigns it, so it stays 0 there.
	 */
	int OrderIndex_New;
	String dataGPS;
	Date dateLoan;
	int payFrequency;
	int WeekDay_Collect;
	double PeriodValue_Collect;	
 	
	/**
	 * Appends with a comma only when the list is not empty. For example "" plus "A" gives "A",
	 * then adding "B" gives "A,B". Duplicates are not checked, so adding "A" twice gives "A,A". It
	 * reads the field directly, so a null set through set_NewKeys_id makes length() throw.
	 */
	public void addNewKey(String sKey)
	{
		_NewKeys_id = _NewKeys_id + (_NewKeys_id.length() > 0 ? "," : "") + sKey;		
	}
	
	public double getAmount() {
		return amount;
	}

	public String getDataGPS() {
		return dataGPS;
	}

	/**
	 * @return the dateLoan
	 */
	public Date getDateOfSale() {
		return dateLoan;
	}	
	/**
	 * @return the _ID
	 */
	public long getID() {
		return _id;
	}

	/**
	 * @return the id_RoutePrefix
	 */
	public String getId_RoutePrefix() {
		return id_RoutePrefix;
	}

	/**
	 * @return the keyAuth
	 */
	public String getKeyAuth() {
		return keyAuth;
	}
	
	/**
	 * @return the OrderIndex_New
	 */
	public int getOrderIndex_New() {
		return OrderIndex_New;
	}

	/**
	 * @return the payFrequency
	 */
	public int getPayFrequency() {
		return payFrequency;
	}
	
	/**
	 * @return the PeriodValue_Collect
	 */
	public double getPeriodValue_Collect() {
		return PeriodValue_Collect;
	}
	
	public int getPhotos() {
		return photos;
	}

	public int getRating() {
		return rating;
	}
	public String getVisible() {
		return visible;
	}

	public int getWeekDay_Collect() {
		return WeekDay_Collect;
	}
	
	/**
	 * @return the _Amount_paid
	 */
	public double get_Amount_paid() {
		return _Amount_paid;
	}

	/**
	 * @return the _Checked
	 */
	public String get_Checked() {
		return _Checked;
	}

	/**
	 * @return the _CollectPmwithKey
	 */
	public String get_CollectPmwithKey() {
		return _CollectPmwithKey;
	}

	/**
	 * @return the _Comments
	 */
	public String get_Comments() {
		return _Comments;
	}

	/**
	 * @return the _Dateof_Payment
	 */
	public Date get_Dateof_Payment() {
		return _Dateof_Payment;
	}

	/**
	 * @return the _FinalValue
	 */
	public double get_FinalValue() {
		return _FinalValue;
	}

	/**
	 * @return the _Keys_id
	 */
	public String get_Keys_id() {
		return _Keys_id;
	}

	/**
	 * @return the _LastDPayment
	 */
	public Date get_LastDPayment() {
		return _LastDPayment;
	}

	/**
	 * @return the _NewKeys_id
	 */
	public String get_NewKeys_id() {
		// Maps null to "", so callers can split or append without a null check. addNewKey does not
		// go through this getter.
		return _NewKeys_id == null ? "" : _NewKeys_id;
	}

	/**
	 * @return the _NickName
	 */
	public String get_NickName() {
		return _NickName;
	}

	/**
	 * @return the _NumberPayments
	 */
	public int get_NumberPayments() {
		return _NumberPayments;
	}	

	/**
	 * @return the _OrderIndex
	 */
	public int get_OrderIndex() {
		// Writes an info log line on every call, so reading it in a loop logs once per call.
		Log.i("dtRouteDaily", "orderindex get: " + _OrderIndex);

		return _OrderIndex;
	}
	/**
	 * Logs on every read, like get_OrderIndex.
	 */
	public int get_OrderIndex_New() {
		Log.i("dtRouteDaily", "orderindex_new get: " + _OrderIndex_New);

		return _OrderIndex_New;
	}

	/**
	 * @return the _Payment_number
	 */
	public int get_Payment_number() {
		return _Payment_number;
	}
	
	/**
	 * @return the _Phone
	 */
	public String get_Phone() {
		return _Phone;
	}

	/**
	 * @return the _Synchronized
	 */
	public String get_Synchronized() {
		return _Synchronized;
	}

	/**
	 * @return the _TAmount_paid
	 */
	public double get_TAmount_paid() {
		return _TAmount_paid;
	}

	/**
	 * @return the _TotNumPayments
	 */
	public int get_TotNumPayments() {
		return _TotNumPayments;
	}
	
	/**
	 * @return the _TransactionID
	 */
	public String get_TransactionID() {
		return _TransactionID;
	}
	/**
	 * @return the _daysOverdue
	 */
	public int get_daysOverdue() {
		return _daysOverdue;
	}
	/**
	 * @return the _daysPayment
	 */
	public double get_daysPayment() {
		return _daysPayment;
	}

	/**
	 * @return the _id
	 */
	public long get_id() {
		return _id;
	}

	/**
	 * @return the _id0
	 */
	public long get_id0() {
		return _id0;
	}
	/**
	 * @return the _id_Customer
	 */
	public long get_id_Customer() {
		return _id_Customer;
	}

	/**
	 * @return the _id_Loan
	 */
	public long get_id_Loan() {
		return _id_Loan;
	}
	
	
	/**
	 * Returns the String flag, "N" by default, not a boolean.
	 */
	public String hasPhotos() {
		return hasPhotos;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}


	public void setDataGPS(String dataGPS) {
		this.dataGPS = dataGPS;
	}

	public void setDateOfSale(Date dateLoan) {
		this.dateLoan = dateLoan;
	}
	public void setHasPhotos(String hasPhotos) {
		this.hasPhotos = hasPhotos;
	}
	/**
	 * @param iD the ID to set
	 */
	
	public void setID(long iD) {
		_id = iD;
	}
	
	public void setId_RoutePrefix(String id_RoutePrefix) {
		this.id_RoutePrefix = id_RoutePrefix;
	}
	
	public void setKeyAuth(String keyAuth) {
		this.keyAuth = keyAuth;
	}

	public void setOrderIndex_New(int orderIndex_New) {
		OrderIndex_New = orderIndex_New;
	}
	
	/**
	 * @param payFrequency the payFrequency to set
	 */
	public void setPayFrequency(int payFrequency) {
		this.payFrequency = payFrequency;
	}
	
	/**
	 * @param PeriodValue_Collect the PeriodValue_Collect to set
	 */
	public void setPeriodValue_Collect(double PeriodValue_Collect) {
		this.PeriodValue_Collect = PeriodValue_Collect;
	}
	
	
	public void setPhotos(int photos) {
		this.photos = photos;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setVisible(String visible) {
        this.visible =visible;
    }

	
	public void setWeekDay_Collect(int WeekDay_Collect) {
		this.WeekDay_Collect = WeekDay_Collect;
	}

	/**
	 * @param _Amount_paid the _Amount_paid to set
	 */
	public void set_Amount_paid(double _Amount_paid) {
		this._Amount_paid = _Amount_paid;
	}

	/**
	 * @param _Checked the _Checked to set
	 */
	public void set_Checked(String _Checked) {
		this._Checked = _Checked;
	}

	/**
	 * @param _CollectPmwithKey the _CollectPmwithKey to set
	 */
	public void set_CollectPmwithKey(String _CollectPmwithKey) {
		this._CollectPmwithKey = _CollectPmwithKey;
	}	
	
	/**
	 * @param _Comments the _Comments to set
	 */
	public void set_Comments(String _Comments) {
		this._Comments = _Comments;
	}
	
	/**
	 * @param _Dateof_Payment the _Dateof_Payment to set
	 */
	public void set_Dateof_Payment(Date _Dateof_Payment) {
		this._Dateof_Payment = _Dateof_Payment;
	}

	/**
	 * @param _FinalValue the _FinalValue to set
	 */
	public void set_FinalValue(double _FinalValue) {
		this._FinalValue = _FinalValue;
	}

	/**
	 * @param _Keys_id the _Keys_id to set
	 */
	public void set_Keys_id(String _Keys_id) {
		this._Keys_id = _Keys_id;
	}

	/**
	 * @param _LastDPayment the _LastDPayment to set
	 */
	public void set_LastDPayment(Date _LastDPayment) {
		this._LastDPayment = _LastDPayment;
	}

	/**
	 * @param _NewKeys_id the _NewKeys_id to set
	 */
	public void set_NewKeys_id(String _NewKeys_id) {
		this._NewKeys_id = _NewKeys_id;
	}	
	
	/**
	 * @param _NickName the _NickName to set
	 */
	public void set_NickName(String _NickName) {
		this._NickName = _NickName;
	}	
	
	/**
	 * @param _NumberPayments the _NumberPayments to set
	 */
	public void set_NumberPayments(int _NumberPayments) {
		this._NumberPayments = _NumberPayments;
	}	
	
	/**
	 * @param _OrderIndex the _OrderIndex to set
	 */
	public void set_OrderIndex(int _OrderIndex) {
		Log.i("dtRouteDaily", "orderindex set: " + _OrderIndex);
		this._OrderIndex = _OrderIndex;
	}	
	
	public void set_OrderIndex_New(int _OrderIndex_New) {
		Log.i("dtRouteDaily", "orderindex_new set: " + _OrderIndex_New);
		this._OrderIndex_New = _OrderIndex_New;
	}	
	
	/**
	 * @param _Payment_number the _Payment_number to set
	 */
	public void set_Payment_number(int _Payment_number) {
		this._Payment_number = _Payment_number;
	}	
	
	/**
	 * @param _Phone the _Phone to set
	 */
	public void set_Phone(String _Phone) {
		this._Phone = _Phone;
	}	
	
	/**
	 * @param _Synchronized the _Synchronized to set
	 */
	public void set_Synchronized(String _Synchronized) {
		this._Synchronized = _Synchronized;
	}

	/**
	 * @param _TAmount_paid the _TAmount_paid to set
	 */
	public void set_TAmount_paid(double _TAmount_paid) {
		this._TAmount_paid = _TAmount_paid;
	}
	
	/**
	 * @param _TotNumPayments the _TotNumPayments to set
	 */
	public void set_TotNumPayments(int _TotNumPayments) {
		this._TotNumPayments = _TotNumPayments;
	}
	
	/**
	 * @param _TransactionID the _TransactionID to set
	 */
	public void set_TransactionID(String _TransactionID) {
		this._TransactionID = _TransactionID;
	}
	/**
	 * @param _daysOverdue the _daysOverdue to set
	 */
	public void set_daysOverdue(int _daysOverdue) {
		this._daysOverdue = _daysOverdue;
	}

	/**
	 * @param _daysPayment the _daysPayment to set
	 */
	public void set_daysPayment(double _daysPayment) {
		this._daysPayment = _daysPayment;
	}

	/**
	 * @param _id the _id to set
	 */
	public void set_id(long _id) {
		this._id = _id;
	}
	
	/**
	 * @param _id0 the _id0 to set
	 */
	public void set_id0(long _id0) {
		this._id0 = _id0;
	}
	
	/**
	 * @param _id_Customer the _id_Customer to set
	 */
	public void set_id_Customer(long _id_Customer) {
		this._id_Customer = _id_Customer;
	}

	/**
	 * @param _id_Loan the _id_Loan to set
	 */
	public void set_id_Loan(long _id_Loan) {
		this._id_Loan = _id_Loan;
	}	

	/**
	 * Argument order must match exactly. Many neighbouring parameters share a type, and a swap
	 * compiles silently.
	 */
	public dtRoute_Daily(long _id0, long _id, long _id_Customer, long _id_Loan, 
					String _NickName, double _FinalValue, double _Amount_paid, 
					int _TotNumPayments, Date _LastDPayment, String _Keys_id, 
					String _NewKeys_id, int _Payment_number, double _TAmount_paid,
					String _Comments,
					Date _Dateof_Payment, String _Checked, String _Synchronized,
					int _NumberPayments, String _CollectPmwithKey, String _TransactionID,
					double _daysPayment, String phone, int daysOverDue, 
					int _OrderIndex, int _OrderIndex_New, 
					String id_RoutePrefix, String keyAuth, String dataGPS,
					Date dateLoan, int payFrequency, int WeekDayCollect, double PeriodValue_Collect,
                    String visible,int rating, String hasPhotos, double amount) {
		super();
		this._id0 = _id0;
		this._id = _id;
		this._id_Customer = _id_Customer;
		this._id_Loan = _id_Loan;
		this._NickName = _NickName;
		this._FinalValue = _FinalValue;
		this._Amount_paid = _Amount_paid;
		this._TotNumPayments = _TotNumPayments;
		this._LastDPayment = _LastDPayment;
		this._Keys_id = _Keys_id;
		this._NewKeys_id = _NewKeys_id;
		this._Payment_number = _Payment_number;
		this._TAmount_paid = _TAmount_paid;
		this._Comments = _Comments;
		this._Dateof_Payment = _Dateof_Payment;
		this._Checked = _Checked;
		this._Synchronized = _Synchronized;
		this._NumberPayments = _NumberPayments;
		this._CollectPmwithKey = _CollectPmwithKey;
		this._TransactionID = _TransactionID;
		this._daysPayment = _daysPayment;
		this._Phone = phone;
		this._daysOverdue = daysOverDue;
		this._OrderIndex = _OrderIndex;
		this._OrderIndex_New = _OrderIndex_New;
		this.id_RoutePrefix = id_RoutePrefix;
		this.keyAuth = keyAuth;
		this.dataGPS = dataGPS;
		// Overwrites the null assigned above with "", so addNewKey can safely call length() on an
		// object built here.
		if (_NewKeys_id == null) {
			this._NewKeys_id = "";
		}
		this.dateLoan = dateLoan;
		this.payFrequency = payFrequency;
		this.WeekDay_Collect = WeekDayCollect;
		this.PeriodValue_Collect = PeriodValue_Collect;
        // These setters only assign, so the result is the same as direct field writes.
        this.setVisible(visible);
        setRating(rating);
		setHasPhotos(hasPhotos);
		setAmount(amount);
	}

	/**
	 * Defaults: ids and numbers 0, strings "", dates null, flags "N". _OrderIndex_New starts at
	 * 9999 while OrderIndex_New starts at 0.
	 */
	public dtRoute_Daily() {
		this._id0 = 0;
		this._id = 0;
		this._id_Customer = 0;
		this._id_Loan = 0;
		this._NickName = "";
		this._FinalValue = 0;
		this._Amount_paid = 0;
		this._TotNumPayments = 0;
		this._LastDPayment = null;
		this._Keys_id = "";
		this._NewKeys_id = "";
		this._Payment_number = 0;
		this._TAmount_paid = 0;
		this._Comments = "";
		this._Dateof_Payment = null;
		this._Checked = "N";
		this._Synchronized = "N";
		this._NumberPayments = 0;
		this._CollectPmwithKey = "N";
		this._TransactionID = "";
		this._daysPayment = 0;
		this._Phone = "";
		this._daysOverdue = 0;
		this._OrderIndex = 0;
		this._OrderIndex_New = 9999;
		this.id_RoutePrefix = "";
		this.keyAuth = "";
		this.OrderIndex_New = 0;
		this.dataGPS = "";
		this.dateLoan = null;
		this.payFrequency = 0;
		this.WeekDay_Collect = 0;
		this.PeriodValue_Collect = 0;
        setVisible("N");
        setRating(0);
		setHasPhotos("N");
		setAmount(0);
	}
}
