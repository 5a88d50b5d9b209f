package com.talrilix.route;

import android.os.Bundle;

import com.talrilix.GenericActivity;
import com.talrilix.R_2;
import com.talrilix.asynctask.CustomerInfoAsyncTask;
import com.talrilix.web.Webservices;

/**
 * The customer's data from the back office for the int extra "idCustomer", shown by
 * CustomerInfoAsyncTask once the server answers.
 */
public class CustomerDetail extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.customer_detail_information);
		new CustomerInfoAsyncTask(new Webservices(this), this).execute(getIntent().getIntExtra("idCustomer", 0));
	}
}
