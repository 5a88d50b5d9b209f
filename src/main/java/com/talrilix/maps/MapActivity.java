package com.talrilix.maps;

import android.os.Bundle;

import com.talrilix.GenericActivity;
import com.talrilix.R_2;

public class MapActivity extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.activity_map);
	}
}
