/*
 * A timeline "guess you like" card that shows the first user of a feed's recoLikeUserList and lets
 * the viewer mark interest, mark disinterest, or hide the suggestion. updateUI stores the feed,
 * position and list, renders the head user through updateInfoUI, then applies the theme. A like or
 * dislike tap sends interactionFeedBack for the head user. On success that user is removed from
 * the shared list and updateInfoUI shows the next one, or asks the callback to remove the card
 * once the list is empty. The delete icon opens a popup through a FeedItemWindowViewHolder, which
 * bindWindowHolder must supply before that icon is tapped.
 */
package com.sohu.kan.controllers.timeline.interaction;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.InteractionUser;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢  item
 */


public class RecommendedInteractionFeedItem extends ViewHolders.Basic implements View.OnClickListener {
    protected Context mContext;
    protected LayoutInflater mInflater;

    protected ImageView moreIcon;   //删除推荐人
    private TextView tv_recognise_more; //看更多交互用户
    protected RoundedImageView avatar; // 头像
    protected TextView name_etc;  // 用户名
    private TextView tv_gender_icon; //性别icon
    protected TextView age_etc; //年龄， 星座， 地区 或者 导学
    protected EmojiTextView desc; //描述个性描述 或者 最近活动
    protected ImageView iv_like, iv_dislike;
    protected int position;//当前推荐人位置
    protected Feed mFeed;
    protected FeedItemWindowViewHolder mWindowViewHolder;
    private RelativeLayout llDesAndAvatar;
    /**
     * 喜欢或不喜欢的用户列表
     */
    protected ArrayList<InteractionUser> recoLikeUserList;
    private LinearLayout ll_like;
    private LinearLayout ll_dislike;
    private TextView tv_like;
    private TextView tv_dislike;
    private View mBottomDivider;

