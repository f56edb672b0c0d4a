/*
 * Launch activity whose only work on creation is to start the Vincent singleton with the
 * application context.
 */
package com.lordarex.libydsdk;

import android.app.Activity;
import android.os.Bundle;

import com.yd.launch.Vincent;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vincent.getInstance().start(getApplication());
    }
}
