/*
 * Lists the device's text messages, newest first, and opens a compose screen for the tapped
 * message's address. onCreateView finds the list and loads messages only when READ_SMS is granted
 * on API 23 and later, or always on earlier versions; without the permission the list stays empty,
 * and no request for it is made here. Each row from the SMS provider becomes an item with address
 * and body, handed to the list adapter. onResume reloads the native ad after a long enough
 * absence.
 */
package com.velvovex.messenger.pages;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calsarex.girlyounownsa.ads.manager.NativeAdManager;
import com.calsarex.girlyounownsa.core.AdConfig;
import com.velvovex.messenger.R;
import com.velvovex.messenger.adapter.MessageListAdapter;
import com.velvovex.messenger.apps.SmsMessageItem;

import java.util.ArrayList;
import java.util.List;

public class SmsFragment extends Fragment {

    private ListView smsList;
    private MessageListAdapter smsAdapter;

    /**
     * Cleared and refilled on each load; the click handler reads addresses from it by position, so
     * it must match the adapter's rows.
     */
    private List<SmsMessageItem> smsItems = new ArrayList<>();
    private RelativeLayout adRoot;

    private void loadSmsIfPermitted() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                loadSms();
            }
        } else {
            loadSms();
        }
    }
    private final void loadSms() {
        this.smsItems.clear();
        ContentResolver contentResolver = getContext().getContentResolver();
        // Sorted by date descending, so the newest message is row 0; of the columns asked for,
        // only address and body are read.
        Cursor cursor = contentResolver.query(Uri.parse("content://sms/"), new String[]{"_id", "address", "person", "body", "date", "type"}, null, null, "date desc");
        while (cursor.moveToNext()) {
            int addressIndex = cursor.getColumnIndex("address");
            int bodyIndex = cursor.getColumnIndex("body");
            SmsMessageItem smsMessageItem = new SmsMessageItem();
            smsMessageItem.setAddress(cursor.getString(addressIndex));
            smsMessageItem.setBody(cursor.getString(bodyIndex));
            this.smsItems.add(smsMessageItem);
        }
        // Closed once the loop has copied every row.
        cursor.close();
        // A new adapter on each load, built over the same list object the click handler reads.
        this.smsAdapter = new MessageListAdapter(this.smsItems, getContext());
        this.smsList.setAdapter(this.smsAdapter);
        this.smsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // "smsto:" plus the address lets ACTION_SENDTO open a messaging app addressed to
                // that sender.
                Uri uri = Uri.parse("smsto:" + SmsFragment.this.smsItems.get(position).getAddress());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                SmsFragment.this.startActivity(intent);
            }
        });
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.messenger_main, viewGroup, false);
        this.smsList = (ListView) view.findViewById(R.id.sms_listview);
        adRoot = (RelativeLayout) view.findViewById(R.id.ad_three);
        loadSmsIfPermitted();
        NativeAdManager.getInstance().showAd(getContext(), adRoot);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the ad when the app was away longer than the configured refresh interval
        SharedPreferences preferences = getActivity().getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE);
        // Zero means no leave time was stored, so nothing is reloaded.
        Long outTime = preferences.getLong("out_time_in_native", 0L);
        if (outTime != 0L) {
            // The interval is in seconds, so a value of 30 reloads the ad only after more than
            // 30000 ms away.
            if ((System.currentTimeMillis() - outTime) > Integer.valueOf(AdConfig.getAdRefreshInterval()) * 1000) {
                // Any exception from the reload is swallowed, so a failed ad load never breaks
                // onResume.
                try {
                    NativeAdManager.getInstance().showAd(getContext(), adRoot);
                } catch (Exception e) {
                    //加载失败
                }
            }
        }
    }
}
