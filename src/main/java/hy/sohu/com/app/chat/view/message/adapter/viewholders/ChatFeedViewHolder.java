/*
 * Renders a chat message that shares a feed post. The header shows the poster's avatar, a name
 * capped at ten characters and an optional title, and below it sits one content block chosen from
 * the numeric feedType. initContentViews looks up the child views once. bindData then fills the
 * header and calls hideFeedViews before at most one show method, so a recycled holder never keeps
 * the previous message's block. Send progress toggles the failure icon and progress bar, and
 * tapping the content opens the feed's URL through CircleRouter, with ClickGuard dropping rapid
 * repeat taps.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;
import hy.sohu.com.app.ugc.share.view.VoteMessageView;
import hy.sohu.com.app.ugc.share.view.widget.TextFeedView;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * Every data access casts the inherited data to ChatMsgBean and reads its feed. Apart from the
 * count in showImageGrid, these reads assume feed is set.
 */
public final class ChatFeedViewHolder extends ChatBaseViewHolder {

    /**
     * Nullable, so the send-state methods and bindClickListeners check it before use, and
     * setProgressBar can replace it.
     */
    @Nullable
    public ProgressBar progressBar;

    @Nullable
    public ImageView failImage;

    public HyAvatarView avatarView;

    public TextView authorView;

    public TextView titleView;

    public FrameLayout imgContainer;

    public TextFeedView textFeedView;

    public HyUIRoundImageView videoImage;

    public ImageView videoIconView;

    public HyUIRoundImageView antLinkImage;

    public TextView antLinkText;

    public View coverBg;

    public RecordAudioView audioView;

    public VoteMessageView voteView;

