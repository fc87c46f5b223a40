package com.calsarex.girlyounownsa.getone;

import android.support.v7.app.AppCompatActivity;

/** Opened by the clean-result screen's back, with the extra type "clean". */
public class OneActivity extends AppCompatActivity {
}
