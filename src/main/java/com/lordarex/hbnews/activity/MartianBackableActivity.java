/*
 * Base activity that turns on back navigation with setBackable(true) right after normal creation.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.libmars.activity.MartianActivity;

public class MartianBackableActivity extends MartianActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackable(true);
    }
}
