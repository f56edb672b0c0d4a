package com.lordarex.hbnews.libnews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordarex.hbnews.R;

/**
 * A pushed news item shown over the current screen: its title, with a button that opens the
 * article and one that closes the prompt.
 */
public class MartianNewsPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a content url there is nothing to open, so the screen closes before its layout
        // is set.
        final String contentUrl = getIntent().getStringExtra("CONTENT_URL");
        if (TextUtils.isEmpty(contentUrl)) {
            finish();
            return;
        }
        setContentView(R.layout.martian_activity_news_push);
        ((TextView) findViewById(R.id.news_push_title)).setText(getIntent().getStringExtra("NEWS_TITLE"));
        findViewById(R.id.news_push_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read at click time from the starting intent, and CHANNEL_ID falls
                // back to 0. The prompt closes once the article has been launched.
                MartianNewsWebViewActivity.launchWithUrl(MartianNewsPushActivity.this, contentUrl, true,
                        getIntent().getStringExtra("NEWS_ID"), getIntent().getStringExtra("UKEY"),
                        getIntent().getStringExtra("TKEY"), getIntent().getIntExtra("CHANNEL_ID", 0));
                finish();
            }
        });
        findViewById(R.id.news_push_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
