/*
 * Binds one story feed to a profile list item: cover image, like count, an icon for expired
 * stories, and a delete button shown only to the story's author. The view fields and paddings are
 * initialized when the holder is built. updateUI reads mData as a NewFeedBean and refreshes the
 * views. It replaces the delete click listener each time, so the listener acts on the feed
 * currently bound.
 */
package unnamed;

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.VideoFeedBean;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// 用户详情页中的故事条目
public final class ProfileStoryViewHolder extends  BaseRecycleViewHolder {
    public HySignTypeImageView storyImage = (HySignTypeImageView) itemView.findViewById(R.id.profile_story_iv);
    public ImageView deleteButton = (ImageView) itemView.findViewById(R.id.profile_story_delete_iv);
    public ImageView invisibleIcon = (ImageView) itemView.findViewById(R.id.profile_story_invisible_iv);
    public TextView likeCountView = (TextView) itemView.findViewById(R.id.profile_story_like_tv);
    /**
     * 10 dp and 30 dp converted to pixels, passed to expandTouchAreaLater to enlarge the delete
     * button's touch area.
     */
    public final int smallPadding = hy.sohu.com.comm_lib.utils.DensityUtils.dpToPx(context, 10.0F);
    public final int largePadding = hy.sohu.com.comm_lib.utils.DensityUtils.dpToPx(context, 30.0F);

    public ProfileStoryViewHolder(ViewGroup parent, LayoutInflater inflater, int resId) {
        super(inflater, parent, resId);
        // getClass() makes a missing delete view fail with a NullPointerException before the touch
        // area is changed.
        deleteButton.getClass();
        ViewTransitionUtils.expandTouchAreaLater(deleteButton, smallPadding, smallPadding, largePadding, largePadding);
    }

    @Override
    public void updateUI() {
        final NewFeedBean feed = (NewFeedBean) mData;
        if (feed != null) {
            VideoFeedBean videoFeed;
            List<MediaFileBean> pics;
            // Walks sourceFeed.videoFeed.pics, leaving pics null if any link in the chain is null.
            findPics: {
                NewSourceFeedBean sourceFeed = feed.sourceFeed;
                if (sourceFeed != null) {
                    videoFeed = sourceFeed.videoFeed;
                    if (videoFeed != null) {
                        pics = videoFeed.pics;
                        break findPics;
                    }
                }

                pics = null;
            }

            Collection picCollection = (Collection)pics;
            // Only the first picture's bp is loaded. With no pictures, the image view keeps
            // whatever it showed before.
            if (picCollection != null && !picCollection.isEmpty()) {
                ImageLoadUtils.loadImageLogError(storyImage, feed.sourceFeed.videoFeed.pics.get(0).bp);
            }

            Drawable likeDrawable = HyApp.getContext().getResources().getDrawable(R.drawable.ic_like_small_normal);
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // first.
            likeDrawable.setBounds(0, 0, likeDrawable.getIntrinsicWidth(), likeDrawable.getIntrinsicHeight());
            this.likeCountView.setCompoundDrawables(likeDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
            this.likeCountView.setText(feed.sourceFeed != null ? String.valueOf(feed.sourceFeed.likeCount) : "");
            // Milliseconds until expiry. A feed without a sourceFeed counts as 0, which hides the
            // icon. Example: an expireTimeId one second in the past gives -1000 and shows the
            // icon.
            long expire = feed.sourceFeed != null ? feed.sourceFeed.expireTimeId - System.currentTimeMillis() : 0L;
            ImageView invisibleView;
            if (expire < 0L) {
                // 注意逻辑，未过期的不显示
                invisibleView = this.invisibleIcon;
                invisibleView.setVisibility(View.VISIBLE);
            } else {
                invisibleView =  this.invisibleIcon;
                invisibleView.setVisibility(View.INVISIBLE);
            }

            CharSequence userId = (CharSequence)FeedBeanUtils.getUserId(feed);
            // The button shows only for a non-empty user id equal to the value from
            // getUserIdOrAlternative.
            if ((userId == null || userId.length() == 0) || !UserManager2.getInstance().getUserIdOrAlternative().equals(FeedBeanUtils.getUserId(feed))) {
                this.deleteButton.setVisibility(View.GONE);
            } else {
                this.deleteButton.setVisibility(View.VISIBLE);
            }

            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArrayList menu = new ArrayList();
                    // Single menu entry with id 1.
                    menu.add(new PopDialogItem(1, "删除"));

                    (new ActionSheetBuilder()).show(context, menu, new ItemActionListener() {
                        // position is ignored; any item deletes the feed that was captured when
                        // updateUI ran.
                        public void onItemClick(int position) {
                            Context itemContext = context;
                            NewFeedBean clickedFeed = feed;
                            FeedRepostUtils.deleteFeedRequest(itemContext, clickedFeed);
                        }

                        public void onItemCheck(int position, boolean isChecked) {
                        }
                    });
                }

            });
        }
    }
}
