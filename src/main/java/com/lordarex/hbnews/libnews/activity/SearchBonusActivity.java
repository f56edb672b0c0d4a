/*
 * Search entry screen that fills a grid with hot words from up to two services and turns a typed
 * keyword into a search url. Each enabled service's task runs in parallel and fills the same
 * lazily created adapter. Typed searches use the template from the first service. Tapping an item
 * or searching opens MartianSearchWebViewActivity. A url passed at launch opens that page straight
 * away on top of this screen.
 */
package com.lordarex.hbnews.libnews.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.LYSearchItem;
import com.lordarex.apptask.data.LYSearchResult;
import com.lordarex.apptask.data.SynSearchResult;
import com.lordarex.apptask.task.SearchWordsTask;
import com.lordarex.apptask.task.SynSearchTask;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.adapter.SearchResultAdapter;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.hbnews.utils.KeyboardUtils;
import com.lordarex.libcomm.error.ApiError;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.MartianSettings;
import com.lordarex.libmars.utils.LogUtils;

public class SearchBonusActivity extends MartianActivity {

  public static final String intentSearchUrlKey = "INTENT_SEARCH_URL";
  private String searchUrl;
  private TextView titleView;
  private EditText searchEdit;
  private Button clearButton;
  private TextView forwardView;
  private ImageView guideImage;
  private View loadingHint;
  private GridView rankGrid;
  private SearchResultAdapter adapter;
  /**
   * Filled only by the loadSearchWords reply. Until it arrives, doSearch refuses with a toast.
   */
  private String searchTemplate;
  private LinearLayout searchLayout;

