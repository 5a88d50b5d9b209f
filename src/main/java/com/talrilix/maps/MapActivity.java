/*
 * Collects the route-day rows that carry GPS data from DaoOpenHelper, keeps all of them or just
 * one customer's, and binds each to a two-line list item. The same positions list backs both the
 * adapter and the click handler. A tap queries every row at that GPS string again and shows them
 * in a dialog, one item per customer.
 */
package com.talrilix.maps;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.GenericActivity;
import com.talrilix.R;
import com.talrilix.R_2;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.tools.FormatAndParse;

import java.util.ArrayList;
import java.util.List;

/**
 * The route customers' positions as a list (name, address, coordinates): all of them, or the one
 * named by the int extra "customer" (id_Customer). A tap shows every customer at that position.
 */
public class MapActivity extends GenericActivity {

	DaoOpenHelper dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.activity_map);
		dao = new DaoOpenHelper(this);
		// 0 is both the default for a missing extra and the "no filter" value, so an extra of 17
		// keeps only rows whose id_Customer is 17, while 0 keeps all rows.
		int customer = getIntent().getIntExtra("customer", 0);
		final List<dtRoute_Daily> positions = new ArrayList<>();
		for (dtRoute_Daily row : dao.getAllRouteDailyGPS()) {
			if (customer == 0 || row.get_id_Customer() == customer) positions.add(row);
		}
		ListView lstMap = (ListView) findViewById(R.id.lstMap);
		// Shown in place of the list when the filter leaves no rows.
		lstMap.setEmptyView(findViewById(R.id.tvMapEmpty));
		// text1 is passed as the adapter's field, so super.getView first writes the row's
		// toString() there; getView then replaces it with the nickname.
		lstMap.setAdapter(new ArrayAdapter<dtRoute_Daily>(this, android.R.layout.simple_list_item_2, android.R.id.text1, positions) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				dtRoute_Daily row = getItem(position);
				// The client is queried on each bind, so scrolling repeats the lookup; a missing
				// client or a null address leaves only the GPS text on the second line.
				dtClientFull full = dao.findFullClientby_Id_DRoute(row.get_id());
				String address = full != null && full.getAddress() != null ? full.getAddress() + "\n" : "";
				((TextView) view.findViewById(android.R.id.text1)).setText(row.get_NickName());
				((TextView) view.findViewById(android.R.id.text2)).setText(address + row.getDataGPS());
				return view;
			}
		});
		// The position indexes the same list the adapter shows, so it picks the row that was
		// tapped.
		lstMap.setOnItemClickListener((parent, view, position, id) -> showDetail(positions.get(position).getDataGPS()));
	}

	private void showDetail(String dataGPS) {
		final List<dtRoute_Daily> rows = dao.getRouteDailyGPSDetail(dataGPS);
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R_2.layout.activity_detail_map);
		TextView tvTitleName = (TextView) dialog.findViewById(R_2.id.tvTitleName);
		// The multi-customer label is added only when two or more rows share this GPS string.
		tvTitleName.setText(rows.size() > 1 ? getString(R_2.string.MOD_MAP_MARKER_MULTI) + "\n" + dataGPS : dataGPS);
		ListView lstMapDetail = (ListView) dialog.findViewById(R_2.id.lstMapDetail);
		lstMapDetail.setAdapter(new ArrayAdapter<dtRoute_Daily>(this, R_2.layout.detail_map_list, R_2.id.txtAliasMap, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				dtRoute_Daily row = getItem(position);
				((TextView) view.findViewById(R_2.id.txtAliasMap)).setText(row.get_NickName());
				((TextView) view.findViewById(R_2.id.txtAmountMap)).setText(getString(R.string.amount) + ": " + FormatAndParse.formatBalance(row.get_TAmount_paid(), 0));
				((TextView) view.findViewById(R_2.id.txtFinalValueMap)).setText(getString(R.string.final_value) + ": " + FormatAndParse.formatBalance(row.get_FinalValue(), 0));
				((TextView) view.findViewById(R_2.id.txtSyncMap)).setText("Y".equals(row.get_Synchronized()) ? getString(R.string.icon_customer_synchronized) : "");
				return view;
			}
		});
		dialog.show();
	}
}
