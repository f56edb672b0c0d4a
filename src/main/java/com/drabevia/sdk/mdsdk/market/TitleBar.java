/*
 * Red title bar assembled in code rather than from XML: a 20 dp square back arrow on the left,
 * vertically centred, and a centred white 18 sp title. Every constructor runs the same init, so
 * bars created in code and bars inflated from layouts look alike. setTitle replaces the
 * placeholder title text.
 */
package com.drabevia.sdk.mdsdk.market;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

public class TitleBar extends RelativeLayout {

    private TextView titleView;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(com.drabevia.sdk.mdsdk.ApiConstants.CONFIG_KEY, Context.MODE_PRIVATE);

        //设置背景
        setBackgroundColor(Color.parseColor("#E43C3D"));
        //渲染返回按钮相关信息
        Drawable arrowDrawable = PictureDrawable.createFromStream(AppPrefs.openAsset(context, "arrow_right.png"), "arrow_right");
        // Width and height both use 20 dp converted to pixels, keeping the button square; the 10
        // dp margins on every side set the bar's height around it.
        int arrowWidth = AppPrefs.dpToPx(context, 20);
        int arrowHeight = arrowWidth;
        LayoutParams backBtnParam = new LayoutParams(arrowWidth, arrowHeight);
        backBtnParam.addRule(ALIGN_PARENT_LEFT);
        backBtnParam.topMargin = AppPrefs.dpToPx(context, 10);
        backBtnParam.bottomMargin = AppPrefs.dpToPx(context, 10);
        backBtnParam.leftMargin = AppPrefs.dpToPx(context, 10);
        backBtnParam.rightMargin = AppPrefs.dpToPx(context, 10);
        ImageView backBtn = new ImageView(context);
        // If decoding the arrow asset yields null, the button is still added and still takes
        // clicks, just without an image.
        if (arrowDrawable != null)
            backBtn.setImageDrawable(arrowDrawable);
        backBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        backBtn.setLayoutParams(backBtnParam);
        addView(backBtn);
        backBtn.setOnClickListener(new FinishClickListener(this, context));
        //渲染标题相关信息
        titleView = new TextView(context);
        titleView.setText("标题");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.topMargin = AppPrefs.dpToPx(context, 10);
        titleParam.bottomMargin = AppPrefs.dpToPx(context, 10);
        // CENTER_IN_PARENT centres the title in the whole bar, regardless of the back button's
        // width.
        titleParam.addRule(CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParam);
        addView(titleView);
    }

    public final void setTitle(String titleStr)
    {
        if(titleView != null)
            titleView.setText(titleStr);
    }
}
