package com.talrilix;

import android.app.Activity;
import android.os.Bundle;

import com.talrilix.themes.ThemeManager;
import com.talrilix.tools.BackgroundFlag;

public class GenericActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This function will apply the selected theme to every activity that extends GenericActivity
		ThemeManager.applyTheme(this);
		// The theme is applied before super.onCreate so views created afterwards use it.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BackgroundFlag.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BackgroundFlag.activityResumed();
	}
	
	
}
