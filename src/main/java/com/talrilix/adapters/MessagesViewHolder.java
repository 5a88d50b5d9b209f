/*
 * Caches the sender, details, body and icon child views of one message row, looking each up by id
 * once so MessageListAdapter can refill recycled rows without searching again.
 */
package com.talrilix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilix.R;

public class MessagesViewHolder {
    TextView sender;
    TextView details;
    TextView messageBody;
    ImageView messageIcon;

    public MessagesViewHolder(View v) {
        sender = (TextView) v.findViewById(R.id.messageSenderTV);
        details = (TextView) v.findViewById(R.id.messageDetailsTV);
        messageBody = (TextView) v.findViewById(R.id.messageBodyTV);
        messageIcon = (ImageView) v.findViewById(R.id.messageIconIV);
    }
}
