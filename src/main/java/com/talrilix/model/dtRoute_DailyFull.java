package com.talrilix.model;

import java.util.Date;

/**
 * Holds the subset of a daily route entry described by columns. The columns order matches both the
 * field order and the constructor's parameter order, so a change to one must be made in all three.
 */
public class dtRoute_DailyFull {
		/**
		 * A per-instance array of 14 names, one per field, without the leading underscore.
		 */
		public String[] columns = {"id","NickName","FinalValue",
						 "Amount_paid","TotNumPayments",
						 "LastDPayment","Keys_id","NewKeys_id","Payment_number",
						 "TAmount_paid",
						 "Comments","Dateof_Payment","Checked","Synchronized"};
			
		long _id;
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
		
		/**
		 * Stores every argument as given. Unlike dtRoute_Daily it does not turn a null _NewKeys_id
		 * into "".
		 */
		public dtRoute_DailyFull(long _id, String _NickName, double _FinalValue,
						 double _Amount_paid, int _TotNumPayments, Date _LastDPayment,
						 String _Keys_id, String _NewKeys_id, int _Payment_number,
						 double _TAmount_paid, String _Comments, Date _Dateof_Payment,
						 String _Checked, String _Synchronized) {
			super();
			this._id = _id;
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
		}


		/**
		 * @return the _ID
		 */
		public long getID() {
			return _id;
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
			// Returns the field unchanged, so it is null if the object was built with null. Only
			// dtRoute_Daily's getter maps null to "".
			return _NewKeys_id;
		}

		/**
		 * @return the _NickName
		 */
		public String get_NickName() {
			return _NickName;
		}

		/**
		 * @return the _Payment_number
		 */
		public int get_Payment_number() {
			return _Payment_number;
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
		 * @return the _id
		 */
		public long get_id() {
			return _id;
		}

		/**
		 * @param iD the ID to set
		 */
		public void setID(long iD) {
			_id = iD;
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
		 * @param _Payment_number the _Payment_number to set
		 */
		public void set_Payment_number(int _Payment_number) {
			this._Payment_number = _Payment_number;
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
		 * @param _id the _id to set
		 */
		public void set_id(long _id) {
			this._id = _id;
		}
		
		/**
		 * Defaults: numbers 0, strings "", dates null, and the _Checked and _Synchronized flags
		 * "N".
		 */
		public dtRoute_DailyFull() {
			this._id = 0;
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
		}
 	
}
