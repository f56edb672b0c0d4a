/*
 * Shows an invite rank list. From the first page, the top three entries go into a header with
 * avatars, money and invitee counts, and the rest go into a MoneyRankAdapter. Each footer tap asks
 * for the next page. refresh calls requestPage, which sends a RankUsersTotalRequest for the
 * current page, and a reply for that page goes to handleMoneyDetails. That method builds the
 * header and adapter on the first non-empty page and appends later pages. page advances only for a
 * handled non-empty page, and endReached is set by an empty page or one shorter than ten entries.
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
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.fragment.LoadingEmptyListFragment;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.MoneyRankAdapter;
import com.lordarex.rpcard.api.RankUsersTotalRequest;
import com.lordarex.rpcard.request.MartianGetRankUsersTotalParams;
import com.lordarex.rpcard.response.MoneyDetail;
import com.lordarex.rpcard.response.MoneyDetailList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InviteRankFragment extends LoadingEmptyListFragment {

    /**
     * Built once from the first non-empty page, minus its top three entries when it has at least
     * three.
     */
    private MoneyRankAdapter adapter;
    private TextView footerText;
    /**
     * Header views, null until addTopView has looked them up.
     */
    private CircleImageView avatar1, avatar2, avatar3;
    private TextView nickname1, nickname2, nickname3, money1, money2, money3, invitees1, invitees2, invitees3, myRank;
    /**
     * Index of the next page; it is sent with each request and incremented after a handled
     * non-empty page.
     */
    private int page = 0;
    /**
     * Set by an empty or short page; here it drives only the footer text, because refresh sends a
     * request either way.
     */
    private boolean endReached = false;

    public static InviteRankFragment newInstance() {
        InviteRankFragment iRankFragment = new InviteRankFragment();
        return iRankFragment;
    }

    @Override
    public MartianActivity getMartianActivity() {
        return (MartianActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setSelector(R.drawable.selectable_background_yellow);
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
        // Runs only while no adapter exists, so once a first page has been shown, later starts
        // neither reset nor reload.
        if (adapter == null) {
            getListView().setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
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
        // The request starts before the footer text is set and before the base refresh runs.
        requestPage();
        footerText.setText("努力加载中...");
        super.refresh();
    }

    private void requestPage() {
        // Captured at send time so the reply can be compared with page when it returns.
        final int requestedPage = page;
        RankUsersTotalRequest task = new RankUsersTotalRequest() {
            // Left empty, so the request's own loading signal changes nothing here.
            @Override
            protected void showLoading(boolean shown) {
            }

            @Override
            public void onDataReceived(MoneyDetailList object) {
                // A reply for a page that has already come in, after a second tap, is dropped.
                if (requestedPage != page) {
                    hideLoading();
                    return;
                }
                handleMoneyDetails(object);
            }

            @Override
            public void onResultError(ErrorResult result) {
                // An error only ends the loading state; page is unchanged, so the next tap asks
                // for the same index again.
                hideLoading();
            }

            public void handleMoneyDetails(MoneyDetailList result) {
                // If the host activity is gone, the reply is dropped without calling hideLoading.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (result == null || result.getMoneyDetailList() == null || result.getMoneyDetailList().size() == 0) {
                    endReached = true;
                    hideLoading();
                    return;
                }
                // A page shorter than 10 entries is the last one
                if (result.getMoneyDetailList().size() < 10) endReached = true;

                // The size check runs before the top three are removed, so a first page of exactly
                // ten entries keeps endReached false while only seven rows reach the adapter.
                if (adapter == null) {
                    // Rank 0 is passed, so addTopView leaves the my-rank label as the layout has
                    // it.
                    addTopView(getMartianActivity().getLayoutInflater(), 0,
                            result.getMoneyDetailList());
                    // The first three entries are shown in the header, not in the list
                    if (result.getMoneyDetailList() != null && result.getMoneyDetailList().size() >= 3) {
                        // addTopView has already bound entries 0 to 2. Each remove(0) shifts the
                        // list, so three calls drop the original first three; ten entries, for
                        // example, leave seven for the adapter.
                        result.getMoneyDetailList().remove(0);
                        result.getMoneyDetailList().remove(0);
                        result.getMoneyDetailList().remove(0);
                        adapter = new MoneyRankAdapter(getContext(), result.getMoneyDetailList(), true);
                    } else {
                        // With fewer than three entries addTopView added no header, and every
                        // entry goes to the adapter.
                        adapter = new MoneyRankAdapter(getContext(), result.getMoneyDetailList(), false);
                    }
                    getListView().setAdapter(adapter);
                } else {
                    // Later pages are appended whole; only the first page feeds the header.
                    adapter.addDetails(result.getMoneyDetailList());
                }
                adapter.notifyDataSetChanged();

                // This is the only place page advances.
                page++;
                hideLoading();
            }
        };
        // The page number is read at send time, so it equals requestedPage.
        task.getParams().setPage(page);
        task.executeParallel();
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        if (!endReached) {
            footerText.setText("点击加载更多");
        } else {
            footerText.setText("已全部加载");
        }
        // The footer is hidden only when the end came before any adapter existed, for example when
        // the first page is empty.
        if (endReached && adapter == null) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
    }

    protected void addTopView(LayoutInflater inflater, int myRankInt, List<MoneyDetail> topItems) {
        // With fewer than three entries the list gets no header.
        if (topItems == null || topItems.size() < 3) return;
        View topview = inflater.inflate(R.layout.martian_grab_rank_topview, null);
        nickname1 = (TextView) topview.findViewById(R.id.lv_account_nickname_1);
        nickname2 = (TextView) topview.findViewById(R.id.lv_account_nickname_2);
        nickname3 = (TextView) topview.findViewById(R.id.lv_account_nickname_3);
        money1 = (TextView) topview.findViewById(R.id.lv_account_money_1);
        money2 = (TextView) topview.findViewById(R.id.lv_account_money_2);
        money3 = (TextView) topview.findViewById(R.id.lv_account_money_3);
        invitees1 = (TextView) topview.findViewById(R.id.lv_account_money_1_invitee);
        invitees2 = (TextView) topview.findViewById(R.id.lv_account_money_2_invitee);
        invitees3 = (TextView) topview.findViewById(R.id.lv_account_money_3_invitee);
        myRank = (TextView) topview.findViewById(R.id.grab_my_rank);
        avatar1 = (CircleImageView) topview
                .findViewById(R.id.lv_account_image_1);
        avatar2 = (CircleImageView) topview
                .findViewById(R.id.lv_account_image_2);
        avatar3 = (CircleImageView) topview
                .findViewById(R.id.lv_account_image_3);

        // Each border is 8 wide, and the three colours mark first, second and third place.
        avatar1.setBorderWidth(8);
        avatar1.setBorderColor(getResources().getColor(
                R.color.grab_rank_golden));
        avatar2.setBorderWidth(8);
        avatar2.setBorderColor(getResources().getColor(
                R.color.grab_rank_silver));
        avatar3.setBorderWidth(8);
        avatar3.setBorderColor(getResources().getColor(
                R.color.grab_rank_copper));
        // Only a positive rank shows the label, and requestPage passes 0.
        if (myRankInt > 0) {
            myRank.setVisibility(View.VISIBLE);
            myRank.setText("我的名次： " + myRankInt);
        }
        bindTopItem(0, topItems.get(0));
        bindTopItem(1, topItems.get(1));
        bindTopItem(2, topItems.get(2));
        // Each call adds one more header view to the list.
        getListView().addHeaderView(topview);
    }


    /**
     * The position picks a header slot from 0 to 2, and other values change nothing; an empty
     * nickname keeps the layout's text.
     */
    public void bindTopItem(int position, MoneyDetail item) {
        switch (position) {
            case 0:
                if (!StringUtils.isEmpty(item.getNickname())) nickname1.setText(item.getNickname());
                money1.setText(MoneyFormat.format(item.getMoney()) + "元");
                // The invitee label is made visible and filled with the getNumInvitees count.
                invitees1.setVisibility(View.VISIBLE);
                invitees1.setText("徒弟" + item.getNumInvitees() + "人");
                // ImageLoader gets the same ic_avatar drawable in all three array entries.
                ImageLoader.loadImage(item.getHeader(), avatar1, new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
                break;
            case 1:
                if (!StringUtils.isEmpty(item.getNickname())) nickname2.setText(item.getNickname());
                money2.setText(MoneyFormat.format(item.getMoney()) + "元");
                invitees2.setVisibility(View.VISIBLE);
                invitees2.setText("徒弟" + item.getNumInvitees() + "人");
                ImageLoader.loadImage(item.getHeader(), avatar2, new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
                break;
            case 2:
                if (!StringUtils.isEmpty(item.getNickname())) nickname3.setText(item.getNickname());
                money3.setText(MoneyFormat.format(item.getMoney()) + "元");
                invitees3.setVisibility(View.VISIBLE);
                invitees3.setText("徒弟" + item.getNumInvitees() + "人");
                ImageLoader.loadImage(item.getHeader(), avatar3, new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
                break;
        }
    }

}
