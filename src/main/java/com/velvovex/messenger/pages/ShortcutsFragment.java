/*
 * Shows a fixed grid of websites, each an icon and a name, and opens the chosen site's address in
 * the app's web view activity. Names, icons and addresses are three parallel arrays matched by
 * index, so a tap at position i opens siteUrls[i], shown with siteNames[i] and the i-th icon.
 * buildItems turns the arrays into the maps SimpleAdapter needs, whose "image" and "text" keys
 * feed the image and text view of each cell. onResume reloads the top ad once the app has been
 * away longer than the configured interval.
 */
package com.velvovex.messenger.pages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.calsarex.girlyounownsa.core.AdConfig;
import com.calsarex.girlyounownsa.core.AdDisplayManager;
import com.velvovex.messenger.R;
import com.velvovex.messenger.activity.PowerfulMessengerWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutsFragment extends Fragment {

    /**
     * Each map is one cell, with "image" holding a drawable resource id and "text" the shown name;
     * the keys must match the from array in setupView.
     */
    private List<Map<String, Object>> items = new ArrayList<>();
    private SimpleAdapter adapter;
    GridView gridView;
    private RelativeLayout adRoot;

    /**
     * Index i here pairs with siteUrls[i] and with the i-th icon in buildItems, so a new site must
     * be added at the same index in all three arrays.
     */
    String[] siteNames = new String[]{"Facebook", "Twitter", "Instagram", "Snapchat", "Dailymotion", "VK", "Pinterest", "Outlook", "Gmail", "Quora", "Yahoo Messenger", "Aol", "Yandex mail", "Vine", "Badoo", "Flickr", "9gag", "Google+", "Zoosk", "Vimeo", "Linkedin", "Flipboard", "Topface", "My space", "Mocospace", "Tumblr", "Reddit", "Mail.ru", "Plenty of fish", "Buzzfeed", "Weheartit", "Yelp", "Soundcloud", "Fandango", "Cyworld", "Digg", "Classmates", "Matchandtalk", "Meetme", "Last.fm", "Twoo", "Box", "Ok", "Wayn", "Slack", "Netflix", "Medium", "Meetup"};
    /**
     * Each address is passed to the web view activity under the extra key "name".
     */
    String[] siteUrls = new String[]{"https://www.facebook.com/", "https://twitter.com/login", "https://www.instagram.com/?hl=en", "https://accounts.snapchat.com/accounts/login", "http://www.dailymotion.com", "https://vk.com/", "https://in.pinterest.com/", "https://outlook.live.com/owa/", "https://mail.google.com/mail/u/0/", "https://www.quora.com/", "https://messenger.yahoo.com/", "http://www.aol.in/", "https://mail.yandex.com/", "https://vine.co/", "https://badoo.com/", "https://www.flickr.com/", "http://9gag.com/", "https://plus.google.com/", "https://www.zoosk.com/", "https://vimeo.com/", "https://in.linkedin.com/", "https://flipboard.com/", "https://topface.com/", "https://myspace.com/signin", "http://www.mocospace.com/", "https://www.tumblr.com/", "https://www.reddit.com/", "https://mail.ru/", "http://www.pof.com/", "https://www.buzzfeed.com/?country=in", "http://weheartit.com/", "https://www.yelp.com/sf", "https://soundcloud.com/", "http://www.fandango.com/", "http://www.cyworld.com/cymain/?f=cymain", "http://digg.com/", "http://www.classmates.com/", "https://www.matchandtalk.com/en/", "https://www.meetme.com/", "https://www.last.fm/", "https://www.twoo.com/", "https://www.box.com/home", "https://ok.ru/", "http://www2.wayn.com/", "https://slack.com/", "https://www.netflix.com/in/", "https://medium.com/", "https://www.meetup.com/"};

    private void setupView() {

        this.buildItems();
        // Pairs by position with the id array: "image" binds to R.id.iv and "text" to R.id.tv.
        String[] from = new String[]{"image", "text"};
        // SimpleAdapter sets an Integer value on an ImageView as an image resource and a String on
        // a TextView as its text.
        this.adapter = new SimpleAdapter(getContext(), this.items, R.layout.free_gridview, from, new int[]{R.id.iv, R.id.tv});
        this.gridView.setAdapter(this.adapter);

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent(getContext(),PowerfulMessengerWebView.class);
                // The grid position equals the array index because items is built in array order.
                intent.putExtra("name",siteUrls[position]);
                getContext().startActivity(intent);
            }
        });
    }

    public void buildItems() {
        String[] names = this.siteNames;
        // Icon resource ids in the same order as the names.
        int[] icons = new int[]{R.drawable.t, R.drawable.aj, R.drawable.z, R.drawable.ae, R.drawable.r, R.drawable.am, R.drawable.a9, R.drawable.a7, R.drawable.x, R.drawable.ab, R.drawable.ao, R.drawable.l, R.drawable.ap, R.drawable.al, R.drawable.m, R.drawable.v, R.drawable.j, R.drawable.y, R.drawable.ar, R.drawable.ak, R.drawable.a1, R.drawable.w, R.drawable.ah, R.drawable.a5, R.drawable.ai, R.drawable.ac, R.drawable.a2, R.drawable.k, R.drawable.o, R.drawable.an, R.drawable.aq, R.drawable.af, R.drawable.u, R.drawable.ag, R.drawable.q, R.drawable.s, R.drawable.p, R.drawable.h, R.drawable.a8, R.drawable.a0, R.drawable.a_, R.drawable.n, R.drawable.aa, R.drawable.i, R.drawable.ad1, R.drawable.a6, R.drawable.a3, R.drawable.a4};
        String[] shownNames = new String[names.length];
        // Both loops run to icons.length, so names must have at least as many entries as icons, or
        // the copy throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < icons.length; i++) {
            shownNames[i] = names[i];
        }
        // A fresh list on each call; the adapter keeps the list it was given, so items must be
        // built before the adapter is made, as setupView does.
        this.items = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image", icons[i]);
            item.put("text", shownNames[i]);
            this.items.add(item);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.free_main, viewGroup, false);
        this.gridView = (GridView) view.findViewById(R.id.gv);
        adRoot = (RelativeLayout) view.findViewById(R.id.ad_two);
        // setupView needs gridView, so the view lookup above must come first.
        setupView();
        AdDisplayManager.getInstance().showPrimaryAd(getActivity(),adRoot,0);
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
                    AdDisplayManager.getInstance().showPrimaryAd(getActivity(), adRoot, 0);
                } catch (Exception e) {
                    //加载失败
                }
            }
        }
    }
}
