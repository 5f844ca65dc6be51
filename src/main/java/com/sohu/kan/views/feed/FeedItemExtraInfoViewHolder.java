/*
 * Binds the bottom action bar of a feed item for a post created on this device (photo-and-text
 * tweet, diary or video) and switches it between a "sending" look and a "send failed" look. Each
 * setXxxView method asks the matching local feed manager whether the post is still sending. If
 * not, it shows the fail bar and wires retry to restart that kind of upload and delete to a
 * confirmation dialog. Confirming delete animates the cell away, then removes the local record and
 * posts a TweetPhotoTextFeedEvent so the list refreshes. The constructor must run findViews before
 * any setter is used, since every method reads the fields it fills.
 */
package com.sohu.kan.views.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.feeds.LocalDiaryFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.view.IconTextView;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.photos.sharefeed.PicCsAndShareRunable;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.controllers.photos.sharefeed.VideoCsAndShareRunable;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;

public class FeedItemExtraInfoViewHolder extends ViewHolders.Basic {
    private final static String TAG = FeedItemExtraInfoViewHolder.class.getSimpleName();
    /**
     * Used to build the confirmation dialogs, read their string resources and report video
     * deletions.
     */
    private Context mContext;

    /**
     * 删除
     */
    public TextView feedItemDelete;
    /**
     * 发帖失败Layout
     */
    public RelativeLayout feedExtraSendFailLayout;
    /**
     * 发帖失败 重试
     */
    public TextView feedExtraSendFailText;
    /**
     * 删除发帖
     */
    public TextView feedExtraDelPostText;

    public View dividerRepostUsers;
    /**
     * 转发 评论, 私信
     */
    protected IconTextView layoutRepost, layoutComment;
    protected View llRepostUpPrivate, layoutPrivateMessage;

    /**
     * Binds all child views at once, so the holder is usable as soon as it is built.
     */
    public FeedItemExtraInfoViewHolder(Context context, View layout) {
        mContext = context;
        this.layout = layout;
        findViews();
    }

    /**
     * Looks up every child of layout, then tags layout with this holder so it can be fetched back
     * from the view; returns this for chaining.
     */
    public FeedItemExtraInfoViewHolder findViews() {
        feedItemDelete = (TextView) layout.findViewById(R.id.feed_item_delete);
        dividerRepostUsers = layout.findViewById(R.id.repost_users_divider);
        llRepostUpPrivate = findViewById(R.id.ll_repost_up_private);
        layoutRepost = (IconTextView) layout.findViewById(R.id.layout_repost);
        layoutComment = (IconTextView) layout.findViewById(R.id.layout_comment);

        layoutPrivateMessage = findViewById(R.id.layout_private_message);

        feedExtraSendFailLayout = (RelativeLayout) layout.findViewById(R.id.feed_extra_send_fail_layout);
        feedExtraSendFailText = (TextView) parseView(R.id.feed_extra_send_fail_text);//重试
        feedExtraDelPostText = (TextView) layout.findViewById(R.id.feed_extra_del_post_text);//删除

        layout.setTag(this);
        return this;
    }

    /**
     * 隐藏发帖失败Layout，让llRepostUpPrivate正常显示
     */
    public void setSendingViewWithPrivate() {
        //重试 删除  normal
        feedExtraSendFailLayout.setVisibility(View.GONE);

        // The repost/comment/private row and the fail bar are shown one at a time: this is the
        // sending state.
        llRepostUpPrivate.setVisibility(View.VISIBLE);
    }

    /**
     * 发帖失败时显示发帖失败Layout，隐藏llRepostUpPrivate
     */
    public void setSendFailViewWithPrivate() {
        //重试 删除  fail
        feedExtraSendFailLayout.setVisibility(View.VISIBLE);
        // In the failed state the repost row is hidden and the fail layout is shown in its place.
        feedExtraDelPostText.setVisibility(View.GONE);

        llRepostUpPrivate.setVisibility(View.GONE);

        //删除
        feedExtraDelPostText.setVisibility(View.GONE);
    }

