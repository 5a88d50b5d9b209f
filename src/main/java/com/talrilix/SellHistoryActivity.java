/*
 * Shows a customer's loan history as an expandable list, using the idCustomer extra. The report is
 * fetched from the web service on a single worker thread. The result is posted to the main looper,
 * where the first entry is marked selected and SellListAdapter is attached with a tap listener.
 * Each tap toggles an entry's selected flag, and the adapter then shows or hides that row's
 * details.
 */
package com.talrilix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrilix.model.temporal.ReportLoan;
import com.talrilix.tools.BackgroundFlag;
import com.talrilix.web.Webservices;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SellHistoryActivity extends GenericActivity {

	private SellListAdapter sellListAdapter;
	private ListView listView;

	private int idCustomer;
	private List<ReportLoan> listReportLoan = null;

	/**
	 * A single thread runs fetches one at a time. The work is queued on this executor and its
	 * result handed to mainHandler, because views may only be touched on the main thread.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private int getIdCustomer() {
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			// getInt returns 0 when the key is absent, so both branches yield 0 for a missing id.
			return bundle.getInt("idCustomer");
		} else {
			return 0;
		}
	}

	// Obtiene el historial de ventas en segundo plano y lo muestra en el hilo principal
	private void getSellHistory() {
		idCustomer = getIdCustomer();

		// An id of 0 or below skips the request, leaving the list without an adapter.
		if (idCustomer > 0) {
			executor.execute(() -> {
				final List<ReportLoan>result = new Webservices(this).getLoansReport(idCustomer);

				mainHandler.post(() -> {
					listReportLoan = result;
					// A selected entry is drawn expanded, so the newest page opens with the first
					// loan's details visible.
					if (listReportLoan != null && listReportLoan.size() >= 1) {
						// Preseleccionar el primer elemento
						listReportLoan.get(0).setSelected(true);
					}

					// A null result sets no adapter and no listener. An empty list still gets an
					// adapter, which shows no rows.
					if (listReportLoan != null) {
						sellListAdapter = new SellListAdapter(SellHistoryActivity.this,
								R.layout.sell_history_activity_detail, R.id.tvTitle, listReportLoan);
						listView.setAdapter(sellListAdapter);
						listView.setOnItemClickListener(new SellHistoryListListener());
					}
				});
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_history_activity);
		listView = (ListView) findViewById(android.R.id.list);
		getSellHistory();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The worker thread ends once a request still queued has run.
		executor.shutdown();
	}

    class SellHistoryListListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ReportLoan reportLoan;

            reportLoan = (ReportLoan) parent.getAdapter().getItem(position);
            // Flips the flag on the shared ReportLoan object. notifyDataSetChanged redraws the
            // rows, and getView then applies the new visibility.
            reportLoan.setSelected(!reportLoan.getSelected());
            sellListAdapter.notifyDataSetChanged();
        }
    }
}
