package com.calsarex.girlyounownsa.zonesfill;

import android.support.v7.app.AppCompatActivity;

/** Opened by the clean-result screen's clean button. */
public class Zoneonectivity extends AppCompatActivity {
}
