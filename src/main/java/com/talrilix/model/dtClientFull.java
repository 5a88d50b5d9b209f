/*
 * Client record holding route, customer, loan and product ids, identity documents, contact and
 * address text, loan terms, a collection schedule and status flags. The no-argument constructor
 * sets ids and numbers to 0, most strings to empty text, and Synchronized, Check_Call and Service
 * to the inactive marker "N", so no getter returns null until a setter or the full constructor
 * stores one. The full constructor copies all thirty parameters unchanged. NewKeys_id collects key
 * ids as comma-separated text through addNewKey, and getFinalValue derives the loan total from the
 * terms.
 */
package com.talrilix.model;

public class dtClientFull {

	/**
	 * 
	 * Values to be handled with internal database client 
	 * 	DocumentTax - fiscal identifier
	 * 	Document_id - some record ID for each country
	 * 	
	 * 
	 */
	long _id;

	long id_DRoute;
 	long id_Customer;
	
	String Document_id;
	String Document_Tax;
	
	String Name;
	String SurName;
	String NickName;
	String Reference;
	String Address;
	String City;
	String Neighborhood;
	String PostalCode;
	
	String Telephone;
	String Celular;

	String Synchronized;
	String NewKeys_id; // Comma separated key ids
	long id_Product;
	double Amount;
	
	
	int Payment_Number;
	int Pay_frequency;
	double Interest_rate;
	
	long id_Loan;
	String KeyAuth;
	int OrderIndex;
	String email;
	int WeekDay_Collect;
	double PeriodValue_Collect;
	String Check_Call;
	String Service;

	
	public dtClientFull() {
		super();
		this._id = 0;
		this.id_DRoute = 0;
		this.id_Customer = 0;
		this.Document_id = "";
		this.Document_Tax = "";
		this.Name = "";
		this.SurName = "";
		this.NickName = "";
		this.Reference = "";
		this.Address = "";
		this.City = "";
		this.Neighborhood = "";
		this.PostalCode = "";
		this.Telephone = "";
		this.Celular = "";
		this.Synchronized = Constants.INACTIVE;
		this.NewKeys_id = "";
		this.id_Product = 0;
		this.Amount = 0;
		
		this.Payment_Number = 0;
		this.Pay_frequency = 0;
		this.Interest_rate = 0;

		this.id_Loan = 0;
		this.KeyAuth = "";
		this.OrderIndex = 0;
		this.email = "";
		this.WeekDay_Collect = 0;
		this.PeriodValue_Collect = 0;
		this.Check_Call = Constants.INACTIVE;
		this.Service = Constants.INACTIVE;
	}
	
	
	/**
	 * Parameter order differs from field order, for example id_Loan is the fourth argument, so
	 * positional calls must follow this signature.
	 */
	public dtClientFull(long _id, long id_DRoute, long id_Customer, long id_Loan, String document_id, String document_Tax,
						String name, String surName, String nickName, String reference, String address, String city, String neighborhood,
						String postalCode, String telephone, String celular, String synchronized1, String newKeys_id,
						long id_Product, double amount, int payment_Number, int pay_frequency, double interest_rate,
						String keyAuth, int orderIndex, String email, int weekDayCollect, double periodValueCollect,
                        String check_Call, String service) {
		super();
		this._id = _id;
		this.id_DRoute = id_DRoute;
		this.id_Customer = id_Customer;
		this.id_Loan = id_Loan;
		this.Document_id = document_id;
		this.Document_Tax = document_Tax;
		this.Name = name;
		this.SurName = surName;
		this.NickName = nickName;
		this.Reference = reference;
		this.Address = address;
		this.City = city;
		this.Neighborhood = neighborhood;
		this.PostalCode = postalCode;
		this.Telephone = telephone;
		this.Celular = celular;
		// The parameter is named synchronized1 because synchronized is a Java keyword.
		this.Synchronized = synchronized1;
		this.NewKeys_id = newKeys_id;
		this.id_Product = id_Product;
		this.Amount = amount;
		this.Payment_Number = payment_Number;
		this.Pay_frequency = pay_frequency;
		this.Interest_rate = interest_rate;
		this.KeyAuth = keyAuth;
		this.OrderIndex = orderIndex;
		this.email = email;
		this.WeekDay_Collect = weekDayCollect;
		this.PeriodValue_Collect = periodValueCollect;
		this.Check_Call = check_Call;
        this.Service = service;
	}


	/**
	 * Adds a comma only when the list is already non-empty: "" then "7" gives "7", and adding "9"
	 * next gives "7,9". Duplicates are not checked. The field is read directly, unlike
	 * getNewKeys_id, so it must be non-null here.
	 */
	public void addNewKey(String key) {
		this.NewKeys_id += (this.NewKeys_id.length() > 0 ? "," : "") + key;
	}
	public String getAddress() {
		return Address;
	}
	

	public double getAmount() {
		return Amount;
	}


