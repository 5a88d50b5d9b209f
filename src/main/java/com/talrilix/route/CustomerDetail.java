package com.talrilix.route;

import android.os.Bundle;

import com.talrilix.GenericActivity;
import com.talrilix.R_2;

public class CustomerDetail extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.customer_detail_information);
	}
}
