/*
 * Holds and binds one row of a repost list. findView inflates a new comment-item row, finds its
 * child views, tags the row with this holder and wires click, long-click and touch handlers that
 * read the current feedRepost and listener when they fire. setView then stores the repost, fills
 * the avatar, name, time and content, and links the avatar and name to the author's profile.
 * findView must run before setView, which uses the views it finds. The listener can be set at any
 * time because it is read only when an event fires.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRepostListAgent;
import com.sohu.snsbridge.StringUtils;

public class FeedRepostListItemViewHolder {
    private static final String TAG = FeedRepostListItemViewHolder.class.getSimpleName();

    public Context mContext;
    public View layout;
    public RoundedImageView tvAvatar;
    public TextView tvDisplayName;
    public TextView tvCommentContent;
    public TextView tvCreateTime;
    public View loadingView;
    private View mBottomDivider;
    private FeedRepost feedRepost;
    /**
     * Receives row clicks and long clicks; both handlers skip the call while it is null.
     */
    private onRepostItemClickListener listener = null;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the row, passed with the long-click
     * callback.
     */
    private float mTouchRawX, mTouchRawY;


    public FeedRepostListItemViewHolder(Context context) {
        this.mContext = context;
    }

    public void findView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.feed_detail_comment_item, null);
        layout = view;
        tvAvatar = (RoundedImageView) view.findViewById(R.id.comment_user_avatar);
        tvDisplayName = (TextView) view.findViewById(R.id.comment_display_name);
        tvCommentContent = (TextView) view.findViewById(R.id.comment_content);
        tvCreateTime = (TextView) view.findViewById(R.id.comment_time);
        mBottomDivider = view.findViewById(R.id.feed_detail_bottom_line);
        loadingView = view.findViewById(R.id.loading_view);
        layout.setTag(this);
        // The handlers read feedRepost when they fire, so they report whatever repost the last
        // setView call stored.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(layout, feedRepost);
                }
            }
        });

        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both long-click overloads are called in turn, first without and then with the
                // recorded touch coordinates.
                if (listener != null) {
                    listener.onItemLongClick(layout, feedRepost);
                }

                if (listener != null) {
                    listener.onItemLongClick(layout, feedRepost, mTouchRawX, mTouchRawY);
                }
                // Returning true consumes the long press, so no click is delivered when the finger
                // lifts.
                return true;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        FeedRepostListItemViewHolder.this.mTouchRawX = event.getRawX();
                        FeedRepostListItemViewHolder.this.mTouchRawY = event.getRawY();
                        break;
                }
                // Returning false leaves the event unconsumed, so the row's click and long-click
                // handling still run after the coordinates are recorded.
                return false;
            }
        });
    }


    /**
     * The repost must be stored before setUsername runs, because that method reads feedAggr from
     * this field. allowDoBi gates the analytics calls made on avatar and name taps.
     */
    public void setView(final FeedRepost feedRepost, final boolean allowDoBi) {
        this.feedRepost = feedRepost;
        ColorModel.setAvatarDefaultBorderColor(tvAvatar);
        GlideUtils.setPortraitBmp(feedRepost.avatar, tvAvatar);
        setUsername(tvDisplayName, feedRepost, allowDoBi);
        setCommentCreateTime(tvCreateTime, feedRepost);
        setComment(layout, tvCommentContent, feedRepost);

        tvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToProfileBIUtil.setOpenWay(ToProfileBIUtil.PureRepostList);
                ActivityModel.toProfileActivity(mContext, feedRepost.userId, feedRepost.userName, feedRepost.avatar, SnsBiPages.Other);
                if (allowDoBi) {
                    SnsBiRepostListAgent.avatar_click(mContext, feedRepost.userId);
                }

            }
        });
    }

    private void setComment(final View viewGroup, TextView view, final FeedRepost feedRepost) {
        if (feedRepost != null) {
            LogUtils.d(TAG, "---setComment---");
            LogUtils.d(TAG, "FeedRepost: " + feedRepost);
            LogUtils.d(TAG, "feedRepost.linkContent: " + (feedRepost == null ? "" : feedRepost.linkContent));
            // needUpdate == 1 marks content this client cannot show. The text is hidden and the
            // not-supported panel is shown instead; its update button starts SnsBiz's update with
            // the AtMeMessage page.
            if (feedRepost.needUpdate == 1)//客户端不兼容，需要升级
            {
                tvCommentContent.setVisibility(View.GONE);
                viewGroup.findViewById(R.id.not_surport).setVisibility(View.VISIBLE);
                // Giving the panel a click listener makes it consume taps, so they do not reach
                // the row's own click handler.
                viewGroup.findViewById(R.id.not_surport).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewGroup.findViewById(R.id.update_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SnsBiz.getIns().update("http://download.example/app", mContext, SnsBiPages.AtMeMessage);
                    }
                });
            } else {
                tvCommentContent.setVisibility(View.VISIBLE);
                // Both branches set the visibility of the panel and of the text, so rebinding a
                // holder between the two states leaves nothing from the other.
                viewGroup.findViewById(R.id.not_surport).setVisibility(View.GONE);
                SpannableString content = feedRepost.getFullLinkContent();
                view.setVisibility(View.VISIBLE);
                // Type 2 shows the linked content with a touch listener for user links; other
                // types show displayContent. In both cases empty text clears the view.
                if (feedRepost.feedType == 2) {
                    if (!TextUtils.isEmpty(content)) {
                        view.setText(content);
                        view.setOnTouchListener(new FeedUserTouchListener(mContext, SnsBiPages.FeedDetail));
                    } else {
                        view.setText("");
                    }
                } else {
                    if (!TextUtils.isEmpty(feedRepost.displayContent))
                        view.setText(feedRepost.displayContent);
                    else
                        view.setText("");
                }
            }
        }
    }

    private void setUsername(final TextView tv, final FeedRepost cmt, final boolean allowDoBi) {

        if (cmt != null) {


            // Aggregated reposts (feedAggr == 1) show the styled userNameContent with a touch
            // listener. Its name callback opens the tapped name's profile with an empty avatar.
            // Other reposts show the plain userName, which on click opens the author's profile.
            if (feedRepost.feedAggr == 1) {
                FeedUserTouchListener listener = new FeedUserTouchListener(mContext, SnsBiPages.Other).setNameClick(new Callback<Tuples.Three<String, String, SnsBiPages>>() {
                    @Override
                    public void onCallback(Tuples.Three<String, String, SnsBiPages> pValue) {
                        ToProfileBIUtil.setOpenWay(ToProfileBIUtil.PureRepostList);
                        ActivityModel.toProfileActivity(mContext, pValue.mValue1, pValue.mValue2, "", SnsBiPages.Other);
                        if (allowDoBi) {
                            SnsBiRepostListAgent.name_click(mContext, cmt.userId);
                        }
                    }
                });
                tv.setOnTouchListener(listener);
                tv.setText(cmt.userNameContent);
            } else {
                // If the name or id is missing, a generic app-user label is shown and no click
                // listener is added.
                if (StringUtils.isAnyNullOrEmpty(cmt.userName, cmt.userId)) {
                    tv.setText(R.string.sohu_news_app_user_sns);
                } else {

                    tvDisplayName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToProfileBIUtil.setOpenWay(ToProfileBIUtil.PureRepostList);
                            ActivityModel.toProfileActivity(mContext, feedRepost.userId, feedRepost.userName, feedRepost.avatar, SnsBiPages.Other);
                            if (allowDoBi) {
                                SnsBiRepostListAgent.name_click(mContext, cmt.userId);
                            }
                        }
                    });
                    tv.setText(cmt.userName);

                }
            }
        }
    }

    /**
     * The text is set only when createTime is non-empty, but the shown value is computed from
     * timeId. Otherwise the view is cleared.
     */
    private void setCommentCreateTime(final TextView view, final FeedRepost cmt) {

        if (cmt != null && !StringUtils.isEmpty(cmt.createTime)) {
            view.setText(FeedModel.getShowTime(cmt.timeId));
        } else {
            view.setText("");
        }

    }


    /**
     * Stores the listener used by the row click and long-click handlers; null makes them do
     * nothing.
     */
    public void onRepostItemClickListener(onRepostItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * INVISIBLE keeps the divider's space, so the row height does not change when it is hidden.
     */
    public void hideBottomDivider() {
        mBottomDivider.setVisibility(View.INVISIBLE);
    }

    public void showBottomDivider() {
        ViewUtils.show(mBottomDivider);
    }

    /**
     * Callback for row taps; each method receives the row view and the repost bound at the time of
     * the event.
     */
    public interface onRepostItemClickListener {
        public void onItemClick(View view, FeedRepost cmt);

        public void onItemLongClick(View view, FeedRepost cmt, float rawX, float rawY);

        public void onItemLongClick(View view, FeedRepost cmt);
    }


}
