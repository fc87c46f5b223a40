/*
 * Screen showing the total number of recorded app clicks, with buttons to close it or to go to the
 * home screen. onCreate inflates the layout and binds PowerfulMessengerAppService. When the
 * connection arrives, it sums the click counts of the service's analysis list into the text view.
 * The binding is released in onDestroy.
 */
package com.velvovex.messenger.page;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.messenger.R;
import com.velvovex.messenger.bean.PowerfulMessengerAppBean;
import com.velvovex.messenger.service.PowerfulMessengerAppService;

import java.util.ArrayList;
import java.util.List;

public class OnePage extends BasePage {

 private TextView timesText;
 private ImageView cancelButton;
 private ImageView backButton;
 private RelativeLayout adContainerTen;
 private RelativeLayout adContainerEleven;
 private ServiceConnection connection;
 private PowerfulMessengerAppService service;
 private List<PowerfulMessengerAppBean> apps = new ArrayList<>();
 private long totalClicks = 0;


 /**
  * Back closes this screen and then starts the home launcher in a new task. The user therefore
  * leaves the app instead of returning to an earlier screen.
  */
 @Override
 public void onBackPressed() {
  super.onBackPressed();
  finish();
  Intent home = new Intent(Intent.ACTION_MAIN);
  home.addCategory(Intent.CATEGORY_HOME);
  home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  startActivity(home);
 }

 /**
  * Must run after setContentView, because it looks the views up in the activity_end_page layout.
  */
 private void initViews() {
  cancelButton = (ImageView) findViewById(R.id.img_cancel);
  timesText = (TextView) findViewById(R.id.text_times);
  adContainerTen = (RelativeLayout) findViewById(R.id.relative_ad_10);
  adContainerEleven = (RelativeLayout) findViewById(R.id.relative_ad_11);
  backButton = (ImageView) findViewById(R.id.img_back);
 }
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_end_page);
  initViews();

  cancelButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    OnePage.this.finish();
   }
  });

  connection = new ServiceConnection() {
   @Override
   public void onServiceConnected(ComponentName name, IBinder service) {
    PowerfulMessengerAppService.LocalBinder binder = (PowerfulMessengerAppService.LocalBinder)service;
    OnePage.this.service = binder.getService();
    apps = OnePage.this.service.getAnalysis();
    // Adds every app's count to the running total. For example, counts 2 and 7 show "9".
    for(PowerfulMessengerAppBean bean : apps) {
     totalClicks += bean.getClickCount();
    }
    timesText.setText(""+totalClicks);
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {

   }
  };
  bindService(new Intent(this, PowerfulMessengerAppService.class), connection,
   BIND_AUTO_CREATE);

  // Does the same as the system back key: it finishes this screen and opens the home screen.
  backButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    OnePage.this.finish();
    Intent home = new Intent(Intent.ACTION_MAIN);
    home.addCategory(Intent.CATEGORY_HOME);
    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(home);
   }
  });
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  // connection is assigned in onCreate before binding, so it is set whenever onCreate completed.
  if(connection != null) {
   unbindService(connection);
  }
 }
}
