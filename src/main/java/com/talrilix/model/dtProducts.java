package com.talrilix.model;

/**
 * Holds one product row. The six-argument constructor takes its values in the same order as
 * columns, with reference before description, although the fields are declared the other way
 * round.
 */
public class dtProducts {

	/**
	 * Static, so all instances share this one array. Its order matches the six-argument
	 * constructor's parameters, so keep the two in step.
	 */
	public static String[] columns = {"_id","id_product","Reference","Description","Service","whithout_Interest"};
		
	int _id;
	int id_product;
	String description;
	String reference;
	String service;
    String whithout_interest;
	
	/**
	 * Not listed in columns. It is set only by the four-argument constructor or setIdRoute, and is
	 * 0 otherwise.
	 */
	int idRoute;

	/**
	 * @param _id
	 * @param id_product
	 * @param reference
	 * @param description
	 * @param service
	 * @param whithout_interest
	 */
	public dtProducts(int _id, int id_product, String reference,
			String description, String service, String whithout_interest) {
		this._id = _id;
		this.id_product = id_product;
		this.description = description;
		this.reference = reference;
		this.service = service;
		this.whithout_interest = whithout_interest;
	}
	
	/**
	 * @param _id
	 * @param description
	 */
	public dtProducts(int _id, String description) {
		// Leaves reference, service and whithout_interest null, and id_product and idRoute 0.
		this._id = _id;
		this.description = description;
	}
	
	
	/**
	 * @param _id
	 * @param reference
	 * @param description
	 * @param RouteID
	 */
	public dtProducts(int _id, String reference,
			String description, int RouteID) {
		this._id = _id;
		this.description = description;
		this.reference = reference;
		this.idRoute = RouteID;
	}

	public dtProducts() {
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the idRoute
	 */
	public int getIdRoute() {
		return idRoute;
	}

	/**
	 * @return the id_product
	 */
	public int getId_product() {
		return id_product;
	}
	
	/**
	 * @return the reference
	 */
	public String getReference() {
		return reference;
	}

	/**
	 * @return the service
	 */
	public String getService() {
		return service;
	}

	/**
	 * @return the whithout_interest
	 */
	public String getWhithout_interest() {
		return whithout_interest;
	}

	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param idRoute the idRoute to set
	 */
	public void setIdRoute(int idRoute) {
		this.idRoute = idRoute;
	}

	/**
	 * @param id_product the id_product to set
	 */
	public void setId_product(int id_product) {
		this.id_product = id_product;
	}

	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * @param service the service to set
	 */
	public void setService(String service) {
		this.service = service;
	}

	/**
	 * @param whithout_interest the whithout_interest to set
	 */
	public void setWhithout_interest(String whithout_interest) {
		this.whithout_interest = whithout_interest;
	}

	/**
	 * @param _id the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}   

	/**
	 * Anything that turns this object into text shows only the description. This is null when it
	 * was never set.
	 */
	@Override
	public String toString()
	{
		return description;
	}

}
