package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;

/**
 * About the app: its name and version.
 */
public class MartianAboutActivity extends MartianBackableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_about);
        setActionBarTitle("关于我们");
        TextView version = (TextView) findViewById(R.id.about_version);
        // The version text comes from MartianConfigSingleton and is shown with the "版本 " prefix.
        version.setText("版本 " + MartianConfigSingleton.getInstance().getVersionName());
    }
}
