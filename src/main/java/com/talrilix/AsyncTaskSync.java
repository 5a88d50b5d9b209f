package com.talrilix;

import android.os.AsyncTask;
import android.view.View;

import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.services.Log;
import com.talrilix.web.Webservices;

/**
 * MainActivity's background sync: asks the back office whether the route is still open, sends
 * what is pending while it is, and shows the outcome on the tab host.
 */
public class AsyncTaskSync extends AsyncTask<String, String, String> {
	private final MainActivity parent;

	public AsyncTaskSync(MainActivity parent) {
		this.parent = parent;
	}

	@Override
	protected void onPreExecute() {
		parent.set_asyncTaskRunning(true);
		parent.tvMsgSync.setText(R.string.sync_data_to_server);
		parent.tvMsgSync.setVisibility(View.VISIBLE);
		parent.pbSync.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(String... option) {
		Webservices ws = new Webservices(parent);
		String result = "";
		if (option[0].equals("isOpenRoute")) {
			result = ws.isOpenRoute(new DaoOpenHelper(parent).getConfig().getRoute());
			Log.i("AsyncTaskSync", "isOpenRoute=" + result);
			if (result.equals("yes")) ws.sendtoServer();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		parent.set_asyncTaskRunning(false);
		parent.pbSync.setVisibility(View.GONE);
		parent.tvMsgSync.setVisibility(View.GONE);
		parent.setRouteOk(parent.checkRouteStatus());
		if (parent.isRouteOk()) parent.setCliUpdated(true);
	}
}
