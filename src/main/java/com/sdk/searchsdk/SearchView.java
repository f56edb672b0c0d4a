/*
 * Search bar widget that shows a weighted random keyword from DKSearch on the left and, when
 * rewards are enabled, a reward icon with a count badge on the right. Text color, size and left
 * icon come from styled attributes with defaults. Clicking opens SearchActivity with the current
 * keyword and reports the click. The host refreshes it through onResume, and as a RewardListener
 * it copies the server reward count into the live count and redraws the badge when the hourly
 * timer fires.
 */
package com.sdk.searchsdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.Intent;
import com.lordarex.hbnews.R;
import android.os.Bundle;

import com.sdk.imageloader.ImageLoader;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.interfaces.RewardListener;
import com.sdk.searchsdk.utils.DensityUtils;

public class SearchView extends RelativeLayout implements RewardListener {
    private TextView titleView;
    private ImageView iconView;
    private TextView badgeView;
    /**
     * Set by each updateKeyWord and read at click time, so a click sends the keyword shown now;
     * null when there are no settings or words.
     */
    KeyWordEntity keyWord;

    /**
     * Semi-transparent grey used as the default text color.
     */
    private final int hintColor = Color.argb(160, 160, 160, 160);

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must exist before the attributes are applied, since titleView is styled right
        // after.
        initViews();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchView, defStyleAttr, 0);
        int color = a.getColor(R.styleable.SearchView_search_textcolor, hintColor);
        float size = a.getDimension(R.styleable.SearchView_search_textsize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        Drawable drawable = a.getDrawable(R.styleable.SearchView_search_left_icon);
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable.seach);
        }
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's existing
        // bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
        titleView.setCompoundDrawablePadding(22);
        titleView.setTextColor(color);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        refreshView();
    }

    private void initViews() {
        setBackgroundColor(Color.parseColor("#F4F4F4"));
        // This padding and the compound drawable padding are raw pixels, while the icon size is
        // converted from dp.
        setPadding(22, 0, 22, 0);
        titleView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        titleView.setLayoutParams(layoutParams);
        addView(titleView);

        FrameLayout container = new FrameLayout(getContext());
        iconView = new ImageView(getContext());
        int w = DensityUtils.dp2px(getContext(), 26);
        int h = DensityUtils.dp2px(getContext(), 22);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(w, h);
        iconView.setLayoutParams(layoutParams1);
        container.addView(iconView);
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(CENTER_VERTICAL);
        container.setLayoutParams(layoutParams2);

        badgeView = new TextView(getContext());
        badgeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_red_point));
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placeholder count; updateRewardBadge replaces it or hides the badge.
        badgeView.setText(String.valueOf(4));
        badgeView.setGravity(Gravity.CENTER);
        // Added after the icon in the same FrameLayout, so the badge draws over the icon at the
        // right edge.
        lp.gravity = Gravity.RIGHT;
        badgeView.setLayoutParams(lp);
        container.addView(badgeView);
        addView(container);
    }

    private void refreshView() {
        updateKeyWord();
    }

    private void updateKeyWord() {
        keyWord = DKSearch.getRandomSearchWord();
        if (keyWord != null) {
            titleView.setText(keyWord.text);
        } else {
            // With no keyword the title falls back to one fixed text when rewards are on and
            // another when they are off.
            if (DKSearch.isRewardEnabled(getContext())) {
                titleView.setText("搜索有奖");
            } else {
                titleView.setText("请输入关键文字");
            }
        }
        updateRewardBadge();
    }

    private void updateRewardBadge() {
        if (!DKSearch.isRewardEnabled(getContext())) {
            iconView.setVisibility(INVISIBLE);
            badgeView.setVisibility(INVISIBLE);
            return;
        }
        int rewardCount = DKSearch.getStoredRewardCount(getContext(), "REWARD_COUNT");
        iconView.setVisibility(VISIBLE);
        // A zero count hides the badge and shows the second icon; any other count shows the number
        // with the main icon, and each icon loads only when its URL is non-empty.
        if (rewardCount == 0) {
            badgeView.setVisibility(INVISIBLE);
            String searchBarIcon = DKSearch.getSearchBarIcon2();
            if (!TextUtils.isEmpty(searchBarIcon))
                ImageLoader.getInstance().display(searchBarIcon, iconView,true);
        } else {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(rewardCount));
            String searchBarIcon = DKSearch.getSearchBarIcon();
            if (!TextUtils.isEmpty(searchBarIcon))
                ImageLoader.getInstance().display(searchBarIcon, iconView,true);

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is attached each time the view enters a window and reads keyWord only when
        // tapped.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchActivity.class);
                String value = "";
                Bundle bundle = new Bundle();
                if (keyWord != null) {
                    value = keyWord.text;
                    // Without a keyword the bundle goes out empty and the reported text stays "".
                    bundle.putParcelable("KEY_WORDS", keyWord);
                }

                intent.putExtra("BUNDLE", bundle);
                v.getContext().startActivity(intent);
                // Reported after startActivity, with type 1 and the shown keyword text.
                ReportManager.getInstance().report(v.getContext(), 1, value, "", "");
            }
        });
    }

    public void onResume() {
        // A View has no lifecycle onResume, so the host must call this to draw a new keyword and
        // refresh the badge.
        updateKeyWord();
    }

    @Override
    public void updateRewardCount() {
        // Resets the live count to the server count, which getStoredRewardCount defaults to 0,
        // before redrawing the badge.
        DKSearch.saveInt(getContext(), "REWARD_COUNT", DKSearch.getStoredRewardCount(getContext(), "REWARD_COUNT_SERIVCE"));
        updateRewardBadge();
    }

}
