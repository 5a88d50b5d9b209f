package com.talrilix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the day's cash and closes the route's cash on the server. The close is refused while the
 * server's synced count or balance differ from the phone's; after a close the result EXIT_CODE
 * makes MainActivity finish too.
 */
public class CloseRouteActivity extends GenericActivity {

	static final int EXIT_CODE = 1;
	DaoOpenHelper dao;
	Webservices ws;
	Button btnCloseRoute;
	ProgressBar pbCloseRoute;
	long cash;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.closeroute);
		dao = new DaoOpenHelper(this);
		ws = new Webservices(this);
		cash = dao.getCashAmount();
		TextView tvTitCloseRoute = (TextView) findViewById(R_2.id.tvTitCloseRoute);
		tvTitCloseRoute.setText(getString(R_2.string.close_route_day) + "\n" + getString(R.string.cash) + ": " + FormatAndParse.formatBalance(cash, 0));
		pbCloseRoute = (ProgressBar) findViewById(R_2.id.pbCloseRoute);
		btnCloseRoute = (Button) findViewById(R_2.id.btnCloseRoute);
		btnCloseRoute.setOnClickListener(v -> closeRoute());
	}

	private void closeRoute() {
		if (!Misc.IFInternetConnection(this)) {
			Misc.ShowMessage(getString(R_2.string.close_route_day), getString(R.string.this_query_requires_internet_please_connect), this);
			return;
		}
		btnCloseRoute.setEnabled(false);
		pbCloseRoute.setVisibility(View.VISIBLE);
		executor.execute(() -> {
			// The server's synced count and balance must match the phone's before the cash closes.
			boolean matches = dao.getCashToForce();
			String result = matches ? ws.closeRouteCash(cash) : "";
			mainHandler.post(() -> {
				pbCloseRoute.setVisibility(View.GONE);
				btnCloseRoute.setEnabled(true);
				if (!matches) {
					Misc.ShowMessage(getString(R_2.string.error_closing), dao.getErrMsg(), this);
				} else if (result.startsWith("0")) {
					new AlertDialog.Builder(this).setTitle(getString(R_2.string.close_route_day))
						.setMessage(getString(R_2.string.dailyroute_closed_exit_app)).setCancelable(false)
						.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
							setResult(EXIT_CODE);
							finish();
						}).show();
				} else {
					// The server answers "code|message".
					Misc.ShowMessage(getString(R_2.string.error_closing), result.substring(result.indexOf('|') + 1), this);
				}
			});
		});
	}
}
