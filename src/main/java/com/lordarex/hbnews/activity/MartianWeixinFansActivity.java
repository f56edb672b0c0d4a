/*
 * Lists add-fans tasks from two sources in one vertical layout. One source is ad items loaded
 * through AdManager; the other is mina entries taken from appHelper's cached list or fetched with
 * MiDongMinaListTask. loadData starts both loads, so results may arrive in either order; ad rows
 * go to the top and mina rows are appended at the bottom. showStatus switches between the list and
 * an empty view that shows a message and retries on tap. A mina passed to start travels as JSON
 * through the intent and the saved state, and on first creation it also opens its detail screen.
 */
package com.lordarex.hbnews.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.appwall.response.MiDongMina;
import com.lordarex.appwall.response.MiDongMinaList;
import com.lordarex.appwall.task.mina.MiDongMinaListTask;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.utils.LogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;

import ads.bridge.AdItem;
import ads.bridge.AdManager;
import ads.bridge.LoadListener3;
import ads.bridge.ResultPage;
import ml.sd.ugt.core.SdkManager;

public class MartianWeixinFansActivity extends MartianActivity {

    private View loadingView;
    /**
     * A mina's JSON goes under this static key both in the launch extras and in the saved state.
     */
    private static String minaJsonKey = "MIDONG_MINA_JSON";
    private LinearLayout listView;
    private TextView emptyView;
    private MiDongMina mina;
    private MiDongMinaList minaList;

