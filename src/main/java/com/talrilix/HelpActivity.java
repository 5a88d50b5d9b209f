/*
 * Shows the help layout under the shared theme. The settings action-bar item is consumed without
 * any action, and every other item goes to the default handling.
 */
package com.talrilix;

import android.os.Bundle;
import android.view.MenuItem;

public class HelpActivity extends GenericActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.activity_help);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R_2.id.action_settings) {
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}
}
