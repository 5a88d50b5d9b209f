/*
 * Sends an SMS through SmsManager and registers a one-time receiver for its sent broadcast. If the
 * radio reports a failure, the receiver sends the same message through DaoSms's server call
 * instead, then reports a boolean to the caller's SmsListener. getInstance(Context) must run once
 * before the no-argument getInstance returns anything other than null.
 */
package com.talrilix.services;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.talrilix.persistence.DaoSms;
import com.talrilix.services.listeners.SmsListener;

/**
 * Process-wide singleton that sends SMS and reports each one's outcome through its own listener.
 */
public class SmsService {

    /**
     * Created on the first getInstance(Context) call; the Context from that call is the one used
     * to register receivers.
     */
    private static SmsService smsService;
    private final String SENT = "SMS_SENT";
    private final String DELIVERED = "SMS_DELIVERED";
    private Context context;
    private static final String TAG = "SmsService";
    /**
     * Reset at the start of each send and set by the receiver before it calls the listener.
     */
    private boolean result;
    /**
     * Makes every sent action unique: the first send uses "SMS_SENT1", the second "SMS_SENT2".
     */
    private int sends;

    public static SmsService getInstance() {
        return smsService;
    }

    public static SmsService getInstance(Context context) {
        if (smsService == null)
            smsService = new SmsService(context);
        return smsService;
    }

    public SmsService(Context context) {
        this.context = context;
    }

    /**
     * Each send's receiver calls its own listener once, so each send is reported at most once.
     */
    private void callListeners(SmsListener listener) {
        if (listener != null) {
            listener.listenSmsResult(result);
        }
    }

    /**
     * The result arrives asynchronously. Each send has its own sent action, so its result reaches
     * its own listener even while another send is waiting. Only the sent status is tracked, since
     * no delivery intent is passed.
     */
    public void sendMessage(final String localNumber, final String localMessage, final String localType, SmsListener listener) {
        // An exception while registering or sending reports false to the listener right away.
        try {
            result = false;
            final String sent = SENT + (++sends);
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(sent), 0);

            BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            result = true;
                            callListeners(listener);
                            break;
                        // These radio failures fall back to sending through the server; the result
                        // becomes false only when the server reply is "exception" or "error", and
                        // any other reply counts as success.
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            result = true;
                            String resultPhone = DaoSms.getInstance().sendSmsServer(localNumber, localMessage, localType);
                            Log.i(TAG,"sendMessage: "+resultPhone);

                            if(resultPhone.compareTo("exception") == 0 || resultPhone.compareTo("error") == 0)
                                result = false;

                            callListeners(listener);
                            System.out.println("unregister listener");
                            break;
                        // Other result codes call no listener, but the receiver is still
                        // unregistered below.
                        default:
                            break;
                    }
                    // Unregistering after the first broadcast means each receiver handles exactly
                    // one result.
                    SmsService.this.context.unregisterReceiver(this);
                }
            };

            // The receiver is registered before sending so the sent broadcast cannot arrive before
            // anything is listening for it.
            context.registerReceiver(smsSentReceiver, new IntentFilter(sent));

            SmsManager smsManager = SmsManager.getDefault();
            Log.i(TAG,"sendMessage: "+localMessage+"/"+localNumber);
            smsManager.sendTextMessage(localNumber, null, localMessage, sentPI, null);
        }catch (Exception ex){ex.printStackTrace(); result = false; callListeners(listener);}
    }
}
