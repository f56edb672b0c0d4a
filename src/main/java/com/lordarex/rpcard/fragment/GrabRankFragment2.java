/*
 * Builds a rank list fragment whose header shows the top three entries, with avatars in gold,
 * silver and copper borders and an optional my-rank label, above a ListView with a tap-to-refresh
 * footer. addTopView inflates the header, stores its views in fields and fills them through
 * bindTopItem, so bindTopItem works only after addTopView has looked those views up. refresh runs
 * clearState, sets the footer to its loading text and hands over to the base class. hideLoading
 * then sets the footer text and visibility from endReached and adapter.
 */
package com.lordarex.rpcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.fragment.LoadingEmptyListFragment;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.CoinsRankAdapter;
import com.lordarex.rpcard.response.MartianRPGrabRankUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GrabRankFragment2 extends LoadingEmptyListFragment {

    /**
     * Read in onStart and hideLoading; while it is null, onStart installs the item listener and
     * calls refresh on every start.
     */
    private CoinsRankAdapter adapter;
    private TextView footerText;
    /**
     * Null until addTopView inflates the header; bindTopItem writes into these views.
     */
    private CircleImageView avatar1, avatar2, avatar3;
    private TextView nickname1, nickname2, nickname3, money1, money2, money3, myRank;
    private int page = 0;
    private boolean endReached = false;

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static GrabRankFragment2 newInstance() {
        GrabRankFragment2 grabIdeaFragment = new GrabRankFragment2();
        return grabIdeaFragment;
    }

    @Override
    public MartianActivity getMartianActivity() {
        // getActivity returns null once the fragment is detached, so callers get null then; a host
        // of any other type throws ClassCastException.
        return (MartianActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setSelector(R.drawable.selectable_background_yellow);
        // Inflated with no parent, so the footer joins the list only through addFooterView below.
        View footer = inflater.inflate(R.layout.martian_list_footer_view, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        footerText = (TextView) footer.findViewById(R.id.tv_footer_text);
        listView.addFooterView(footer);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This block runs only while adapter is null.
        if (adapter == null) {
            getListView().setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Positions at or past the adapter count, such as the footer row, stop
                            // here.
                            if (position >= adapter.getCount()) {
                                return;
                            }
                        }
                    });
            refresh();
        }

    }

    @Override
    public void refresh() {
        // clearState runs first, then the footer shows its loading text before the base refresh.
        clearState();
        footerText.setText("努力加载中...");
        super.refresh();
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        if (!endReached) {
            footerText.setText("点击加载更多");
        } else {
            footerText.setText("已全部加载");
        }
        // The footer disappears only when the end was reached and no adapter exists, meaning
        // nothing was ever listed.
        if (endReached && adapter == null) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
    }

    protected void addTopView(LayoutInflater inflater, int myRankInt, List<MartianRPGrabRankUser> topItems) {
        // With fewer than three entries no header is built, so bindTopItem never reads a missing
        // slot.
        if (topItems == null || topItems.size() < 3) return;
        View topview = inflater.inflate(R.layout.martian_grab_rank_topview, null);
        nickname1 = (TextView) topview.findViewById(R.id.lv_account_nickname_1);
        nickname2 = (TextView) topview.findViewById(R.id.lv_account_nickname_2);
        nickname3 = (TextView) topview.findViewById(R.id.lv_account_nickname_3);
        money1 = (TextView) topview.findViewById(R.id.lv_account_money_1);
        money2 = (TextView) topview.findViewById(R.id.lv_account_money_2);
        money3 = (TextView) topview.findViewById(R.id.lv_account_money_3);
        myRank = (TextView) topview.findViewById(R.id.grab_my_rank);
        avatar1 = (CircleImageView) topview
                .findViewById(R.id.lv_account_image_1);
        avatar2 = (CircleImageView) topview
                .findViewById(R.id.lv_account_image_2);
        avatar3 = (CircleImageView) topview
                .findViewById(R.id.lv_account_image_3);

        // All three borders are 8 wide, and the colour resources mark first, second and third
        // place.
        avatar1.setBorderWidth(8);
        avatar1.setBorderColor(getResources().getColor(
                R.color.grab_rank_golden));
        avatar2.setBorderWidth(8);
        avatar2.setBorderColor(getResources().getColor(
                R.color.grab_rank_silver));
        avatar3.setBorderWidth(8);
        avatar3.setBorderColor(getResources().getColor(
                R.color.grab_rank_copper));
        // The label is changed only for a positive rank; 0 or less keeps the layout's own
        // visibility and text.
        if (myRankInt > 0) {
            myRank.setVisibility(View.VISIBLE);
            myRank.setText("我的名次： " + myRankInt);
        }

        bindTopItem(0, topItems.get(0));
        bindTopItem(1, topItems.get(1));
        bindTopItem(2, topItems.get(2));

        // Each call inflates and adds one more header view.
        getListView().addHeaderView(topview);

    }


    /**
     * The position picks a header slot from 0 to 2; any other value changes nothing.
     */
    public void bindTopItem(int position, MartianRPGrabRankUser item) {
        switch (position) {
            case 0:
                // An empty nickname leaves whatever text the layout already holds.
                if (!StringUtils.isEmpty(item.getNickname())) nickname1.setText(item.getNickname());
                // The amount is formatted by MoneyFormat, and the 元 unit is appended.
                money1.setText(MoneyFormat.format(item.getMoney()) + "元");
                // The same ic_avatar drawable fills all three entries of the array passed to
                // ImageLoader.
                ImageLoader.loadImage(item.getHeader(), avatar1, new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
                break;
            case 1:
                if (!StringUtils.isEmpty(item.getNickname())) nickname2.setText(item.getNickname());
                money2.setText(MoneyFormat.format(item.getMoney()) + "元");
                ImageLoader.loadImage(item.getHeader(), avatar2, new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
                break;
            case 2:
                if (!StringUtils.isEmpty(item.getNickname())) nickname3.setText(item.getNickname());
                money3.setText(MoneyFormat.format(item.getMoney()) + "元");
                ImageLoader.loadImage(item.getHeader(), avatar3, new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
                break;
        }
    }

    private void clearState() {
    }

}
