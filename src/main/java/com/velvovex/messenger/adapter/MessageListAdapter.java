/*
 * Feeds a list of SMS items to an AdapterView, inflating item_sms for each row it has to create.
 */
package com.velvovex.messenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovex.messenger.R;
import com.velvovex.messenger.apps.SmsMessageItem;

import java.util.List;

/**
 * One row per message: its address above its body.
 */
public class MessageListAdapter extends BaseAdapter {
    private List<SmsMessageItem> items;
    private Context context;

    public MessageListAdapter(List<SmsMessageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and one is inflated only when the list view gives none; both
        // texts are set on every call, so a reused row never keeps the previous message.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sms, parent, false);
        }
        SmsMessageItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_body)).setText(item.getBody());
        return convertView;
    }
}
