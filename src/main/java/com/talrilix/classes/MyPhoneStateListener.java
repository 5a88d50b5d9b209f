/*
 * Phone state listener whose signal-strength callback only defers to the PhoneStateListener base
 * implementation; the context is kept in a field.
 */
package com.talrilix.classes;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class MyPhoneStateListener extends PhoneStateListener {

    Context context;

    public MyPhoneStateListener(Context context){
        this.context = context;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
    }
}
