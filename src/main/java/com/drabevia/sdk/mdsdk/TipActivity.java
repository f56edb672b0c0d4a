package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Transparent hint over the usage-access settings: which app to switch on. Any touch closes it.
 */
public class TipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing name leaves empty quotes in the hint rather than "null".
        String name = getIntent().getStringExtra("name");
        TextView tip = new TextView(this);
        tip.setText("请在列表中找到“" + (name == null ? "" : name) + "”，打开“允许查看使用情况”");
        tip.setTextColor(Color.WHITE);
        // About 80% opaque black. The padding below is in raw pixels, not dp.
        tip.setBackgroundColor(0xCC000000);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(40, 40, 40, 40);
        tip.setOnTouchListener(new TipTouchListener(this));
        setContentView(tip);
    }
}
