package com.talrilix.model;

/**
 * Holds a loan id, the total amount paid and a synchronized flag held as a String.
 */
public class dtRoute_Audit {

	/**
	 * A per-instance array, not static as in dtProducts. The names drop the leading underscore the
	 * fields use.
	 */
	public String[] columns = {"id_Loan","TAmount_paid","Synchronized"};
		
	long _id_Loan;
	double _TAmount_paid;
	String _Synchronized;
	
	/**
	 * @param _id_Loan
	 * @param _TAmount_paid
	 * @param _Synchronized
	 */
	public dtRoute_Audit(long _id_Loan, 
			double _TAmount_paid, String _Synchronized) {
		this._id_Loan = _id_Loan;
		this._TAmount_paid = _TAmount_paid;
		this._Synchronized = _Synchronized;
	}
	
	/**
	 * @return the _Synchronized
	 */
	public String get_Synchronized() {
		return _Synchronized;
	}

	/**
	 * @return the TAmount_paid
	 */
	public double get_TAmount_paid() {
		return _TAmount_paid;
	}

	/**
	 * @return the _id_Loan
	 */
	public long get_id_Loan() {
		return _id_Loan;
	}
	
	/**
	 * @param _Synchronized the _Synchronized to set
	 */
	public void set_Synchronized(String _Synchronized) {
		this._Synchronized = _Synchronized;
	}

	/**
	 * @param _TAmount_paid the TAmount_paid to set
	 */
	public void set_TAmount_paid(double _TAmount_paid) {
		this._TAmount_paid = _TAmount_paid;
	}

	/**
	 * @param _id_Loan the _id_Loan to set
	 */
	public void set_id_Loan(long _id_Loan) {
		this._id_Loan = _id_Loan;
	}	
	
   

}