    /**
     * 初始化图片 发帖状态
     */
    public void setPhotoView(final TweetPhotoTextRequest request, final View feedItemLayout) {
        LogUtils.d(TAG, "---setPhotoView---");
        // For photo posts the sending state comes from the tweet manager by localId, not from
        // request.isSending.
        if (LocalTweetFeedManager.getInstance().isFeedSending(request.localId)) {
            //正在发送中
            LogUtils.d(TAG, "---feed sending---");
            setSendingViewWithPrivate();
        }
        else {
            //发帖失败 显示 重试 或者 删除
            LogUtils.d(TAG, "---feed send fail---");
            setSendFailViewWithPrivate();
            //重新执行任务
            feedExtraSendFailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // request.isSending is set and the event posted only when newTask reports that
                    // a task was started; otherwise the item stays in the failed state.
                    boolean isSending = PicCsAndShareRunable.newTask(request);
                    if (isSending) {
                        request.isSending = true;
                        // Posts event code 2 with the post's localId so listeners can update that
                        // item.
                        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(2, request.localId));
                    }
                }
            });

            //删除发帖item
            ClickUtils.setParentAndSelf(feedExtraDelPostText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSendFailPhotoView(request, feedItemLayout);
                }
            });
        }
    }

    /**
     * 初始化日记状态
     */
    public void setDiaryView(final DiaryLocalFeedData request, final View feedItemLayout, final String feedId) {
        LogUtils.d(TAG, "---setDiaryView---");
        // Diary state is read from the stored local copy; if no record exists for localId (data is
        // null), the item is treated as failed.
        DiaryLocalFeedData data = LocalDiaryFeedManager.getInstance().getLocalDiaryDataById(request.localId);
        if (data != null && data.isSending) {
            //正在发送中
            LogUtils.d(TAG, "---feed sending---");
            setSendingViewWithPrivate();
        }
        else {
            //发帖失败 显示 重试 或者 删除
            LogUtils.d(TAG, "---feed send fail---");
            setSendFailViewWithPrivate();
            //重新发帖
            feedExtraSendFailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the request as sending before publishing, without waiting for the
                    // publish call to report back.
                    request.isSending = true;
                    ShareFeedActivity.publishDiaryFeed(request);
                }
            });

            //删除发帖item
            ClickUtils.setParentAndSelf(feedExtraDelPostText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSendFailDiaryView(request, feedItemLayout, feedId);
                }
            });
        }
    }

    /**
     * 设置删除 图片文字 时弹框确认
     */
    public void deleteSendFailPhotoView(final TweetPhotoTextRequest request, final View feedItemLayout) {
        // Two-button dialog: cancel only dismisses, while delete dismisses and then removes the
        // cell.
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.this_post_will_be_deleted)).setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // 删除view，删除本地缓存数据
                AnimationUtils.deleteCell(feedItemLayout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object data) {
                        //删除数据 clean data
                        LocalTweetFeedManager.getInstance().deleteLocalFeed(request.localId);

                        //通知刷新数据
                        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(3, request.localId));
                    }
                });
            }
        }).onCreate().show();
    }

    /**
     * 设置删除 日记 时弹框确认
     */
    public void deleteSendFailDiaryView(final DiaryLocalFeedData request, final View feedItemLayout, final String feedId) {
        // Same dialog flow as the photo delete, but the record is removed through the diary
        // manager by passing the whole request.
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.this_post_will_be_deleted)).setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // 删除view，删除本地缓存数据
                AnimationUtils.deleteCell(feedItemLayout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object data) {
                        //删除数据 clean data
                        LocalDiaryFeedManager.getInstance().removeLocalDiaryData(request);

                        //通知刷新数据
                        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(3, request.localId));
                    }
                });
            }
        }).onCreate().show();
    }

    /**
     * Only shows or hides the divider; takes a View visibility constant such as View.GONE.
     */
    public void setDividerVisibility(int visibility) {
        dividerRepostUsers.setVisibility(visibility);
    }

    public void setVideoView(final VideoLocalFeedData request, final View feedItemLayout, final String feedId) {
        LogUtils.d(TAG, "---setVideoView---");
        // Same lookup rule as diaries: a missing local video record counts as a failed send.
        VideoLocalFeedData data = LocalVideoFeedManager.getInstance().getLocalVideoDataById(request.localId);
        if (data != null && data.isSending) {
            //正在发送中
            LogUtils.d(TAG, "---feed sending---");
            setSendingViewWithPrivate();
        } else {
            //发帖失败 显示 重试 或者 删除
            LogUtils.d(TAG, "---feed send fail---");
            setSendFailViewWithPrivate();
            feedExtraSendFailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSending is set unconditionally and the return value of
                    // VideoCsAndShareRunable.newTask is not checked.
                    request.isSending = true;
                    VideoCsAndShareRunable.newTask(request);
                }
            });

            ClickUtils.setParentAndSelf(feedExtraDelPostText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSendFailVideoView(request, feedItemLayout, feedId);
                }
            });
        }
    }

    public void deleteSendFailVideoView(final VideoLocalFeedData request, final View feedItemLayout, final String feedId) {
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.this_post_will_be_deleted)).setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveBtn(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // trackId is the current time in milliseconds as a decimal string.
                final String trackId = "" + System.currentTimeMillis();
                // The deletion is reported to SnsBiMediaAgent as soon as delete is confirmed,
                // before the cell animation starts.
                SnsBiMediaAgent.delete_video(mContext, Global.getUserId(), trackId, feedId);
                // 删除view，删除本地缓存数据
                AnimationUtils.deleteCell(feedItemLayout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object data) {
                        //删除数据 clean data
                        LocalVideoFeedManager.getInstance().removeLocalVideoData(request);
                        //通知刷新数据
                        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(3, request.localId));

                    }
                });
            }
        }).onCreate().show();
    }

    /**
     * Applies day/night colors: the divider uses the Blk_7 pair, and the retry text gets its style
     * from ColorModel.
     */
    public void updateTheme() {
        ThemeUtility.setDrawableBackground(dividerRepostUsers, R.color.Blk_7, R.color.Blk_7_night);
        //Red-1
        ColorModel.setRed1DoubleClickable(feedExtraSendFailText);
    }
}
