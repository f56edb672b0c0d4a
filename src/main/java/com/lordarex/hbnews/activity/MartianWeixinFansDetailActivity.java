package com.lordarex.hbnews.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.appwall.response.MiDongMina;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libyourice.activity.WeixinFansDetailActivity;

import ads.bridge.AdItem;

/**
 * Detail of one WeChat follow task. A task of the ads.bridge SDK (TYPE_GROUP) opens the SDK's own
 * detail screen; a MiDong mini-program task (TYPE_MINA) is shown here: the user copies its code,
 * follows it in WeChat and the task counts as clicked.
 */
public class MartianWeixinFansDetailActivity extends MartianBackableActivity {

    public static final int TYPE_MINA = 1;
    public static final int TYPE_GROUP = 2;

    private static final String MINA_JSON = "MIDONG_MINA_DETAIL_JSON";

    private MiDongMina mina;

    /**
     * type is ignored; an ads.bridge item always opens the SDK's WeixinFansDetailActivity.
     */
    public static void launch(MartianActivity from, AdItem item, int type) {
        WeixinFansDetailActivity.start(from, item);
    }

    /**
     * The task travels as JSON in the extras; type is ignored here too.
     */
    public static void launch(MartianActivity from, MiDongMina mina, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(MINA_JSON, JsonCodec.getInstance().toJson(mina));
        from.startActivity(MartianWeixinFansDetailActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_weixin_fans_detail);
        setActionBarTitle("微信加粉");
        // Saved state wins over the intent, since onSaveInstanceState writes the same key.
        String json = savedInstanceState != null ? savedInstanceState.getString(MINA_JSON)
                : getStringExtra(MINA_JSON);
        if (!StringUtils.isEmpty(json)) {
            mina = JsonCodec.getInstance().fromJson(json, MiDongMina.class);
        }
        // A task without a code cannot be followed, so the screen closes with a toast.
        if (mina == null || StringUtils.isEmpty(mina.getCode())) {
            showToast("获取信息失败");
            finish();
            return;
        }
        ConfigSingleton.loadImage(mina.getLogo(), (ImageView) findViewById(R.id.wf_detail_icon),
                R.drawable.default_header);
        ((TextView) findViewById(R.id.wf_detail_title)).setText(mina.getName());
        ((TextView) findViewById(R.id.wf_detail_desc)).setText(mina.getDescription());
        ((TextView) findViewById(R.id.wf_detail_guide)).setText(mina.getGuide());
        ((TextView) findViewById(R.id.wf_detail_code)).setText(mina.getCode());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mina is null when onCreate found no task; nothing is saved then.
        if (mina != null) {
            outState.putString(MINA_JSON, JsonCodec.getInstance().toJson(mina));
        }
    }

    /** Copies the code, marks the task as clicked and opens WeChat. */
    public void onCodeClick(View view) {
        // mina is set here, since onCreate finishes the screen before its views are filled when it
        // is missing.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("mina", mina.getCode()));
        // The task counts as clicked whether or not WeChat opens.
        MartianConfigSingleton.getInstance().closeItem(mina.getId());
        // The result of launchApp picks the toast: WeChat opened, or the user is told to install
        // it.
        if (AppTaskHelper.launchApp((Context) this, "com.tencent.mm")) {
            showToast("已复制，请在微信中搜索并关注");
        } else {
            showToast("已复制，请安装微信后关注");
        }
    }
}
