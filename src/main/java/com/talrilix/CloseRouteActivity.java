package com.talrilix;

import android.os.Bundle;

public class CloseRouteActivity extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.closeroute);
	}
}
