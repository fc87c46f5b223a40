/*
 * Prompt screen with two buttons. One just closes it; the other opens the system settings page for
 * the access named by the "source" extra of the launching intent, then closes. "usage" opens usage
 * access settings and "notificaion" opens notification listener settings. Any other value, or
 * none, only closes the screen.
 */
package com.velvovex.messenger.page;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.velvovex.messenger.R;

public class ThreePage extends BasePage {
  private TextView disableButton;
  private TextView enableButton;

  private void initViews() {
   disableButton = (TextView) findViewById(R.id.btn_disable);
   enableButton = (TextView) findViewById(R.id.btn_enable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_wel_page);
   initViews();
   disableButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     finish();
    }
   });

   enableButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     // open the settings screen matching the permission that was requested
     if ("usage".equals(getIntent().getStringExtra("source"))) {
      startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
     } else if ("notificaion".equals(getIntent().getStringExtra("source"))) {
      startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

     }
     // Runs on every path, whether or not a settings screen was opened.
     finish();
    }
   });
  }
}
