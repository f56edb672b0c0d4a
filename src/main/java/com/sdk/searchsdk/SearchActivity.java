package com.sdk.searchsdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.entity.PlatformEntity;
import com.sdk.searchsdk.interfaces.WordsCallback;

import java.util.Collections;
import java.util.List;

/**
 * The search page: the word from the search bar (extra bundle "BUNDLE", key "KEY_WORDS"), the
 * hot words to pick from, and the results of a search engine picked by weight.
 */
public class SearchActivity extends Activity {
    private EditText input;
    private LinearLayout hotWords;
    private WebView results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setSingleLine(true);
        input.setHint("请输入关键文字");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
        bar.addView(search);
        root.addView(bar);
        hotWords = new LinearLayout(this);
        hotWords.setOrientation(LinearLayout.VERTICAL);
        root.addView(hotWords);
        results = new WebView(this);
        results.setWebViewClient(new WebViewClient());
        root.addView(results, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // The bundle and the word may both be absent when the page is opened without a word.
        KeyWordEntity keyWord = bundle == null ? null : (KeyWordEntity) bundle.getParcelable("KEY_WORDS");
        if (keyWord != null && !TextUtils.isEmpty(keyWord.text)) {
            input.setText(keyWord.text);
            // Puts the cursor at the end, so typing continues after the word.
            input.setSelection(keyWord.text.length());
        }
        // Type 0 with the SDK's count. The answer arrives later on the main thread, possibly after
        // the page has closed.
        DKSearch.loadHotWords(this, 0, DKSearch.getSdkHotWordsCount(), new WordsCallback() {
            @Override
            public void onWords(List<KeyWordEntity> words) {
                showHotWords(words);
            }
        });
    }

    private void showHotWords(List<KeyWordEntity> words) {
        // The words may arrive after the page has closed; its views are not touched then.
        if (isFinishing()) {
            return;
        }
        hotWords.removeAllViews();
        for (final KeyWordEntity word : words) {
            TextView item = new TextView(this);
            item.setText(word.text);
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input.setText(word.text);
                    search(word.text);
                }
            });
            hotWords.addView(item);
        }
        // Sends the words as shown, including an empty list after a failed load.
        DKSearch.submitKeyWords(this, 0, words);
    }

    /** Shows the results of a weighted pick of the search engines and reports the search. */
    void search(String word) {
        // The caller trims, so blank input is refused here too.
        if (TextUtils.isEmpty(word)) {
            Toast.makeText(this, "请输入关键文字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Picked by weight; a null pick or one without a url stops the search.
        PlatformEntity platform = DKSearch.pickWeightedPlatform();
        if (platform == null || TextUtils.isEmpty(platform.url)) {
            Toast.makeText(this, "搜索暂不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        hotWords.setVisibility(View.GONE);
        // The word is encoded and appended as is, so the url must end where the query goes. For
        // example, "...?q=" with "a b" gives "...?q=a%20b".
        results.loadUrl(platform.url + Uri.encode(word));
        // The searched word is sent with pr left at its default of 0.
        KeyWordEntity searched = new KeyWordEntity();
        searched.text = word;
        DKSearch.submitWordList(this, Collections.singletonList(searched));
        // 2 means a search was made, as in ReportManager.report.
        ReportManager.getInstance().report(this, 2, word, platform.name, "");
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView does not outlive the page; it must not be used
        // after this.
        results.destroy();
        super.onDestroy();
    }
}
