/*
 * Downloads a customer's loan history on a background thread and shows it as a list dialog on the
 * main thread. execute first shows a please-wait message, then runs the web service call on this
 * instance's single-thread executor. The result is posted back through a main-looper Handler. Each
 * ReportLoan becomes one list row through Misc.getHistoryLoanReport, and a null or empty result
 * shows a not-found message instead.
 */
package com.talrilix.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.talrilix.R;
import com.talrilix.model.temporal.ReportLoan;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Reporte de historial de Préstamos
public class LoanReportsAsyncTask {
    private Webservices ws;
    private Context context;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoanReportsAsyncTask(Webservices ws, Context context) {
        this.ws = ws;
        this.context = context;
    }

    public void execute(Integer... integers) {
        // Shown before the download is queued, ahead of the background work.
        Misc.ShowMessage(context.getString(R.string.sale_history_title), context.getString(R.string.downloading_info_please_wait), context);
        executor.execute(() -> {
            // integers[0] is the id passed to the service; the remaining arguments are ignored.
            ArrayList<ReportLoan> listLoans = ws.getLoansReport(integers[0]);
            mainHandler.post(() -> {
                // A null list and an empty list both take the not-found branch.
                if (listLoans != null && listLoans.size() > 0) {
                    // Generar un arreglo de String con el historial de préstamos
                    String[] v_strFullUserInfo = new String[listLoans.size()];
                    // v_i keeps the array index in step with the for-each loop, so row i holds the
                    // i-th loan in list order.
                    int v_i = 0;
                    for (ReportLoan v_history : listLoans) {
                        v_strFullUserInfo[v_i] = Misc.getHistoryLoanReport(v_history,context);
                        v_i++;
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle(context.getString(R.string.sale_history_title));
                    dialog.setNegativeButton(context.getString(R.string.close_list), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    // No item listener is given, so the rows are display-only and only the
                    // negative button has a handler.
                    dialog.setItems(v_strFullUserInfo, null);
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                } else {
                    Misc.ShowMessage(context.getString(R.string.sale_history_title), context.getString(R.string.customer_is_new_or_not_found_please_verify), context);
                }

            });
        });
    }
}
