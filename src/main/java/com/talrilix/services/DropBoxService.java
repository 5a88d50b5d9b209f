/*
 * Service that, from creation until destroyed, checks once a minute whether the app is in the
 * background and, if so, runs an AsyncTask calling DaoPhotos' sync for photos and for expense
 * photos. The task reads the stored config to decide whether any connection will do, and returns
 * two counts that are shown as toasts.
 */
package com.talrilix.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.tools.BackgroundFlag;
import com.talrilix.tools.Misc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DropBoxService extends Service {

	private Handler handler;
	private Handler mHandler = new Handler();
	private Timer mTimer = null;
	public static final long NOTIFY_INTERVAL = 60 * 1000; // 60 seconds
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");
		Date date = new Date();
		return dateFormat.format(date);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		Log.i("DBServ", "onCreate ...");
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			// recreate new
			mTimer = new Timer();
		}


		// schedule task
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Log.i("DBServ", "Run ..." +BackgroundFlag.isActivityInBackground());
				if(BackgroundFlag.isActivityInBackground()){
					// A new task is created per tick, because an AsyncTask instance can run only
					// once.
					new SyncToDropAsyncTask().execute();
				}


			}
		}, 0, NOTIFY_INTERVAL);
	}

	@Override
	public void onDestroy() {
		// Stops further ticks; a task that has already started still runs to its end.
		mTimer.cancel();
		super.onDestroy();
	}

	public class SyncToDropAsyncTask extends AsyncTask<String, Integer[], Integer[]> {
		@Override
		protected Integer[] doInBackground(String... urls) {

			Log.i("DBServ", "AsyncTaskDrop ...");
			DaoOpenHelper daoConfig = new DaoOpenHelper(getApplicationContext());
			dtConfig config = daoConfig.getConfig();

			// Both entries stay null when no sync runs, either because there is no connection or
			// because the network-type check fails.
			Integer[] results = new Integer[2];
			if (Misc.IFInternetConnection(getApplicationContext())) {
				Log.i("DBServ", "Internet avalaible ...");
				// "Y" means sync only when Misc.verifyTypeNetwork passes; any other value syncs on
				// any connection.
				if (config.getVerifyConnectionWifi().equals("Y")) {
					Log.i("DBServ", "only wifi ...");
					if (Misc.verifyTypeNetwork(getApplicationContext()))
						results = syncPhotos();
				} else {
					Log.i("DBServ", "wifi and mobile connection...");
					results = syncPhotos();
				}
			}
			return results;
		}

		@Override
		protected void onPostExecute(Integer[] resultAsyncSync) {
			// Runs on the main thread, so toasts can be shown here. Null counts fail on unboxing
			// and are caught and logged, so no toast appears when nothing synced.
			try {
				int res = resultAsyncSync[0];
				int resExpenses = resultAsyncSync[1];
				if (res > 0) {
					Toast.makeText(getApplicationContext(), res + " sync photos.", Toast.LENGTH_LONG).show();
				}

				if (resExpenses > 0) {
					Toast.makeText(getApplicationContext(), resExpenses + " sync photos Expenses.", Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				Log.e("DBServ", "Error: " + ex);
			}
		}

		public Integer[] syncPhotos() {
			Log.i("DBServ", "Starting the sync ...");
			Integer[] response = new Integer[2];

			// Index 0 holds the photo count and index 1 the expense photo count; both stay null
			// when DaoPhotos has no instance.
			if (DaoPhotos.getInstance() != null) {
				response[0] = DaoPhotos.getInstance().syncPhotosDropBox();
				response[1] = DaoPhotos.getInstance().syncPhotosExpensesDropBox();
			}
			return response;
		}
	}
}
