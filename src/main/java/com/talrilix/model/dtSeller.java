package com.talrilix.model;

/**
 * The seller's data from the seller update screen, sent to the server as JSON (the keys are these
 * field names).
 */
public class dtSeller {

	String name;
	String lastName;
	String phoneNumber;
	String email;
	String address;
	String city;
	String state;

	public dtSeller(String name, String lastName, String phoneNumber, String email,
			String address, String city, String state) {
		this.name = name;
		this.lastName = lastName;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.address = address;
		this.city = city;
		this.state = state;
	}
}