	public String getCelular() {
		return Celular;
	}


	public String getCheck_Call() {
		return Check_Call;
	}


	public String getCity() {
		return City;
	}


	public String getDocument_Tax() {
		return Document_Tax;
	}


	public String getDocument_id() {
		return Document_id;
	}


	public String getEmail() {
		return email;
	}


    /**
     * A rate of 1 or more is a percentage added to Amount, so 1000 at rate 20 gives 1000 × 1.2 =
     * 1200. A rate below 1, including 0, ignores Amount and multiplies the period value by the
     * number of payments, so 50 × 24 = 1200.
     */
    public double getFinalValue() {

        return getInterest_rate() >= 1 ? getAmount() * (1 + (getInterest_rate() / 100)) :
                getPeriodValue_Collect() * getPayment_Number();
    }

    public long getId_Customer() {
		return id_Customer;
	}


	public long getId_DRoute() {
		return id_DRoute;
	}


	public long getId_Loan() {
		return id_Loan;
	}
	
	
	public long getId_Product() {
		return id_Product;
	}


	public double getInterest_rate() {
		return Interest_rate;
	}


	public String getKeyAuth() {
		return KeyAuth;
	}


	public String getName() {
		return Name;
	}


	public String getNeighborhood() {
		return Neighborhood;
	}


	/**
	 * Returns empty text in place of null, so the result can always be split or measured.
	 */
	public String getNewKeys_id() {
		return NewKeys_id == null ? "" : NewKeys_id;
	}


	public String getNickName() {
		return NickName;
	}


	public int getOrderIndex() {
		return OrderIndex;
	}


	public int getPay_frequency() {
		return Pay_frequency;
	}

	public int getPayment_Number() {
		return Payment_Number;
	}


	public double getPeriodValue_Collect() {
		return PeriodValue_Collect;
	}


	public String getPostalCode() {
		return PostalCode;
	}


	public String getReference() {
		return Reference;
	}


	public String getService() {
		return Service;
	}


	public String getSurName() {
		return SurName;
	}


	public String getSynchronized() {
		return Synchronized;
	}


	public String getTelephone() {
		return Telephone;
	}


	public int getWeekDay_Collect() {
		return WeekDay_Collect;
	}


	public long get_id() {
		return _id;
	}

	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * Changes getFinalValue only while Interest_rate is at least 1.
	 */
	public void setAmount(double amount) {
		Amount = amount;
	}


	public void setCelular(String celular) {
		Celular = celular;
	}


	public void setCheck_Call(String check_Call) {
		Check_Call = check_Call;
	}


	public void setCity(String city) {
		City = city;
	}


	public void setDocument_Tax(String document_Tax) {
		Document_Tax = document_Tax;
	}


	public void setDocument_id(String document_id) {
		Document_id = document_id;
	}


	public void setEmail(String email) {
		this.email = email;
	}
	

	public void setId_Product(long id_Product) {
		this.id_Product = id_Product;
	}
	

	public void setId_Customer(long id_Customer) {
		this.id_Customer = id_Customer;
	}


	public void setId_DRoute(long id_DRoute) {
		this.id_DRoute = id_DRoute;
	}
	

	public void setId_Loan(long id_Loan) {
		this.id_Loan = id_Loan;
	}


	/**
	 * Moving the rate across 1 switches getFinalValue between its two formulas.
	 */
	public void setInterest_rate(double interest_rate) {
		Interest_rate = interest_rate;
	}


	public void setKeyAuth(String keyAuth) {
		KeyAuth = keyAuth;
	}


	public void setName(String name) {
		Name = name;
	}


	public void setNeighborhood(String neighborhood) {
		Neighborhood = neighborhood;
	}


	/**
	 * Replaces the whole comma-separated list, and addNewKey then appends to this value.
	 */
	public void setNewKeys_id(String newKeys_id) {
		NewKeys_id = newKeys_id;
	}


	public void setNickName(String nickName) {
		NickName = nickName;
	}

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    public void setPay_frequency(int pay_frequency) {
        Pay_frequency = pay_frequency;
    }


    public void setPayment_Number(int payment_Number) {
        Payment_Number = payment_Number;
    }


    /**
     * Used by getFinalValue only while Interest_rate is below 1.
     */
    public void setPeriodValue_Collect(double periodValue_Collect) {
        PeriodValue_Collect = periodValue_Collect;
    }


    public void setPostalCode(String postalCode) {
		PostalCode = postalCode;
	}


	public void setReference(String reference) {
		Reference = reference;
	}


	public void setService(String service) {
		Service = service;
	}


	public void setSurName(String surName) {
		SurName = surName;
	}


	public void setSynchronized(String synchronized1) {
		Synchronized = synchronized1;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}


	public void setWeekDay_Collect(int weekDay_Collect) {
		WeekDay_Collect = weekDay_Collect;
	}
	        
	         
	public void set_id(long _id) {
		this._id = _id;
	}

}