    /**
     * A null mina opens the list alone with no extras; otherwise the mina is serialized to JSON so
     * onCreate can rebuild it.
     */
    public static void start(MartianActivity context, MiDongMina mina) {
        if (mina == null) {
            context.startActivity(MartianWeixinFansActivity.class);
            return;
        }

        String minaJson = JsonCodec.getInstance().toJson(mina);
        Bundle bundle = new Bundle();

        bundle.putString(minaJsonKey, minaJson);
        context.startActivity(MartianWeixinFansActivity.class, bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the mina only when one exists, so a recreated activity keeps it.
        if (mina != null) {
            String minaJson = JsonCodec.getInstance().toJson(mina);
            outState.putString(minaJsonKey, minaJson);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_fans);
        setBackable(true);
        setupActionBar();

        loadingView = findViewById(R.id.weixin_fans_loading);
        listView = (LinearLayout) findViewById(R.id.weixin_fans_listview);
        emptyView = (TextView) findViewById(R.id.weixin_fans_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // The same key is read from saved state or from the intent; an empty or missing string
        // leaves mina null.
        if (savedInstanceState != null) {
            String minaJson = savedInstanceState.getString(minaJsonKey);
            if (!StringUtils.isEmpty(minaJson)) {
                mina = JsonCodec.getInstance().fromJson(minaJson, MiDongMina.class);
            }
        } else {
            String minaJson = getStringExtra(minaJsonKey);
            if (!StringUtils.isEmpty(minaJson)) {
                mina = JsonCodec.getInstance().fromJson(minaJson, MiDongMina.class);
            }
        }
        // The ad SDK receives the user id before AdManager is initialised, and both happen before
        // loadData starts the ad load.
        SdkManager.getInstance((Context) this).setUserId(MartianConfigSingleton.getInstance().getAdUserId());
        AdManager.getInstance(this).init();
        // When a mina was passed in, its detail screen opens on top on first creation, and the list
        // still loads underneath.
        if (savedInstanceState == null && mina != null) {
            MartianWeixinFansDetailActivity.launch(this, mina, MartianWeixinFansDetailActivity.TYPE_MINA);
        }
        loadData();
    }

    /**
     * Shows the loading view, then starts the ad load and the mina load; loadFans hides the
     * loading view at once when a cached list exists.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        loadRemoteFans();
        loadFans();
    }

    /**
     * When appHelper has a cached list, that list is used and no request is made; otherwise
     * MiDongMinaListTask runs in parallel. A null or empty result shows a tasks-done message, and
     * an error shows a tap-to-retry message.
     */
    public void loadFans() {
        minaList = MartianConfigSingleton.getInstance().appHelper.getMinaList();
        if (minaList != null) {
            loadingView.setVisibility(View.GONE);
            showMinaList(minaList);
            return;
        }
        new MiDongMinaListTask(this) {

            @Override
            protected void showLoading(boolean show) {
            }

            @Override
            public void onDataReceived(Object result) {
                handleMinaList((MiDongMinaList) result);
            }

            @Override
            protected void onError(ErrorResult error) {
                loadingView.setVisibility(View.GONE);
                showStatus("请求失败，点击重新加载");
            }

            public void handleMinaList(MiDongMinaList minads) {
                loadingView.setVisibility(View.GONE);
                if (minads == null || minads.getMinaList() == null
                        || minads.getMinaList().size() == 0) {
                    showStatus("今日任务已做完");
                    return;
                }
                showMinaList(minads);
            }

        }.executeParallel();
    }

    /**
     * Appends every entry, then calls showStatus with empty text. That text appears only if the
     * layout has no rows, so a cached list with no entries leaves the empty view blank.
     */
    private void showMinaList(MiDongMinaList minaList2) {
        for (MiDongMina mina : minaList2.getMinaList()) {
            addItem(mina);
        }
        showStatus("");
    }

    /**
     * The listener touches views only through addItem(AdItem) and showStatus, and both of these
     * post their work to the UI thread.
     */
    public void loadRemoteFans() {
        AdManager.getInstance(this).loadWithListener(1, 50, new LoadListener3() {
            @Override
            public void onLoaded(ResultPage result) {
                // An empty page is treated the same as a null result: nothing is added.
                if (result == null || result.isEmpty()) {
                    return;
                }

                // Each item is logged and then added. Because addItem inserts at index 0, ad items
                // appear in reverse order and always above any mina rows.
                for (int i = 0; i < result.size(); i++) {
                    LogUtils.logDebug("fans_debug", result.getItem(i).toString());
                    addItem(result.getItem(i));
                }

                showStatus("");
            }

            // 请求失败回调
            @Override
            public void onClosed() {
                LogUtils.logError("fans_debug", "请求失败，请检查网络");
                showStatus("请求失败，点击重新加载");
            }

            @Override
            public void onError(int errcode) {
                LogUtils.logDebug("fans_debug", String.format("请求错误，错误代码 ： %d， 请联系客服", errcode));
                showStatus("请求错误，请联系客服" + errcode);
            }
        });
    }

    /**
     * Visibility depends on the child count, not on the text. With at least one row, the list
     * shows and the status is ignored; with none, the empty view shows the text. Example: an ad
     * error that arrives after mina rows were added keeps the list visible.
     */
    public void showStatus(final String status) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (listView == null) {
                    return;
                }
                if (listView.getChildCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(status);
                }
            }
        });
    }

    /**
     * Builds a row for an ad item on the UI thread, using the same row layout as mina entries; a
     * null item is skipped. The title is the click URL when non-empty, the icon comes from the
     * label, and the bonus comes from the ratio and unit.
     */
    public void addItem(final AdItem item) {
        if (item == null) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                View weixinFansItem = getLayoutInflater().inflate(R.layout.mi_weixin_fans_item, null);
                View minaItemView = weixinFansItem.findViewById(R.id.wf_item_view);
                ImageView iconView = (ImageView) weixinFansItem.findViewById(R.id.wf_item_icon);
                TextView titleView = (TextView) weixinFansItem.findViewById(R.id.wf_item_title);
                TextView progressView = (TextView) weixinFansItem
                        .findViewById(R.id.wf_item_progress);
                TextView bonusView = (TextView) weixinFansItem.findViewById(R.id.wf_item_bonus);

                if (!StringUtils.isEmpty(item.getClickUrl())) {
                    titleView.setText(item.getClickUrl());
                } else {
                    titleView.setText("微信加粉");
                }

                // In progress takes precedence over done, so an item with both flags shows as in progress.
                if (item.getSkippable()) {
                    progressView.setText("-进行中-");
                } else if (item.getEnabled()) {
                    progressView.setText("-已完成-");
                } else {
                    progressView.setText("-未开始-");
                }

                ImageLoader.displayImage(item.getLabel(), iconView,
                        new int[] {R.drawable.ic_launcher, R.drawable.ic_launcher,
                                R.drawable.ic_launcher});

                // A positive ratio shows an orange bonus. With unit 元 it is formatted by
                // MoneyFormat; otherwise the raw float and unit are printed, so ratio 5.0 with
                // unit "pts" gives "+5.0pts". A zero or negative ratio hides the bonus view.
                if (item.getRatio() > 0.0F) {
                    bonusView.setTextColor(ContextCompat.getColor(MartianWeixinFansActivity.this,
                            R.color.material_orange_600));
                    if ("元".equalsIgnoreCase(item.getUnit())) {
                        bonusView.setText(
                                "+" + MoneyFormat.formatMoney(item.getRatio()) + item.getUnit());
                    } else {
                        bonusView.setText("+" + item.getRatio() + item.getUnit());
                    }
                } else {
                    bonusView.setVisibility(View.GONE);
                }

                minaItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MartianWeixinFansDetailActivity.launch(MartianWeixinFansActivity.this, item,
                                MartianWeixinFansDetailActivity.TYPE_GROUP);
                    }
                });

                // Index 0 places each new ad row ahead of all rows added earlier.
                listView.addView(weixinFansItem, 0);
            }

        });
    }

    /**
     * Unlike the AdItem overload, this runs on the calling thread; here it is reached only through
     * showMinaList from loadFans.
     */
    public void addItem(final MiDongMina mina) {
        if (mina == null) {
            return;
        }
        View weixinFansItem = getLayoutInflater().inflate(R.layout.mi_weixin_fans_item, null);
        View minaItemView = weixinFansItem.findViewById(R.id.wf_item_view);
        ImageView iconView = (ImageView) weixinFansItem.findViewById(R.id.wf_item_icon);
        TextView titleView = (TextView) weixinFansItem.findViewById(R.id.wf_item_title);
        TextView progressView = (TextView) weixinFansItem
                .findViewById(R.id.wf_item_progress);
        TextView bonusView = (TextView) weixinFansItem.findViewById(R.id.wf_item_bonus);

        if (!StringUtils.isEmpty(mina.getName())) {
            titleView.setText(mina.getName());
        } else {
            titleView.setText("微信加粉");
        }

        if (!StringUtils.isEmpty(mina.getDescription())) {
            progressView.setText(mina.getDescription());
        } else {
            progressView.setText("-未开始-");
        }

        ImageLoader.displayImage(mina.getLogo(), iconView,
                new int[] {R.drawable.ic_launcher, R.drawable.ic_launcher,
                        R.drawable.ic_launcher});

        // A positive price shows "+", the price and its exdw text with no money formatting, so
        // price 0.5 with exdw 元 reads "+0.5元". Otherwise the bonus view is hidden.
        if (mina.getPrice() > 0.0) {
            bonusView.setTextColor(ContextCompat.getColor(MartianWeixinFansActivity.this,
                    R.color.material_orange_600));
            bonusView.setText(
                    "+" + mina.getPrice() + mina.getExdw());
        } else {
            bonusView.setVisibility(View.GONE);
        }

        minaItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MartianWeixinFansDetailActivity.launch(MartianWeixinFansActivity.this, mina,
                        MartianWeixinFansDetailActivity.TYPE_MINA);
            }
        });
        // Rows are appended at the end, so mina rows keep their list order below any ad rows.
        listView.addView(weixinFansItem);
    }

}
