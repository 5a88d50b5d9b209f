/*
 * Turns each HistoryPaymentsView into one row of the adapter_payments layout for the history
 * ListView. The row has five text fields.
 */
package com.talrilix.payments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrilix.R;

import java.util.List;

public class HistoryPaymentsAdapter extends ArrayAdapter {
    /**
     * The Activity is kept so that its layout inflater can build rows.
     */
    private Activity context;
    /**
     * This is the same list handed to super, so the row count comes from it and each position
     * indexes it directly.
     */
    private List<HistoryPaymentsView> items;
    public HistoryPaymentsAdapter(Activity context, List<HistoryPaymentsView> items) {
        super(context, R.layout.adapter_payments, items);
        this.items = items;
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, so each position gets fresh views filled from
        // items.get(position).
        convertView = inflater.inflate(R.layout.adapter_payments, null);
        TextView txt_payment_date = (TextView) convertView.findViewById(R.id.txtpaymentdate);
        txt_payment_date.setText(items.get(position).getPayment_date());
        TextView txt_payment_value = (TextView) convertView.findViewById(R.id.txtpaymentvalue);
        txt_payment_value.setText(items.get(position).getPayment_value());
        TextView txt_quantity_cuotes = (TextView) convertView.findViewById(R.id.txtquantitycuotes);
        txt_quantity_cuotes.setText(items.get(position).getQuantity_cuotes());
        TextView txt_final_value = (TextView) convertView.findViewById(R.id.txtfinalvalue);
        txt_final_value.setText(items.get(position).getFinal_value());
        TextView txt_pending_cutoes = (TextView) convertView.findViewById(R.id.txtpendingcoutes);
        txt_pending_cutoes.setText(items.get(position).getPending_cuotes());
        return convertView;
    }
}
