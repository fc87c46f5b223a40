/*
 * Shows the same click statistics as a pie chart, a total and an app list, fed from
 * PowerfulMessengerAppService once it is bound in onCreate. The service callback stores the
 * analysis list, using an empty one in place of null, and calls refreshList. refreshList builds
 * the list adapter the first time and only notifies it afterwards. Ten seconds after creation, or
 * earlier on the back key or the toolbar home button, the activity finishes and opens
 * PowerfulMessengerMain. The binding and the pending ten-second jump are released in onDestroy.
 */
package com.velvovex.messenger.page;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.messenger.R;
import com.velvovex.messenger.activity.PowerfulMessengerMain;
import com.velvovex.messenger.adapter.BaseRecyclerAdapter;
import com.velvovex.messenger.bean.PowerfulMessengerAppBean;
import com.velvovex.messenger.service.PowerfulMessengerAppService;
import com.velvovex.messenger.util.ExclusivePieView;

import java.util.ArrayList;
import java.util.List;

public class TwoPage extends BasePage {
 private ExclusivePieView pieView;
 private RecyclerView appList;
 private TextView countView;
 private BaseRecyclerAdapter adapter;
 private Toolbar toolbar;

 private ServiceConnection connection;
 private PowerfulMessengerAppService service;
 private List<PowerfulMessengerAppBean> apps = new ArrayList<>();
 private long totalCount;
 private RelativeLayout newNavContainer;

 /**
  * Created with the activity, so the delayed runnable posted in onCreate runs on that same thread.
  */
 private Handler handler = new Handler();

 private void initViews() {
  pieView = (ExclusivePieView) findViewById(R.id.pv_content);
  countView = (TextView) findViewById(R.id.tv_click_count);
  appList = (RecyclerView) findViewById(R.id.rv_click_apps);
  toolbar = (Toolbar) findViewById(R.id.toolbar);
 }

 /**
  * The first call, with no adapter yet, sets up the layout manager, animator and adapter. Later
  * calls only notify the adapter and redraw the pie and the total. Both paths compute the total
  * first so that the count label is current.
  */
 private void refreshList() {
  computeTotal();
  if (adapter != null) {
   adapter.notifyDataSetChanged();
   pieView.setParts(getPieValues());
   countView.setText(String.valueOf(totalCount));
  } else {
   pieView.setParts(getPieValues());
   appList.setLayoutManager(new LinearLayoutManager(this));
   appList.setItemAnimator(new DefaultItemAnimator());
   adapter = new BaseRecyclerAdapter(apps, R.layout.item_app_click) {
    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder vh, int position) {
     ImageView iconView = (ImageView) vh.findViewCached(R.id.iv_app);
     TextView nameView = (TextView) vh.findViewCached(R.id.tv_name);
     TextView timesView = (TextView) vh.findViewCached(R.id.tv_count);
     PowerfulMessengerAppBean app = apps.get(position);
     iconView.setImageDrawable(app.getIcon());
     nameView.setText(app.getLabel());
     // Shows the count before the marker, for example "4 x".
     timesView.setText(app.getClickCount() + " x");
    }
   };
   appList.setAdapter(adapter);
   countView.setText(String.valueOf(totalCount));

   newNavContainer = (RelativeLayout) findViewById(R.id.new_nav);
  }
 }

 /**
  * Accepts a null list, which gives 0. For example, counts 4 and 1 give 5.
  */
 private void computeTotal() {
  totalCount = 0;
  if(apps != null) {
   for (PowerfulMessengerAppBean app : apps) {
    totalCount += app.getClickCount();
   }
  }
 }

 /**
  * Returns one slice per app in list order, for example {4, 1}. A null list gives an empty array,
  * so the pie never receives null.
  */
 private long[] getPieValues() {
  long[] values;
  if(apps != null) {
   values = new long[apps.size()];
   for (int i = 0; i < values.length; i++) {
    PowerfulMessengerAppBean bean = apps.get(i);
    values[i] = bean.getClickCount();
   }
  }else {
   values = new long[0];
  }
  return values;
 }
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_jump_page);
  initViews();

  connection = new ServiceConnection() {
   @Override
   public void onServiceConnected(ComponentName name, IBinder service) {
    PowerfulMessengerAppService.LocalBinder binder = (PowerfulMessengerAppService.LocalBinder)service;
    TwoPage.this.service = binder.getService();
    apps = TwoPage.this.service.getAnalysis();
    // The null guard keeps refreshList and the row binder working with an empty list.
    if(apps == null) {
     apps = new ArrayList<PowerfulMessengerAppBean>();
    }
    refreshList();
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {

   }
  };
  bindService(new Intent(this, PowerfulMessengerAppService.class), connection,
   BIND_AUTO_CREATE);
  // The toolbar becomes the action bar, with its home button shown when getSupportActionBar returned
  // one.
  setSupportActionBar(toolbar);
  ActionBar actionBar = getSupportActionBar();
  if(actionBar != null) {
   actionBar.setDisplayHomeAsUpEnabled(true);
  }

  // go on to the main screen after ten seconds
  handler.postDelayed(new Runnable() {
   @Override
   public void run() {
    // Ends this screen and opens PowerfulMessengerMain, the same step as the back key and the home
    // button.
    TwoPage.this.finish();
    Intent intent = new Intent(TwoPage.this, PowerfulMessengerMain.class);
    startActivity(intent);
   }
  },10*1000);

 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  handler.removeCallbacksAndMessages(null);
  // connection is assigned in onCreate before binding, so it is set whenever onCreate completed.
  if(connection != null) {
   unbindService(connection);
  }
 }

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Returning true consumes the back key, so the default back handling does not run; the main
  // screen is opened instead.
  if(keyCode == KeyEvent.KEYCODE_BACK) {
   finish();
   Intent jumpBackIntent = new Intent(this, PowerfulMessengerMain.class);
   startActivity(jumpBackIntent);
   return true;
  }else {
   return super.onKeyDown(keyCode, event);
  }
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  // Returns true for every item, so no menu item falls through to the default handling.
  switch (item.getItemId()) {
   case android.R.id.home:
    finish();
    Intent jumpBackIntent = new Intent(this, PowerfulMessengerMain.class);
    startActivity(jumpBackIntent);
    break;
   default:
    break;
  }
  return true;
 }




}
