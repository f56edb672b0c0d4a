package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;

/**
 * About page: the app name and its version.
 */
public class MartianAboutActivity extends MartianActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_about);
    setBackable(true);
    initActionBar();
    ((TextView) findViewById(R.id.about_version)).setText(
        "V" + MartianConfigSingleton.getInstance().getVersionName());
  }
}
