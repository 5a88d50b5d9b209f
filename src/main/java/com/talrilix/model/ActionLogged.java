/*
 * Holds one logged action as an actor id, an action type code from the ACTION_ constants, an
 * amount, a date and free info text, with a plain getter and setter for each. The static columns
 * array names table columns starting with _id, which has no matching field in the object.
 */
package com.talrilix.model;

import java.util.Date;

public class ActionLogged {

	// Logged action types
	public static final int ACTION_PAY_DONE = 0;
	public static final int ACTION_SALE_DONE = 1;
	public static final int ACTION_EIW_DONE = 2;
	public static final int ACTION_CONTRACT = 3;

	long idActor;
	int action;
	double amount;
	Date actionDate;
	String info;

	// Table columns
	public static String columns[] = { "_id", "id_actor", "action",
			"amount", "action_date", "info" };

	public static String[] getColumns() {
		return columns;
	}

	/**
	 * Because columns is static, this swaps the array for every caller in the process, not for one
	 * instance.
	 */
	public static void setColumns(String[] columns) {
		ActionLogged.columns = columns;
	}

	/**
	 * The Date is kept by reference, so later changes to the caller's Date object show through
	 * getActionDate.
	 */
	public ActionLogged(long IDActor, int action, double amount, Date actionDate, String info) {
		super();
		this.idActor = IDActor;
		this.action = action;
		this.amount = amount;
		this.actionDate = actionDate;
		this.info = info;
	}

	public int getAction() {
		return action;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public double getAmount() {
		return amount;
	}

	public long getIdActor() {
		return idActor;
	}

	public String getInfo() {
		return info;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setActionDate(Date actionDate) {
		this.actionDate = actionDate;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setIdActor(long idActor) {
		this.idActor = idActor;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	
	
}
