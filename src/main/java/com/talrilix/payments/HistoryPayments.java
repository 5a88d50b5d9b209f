/*
 * Loads one loan's payment history from the web service and shows it as a list, closing the screen
 * when nothing can be shown. onCreate reads the "id_loan" extra and creates the empty items list,
 * then calls getPayments. getPayments runs the request on a single worker thread and turns each
 * JSON object into a HistoryPaymentsView. It then posts to the main thread to fill items and
 * attach a HistoryPaymentsAdapter. An empty result or any exception on the worker instead posts a
 * toast and finish().
 */
package com.talrilix.payments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilix.GenericActivity;
import com.talrilix.R;
import com.talrilix.services.Log;
import com.talrilix.web.Webservices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryPayments extends GenericActivity {
    ListView list;
    List<HistoryPaymentsView> items;
    Webservices ws;
    int idLoan;

    /**
     * With a single worker thread, requests run off the UI thread and never overlap each other.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Views, toasts and finish() must run on the main thread, so every result from the worker is
     * posted through this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getPayments() {
        executor.execute(() -> {
            try {
                ws = new Webservices(HistoryPayments.this);
                JSONArray infopayments_array = ws.getInfoPayments(idLoan);
                List<HistoryPaymentsView> tempItems = new ArrayList<>();

                // A successful call that returns zero payments takes the else branch, which tells
                // the user there is no history and closes the activity.
                if (infopayments_array.length() > 0) {
                    for (int i = 0; i < infopayments_array.length(); i++) {
                        // Each row has its own try, so a bad object is only logged and skipped.
                        // For example, if the 2nd of 3 objects lacks "Balance", the other 2 rows
                        // are still shown.
                        try {
                            JSONObject infopayments_object = infopayments_array.getJSONObject(i);
                            tempItems.add(new HistoryPaymentsView(
                                    infopayments_object.getString("Date_payment"),
                                    infopayments_object.getString("Amount_paid"),
                                    infopayments_object.getString("NumPayments"),
                                    infopayments_object.getString("Balance"),
                                    infopayments_object.getString("Pending_NumPayments")
                            ));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rows are gathered in tempItems on the worker and added to items only here,
                    // so the adapter's backing list is touched only on the main thread.
                    mainHandler.post(() -> {
                        items.addAll(tempItems);
                        HistoryPaymentsAdapter adapter = new HistoryPaymentsAdapter(HistoryPayments.this, items);
                        list.setAdapter(adapter);
                    });
                } else {
                    mainHandler.post(() -> {
                        Log.e("HistoryPayments", "Error: list void");
                        Toast.makeText(getBaseContext(), getString(R.string.not_historypayments), Toast.LENGTH_LONG).show();
                        finish();
                    });
                }
            } catch (Exception e) {
                mainHandler.post(() -> {
                    Log.e("HistoryPayments", "Error: " + e);
                    Toast.makeText(getBaseContext(), getString(R.string.historypayments_notavalaible), Toast.LENGTH_LONG).show();
                    finish();
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_payments);
        list = (ListView) findViewById(R.id.listhistory);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, idLoan keeps its default of 0 and that value is still sent to the
            // service.
            idLoan = bundle.getInt("id_loan");
        }
        // items must exist before getPayments, because the posted success callback adds into it.
        items = new ArrayList<>();
        getPayments();
    }
}