  public static void start(MartianActivity activity, String searchUrl) {
    Bundle bundle = new Bundle();
    bundle.putString(intentSearchUrlKey, searchUrl);
    activity.startActivity(SearchBonusActivity.class, bundle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_bonus);
    setBackEnabled(true);
    // A saved bundle, if present, takes precedence over the launch extra.
    if (savedInstanceState != null) {
      searchUrl = savedInstanceState.getString(intentSearchUrlKey);
    } else {
      searchUrl = getStringExtra(intentSearchUrlKey);
    }
    guideImage = findViewById(R.id.search_guide);
    searchLayout = findViewById(R.id.search_view);
    titleView = findViewById(R.id.search_title);
    searchEdit = findViewById(R.id.search_edittext);
    clearButton = findViewById(R.id.btn_clear_search_text);
    forwardView = findViewById(R.id.search_foward);
    loadingHint = findViewById(R.id.vb_loading_hint);

    rankGrid = findViewById(R.id.search_rank_item);
    rankGrid.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Items without a url are ignored. Whether the item has a word only chooses which
            // tracking label is logged before the page opens.
            LYSearchItem item = adapter.getSearchItem(position);
            if (item == null || StringUtils.isEmpty(item.getUrl())) {
              return;
            }
            if (StringUtils.isEmpty(item.getWord())) {
              EventTracker.logSearchEvent(SearchBonusActivity.this, "临渊-热词详情页");
            } else {
              EventTracker.logSearchEvent(SearchBonusActivity.this, "四翼鸟-热词详情页");
            }
            MartianSearchWebViewActivity.start(SearchBonusActivity.this, item.getUrl());
          }
        });
    searchEdit.clearFocus();
    searchEdit.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Both the send action and a hardware Enter key start a search. event can be null for
            // IME actions, so it is checked first.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
              doSearch();
              return true;
            }
            return false;
          }
        });
    searchEdit.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Concatenating with "" turns the text into a String, so the clear button shows
            // exactly when the field is non-empty.
            if (!StringUtils.isEmpty("" + charSequence)) {
              clearButton.setVisibility(View.VISIBLE);
            } else {
              clearButton.setVisibility(View.GONE);
            }
          }

          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void afterTextChanged(Editable editable) {}
        });

    clearButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (searchEdit != null) {
              searchEdit.setText("");
            }
            KeyboardUtils.hideKeyboard(SearchBonusActivity.this, searchEdit);
          }
        });

    forwardView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Rejects an empty field before doSearch, which also checks for one.
            if (StringUtils.isEmpty(searchEdit.getText().toString())) {
              showToast("请输入搜索关键字");
              return;
            }
            doSearch();
          }
        });
    // Hiding the search box does not stop the grid, since loadSynSearch can still fill it.
    if (!MartianConfigSingleton.getInstance().isLySearchEnabled()) {
      searchLayout.setVisibility(View.INVISIBLE);
      forwardView.setVisibility(View.INVISIBLE);
      titleView.setVisibility(View.VISIBLE);
    }
    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      guideImage.setVisibility(View.GONE);
    }
    // Both requests run in parallel. Whichever reply arrives last replaces the grid data set by
    // the other.
    loadSearchWords();
    loadSynSearch();
    // Opens the given page on top, so going back from it lands on this screen.
    if (!StringUtils.isEmpty(searchUrl)) {
      MartianSearchWebViewActivity.start(this, searchUrl);
    }
  }

  /**
   * Called on a null reply from either service. It finishes the whole screen, not just the grid.
   */
  private void showLoadError() {
    showToast("加载视频失败,请重试");
    finish();
  }

  private void doSearch() {
    if (StringUtils.isEmpty(searchTemplate)) {
      showToast("搜索失败，请退出重试");
      return;
    }
    String keyword = searchEdit.getText().toString();
    if (StringUtils.isEmpty(keyword)) {
      showToast("搜索词不能为空");
      return;
    }
    EventTracker.logSearchEvent(this, "临渊-自然搜索");
    // Every occurrence of the placeholder text in the template is replaced with the keyword as
    // typed, without encoding. For example, a template ending in "q=" plus the placeholder becomes
    // "q=abc" for the keyword abc.
    MartianSearchWebViewActivity.start(
        this, searchTemplate.replace("自然搜索词", keyword));
    KeyboardUtils.showKeyboard(this, searchEdit);
  }

  public void onBackClick(View view) {
    finish();
  }

  /**
   * Runs only when that search is enabled, and its errors are ignored. This is the only source of
   * searchTemplate, so typed search stays unavailable when it is off or fails.
   */
  private void loadSearchWords() {
    if (MartianConfigSingleton.getInstance().isLySearchEnabled()) {
      SearchWordsTask task =
          new SearchWordsTask() {
            @Override
            protected void showLoading(boolean show) {}

            @Override
            public void onResultError(ApiError error) {}

            @Override
            public void onDataReceived(Object result) {
              showResult((LYSearchResult) result);
            }

            public void showResult(LYSearchResult result) {
              if (result == null) {
                showLoadError();
                return;
              }
              searchTemplate = result.getSearch_url();
              // Whichever reply arrives first creates and attaches the shared adapter, and later
              // replies reuse it.
              if (adapter == null) {
                adapter = new SearchResultAdapter(SearchBonusActivity.this);
                rankGrid.setAdapter(adapter);
              }
              adapter.setData(result.getData());
              adapter.notifyDataSetChanged();
            }
          };
      task.setAppId(MartianConfigSingleton.getInstance().configManager.getConfig().getLyAppid());
      task.setToken(MartianConfigSingleton.getInstance().getToken());
      task.executeParallel("https://search-words.example/api/v1/get_search_words");
    }
  }

  private void loadSynSearch() {
    // The app id is read even when this search is disabled. Request errors are only logged and
    // leave the grid as it was.
    String appId = MartianConfigSingleton.getInstance().configManager.getConfig().getSynAppid();
    if (MartianConfigSingleton.getInstance().isSynSearchEnabled()) {
      SynSearchTask synTask =
          new SynSearchTask() {
            @Override
            protected void showLoading(boolean show) {}

            @Override
            public void onResultError(ApiError error) {
              LogUtils.log("syn_search", error.getErrorMsg());
            }

            @Override
            public void onDataReceived(Object result) {
              showResult((SynSearchResult) result);
            }

            public void showResult(SynSearchResult result) {
              if (result == null) {
                showLoadError();
                return;
              }
              // Logging uses String.valueOf on the data, so a reply whose data is null logs "null".
              LogUtils.log("syn_search", String.valueOf(result.getData()));
              if (adapter == null) {
                adapter = new SearchResultAdapter(SearchBonusActivity.this);
                rankGrid.setAdapter(adapter);
              }
              adapter.setData(result.getData());
              adapter.notifyDataSetChanged();
            }
          };
      // User id, token and app id are all set on the task before it executes.
      synTask.setUserId(MartianConfigSingleton.getInstance().getAdUserId());
      synTask.setToken(MartianConfigSingleton.getInstance().getToken());
      synTask.setAppId(appId);
      synTask.executeParallel("https://syn-words.example/word.php");
    }
  }
}
