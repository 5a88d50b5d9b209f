/*
 * Holds one route record of seventeen values (ids, payment number, amount paid, comments, date and
 * text flags, phone, key and GPS text) that the single constructor sets together and the getters
 * and setters then read or change one at a time. There is no logic or validation: each value is
 * stored exactly as passed, strings may be null, and instances share no state.
 */
package com.talrilix.model;

public class dtRouteChecked {

	/**
	 * Fields have package access, so other classes in com.talrilix.model can read or write them
	 * directly without going through the accessors.
	 */
	long id0;	
	long id;
	long idCustomer;
	long idLoan;
	String NewKeys_id;
	int Paymentnumber;
	double TAmountpaid;
	String Comments;
	/**
	 * The payment date is kept as plain text rather than a Date, so its format is whatever the
	 * caller passes in.
	 */
	String DateofPayment;
	String CollectPmwithKey;
	String TransactionID;
	String NotPayment;
	String id_RoutePrefix;
	String Phone;
	String keyAuth;
	int OrderIndex_New;
	String dataGPS;

	/**
	 * There is no no-argument constructor, so each instance needs all seventeen values; the first
	 * four are adjacent longs matched only by position, so swapping id, idCustomer or idLoan still
	 * compiles.
	 */
	public dtRouteChecked(long id0, long id, long idCustomer, long idLoan,
			String newKeys_id, int paymentnumber, double tAmountpaid,
			String comments, String dateofPayment,
			String collectPmwithKey, String transactionID, String notPayment,
			String id_RoutePrefix, String Phone, String keyAuth, int OrderIndex_New, String dataGPS) {
		super();		
		this.id0 = id0;
		this.id = id;
		this.idCustomer = idCustomer;
		this.idLoan = idLoan;
		// Fields whose names start with a capital letter are assigned without this, because the
		// lower-case parameter names do not shadow them.
		NewKeys_id = newKeys_id;
		Paymentnumber = paymentnumber;
		TAmountpaid = tAmountpaid;
		Comments = comments;
		DateofPayment = dateofPayment;
		CollectPmwithKey = collectPmwithKey;
		TransactionID = transactionID;
		NotPayment = notPayment;
		this.id_RoutePrefix = id_RoutePrefix;
		// Here the parameter has the same name as the field, so this is required; without it the
		// parameter would be assigned to itself and the field would stay null.
		this.Phone = Phone;
		this.keyAuth = keyAuth;
		this.OrderIndex_New = OrderIndex_New;
		this.dataGPS = dataGPS;
	}

	public String getCollectPmwithKey() {
		return CollectPmwithKey;
	}

	public String getComments() {
		return Comments;
	}

	public String getDataGPS() {
		return dataGPS;
	}

	public String getDateofPayment() {
		return DateofPayment;
	}

	public String getId_RoutePrefix() {
		return id_RoutePrefix;
	}

	public String getKeyAuth() {
		return keyAuth;
	}

	public String getNewKeys_id() {
		return NewKeys_id;
	}

	public String getNotPayment() {
		return NotPayment;
	}

	public int getOrderIndex_New() {
		return OrderIndex_New;
	}

	public int getPaymentnumber() {
		return Paymentnumber;
	}

	public String getPhone() {
		return Phone;
	}

	public double getTAmountpaid() {
		return TAmountpaid;
	}

	public String getTransactionID() {
		return TransactionID;
	}

	public long getid() {
		return id;
	}

	public long getid0() {
		return id0;
	}

	public long getidCustomer() {
		return idCustomer;
	}

	public long getidLoan() {
		return idLoan;
	}

	public void setCollectPmwithKey(String collectPmwithKey) {
		CollectPmwithKey = collectPmwithKey;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	public void setDataGPS(String dataGPS) {
		this.dataGPS = dataGPS;
	}

	public void setDateofPayment(String dateofPayment) {
		DateofPayment = dateofPayment;
	}

	public void setId_RoutePrefix(String id_RoutePrefix) {
		this.id_RoutePrefix = id_RoutePrefix;
	}

	public void setKeyAuth(String keyAuth) {
		this.keyAuth = keyAuth;
	}

	public void setNewKeys_id(String newKeys_id) {
		NewKeys_id = newKeys_id;
	}

	public void setNotPayment(String notPayment) {
		NotPayment = notPayment;
	}

	public void setOrderIndex_New(int orderIndex_New) {
		OrderIndex_New = orderIndex_New;
	}

	public void setPaymentnumber(int paymentnumber) {
		Paymentnumber = paymentnumber;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setTAmountpaid(double tAmountpaid) {
		TAmountpaid = tAmountpaid;
	}

	public void setTransactionID(String transactionID) {
		TransactionID = transactionID;
	}

	public void setid(long id) {
		this.id = id;
	}

	public void setid0(long id0) {
		this.id0 = id0;
	}

	public void setidCustomer(long idCustomer) {
		this.idCustomer = idCustomer;
	}

	public void setidLoan(long idLoan) {
		this.idLoan = idLoan;
	}

}
