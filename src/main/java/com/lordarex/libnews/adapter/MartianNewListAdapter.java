/*
 * Binds news items into a list that uses two row layouts: a plain row with one thumbnail, and a
 * photo row with up to three images. The anonymous LayoutProvider picks each item's type and
 * layout, and bindItem then dispatches on the holder's layout id to the matching fill method. On
 * the photo path, setImageView chooses up to three URLs and sizes the image strip, and
 * setPhotoImageView shows or hides each slot. Both row kinds handle a click the same way: the item
 * is marked read and passed to the listener together with the adapter's channel id.
 */
package com.lordarex.libnews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.R;
import com.lordarex.libnews.listener.OnNewsItemClickListener;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.ui.BaseViewHolder;
import com.lordarex.libnews.ui.LayoutProvider;
import com.lordarex.libnews.utils.DisplayUtil;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.elrolor.libsupport.StringUtils;

import java.util.List;

public class MartianNewListAdapter extends MultiItemAdapter<RPNewsItem> {
	public static final int TYPE_ITEM=0;
	public static final int TYPE_PHOTO_ITEM=1;
	private  MartianActivity activity;
	private  int channelId;
	private OnNewsItemClickListener onNewsItemClickListener;

	public MartianNewListAdapter(MartianActivity activity, List<RPNewsItem> datas, int channelId, OnNewsItemClickListener onNewsItemClickListener) {
		super(activity, datas, new LayoutProvider<RPNewsItem>() {

			@Override
			public int getLayoutId(int itemType) {
				// Type 1 is TYPE_PHOTO_ITEM, so that type gets the photo layout and every other
				// value gets the plain layout.
				return itemType == 1 ? R.layout.item_news_photo : R.layout.item_news;
			}

			@Override
			public int getItemViewType(int position, RPNewsItem msg) {
				// The && binds tighter than the ||. A null item gets the plain row, as does an
				// item with a null list or at most one image URL that is not a poster view. For
				// example, two URLs give a photo row, and so does a poster view with no URLs.
				if (msg == null || (msg.getImageUrls() == null || msg
						.getImageUrls().size() <= 1) && !msg.isPosterView()) {
					return TYPE_ITEM;
				} else {
					return TYPE_PHOTO_ITEM;
				}
			}
		});
		// The click handlers read these fields: activity shows error messages and is passed to the
		// listener, and channelId is passed through unchanged.
		this.activity=activity;
		this.channelId=channelId;
		this.onNewsItemClickListener=onNewsItemClickListener;
	}

