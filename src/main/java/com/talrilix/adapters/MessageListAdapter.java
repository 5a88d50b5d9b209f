/*
 * Renders QuickMessage items as rows inflated from the message_row layout. Recycled row views are
 * reused, and each row's child views are cached in a MessagesViewHolder stored as the view's tag.
 * Every getView call fills the sender, details and HTML-parsed body of the item at that position.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talrilix.R;
import com.talrilix.model.QuickMessage;

import java.util.List;

public class MessageListAdapter<T> extends ArrayAdapter<T> {

    /**
     * Overwritten on each getView call, so it only ever holds the item most recently rendered.
     */
    QuickMessage messageData;
        Context context;

    public MessageListAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        MessagesViewHolder viewHolder = null;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.message_row, parent, false);
        }
        // The tag is read even for a freshly inflated view; such a view has no tag yet, so the
        // holder is created and attached just below.
        viewHolder =  (MessagesViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new MessagesViewHolder(v);
            v.setTag(viewHolder);
        }

        // Items must be QuickMessage instances whatever T is, or this cast throws
        // ClassCastException.
        messageData = (QuickMessage) getItem(position);
        viewHolder.sender.setText(messageData.getSender());
        viewHolder.details.setText(messageData.getDetails());
        // Html.fromHtml parses the body, so its markup is shown as styled text instead of literal
        // tags.
        viewHolder.messageBody.setText(Html.fromHtml(messageData.getMessageBody()));

        return v;
    }
}
