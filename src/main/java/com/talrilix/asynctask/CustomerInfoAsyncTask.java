/*
 * Fetches one customer's details from the web service on a background thread, then shows them in a
 * message box on the main thread. execute takes the customer id as its first argument. The result
 * is posted through a Handler bound to the main looper because the dialog must be shown on the UI
 * thread. Each line of the message pairs a localized label with one field. A null result from the
 * service shows a not-found message instead.
 */
package com.talrilix.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrilix.R;
import com.talrilix.model.dtClientFull;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Consulta de información del cliente
public class CustomerInfoAsyncTask {

    private Webservices ws;
    private Context context;
    /**
     * Each instance owns a single-thread executor, so repeated execute calls on the same instance
     * run one after another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CustomerInfoAsyncTask(Webservices ws, Context context) {
        this.ws = ws;
        this.context = context;
    }

    public void execute(Integer... integers) {
        executor.execute(() -> {
            // Only integers[0] is read; calling execute with no arguments throws
            // ArrayIndexOutOfBoundsException on the worker thread.
            dtClientFull customerInfo = ws.getCustomerInfo(integers[0]);
            mainHandler.post(() -> {
                // --- Este código se ejecuta en el hilo principal ---
                if (customerInfo != null) {
                    // Generando popup de información de cliente.
                    String v_strMessage = context.getString(R.string.name) + ":" + customerInfo.getName() + " " + customerInfo.getSurName() + "\n" +
                            context.getString(R.string.alias) + ": " + customerInfo.getNickName() + "\n" +
                            context.getString(R.string.celular) + ": " + customerInfo.getCelular() + "\n" +
                            context.getString(R.string.phone_number) + ": " + customerInfo.getTelephone() + "\n" +
                            context.getString(R.string.email) + ": " + customerInfo.getEmail() + "\n" +
                            context.getString(R.string.address) + ": " + customerInfo.getAddress() + "\n" +
                            context.getString(R.string.neighborhood) + ": " + customerInfo.getNeighborhood() + "\n" +
                            context.getString(R.string.city) + ": " + customerInfo.getCity() + "\n" +
                            context.getString(R.string.reference) + ": " + customerInfo.getReference() + "\n";

                    // String concatenation writes a null field as the text null, and this deletes
                    // each such occurrence so missing fields print blank.
                    v_strMessage = v_strMessage.replaceAll("null","");
                    Misc.ShowMessage(context.getString(R.string.customer_info_title), v_strMessage, context);
                } else {
                    Misc.ShowMessage(context.getString(R.string.customer_info_title), context.getString(R.string.customer_not_found_please_verify_internet), context);
                }
            });
        });
    }
}
