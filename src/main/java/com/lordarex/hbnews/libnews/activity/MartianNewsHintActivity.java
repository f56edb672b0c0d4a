package com.lordarex.hbnews.libnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordarex.hbnews.R;

/**
 * Shows the server's hint when a reading reward is refused (error 5000).
 */
public class MartianNewsHintActivity extends Activity {

    private static final String EXTRA_HINT = "NEWS_HINT";

    /**
     * Started from any Activity with a plain Intent. A null hint leaves the text empty.
     */
    public static void startNewsHint(Activity activity, String hint) {
        Intent intent = new Intent(activity, MartianNewsHintActivity.class);
        intent.putExtra(EXTRA_HINT, hint);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_news_hint);
        ((TextView) findViewById(R.id.news_hint_text)).setText(getIntent().getStringExtra(EXTRA_HINT));
        // Besides Back, this button is the only way out, and it just closes the screen.
        findViewById(R.id.news_hint_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