	/**
	 * Fills the plain row. A null item leaves every view in the row as it was.
	 */
	private  void setItemValues(BaseViewHolder holder,final RPNewsItem  rpNewsItem,int postition) {
		if(rpNewsItem!=null){
			final String title=rpNewsItem.getTitle()!=null?rpNewsItem.getTitle():"最新头条";
			long ptime=rpNewsItem.getPostTime();
			// A post time of 0 is treated as missing and shown as the current time.
			if(ptime==0){
				ptime= MartianRPUserManager.getCurrentTime();
			}
			final String digest=rpNewsItem.getSummary();
			String imgSrc="";
			// The first image URL wins. Post images are used only when the image list exists but
			// is empty. If the image list is null, imgSrc stays "", even when post images exist.
			if(rpNewsItem.getImageUrls()!=null){
				if(rpNewsItem.getImageUrls().size()>0){
					imgSrc=rpNewsItem.getImageUrls().get(0);
				}else{
					if(rpNewsItem.getPostImageUrls()!=null && rpNewsItem.getPostImageUrls().size()>0){
						imgSrc=rpNewsItem.getPostImageUrls().get(0);
					}
				}
			}
			holder.setText(R.id.news_summary_ptime_tv, MoneyFormat.getDescTime(ptime));
			holder.setText(R.id.news_summary_title_tv, title);
			// Both branches set a colour, so a recycled row never keeps the previous item's grey
			// or black title.
			if(rpNewsItem.getReadBefore()){
				holder.setTextColorRes(R.id.news_summary_title_tv,R.color.material_gray_500);
			}else{
				holder.setTextColorRes(R.id.news_summary_title_tv,R.color.pure_black);
			}
			// With no author the source text is cleared, so a recycled row never keeps the previous
			// item's author.
			if(!StringUtils.isEmpty(rpNewsItem.getAuthor())){
				holder.setText(R.id.news_source_tv, rpNewsItem.getAuthor());
			}else{
				holder.setText(R.id.news_source_tv, "");
			}

		    //设置列表页图标
			holder.setImageUrl(R.id.news_summary_photo_iv,imgSrc);

			holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a content URL the click shows a message and nothing is forwarded.
					// Otherwise the item is flagged read before the listener runs, so the next
					// bind of this row colours the title grey.
					if(rpNewsItem==null || StringUtils.isEmpty(rpNewsItem.getContentUrl())) {
						activity.showMsg("获取资讯详情失败");
						return;
					} else{
						rpNewsItem.setReadBefore(true);
						if(onNewsItemClickListener!=null){
							onNewsItemClickListener.onNewsItemClick(v, MartianNewListAdapter.this.activity, rpNewsItem, true,channelId);
						}

					}

				}
			});
		}

	}

	/**
	 * Fills the photo row. It expects a non-null item, which holds because the type chooser sends
	 * null items to the plain layout.
	 */
	private void setPhotoItemValues(BaseViewHolder holder,final RPNewsItem  rpNewsItem,int postition) {
		final String title=rpNewsItem.getTitle();
		long ptime=rpNewsItem.getPostTime();
		if(ptime==0){
			ptime= MartianRPUserManager.getCurrentTime();
		}

		holder.setText(R.id.news_summary_title_tv, title);
		if(rpNewsItem.getReadBefore()){
			holder.setTextColorRes(R.id.news_summary_title_tv,R.color.material_gray_500);
		}else{
			holder.setTextColorRes(R.id.news_summary_title_tv,R.color.pure_black);
		}
		// Unlike the plain row, a missing author hides this view instead of clearing its text.
		if(!StringUtils.isEmpty(rpNewsItem.getAuthor())){
			holder.setVisible(R.id.news_source,true);
			holder.setText(R.id.news_source, rpNewsItem.getAuthor());
		}else{
			holder.setVisible(R.id.news_source,false);
		}
		holder.setText(R.id.news_summary_ptime_tv, MoneyFormat.getDescTime(ptime));
		setImageView(holder,rpNewsItem);

		holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rpNewsItem==null || StringUtils.isEmpty(rpNewsItem.getContentUrl())) {
					activity.showMsg("获取资讯详情失败");
					return;
				} else{
					rpNewsItem.setReadBefore(true);
					if(onNewsItemClickListener!=null){
						onNewsItemClickListener.onNewsItemClick(v, MartianNewListAdapter.this.activity, rpNewsItem, true,channelId);
					}

				}
			}
		});

	}

	/**
	 * More images give a shorter strip: three images use 90dp, two use 120dp and one uses 160dp,
	 * each converted to pixels.
	 */
	private void setImageView(BaseViewHolder holder,RPNewsItem  rpNewsItem){
		int PhotoThreeHeight= DisplayUtil.dip2px(90);
		int PhotoTwoHeight= DisplayUtil.dip2px(120);
		int PhotoOneHeight= DisplayUtil.dip2px(160);
		String imgSrcLeft=null;
		String imgSrcMiddle=null;
		String imgSrcRight=null;
		// 设置联播或者单图的显示
		LinearLayout news_summary_photo_iv_group = (LinearLayout) holder.getView(R.id.news_summary_photo_iv_group);
		ViewGroup.LayoutParams params = news_summary_photo_iv_group.getLayoutParams();
		// A non-null image list is used even when it is empty. In that case no URL is set, all
		// three slots hide and the height keeps its previous value. Five URLs take the first three
		// and a height of 90dp.
		if(rpNewsItem.getImageUrls()!=null){
			int size=rpNewsItem.getImageUrls().size();
			if (size >= 3) {
				imgSrcLeft = rpNewsItem.getImageUrls().get(0);
				imgSrcMiddle = rpNewsItem.getImageUrls().get(1);
				imgSrcRight = rpNewsItem.getImageUrls().get(2);
				params.height = PhotoThreeHeight;
			} else if (size >= 2) {
				imgSrcLeft = rpNewsItem.getImageUrls().get(0);
				imgSrcMiddle = rpNewsItem.getImageUrls().get(1);
				params.height =PhotoTwoHeight;
			} else if (size >= 1) {
				imgSrcLeft = rpNewsItem.getImageUrls().get(0);
				params.height = PhotoOneHeight;
			}
		}else{
			if(rpNewsItem.getPostImageUrls()!=null){
				int size=rpNewsItem.getPostImageUrls().size();
				if (size >= 3) {
					imgSrcLeft = rpNewsItem.getPostImageUrls().get(0);
					imgSrcMiddle = rpNewsItem.getPostImageUrls().get(1);
					imgSrcRight = rpNewsItem.getPostImageUrls().get(2);
					params.height = PhotoThreeHeight;
				} else if (size >= 2) {
					imgSrcLeft = rpNewsItem.getPostImageUrls().get(0);
					imgSrcMiddle = rpNewsItem.getPostImageUrls().get(1);
					params.height =PhotoTwoHeight;
				} else if (size >= 1) {
					imgSrcLeft = rpNewsItem.getPostImageUrls().get(0);
					params.height = PhotoOneHeight;
				}
			}else{
				// When both lists are null, the left slot is shown with an empty URL, the others
				// hide, and the height is left unchanged.
				imgSrcLeft="";
			}
		}



		setPhotoImageView(holder,imgSrcLeft,imgSrcMiddle,imgSrcRight);
		// The params object is reassigned after editing so that the new height is applied to the
		// group.
		news_summary_photo_iv_group.setLayoutParams(params);
	}

	/**
	 * A null URL hides its slot, and any non-null URL, even "", shows it. Each slot is set on
	 * every call, so recycled rows never keep stale images.
	 */
	private void setPhotoImageView(BaseViewHolder holder ,String imgSrcLeft,String imgSrcMiddle,String imgSrcRight){
		// 设置显示
		if(imgSrcLeft!=null){
			holder.setVisible(R.id.news_summary_photo_iv_left,true);
			holder.setImageUrl(R.id.news_summary_photo_iv_left, imgSrcLeft);
		}else{
			holder.setVisible(R.id.news_summary_photo_iv_left,false);
		}
		if(imgSrcMiddle!=null){
			holder.setVisible(R.id.news_summary_photo_iv_middle,true);
			holder.setImageUrl(R.id.news_summary_photo_iv_middle, imgSrcMiddle);
		}else{
			holder.setVisible(R.id.news_summary_photo_iv_middle,false);
		}
		if(imgSrcRight!=null){
			holder.setVisible(R.id.news_summary_photo_iv_right,true);
			holder.setImageUrl(R.id.news_summary_photo_iv_right, imgSrcRight);
		}else{
			holder.setVisible(R.id.news_summary_photo_iv_right,false);
		}

	}


	@Override
	public void bindItem(BaseViewHolder helper, RPNewsItem rpNewsItem) {
		// A holder whose layout is neither of the two news layouts is left unbound.
		if(helper.getLayoutId()==R.layout.item_news){
			setItemValues(helper,rpNewsItem,getHolderPosition(helper));
		}else if(helper.getLayoutId()==R.layout.item_news_photo){
			setPhotoItemValues(helper,rpNewsItem,getHolderPosition(helper));
		}
	}
}
