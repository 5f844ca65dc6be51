/*
 * Binds recommended-user beans to the cells of a horizontal list, with an extra "more" cell at the
 * end unless the feed's templateCard.showMore is 1. Each cell's clickable views carry their bound
 * position as a view tag, and each click goes to the one onClick, which reads the tag back by view
 * id. From there it removes a bean (deleting), opens a profile, sends a follow request, or opens
 * the full list. The bean list is the same ArrayList the owning RecommendUserItem holds. That item
 * also supplies the feed, the move listener called after a successful follow, and the callback
 * that drops the whole card once the last bean is deleted.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class RecommendUserAdapter extends BasicRecyclerAdapter<SlideRecommendBean> implements View.OnClickListener {

    /**
     * Owning card; getItemCount and bindHolder read mItem.mFeed.templateCard, so the item must
     * have a feed with a templateCard before the list lays out.
     */
    private RecommendUserItem mItem;

    public RecommendUserAdapter(Context mContext, ArrayList<SlideRecommendBean> mList, RecommendUserItem mItem) {
        super(mList, mContext);
        this.mItem = mItem;
    }

    @Override
    public int getItemCount() {
        // Example: 5 beans with showMore 0 gives 6 cells, the sixth being the "more" cell; with
        // showMore 1 it gives exactly 5.
        return mItem.mFeed.templateCard.showMore != 1 ? mList.size() + 1 : mList.size();
    }

    /**
     * Positions are stored under different keys: a plain tag for the two delete views,
     * slide_avatar_second for avatar and content, and care_position for the follow button. onClick
     * reads each back with the same key, so both sides must change together. The tags hold the
     * position at bind time, so they stay correct only if cells are rebound after removals.
     */
    private void initListeners(final SlideHolder mHolder, final int position) {

        // Listeners
        mHolder.iv_delete.setTag(position);
        // Each listener is wrapped in DoubleOnClickListener before forwarding to this adapter's
        // onClick.
        mHolder.iv_delete.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendUserAdapter.this.onClick(view);
            }
        }));

        mHolder.iv_delete_layout.setTag(position);
        mHolder.iv_delete_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendUserAdapter.this.onClick(view);
            }
        }));

        mHolder.iv_avatar.setTag(R.id.slide_avatar_second, position);
        mHolder.iv_avatar.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendUserAdapter.this.onClick(view);
            }
        }));

        mHolder.content_layout.setTag(R.id.slide_avatar_second, position);
        mHolder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendUserAdapter.this.onClick(view);
            }
        }));

        mHolder.tv_btn.setTag(R.id.care_position, position);
        mHolder.tv_btn.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendUserAdapter.this.onClick(view);
            }
        }));

        mHolder.more_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendUserAdapter.this.onClick(view);
            }
        }));
    }

    /**
     * 设置样式
     *
     * @param mHolder
     * @param isCare
     */
    private void applyTheme(SlideHolder mHolder, boolean isCare) {

        // 背景
        ThemeUtility.setColorBackground(mHolder.cardView, R.drawable.shape_rect_divider_light,
                R.drawable.shape_rect_divider_night);

        //名字color
        ColorModel.setGray1DoubleClickable(mHolder.tv_name);

        //描述color
        ColorModel.setGray2Double(mHolder.tv_desc.getContext(), mHolder.tv_desc);

        // 关注状态
        if (isCare) {
            // A disabled button gets no clicks once the user is followed; onClick also skips beans
            // whose isCare() is true.
            mHolder.tv_btn.setEnabled(false);
        } else {
            mHolder.tv_btn.setEnabled(true);
        }

        // 删除按钮
        ThemeUtility.setImageViewSrc(mHolder.iv_delete, R.drawable.slide_white_close,
                R.drawable.slide_white_close_night);

        // title
        ThemeUtility.setTextViewColor(mHolder.tv_reason, R.color.Blk_5, R.color.Blk_5_night);

        // more
        ThemeUtility.setTextViewColorFromeXml(mHolder.tv_more, R.color.sel_blue_1_light, R.color.sel_blue_1_night);

        // more
        ThemeUtility.setImageViewSrc(mHolder.iv_more, R.drawable.ic_slide_more,
                R.drawable.ic_slide_more_night);
    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user_recommend, parent, false);
        return new SlideHolder(itemView, 15);
    }

    @Override
    void bindHolder(BasicHolder holder, int position) {
        SlideHolder mHolder = (SlideHolder) holder;
        // Example: 3 beans with showMore 0 gives 4 cells, so position 3 shows the "more" cell and
        // mList.get(3) is never reached.
        if (position == getItemCount() - 1 && mItem.mFeed.templateCard.showMore != 1) {
            mHolder.more_layout.setVisibility(View.VISIBLE);
            mHolder.content_layout.setVisibility(View.GONE);

            // Listeners
            mHolder.more_layout.setOnClickListener(this);

            // config apperance
            applyTheme(mHolder, false);
        } else {
            mHolder.more_layout.setVisibility(View.GONE);
            mHolder.content_layout.setVisibility(View.VISIBLE);

            // Safe to index because the only position past the list (the "more" cell) was handled
            // above.
            SlideRecommendBean bean = mList.get(position);
            // img
            GlideUtils.setImageBmpSimple(bean.avatar, DrawableModel.getDefaultAvatar(mContext), mHolder.iv_avatar);

            //背景图
            GlideUtils.setImageBmpSimple(bean.backgroundPic, null, mHolder.iv_bkg);

            // 背景颜色
            ColorModel.setAvatarDefaultBorderColor(mHolder.iv_avatar);

            // 名字
            mHolder.tv_name.setText(bean.name);

            // text
            mHolder.tv_desc.setText(bean.description);

            // 推荐理由
            mHolder.tv_reason.setText(bean.reason);

            // 关注按钮文字
            if (bean.isCare()) {
                if (bean.isFriend()) {
                    mHolder.tv_btn.setText("互关");
                } else {
                    mHolder.tv_btn.setText("已关注");
                }
            } else {
                if (TextUtils.isEmpty(bean.buttonText)) {
                    // The default is written into the bean itself, so later rebinds find
                    // buttonText already set.
                    bean.buttonText = "关注";
                }
                mHolder.tv_btn.setText(bean.buttonText);
            }

            // Runs on every bind, so a cell rebound after a removal or refresh reports another
            // impression.
            SnsBiRecAgent.container1_feed_showtime(mContext, Global.getUserId(), bean.userId, "" + position, bean.recoId);

            // Listeners
            initListeners(mHolder, position);

            // config apperance
            applyTheme(mHolder, bean.isCare());
        }
    }

    /**
     * 设置数据
     *
     * @param mList
     */
    public void setData(ArrayList<SlideRecommendBean> mList) {
        // Only swaps the reference; the caller must notify the adapter, as RecommendUserItem does
        // with notifyDataSetChanged.
        this.mList = mList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
            case R.id.iv_delete_layout:
                // Reads the plain tag set in initListeners; a view without one gives null and the
                // click is ignored.
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    SnsBiRecAgent.container1_close(mContext, Global.getUserId(), mList.get(pos).userId, "" + pos, mList.get(pos).recoId);
                    // 删除并反馈
                    dealRemove(Integer.parseInt("" + pos));
                }
                break;
            case R.id.iv_avatar:
            case R.id.content_layout: { // 个人主页
                Integer pos2 = (Integer) v.getTag(R.id.slide_avatar_second);
                if (pos2 != null) {
                    // BI
                    SnsBiRecAgent.container1_to_profile(mContext, Global.getUserId(), mList.get(pos2).userId, "" + pos2, mList.get(pos2).recoId);
                    // 记录关注来源页
                    CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), "15", mList.get(pos2).recoId);
                    // Opens the profile URL of the bean at the tagged position.
                    ActivityModel.toHUYOUBrowser(mContext, mList.get(pos2).url,
                            SnsBiPages.TimeLine, "slide1", null, null);
                }
                break;
            }
            case R.id.tv_btn: {// 关注
                final Integer pos3 = (Integer) v.getTag(R.id.care_position);
                if (pos3 != null) {
                    // Only beans not yet followed send a request; a tap on a followed bean does
                    // nothing.
                    if (!mList.get(pos3).isCare()) {
                        // Bi
                        final long careTimeStamp = System.currentTimeMillis();
                        // The same timestamp is stored on the button and passed to onMoveToNext,
                        // so RecommendUserItem.shouldMove can find which attached child was just
                        // followed by matching the two values.
                        v.setTag(R.id.care_time_stamp, careTimeStamp);
                        SnsBiRecAgent.container1_care(mContext, Global.getUserId(), mList.get(pos3).userId, "" + pos3, mList.get(pos3).recoId);
                        // 关注请求
                        RelationDataManager.getInstance().careOtherAsync(mContext, mList.get(pos3).userId, 0,
                                "relation", SnsBiPages.TimeLine.toString(), "15", mList.get(pos3).recoId,
                                new RequestCallBackListener<ApiStatus>() {
                                    @Override
                                    public void onResponse(ApiStatus response, String reqId) {
                                        if (response != null && response.isStatusOk()) {
                                            // pos3 is the position captured at click time; success
                                            // only asks the item to scroll on; this callback does
                                            // not change the bean.
                                            mItem.moveItemListener.onMoveToNext(pos3, careTimeStamp);
                                        } else {
                                            // The context is checked before showing the error
                                            // toast.
                                            if (mContext != null) {
                                                ToastModel.showError(mContext);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception exception) {
                                        if (mContext != null) {
                                            ToastModel.showNetworkError(mContext);
                                        }
                                    }
                                });
                    }
                }
            }
            break;
            case R.id.more_layout: // 更多
                SnsBiRecAgent.container1_more(mContext, Global.getUserId());
                // Passes the whole feed to the full recommended-user list screen.
                ActivityModel.toRecommendUserListActivity(
                        mContext, mItem.mFeed);
                break;

            default:
                break;
        }
    }

    /**
     * 删除处理
     *
     * @param pos
     */
    public void dealRemove(int pos) {

        // The feedback request runs before removal because it reads the bean at pos.
        ApiRequest.templateCardFeedback(mItem.mFeed.template, mList.get(pos).recoId, mList.get(pos).userId);

        // Parsing to int picks ArrayList.remove(int index) rather than remove(Object). When the
        // item passed the feed's own list (20 beans or fewer), this also shrinks
        // mFeed.tplShowList_15.
        mList.remove(Integer.parseInt("" + pos));
        if (mList.size() > 0) {
            notifyItemRemoved(pos);
            // Rebinds the cells from pos onward so their position tags shift down. Example:
            // removing index 1 of 4 leaves 3 beans, and cells from position 1 are rebound.
            notifyItemRangeChanged(pos, mList.size());
        } else {
            // The last bean is gone, so the owning card asks its callback to remove the whole feed
            // entry at the item's stored position.
            mItem.callBack.onRemove(mItem.mFeed, mItem.position);
        }
    }
}
