/*
 * Stores a customer id, nickname, phone and one keys string, all set by the constructor and
 * exposed through getters and setters without checks.
 */
package com.talrilix.model;

public class dtSaved_Keys {

	/**
	 * The static columns array lists six names, including _id and two Keys_id entries, while each
	 * object holds four values with a single Keys_id.
	 */
	public static String[] columns = {"_id","id_Customer","NickName",
		"Phone","Keys_id1","Keys_id2"};
		
	long id_Customer;
	String NickName;
	String Phone;
	String Keys_id;

	public dtSaved_Keys(long id_Customer, String NickName, String Phone, String Keys_id) {
		this.id_Customer = id_Customer;
		this.NickName = NickName;
		this.Phone = Phone;
		this.Keys_id = Keys_id;
	}

	public long getId_Customer() {
		return id_Customer;
	}

	public String getKeys_id() {
		return Keys_id;
	}

	public String getNickName() {
		return NickName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setId_Customer(long id_Customer) {
		this.id_Customer = id_Customer;
	}

	public void setKeys_id(String keys_id) {
		Keys_id = keys_id;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
}