    /**
     * The inflater is built from the context before the layout is inflated. initUI depends on the
     * layout that inflateContentView assigns.
     */
    public RecommendedInteractionFeedItem(Context mContext, ViewGroup parent) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        inflateContentView(mInflater, parent);
        initUI(mInflater, parent);

    }

    /**
     * 填充内容视图，子类可覆盖。
     */
    protected void inflateContentView(LayoutInflater mInflater, ViewGroup parent) {
        // A subclass that overrides this must still assign layout, and its layout must contain the
        // ids that initUI looks up.
        layout = mInflater.inflate(R.layout.feed_interaction_item, parent, false);
        initUI(mInflater, parent);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        moreIcon = (ImageView) layout.findViewById(R.id.iv_delete);
        tv_recognise_more = (TextView) layout.findViewById(R.id.recognise_more_people_text);
        avatar = (RoundedImageView) layout.findViewById(R.id.recommend_interaction_avatar);
        name_etc = (TextView) layout.findViewById(R.id.tv_name_sex);
        tv_gender_icon = (TextView) layout.findViewById(R.id.tv_gender_icon);
        age_etc = (TextView) layout.findViewById(R.id.tv_age_etc);
        desc = (EmojiTextView) layout.findViewById(R.id.tv_desc);
        iv_like = (ImageView) layout.findViewById(R.id.iv_like);
        iv_dislike = (ImageView) layout.findViewById(R.id.iv_dislike);
        ll_like = (LinearLayout) layout.findViewById(R.id.ll_like);
        ll_dislike = (LinearLayout) layout.findViewById(R.id.ll_dislike);
        llDesAndAvatar = (RelativeLayout) layout.findViewById(R.id.ll_interaction_des_avatar);
        tv_like = (TextView) layout.findViewById(R.id.tv_like);
        tv_dislike = (TextView) layout.findViewById(R.id.tv_dislike);
        mBottomDivider = layout.findViewById(R.id.interaction_item_bottom_divider);

        // Listeners are registered only after the views are found, because initListener
        // dereferences them.
        initListener();
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }

    /**
     * 显示分割线
     */
    public void showDivider() {
        mBottomDivider.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        ll_like.setOnClickListener(this);
        ll_dislike.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
    }

    public void updateUI(Feed feed, int position) {
        this.mFeed = feed;
        this.position = position;
        // This holds the feed's own list object, not a copy, so later removals are visible through
        // the Feed too.
        this.recoLikeUserList = feed.recoLikeUserList;
        updateInfoUI();

        // The theme is reapplied on every bind, after the content is filled in.
        applyTheme();
    }

    private void updateInfoUI() {
        // This path also runs after feedback removes the last user. For example, with two users,
        // two successful likes shrink the list to zero, and the second refresh asks the callback
        // to remove the card.
        if (recoLikeUserList == null || recoLikeUserList.size() == 0) {
            if (callBack != null)
                this.callBack.onRemove(mFeed, position);
            return;
        }
        // The card body is set non-clickable, so only the like, dislike and delete views respond
        // to taps.
        layout.setClickable(false);
        // Only the head of the list is shown. Later users appear as earlier ones are removed.
        InteractionUser iUser = recoLikeUserList.get(0);

        // A null head user leaves the previously shown content in place.
        if (iUser == null) return;

        GlideUtils.setPortraitBmp(iUser.avatar, avatar);

        if (!TextUtils.isEmpty(iUser.userName))
            name_etc.setText(iUser.userName + "");

        //性别设置
        if (iUser.sex == 1) {
            tv_gender_icon.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.icon_male_light, R.drawable.icon_male_night));
        } else {
            tv_gender_icon.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.icon_female_light, R.drawable.icon_female_night));
        }

        //年龄，星座，地区 如为空的处理
        if (!TextUtils.isEmpty(iUser.userInfo1)) {
            age_etc.setText(iUser.userInfo1);
            age_etc.setVisibility(View.VISIBLE);
        } else {
            age_etc.setVisibility(View.GONE);
        }
        //个性签名 or 最近活动 如为空的处理逻辑。
        if (!TextUtils.isEmpty(iUser.userInfo2)) {
            desc.setText(iUser.userInfo2);
        } else {
            // The text is cleared explicitly because this card is refilled for each next user, and
            // the previous user's description would otherwise stay.
            desc.setText("");
        }
    }

    public View getLayout() {
        return layout;
    }

    public void applyTheme() {
        ThemeUtility.setDrawableBackground(layout, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
        ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setImageViewSrc(moreIcon, R.drawable.sel_feed_item_more_icon_light, R.drawable.sel_feed_item_more_icon_night);
        ThemeUtility.setTextViewColor(tv_recognise_more, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(name_etc, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(age_etc, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(desc, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setDrawableBackground(llDesAndAvatar, R.drawable.interaction_info_border_light, R.drawable.interaction_info_border_night);
        iv_like.setImageDrawable(ThemeUtility.getDrawable(R.drawable.iv_like_light, R.drawable.iv_like_night));
        iv_dislike.setImageDrawable(ThemeUtility.getDrawable(R.drawable.iv_dislike_light, R.drawable.iv_dislike_night));

        ColorModel.setGray3DoubleClickable(tv_like);
        ColorModel.setGray3DoubleClickable(tv_dislike);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored once the list is empty.
        if (recoLikeUserList == null || recoLikeUserList.size() <= 0) return;

        // Every action targets the head user, the same one updateInfoUI displays.
        InteractionUser iUser = recoLikeUserList.get(0);
        if (iUser == null) return;

        switch (v.getId()) {
            case R.id.ll_like://感兴趣
                // The feedback type is sent to the request as a string code.
                interactionFeedBack("1", iUser.userId);
                break;
            case R.id.ll_dislike://不感兴趣
                interactionFeedBack("2", iUser.userId);
                break;
            case R.id.iv_delete:
                moreIconClick(iUser.userId);
                break;
        }
    }

    /**
     * 交互用户 反馈接口
     */
    public void interactionFeedBack(String type, final String userId) {
        ApiRequest.interactionFeedBack(userId, type, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String string) {
                if (response != null && response.isStatusOk()) {
                    //移除这个交互用户，刷新界面
                    if (recoLikeUserList.size() > 0 && !TextUtils.isEmpty(userId) && userId.equals(recoLikeUserList.get(0).userId)) {
                        recoLikeUserList.remove(0);
                    }
                    updateInfoUI();
                } else {
                    // The context is checked before showing error toasts, here and in the other
                    // callbacks.
                    if (mContext != null) {
                        ToastModel.showError(mContext);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (mContext != null) {
                    ToastModel.showNetworkError(mContext);
                }
            }
        });
    }

    /**
     * 删除推荐人类似，系统将不再提醒
     */
    public void closeThis(String userId) {
        // A successful response changes nothing on screen. Removing the card is left to the
        // caller.
        ApiRequest.closeInteraction(userId, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String string) {
                if (response == null || !response.isStatusOk() && mContext != null) {
                    ToastModel.showError(mContext);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (mContext != null) {
                    ToastModel.showNetworkError(mContext);
                }
            }
        });
    }

    /**
     * This must be called before the delete icon is tapped, because moreIconClick calls
     * mWindowViewHolder without a null check.
     */
    public void bindWindowHolder(FeedItemWindowViewHolder windowHolder) {
        mWindowViewHolder = windowHolder;
    }

    /**
     * 点击更多弹出PopWindow
     */
    private void moreIconClick(final String userId) {
        // The popup holds a single option, anchored to the delete icon.
        List<FeedItemWindowViewHolder.Item> listData = new ArrayList<>();

        FeedItemWindowViewHolder.Item item = new FeedItemWindowViewHolder.Item.Builder(R.string.dislike_item).build();
        listData.add(item);
        mWindowViewHolder.setMoreInfoWindow(moreIcon, listData, new FeedItemWindowViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String title, @StringRes int resId, Object extra) {
                // The chosen option is identified by its string resource id, not by its place in
                // the list.
                switch (resId) {
                    case R.string.dislike_item://不再提醒
                        //移除这个交互用户，刷新界面
                        if (callBack != null)
                            callBack.onRemove(mFeed, position);
                        closeThis(userId);
                        break;
                }
            }
        });
    }
}
