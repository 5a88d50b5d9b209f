/*
 * Keeps one process-wide holder for a sale validation's state: the code, the customer, the ids and
 * whether the message went out, plus the validator chosen when the holder is first made.
 * getInstance(type) must run before the no-argument getInstance, which returns null until then.
 */
package com.talrilix.sellvalidation;

public class SellValidationProvider {
	private String code;
	private GenericSellValidation validator;
	private long idCustomer;
	private long idLoan;
	private long idCash;
	private String customer;
	private static SellValidationProvider sellValidationProvider;
	private boolean messageSent = false;
	
	public static SellValidationProvider getInstance() {
		return SellValidationProvider.sellValidationProvider;
	}
	
	/**
	 * Only the first call's type counts; later calls return the existing instance whatever type
	 * they pass.
	 */
	public static SellValidationProvider getInstance(String type) {
		if (SellValidationProvider.sellValidationProvider == null) {
			SellValidationProvider.sellValidationProvider = new SellValidationProvider(type);
		}
		return SellValidationProvider.sellValidationProvider;
	}
	
	private SellValidationProvider(String type) {
		// Any type other than "SMS" leaves the validator null.
		if( type == "SMS") {
			validator =  new SmsSellValidation();
		}
	}
	
	/**
	 * Uses -1 for unset ids and empty strings for text; messageSent and the validator keep their
	 * values.
	 */
	public void cleanData() {
		customer="";
		code="";
		idCash = -1;
		idCustomer = -1;
		idLoan = -1;
	}
	public String getCode() {
		return code;
	}
	
	public String getCustomer() {
		return customer;
	}
	
	public long getIdCash() {
		return idCash;
	}
	
	public long getIdCustomer() {
		return idCustomer;
	}
	
	public long getIdLoan() {
		return idLoan;
	}
	public GenericSellValidation getValidator() {
		return validator;
	}
	public boolean isMessageSent() {
		return messageSent;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCustomer(String customer) {
		this.customer = customer;
	}
	
	public void setIdCash(long idCash) {
		this.idCash = idCash;
	}
	
	public void setIdCustomer(long idCustomer) {
		this.idCustomer = idCustomer;
	}
	
	public void setIdLoan(long idLoan) {
		this.idLoan = idLoan;
	}
	public void setMessageSent(boolean messageSent) {
		this.messageSent = messageSent;
	}

}
