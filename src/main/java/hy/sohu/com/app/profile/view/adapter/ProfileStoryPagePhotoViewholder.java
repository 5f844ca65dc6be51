/*
 * Binds one story feed to a profile story grid cell with a cover image, a like count, an expired
 * marker and, for the signed-in user's own stories, a delete icon. The constructor caches the
 * child views and widens the delete icon's touch area. bindData reads everything from
 * feed.sourceFeed and the feed's user id. Tapping the delete icon opens a one-item pop-up menu,
 * and DeleteStoryClickListener handles that choice by deleting the feed.
 */
package hy.sohu.com.app.profile.view.adapter;

import unnamed.ViewTransitionUtils;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.PopHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.PopMenuItem;
import unnamed.UserManager2;

/**
 * 个人主页-图片
 */
public final class ProfileStoryPagePhotoViewholder extends AbsViewHolder<NewFeedBean> {

    @NotNull
    public HySignTypeImageView image;

    @NotNull
    public ImageView deleteView;

    @NotNull
    public ImageView invisibleView;

    @NotNull
    public TextView likeText;

    public final int touchInsetSmall;
    public final int touchInsetLarge;

    public ProfileStoryPagePhotoViewholder(@NotNull ViewGroup parent, @NotNull LayoutInflater mInflater, int resId) {
        super(mInflater, parent, resId);
        image = (HySignTypeImageView) itemView.findViewById(R.id.profile_story_iv);
        deleteView = (ImageView) itemView.findViewById(R.id.profile_story_delete_iv);
        invisibleView = (ImageView) itemView.findViewById(R.id.profile_story_invisible_iv);
        likeText = (TextView) itemView.findViewById(R.id.profile_story_like_tv);
        // The insets come from density-independent sizes of 10 dp and 30 dp, so the enlarged area
        // scales with screen density.
        touchInsetSmall = DensityUtils.dpToPx(context, 10.0F);
        touchInsetLarge = DensityUtils.dpToPx(context, 30.0F);
        // enlarge the tap area of the delete icon
        ViewTransitionUtils.expandTouchArea(deleteView, touchInsetSmall, touchInsetSmall, touchInsetLarge, touchInsetLarge);
    }

    @Override
    public void bindData() {
        NewFeedBean feed = data;
        if (feed != null) {
            if (feed.sourceFeed != null && feed.sourceFeed.videoFeed != null && feed.sourceFeed.videoFeed.pics != null && !feed.sourceFeed.videoFeed.pics.isEmpty()) {
                ImageLoader.load(image,feed.sourceFeed.videoFeed.pics.get(0).bp);
            }

            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // intrinsic size first, or the icon would draw with empty bounds.
            Drawable drawable = HyApp.getContext().getResources().getDrawable(R.drawable.ic_like_small_normal);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            likeText.setCompoundDrawables(drawable, null, null, null);
            // When sourceFeed is null, the like text and the marker keep the values from whatever
            // feed this holder showed before.
            if (feed.sourceFeed != null) {
                likeText.setText(String.valueOf(feed.sourceFeed.likeCount));

                // expireTimeId is compared as an epoch-millisecond time. A negative remainder
                // means the story has expired and the marker is shown, and otherwise INVISIBLE
                // keeps the marker's layout space.
                long stillSurviveTime = feed.sourceFeed.expireTimeId - System.currentTimeMillis();
                if (stillSurviveTime < 0) {
                    invisibleView.setVisibility(View.VISIBLE);
                } else {
                    invisibleView.setVisibility(View.INVISIBLE);
                }
            }

            if (!TextUtils.isEmpty(FeedBeanUtils.getUserId(feed)) && UserManager2.getInstance().getUserId().equals(FeedBeanUtils.getUserId(feed))) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            // The listener is attached even when the icon is GONE. It captures this bind's feed,
            // so a recycled holder deletes the feed it currently shows.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<PopMenuItem> popMenuItems = new ArrayList<>();
                    popMenuItems.add(new PopMenuItem(1, "删除"));
                    (new PopHelper()).show(context, popMenuItems, new DeleteStoryClickListener(ProfileStoryPagePhotoViewholder.this, feed));
                }
            });
        }
    }

    public final int getTouchInsetSmall() {
        return this.touchInsetSmall;
    }

    public final int getTouchInsetLarge() {
        return this.touchInsetLarge;
    }

}