    public ChatFeedViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent, int type) {
        super(inflater, parent, type);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_feed;
    }

    /**
     * These lookups must run before bindData, because bindData, hideFeedViews and the show methods
     * use the cached views without null checks.
     */
    @Override
    public void initContentViews() {
        super.initContentViews();
        progressBar = (ProgressBar) findViewInContent(R.id.pb_progress);
        failImage = (ImageView) findViewInContent(R.id.iv_fail);
        avatarView = (HyAvatarView) findViewInContent(R.id.avatar_view);
        authorView = (TextView) findViewInContent(R.id.tv_feed_author);
        titleView = (TextView) findViewInContent(R.id.tv_feed_title);
        imgContainer = (FrameLayout) findViewInContent(R.id.fl_imgs_container);
        textFeedView = (TextFeedView) findViewInContent(R.id.text_feed_view);
        videoImage = (HyUIRoundImageView) findViewInContent(R.id.iv_video);
        videoIconView = (ImageView) findViewInContent(R.id.iv_video_icon);
        antLinkImage = (HyUIRoundImageView) findViewInContent(R.id.iv_ant_link);
        antLinkText = (TextView) findViewInContent(R.id.tv_ant_link);
        coverBg = findViewInContent(R.id.ll_cover_bg);
        audioView = (RecordAudioView) findViewInContent(R.id.recordAudioView);
        voteView = (VoteMessageView) findViewInContent(R.id.vote_message_View);
    }

    @Override
    public void bindData() {
        super.bindData();

        // 绑定头像 名称
        GlideUtils.loadAvatar(avatarView, ((ChatMsgBean) data).feed.feedUserAvatar);
        // An empty or null name falls back to the default username string. A name longer than ten
        // characters keeps its first ten and gains "...", so a 12-character name becomes 10
        // characters plus the ellipsis.
        String name;
        if (TextUtils.isEmpty(((ChatMsgBean) data).feed.feedUserName)) {
            name = context.getString(R.string.newchat_default_username);
        } else {
            if (((ChatMsgBean) data).feed.feedUserName.length() > 10) {
                name = ((ChatMsgBean) data).feed.feedUserName.substring(0, 10) + "...";
            } else {
                name = ((ChatMsgBean) data).feed.feedUserName;
            }
        }
        authorView.setText(name + " 的动态");

        // 绑定标题
        if (TextUtils.isEmpty(((ChatMsgBean) data).feed.feedTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(((ChatMsgBean) data).feed.feedTitle);
        }
        // The holder may be reused for a different feedType, so every content block is reset
        // first. Without this, a block from an earlier bind would stay visible next to the new
        // one.
        hideFeedViews();
        // feedType is a string parsed as an int, so a non-numeric value throws
        // NumberFormatException. A number with no case, such as 5, leaves every content block
        // hidden. Some types share a block: 3, 12 and 7 show the link card, and 4 and 14 show the
        // text feed.
        switch (Integer.parseInt(((ChatMsgBean) data).feed.feedType)) {
            case 1: {
                showImageGrid();
                break;
            }
            case 2: {
                showVideo();
                break;
            }
            case 3:
            case 12:
            case 7: {
                showAntLinkView();
                break;
            }
            case 4:
            case 14: {
                showTextFeed();
                break;
            }
            case 9: {
                showAudioContent();
                break;
            }
            case 16: {
                showVote();
                break;
            }
        }

    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        // The cast assumes contentView sits in a RelativeLayout. Both side margins are set to 10dp
        // converted to pixels for the screen density, overriding whatever the superclass set for
        // them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.leftMargin = DensityUtils.dp2Px(context, 10.0F);
        params.rightMargin = DensityUtils.dp2Px(context, 10.0F);
        contentView.setLayoutParams(params);
    }

    @Override
    public void updateBackground() {
        // The background drawable depends on the sender: one for messages this user sent, another
        // for received ones.
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    /**
     * The first feedImgs entry is used as the video cover, so this expects feedImgs to hold at
     * least one entry.
     */
    public final void showVideo() {
        videoIconView.setVisibility(View.VISIBLE);
        videoImage.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(videoImage, ((ChatMsgBean) data).feed.feedImgs.get(0).getUrl());
    }

    public final void showImageGrid() {
        imgContainer.setVisibility(View.VISIBLE);
        // A null feed or a null image list counts as 0 images.
        int size = ((ChatMsgBean) data).feed != null && ((ChatMsgBean) data).feed.feedImgs != null
            ? ((ChatMsgBean) data).feed.feedImgs.size() : 0;

        ViewGroup imgRoot;
        // One, two and three images get matching layouts. Any other count, including 0 and more
        // than three, uses the four-image layout. Inflating with attachToRoot false keeps the root
        // detached until the addView below.
        if (size == 1) {
            View nineImgView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_one_img, imgContainer, false);
            imgRoot = (ViewGroup) nineImgView;
        } else if (size == 2) {
            View nineImgView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_two_img, imgContainer, false);
            imgRoot = (ViewGroup) nineImgView;
        } else if (size == 3) {
            View nineImgView =
                LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_three_img, imgContainer, false);
            imgRoot = (ViewGroup) nineImgView;
        } else {
            View nineImgView =
                LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_four_img, imgContainer, false);
            imgRoot = (ViewGroup) nineImgView;
        }

        // Children are filled in order, stopping when either the images or the children run out.
        // With 6 images and a layout of 4 children only the first 4 load, and with 0 images
        // nothing loads. Each child is cast to ImageView, so the grid layouts must hold only image
        // views as direct children.
        int imgCount = imgRoot.getChildCount();
        for (int i = 0; i < size; i++) {
            if (imgCount == i) break;
            View view = imgRoot.getChildAt(i);
            GlideUtils.loadImage((ImageView) view, ((ChatMsgBean) data).feed.feedImgs.get(i).getUrl(), R.color.Bg_1);
        }
        // hideFeedViews already emptied the container, so this grid is its only child.
        imgContainer.addView(imgRoot);
    }

    public final void showTextFeed() {
        textFeedView.setVisibility(View.VISIBLE);
        textFeedView.getTextFeedTextView().setText(((ChatMsgBean) data).feed.feedContent);
        textFeedView.scheduleTextSizeUpdate();
    }

    public final void showAntLinkView() {
        antLinkImage.setVisibility(View.VISIBLE);
        coverBg.setVisibility(View.VISIBLE);
        antLinkText.setVisibility(View.VISIBLE);
        // 蚂蚁链接封面
        if (CollectionUtils2.isEmpty(((ChatMsgBean) data).feed.feedImgs)) {
            GlideUtils.loadDrawable(antLinkImage, R.drawable.img_linkfailed_mid);
        } else {
            GlideUtils.loadImage(antLinkImage, ((ChatMsgBean) data).feed.feedImgs.get(0).getUrl(), R.drawable.img_linkfailed_mid);
        }
        antLinkText.setText(((ChatMsgBean) data).feed.feedContent);
    }

    public final void showAudioContent() {
        audioView.setVisibility(View.VISIBLE);
        // For audio feeds, feedContent carries the voice duration in seconds (the repost puts
        // voiceFeed.duration there), not text.
        String id = ((ChatMsgBean) data).feed.feedContent;
        // The value goes to updateUIForChat unchanged, with no parsing here.
        audioView.updateUIForChat(id);
    }

    public final void showVote() {
        voteView.setVisibility(View.VISIBLE);
        // The whole feed object is passed, and VoteMessageView reads what it needs from it.
        voteView.setData(((ChatMsgBean) data).feed);
    }

    public final void hideFeedViews() {
        // 将所有的钩子view完全隐藏（即GONE）
        imgContainer.setVisibility(View.GONE);
        videoIconView.setVisibility(View.GONE);
        videoImage.setVisibility(View.GONE);
        antLinkText.setVisibility(View.GONE);
        antLinkImage.setVisibility(View.GONE);
        textFeedView.setVisibility(View.GONE);
        coverBg.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        voteView.setVisibility(View.GONE);
        // showImageGrid adds a newly inflated grid on each bind, so without this removal the grids
        // would pile up in the container.
        imgContainer.removeAllViews();
    }

    /**
     * The four send-state methods only toggle failImage and progressBar. Loading shows the
     * spinner, failure shows the icon, and reset and sent hide both. Each view is null-checked
     * because both fields are nullable.
     */
    @Override
    public void resetSendState() {
        if (failImage != null) {
            failImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailState() {
        if (failImage != null) {
            failImage.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSentState() {
        if (failImage != null) {
            failImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingState() {
        if (failImage != null) {
            failImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        super.onClick(v);
        // The base handler runs before the fast-click check, so only this class's own branching is
        // throttled.
        if (ClickGuard.isFastClick()) return;
        if (v.getId() == R.id.iv_fail) {
            listener.onItemForward(data);
        } else if (v.getId() == R.id.ll_content_bg) {
            listener.onItemDelete(data);
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        if (failImage != null) {
            failImage.setOnClickListener(this);
        }
        // The content view gets its own lambda instead of this holder, so its taps reach
        // onFeedClick rather than onClick.
        contentView.setOnClickListener(v -> onFeedClick(this, v));

    }

    /**
     * After the fast-click check, it reads the holder's data at tap time, so a rebound holder
     * routes to the newest feedUrl. The third route argument is null.
     */
    public static void onFeedClick(ChatFeedViewHolder holder, View v) {
        if (ClickGuard.isFastClick()) return;
        CircleRouter.route(holder.context, ((ChatMsgBean) holder.data).feed.feedUrl, null);
    }

    @Nullable
    public final ImageView getFailImage() {
        return failImage;
    }

    /**
     * Replaces the view the send-state methods act on. With null they skip the icon.
     */
    public final void setFailImage(@Nullable ImageView imageView) {
        failImage = imageView;
    }

    @Nullable
    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final void setProgressBar(@Nullable ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
