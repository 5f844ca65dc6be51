/*
 * Displays a chat message that shares a feed post. bindViews looks up the views, setupListeners
 * wires clicks, and updateUI fills in the author, official mark and title. updateUI then shows at
 * most one content block, chosen by the numeric feed type: an image grid, a video cover, text, a
 * link card, audio or a vote. The status methods switch the send progress spinner and the failure
 * icon. A tap on the content opens the feed URL. A tap on the failure icon goes through onClick to
 * chatCallback.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;
import hy.sohu.com.app.ugc.share.view.VoteMessageView;
import hy.sohu.com.app.ugc.share.view.widget.TextFeedView;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

public final class ChatMsgFeedHolder extends BaseChatHolder {

    /**
     * The progress spinner and failure icon may be missing from the layout, so every status method
     * null-checks them. Each status method leaves at most one of the two visible.
     */
    public ProgressBar mPbProgress;
    public ImageView mIvFail;
    public HyAvatarView mAvatar;
    public TextView mTvAuthor;
    /**
     * Null when the view with id official_mark_view is missing or is not an OfficialMarkView.
     * updateUI sets the mark only when it is present.
     */
    public OfficialMarkView mOfficialMarkView;
    public TextView mTvFeedTitle;

    /**
     * Holds the image grid that showImages inflates on each bind. hideAllContent empties it before
     * a new grid is added.
     */
    public FrameLayout mFlImgContainer;
    public TextFeedView mTextFeedView;

    public HyUIRoundImageView mIvVideo;
    public ImageView mIvVideoIcon;

    /**
     * Cover, caption and cover background of the link card. showAntLink shows them together for
     * feed types 3, 7 and 12.
     */
    public HyUIRoundImageView mIvAntLink;
    public TextView mTvAntLinkText;
    public View mCoverBg;

    public RecordAudioView mAudioView;

    public VoteMessageView mVoteView;

    public ChatMsgFeedHolder(LayoutInflater inflater, ViewGroup parent,
                             int layoutResId) {
        super(inflater, parent, layoutResId);
    }

    /**
     * Hides both status views, the same as hideAllStatus.
     */
    @Override
    public void hideStatusIcons() {
        if (mIvFail != null) mIvFail.setVisibility(View.GONE);
        if (mPbProgress != null) mPbProgress.setVisibility(View.GONE);
    }

    @Override
    public void showFailIcon() {
        if (mIvFail != null) mIvFail.setVisibility(View.VISIBLE);
        if (mPbProgress != null) mPbProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideAllStatus() {
        if (mIvFail != null) mIvFail.setVisibility(View.GONE);
        if (mPbProgress != null) mPbProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (mIvFail != null) mIvFail.setVisibility(View.GONE);
        if (mPbProgress != null) mPbProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化所有UI控件
     */
    @Override
    public void bindViews() {
        // super runs first. The lookups below fill the fields that setupListeners and updateUI
        // read without null checks, so this must run before them.
        super.bindViews();

        mPbProgress = (ProgressBar) findView(R.id.pb_progress);
        mIvFail = (ImageView) findView(R.id.iv_fail);
        mAvatar = (HyAvatarView) findView(R.id.avatar_view);
        mTvAuthor = (TextView) findView(R.id.tv_feed_author);
        mTvFeedTitle = (TextView) findView(R.id.tv_feed_title);

        mFlImgContainer = (FrameLayout) findView(R.id.fl_imgs_container);
        mTextFeedView = (TextFeedView) findView(R.id.text_feed_view);
        mIvVideo = (HyUIRoundImageView) findView(R.id.iv_video);
        mIvVideoIcon = (ImageView) findView(R.id.iv_video_icon);

        mIvAntLink = (HyUIRoundImageView) findView(R.id.iv_ant_link);
        mTvAntLinkText = (TextView) findView(R.id.tv_ant_link);
        mCoverBg = findView(R.id.ll_cover_bg);

        mAudioView = (RecordAudioView) findView(R.id.recordAudioView);

        mVoteView = (VoteMessageView) findView(R.id.vote_message_View);

        View view = findView(R.id.official_mark_view);
        mOfficialMarkView = view instanceof OfficialMarkView ? (OfficialMarkView) view : null;
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        // A tap on the failure icon reaches onClick, which passes it to chatCallback.onFailClick.
        if (mIvFail != null) {
            mIvFail.setOnClickListener(this);
        }
        // Taps are throttled by ClickGuard and open the feed URL through WebPageLauncher with no
        // bundle. Setting this listener replaces any click listener set on contentView earlier.
        contentView.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            WebPageLauncher.openWithBundle(context, mData.feed.feedUrl, null);
        });
    }

    /**
     * 更新UI显示
     */
    @Override
    public void updateUI() {
        super.updateUI();
        ImageLoadUtils.loadImageDefault(mAvatar, mData.feed.feedUserAvatar);
        // An empty name falls back to the default username string. A name longer than 10
        // characters is cut: a 12-character name shows its first 10 characters followed by "...".
        String name = TextUtils.isEmpty(mData.feed.feedUserName) ? context.getString(R.string.newchat_default_username) :
                                   (mData.feed.feedUserName.length() <= 10 ? mData.feed.feedUserName : mData.feed.feedUserName.substring(0, 10) + "...");

        mTvAuthor.setText(name + " 的动态");

        if (mOfficialMarkView != null) {
            mOfficialMarkView.setData(mData.feed.officialMark);
        }
        // The title row is hidden when the feed has no title.
        if (TextUtils.isEmpty(mData.feed.feedTitle)) {
            mTvFeedTitle.setVisibility(View.GONE);
        }
        else {
            mTvFeedTitle.setVisibility(View.VISIBLE);
            mTvFeedTitle.setText(mData.feed.feedTitle);
        }
        // Hides every content block and clears the old image grid first, so only the block picked
        // below ends up visible.
        hideAllContent();

        // 按动态类型展示对应内容
        switch (Integer.parseInt(mData.feed.feedType)) {
            case 1:
                showImages();
                break;
            case 2:
                showVideo();
                break;
            case 4:
            case 14:
                showTextFeed();
                break;
            case 3:
            case 7:
            case 12:
                showAntLink();
                break;
            case 9:
                showAudio();
                break;
            case 16:
                showVote();
                break;
            default:
                break;
        }
    }

    @Override
    public void applyMargins() {
        super.applyMargins();
        // The cast requires contentView to sit in a RelativeLayout. The left and right margins are
        // set to 10 dp, converted to pixels.
        RelativeLayout.LayoutParams mRlMainParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        mRlMainParams.leftMargin = DensityUtils.dp2px(context, 10.0f);
        mRlMainParams.rightMargin = DensityUtils.dp2px(context, 10.0f);
        contentView.setLayoutParams(mRlMainParams);
    }

    /**
     * 隐藏所有动态内容
     */
    public final void hideAllContent() {
        mFlImgContainer.setVisibility(View.GONE);
        mIvVideoIcon.setVisibility(View.GONE);
        mIvVideo.setVisibility(View.GONE);
        mTvAntLinkText.setVisibility(View.GONE);
        mIvAntLink.setVisibility(View.GONE);
        mTextFeedView.setVisibility(View.GONE);
        mCoverBg.setVisibility(View.GONE);
        mAudioView.setVisibility(View.GONE);
        mVoteView.setVisibility(View.GONE);

        mFlImgContainer.removeAllViews();
    }

    /**
     * Chooses a grid layout by image count. Counts 1, 2 and 3 get matching layouts, while 0, 4 or
     * more use the four-image layout. The grid is inflated without being attached, filled, then
     * added to the container.
     */
    public final void showImages() {
        mFlImgContainer.setVisibility(View.VISIBLE);
        ViewGroup imgContainerView;
        int feedImgListSize = mData.feed != null && mData.feed.feedImgs != null ? mData.feed.feedImgs.size() : 0;
        switch (feedImgListSize) {
            case 1:
                imgContainerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_one_img, mFlImgContainer, false);
                break;
            case 2:
                imgContainerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_two_img, mFlImgContainer, false);
                break;
            case 3:
                imgContainerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_three_img, mFlImgContainer, false);
                break;
            default:
                imgContainerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_feed_four_img, mFlImgContainer, false);
                break;
        }

        // Loads no more images than the grid has children. For example, 6 images in a grid with 4
        // children load only the first 4. Each child is cast to ImageView and shows a Bg_1
        // placeholder while loading.
        int containerimgSize = imgContainerView.getChildCount();
        for (int i = 0; i < feedImgListSize; i++) {
            if (containerimgSize == i) {
                break;
            }
            ImageLoadUtils.loadImageWithPlaceholder((ImageView) imgContainerView.getChildAt(i), mData.feed.feedImgs.get(i).getUrl(), R.color.Bg_1);
        }

        mFlImgContainer.addView(imgContainerView);
    }

    public final void showTextFeed() {
        // 显示文本动态
        mTextFeedView.setVisibility(View.VISIBLE);
        mTextFeedView.getTextFeedTextView().setText(mData.feed.feedContent);
        mTextFeedView.scheduleTextSizeUpdate();
    }

    public final void showVideo() {
        // 显示视频
        mIvVideoIcon.setVisibility(View.VISIBLE);
        mIvVideo.setVisibility(View.VISIBLE);
        // The first entry of feedImgs is used as the cover, so video feeds need a non-empty image
        // list.
        ImageLoadUtils.loadImageLogError(mIvVideo, mData.feed.feedImgs.get(0).getUrl());
    }

    public final void showAntLink() {
        mIvAntLink.setVisibility(View.VISIBLE);
        mCoverBg.setVisibility(View.VISIBLE);
        mTvAntLinkText.setVisibility(View.VISIBLE);
        // With no images the link-failed drawable is shown directly. Otherwise it is the
        // placeholder while the first image loads.
        if (CollectionUtils2.isEmpty(mData.feed.feedImgs)) {
            ImageLoadUtils.loadResourceId(mIvAntLink, R.drawable.img_linkfailed_mid);
        }
        else {
            ImageLoadUtils.loadImageWithPlaceholder(mIvAntLink, mData.feed.feedImgs.get(0).getUrl(), R.drawable.img_linkfailed_mid);
        }
        mTvAntLinkText.setText(mData.feed.feedContent);
    }

    public final void showAudio() {
        // 显示音频
        mAudioView.setVisibility(View.VISIBLE);
        // The audio view builds its chat display from feedContent.
        mAudioView.updateChatUi(mData.feed.feedContent);
    }

    public final void showVote() {
        mVoteView.setVisibility(View.VISIBLE);
        // The vote view receives the whole feed object, not a single field.
        mVoteView.setData(mData.feed);

    }

    /**
     * 统一设置背景属性
     */
    @Override
    public void updateBackground() {
        // Messages sent by the user get the yellow-styled background and others get the
        // black-styled one.
        if (mData.isSelfSend()) {
            bgView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            bgView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    /**
     * 统一点击事件处理
     */
    @Override
    public void onClick(View v) {
        // super.onClick runs before the fast-click check, so the base handling happens even for
        // throttled taps. Only the two ids below reach chatCallback.
        super.onClick(v);

        if (ClickGuard.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.iv_fail) {
            chatCallback.onFailClick(mData);
        }
        else if (v.getId() == R.id.ll_content_bg) {
            chatCallback.onContentClick(mData);
        }
    }

    /**
     * 返回item布局ID
     */
    @Override
    public int getLayoutId() {
        // Layout id of the shared-feed chat item.
        return R.layout.item_chat_msg_feed;
    }


}
