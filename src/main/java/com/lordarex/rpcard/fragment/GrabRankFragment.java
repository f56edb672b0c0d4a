/*
 * Shows a paged daily ranking of users by coins. The top three entries of the first page fill a
 * header with avatars and coin totals, and the remaining entries go into a list adapter that later
 * pages are appended to. refresh starts a request for the current page and shows a loading footer.
 * The reply callback checks the page it asked for against the shared page counter, applies the
 * results, advances the counter and calls hideLoading, which sets the footer text and visibility
 * from noMore and whether an adapter exists. Tapping the footer calls refresh to load the next
 * page.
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
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.fragment.LoadingEmptyListFragment;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.CoinsRankAdapter;
import com.lordarex.rpcard.api.RankUsersDailyRequest;
import com.lordarex.rpcard.request.MartianGetRankUsersDailyParams;
import com.lordarex.rpcard.response.CoinsDetail;
import com.lordarex.rpcard.response.CoinsDetailList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GrabRankFragment extends LoadingEmptyListFragment {

  private CoinsRankAdapter adapter;
  private TextView rankTop1Money;
  private TextView rankTop2Money;
  private TextView rankTop3Money;
  private TextView rankTop1Name;
  private TextView rankTop2Name;
  private TextView rankTop3Name;
  private TextView rankTop1Invitee;
  private TextView rankTop2Invitee;
  private TextView rankTop3Invitee;

  private TextView myRank;
  private CircleImageView rankAvatar1;
  private CircleImageView rankAvatar2;
  private CircleImageView rankAvatar3;

  /**
   * Index of the next page to request; it only advances after a non-empty page is applied, so an
   * empty or failed load leaves it unchanged.
   */
  private int page = 0;
  /**
   * Set once a page comes back empty or with fewer than ten entries; hideLoading uses it to choose
   * the footer text.
   */
  private boolean noMore = false;
  private TextView footerText;

  public static GrabRankFragment newInstance() {
    GrabRankFragment pageFragment = new GrabRankFragment();
    return pageFragment;
  }

  @Override
  public MartianActivity getMartianActivity() {
    return (MartianActivity) getActivity();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ListView listView = (ListView) view.findViewById(android.R.id.list);
    listView.setSelector(R.drawable.selectable_background_yellow);

    // The footer acts as a load-more button: a tap calls refresh, which requests whatever page
    // currently holds.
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
    // The adapter stays null until the first page has been applied, so onStart does not reload
    // data already shown, but it retries the first load if that load never succeeded.
    if (adapter == null) {
      getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
    loadRank();
    // This text stays until hideLoading replaces it when the reply or error arrives.
    footerText.setText("努力加载中...");
    super.refresh();
  }

  private void loadRank() {
    // For example, two quick taps both send page 1; the first reply advances page to 2, so the
    // second reply, still holding 1, fails the check in onDataReceived.
    final int requestedPage = page;
    RankUsersDailyRequest rankRequest = new RankUsersDailyRequest() {
      @Override
      public void onDataReceived(CoinsDetailList result) {
        // A reply for a page that has already come in, after a second tap, is dropped.
        if (requestedPage != page) {
          hideLoading();
          return;
        }
        onRankLoaded(result);
      }

      @Override
      protected void showLoading(boolean running) {
      }

      public void onRankLoaded(CoinsDetailList result) {
        // If the fragment is detached or the activity is closing, the views are left untouched and
        // the reply is ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }

        // A null or empty reply ends paging without advancing page, so the footer then shows the
        // all-loaded text.
        if (result == null || result.getCoinsDetailList() == null
            || result.getCoinsDetailList().size() == 0) {
          noMore = true;
          hideLoading();
          return;
        }

        // a page shorter than 10 entries is the last one
        if (result.getCoinsDetailList().size() < 10) {
          noMore = true;
        }

        if (adapter == null) {
          // The rank argument is 0, so the my-rank label is never made visible here; the header is
          // only added when at least three entries arrived.
          addTopRankHeader(getMartianActivity().getLayoutInflater(), 0, result.getCoinsDetailList());
          // the first three entries are shown in the header, not in the list
          if (result.getCoinsDetailList() != null && result.getCoinsDetailList().size() >= 3) {
            // Each removal at index 0 shifts the rest down, so three calls drop the original
            // entries 0, 1 and 2. For example, 10 entries leave the original 3–9, or 7 rows, in
            // the list. The adapter's third argument is true only in this case.
            result.getCoinsDetailList().remove(0);
            result.getCoinsDetailList().remove(0);
            result.getCoinsDetailList().remove(0);
            adapter =
                new CoinsRankAdapter(getContext(), result.getCoinsDetailList(), true);
          } else {
            adapter =
                new CoinsRankAdapter(getContext(), result.getCoinsDetailList(), false);
          }

          getListView().setAdapter(adapter);
        } else {
          // Later pages are appended whole; only the first page is trimmed for the header.
          adapter.addDetails(result.getCoinsDetailList());
        }
        adapter.notifyDataSetChanged();
        page++;
        hideLoading();
      }

      @Override
      public void onResultError(ErrorResult error) {
        // An error leaves page and noMore unchanged, so a footer tap retries the same page.
        hideLoading();
      }

    };

    rankRequest.getParams().setPage(page);
    rankRequest.executeParallel();
  }

  @Override
  protected void hideLoading() {
    super.hideLoading();
    if (!noMore) {
      footerText.setText("点击加载更多");
    } else {
      footerText.setText("已全部加载");
    }

    // The footer is hidden only when paging has ended before any adapter was created, that is,
    // when the first page came back empty.
    if (noMore && (adapter == null)) {
      footerText.setVisibility(View.GONE);
    } else {
      footerText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Assigns the header view fields that fillRankItem writes into, so it must run before
   * fillRankItem. A list of fewer than three entries adds no header.
   */
  protected void addTopRankHeader(LayoutInflater inflater, int myRankNumber,
                                  List<CoinsDetail> list) {
    if (list == null || list.size() < 3) {
      return;
    }
    View topView = inflater.inflate(R.layout.martian_grab_rank_topview, null);
    rankTop1Name = (TextView) topView.findViewById(R.id.lv_account_nickname_1);
    rankTop2Name = (TextView) topView.findViewById(R.id.lv_account_nickname_2);
    rankTop3Name = (TextView) topView.findViewById(R.id.lv_account_nickname_3);

    rankTop1Money = (TextView) topView.findViewById(R.id.lv_account_money_1);
    rankTop2Money = (TextView) topView.findViewById(R.id.lv_account_money_2);
    rankTop3Money = (TextView) topView.findViewById(R.id.lv_account_money_3);

    rankTop1Invitee = (TextView) topView.findViewById(R.id.lv_account_money_1_invitee);
    rankTop2Invitee = (TextView) topView.findViewById(R.id.lv_account_money_2_invitee);
    rankTop3Invitee = (TextView) topView.findViewById(R.id.lv_account_money_3_invitee);

    myRank = (TextView) topView.findViewById(R.id.grab_my_rank);

    rankAvatar1 = (CircleImageView) topView.findViewById(R.id.lv_account_image_1);
    rankAvatar2 = (CircleImageView) topView.findViewById(R.id.lv_account_image_2);
    rankAvatar3 = (CircleImageView) topView.findViewById(R.id.lv_account_image_3);

    // Each avatar gets a border of width 8, coloured gold, silver and copper for ranks 1 to 3.
    rankAvatar1.setBorderWidth(8);
    rankAvatar1.setBorderColor(getResources().getColor(R.color.grab_rank_golden));
    rankAvatar2.setBorderWidth(8);
    rankAvatar2.setBorderColor(getResources().getColor(R.color.grab_rank_silver));
    rankAvatar3.setBorderWidth(8);
    rankAvatar3.setBorderColor(getResources().getColor(R.color.grab_rank_copper));

    if (myRankNumber > 0) {
      myRank.setVisibility(View.VISIBLE);
      myRank.setText("我的名次： " + myRankNumber);
    }
    fillRankItem(0, list.get(0));
    fillRankItem(1, list.get(1));
    fillRankItem(2, list.get(2));
    // The header is added from onRankLoaded before setAdapter is called for the first time.
    getListView().addHeaderView(topView);
  }

  /**
   * Position 0, 1 or 2 selects the matching header slot, and any other value does nothing. A blank
   * nickname leaves the name view's existing text; coins and invitee bonus are formatted with
   * MoneyFormat and always shown.
   */
  public void fillRankItem(int position, CoinsDetail detail) {
    switch (position) {
      case 0:
        if (!StringUtils.isEmpty(detail.getNickname())) {
          rankTop1Name.setText(detail.getNickname());
        }

        rankTop1Money.setText(MoneyFormat.formatCoins(detail.getCoins()) + "金币");
        rankTop1Invitee.setVisibility(View.VISIBLE);
        rankTop1Invitee.setText("徒弟收益" + MoneyFormat.formatCoins(detail.getInviteeBonusCoins()) + "金币");
        ImageLoader.loadImage(detail.getHeader(),
            rankAvatar1, new int[] {R.drawable.ic_avatar,
                R.drawable.ic_avatar, R.drawable.ic_avatar});
        break;
      case 1:
        if (!StringUtils.isEmpty(detail.getNickname())) {
          rankTop2Name.setText(detail.getNickname());
        }
        rankTop2Money.setText(MoneyFormat.formatCoins(detail.getCoins()) + "金币");
        rankTop2Invitee.setVisibility(View.VISIBLE);
        rankTop2Invitee.setText("徒弟收益" + MoneyFormat.formatCoins(detail.getInviteeBonusCoins()) + "金币");
        ImageLoader.loadImage(detail.getHeader(),
            rankAvatar2, new int[] {R.drawable.ic_avatar,
                R.drawable.ic_avatar, R.drawable.ic_avatar});
        break;
      case 2:
        if (!StringUtils.isEmpty(detail.getNickname())) {
          rankTop3Name.setText(detail.getNickname());
        }
        rankTop3Money.setText(MoneyFormat.formatCoins(detail.getCoins()) + "金币");
        rankTop3Invitee.setVisibility(View.VISIBLE);
        rankTop3Invitee.setText("徒弟收益" + MoneyFormat.formatCoins(detail.getInviteeBonusCoins()) + "金币");
        ImageLoader.loadImage(detail.getHeader(),
            rankAvatar3, new int[] {R.drawable.ic_avatar,
                R.drawable.ic_avatar, R.drawable.ic_avatar});
        break;
    }
  }
}
