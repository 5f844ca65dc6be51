/*
 * Binds a chat message that carries a feed comment to its row views: a title with the commenter's
 * name, the comment text and picture, and a preview box for the commented feed. findViews resolves
 * the views and must run before the other methods, several of which read its fields without null
 * checks. updateMarginsAndAlign and updateBackground place and colour the bubble according to
 * mData.isSelfSend(). updateUI clears the preview with resetFeedViews and then styles it from
 * commentFeedTpl and commentFeedStpl. The holder is its own click listener, so onClick tells views
 * apart by id to resend the message or open one of two jump URLs.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

/**
 * <p>
 * 消息列表item评论
 */
public final class ChatMsgCommentHolder extends BaseChatHolder {

    public TextView titleText;//评论来自@xxx
    public TextView commentContent;//人评论的内容
    public HyUIRoundImageView commentImage;//人发布的图片
    public View feedLayout;//Feed布局mark向上对其
    public View leftMark;//左侧渲染的mark标志
    public View rightMark;//右侧渲染的mark标志
    public View includeFeed;//Feed布局
    public View contentLayout;//Feed外层布局
    public ImageView feedImage;//Feed图片
    public ImageView feedLogo;//Feed按钮
    public View feedLogoLayout;//Feed按钮外层布局
    public TextView feedText;//Feed的主要文字
    public TextView feedContent;//摘要信息
    public ImageView voiceImage;//音频
    public ImageView failView;
    public ProgressBar progressBar;
    /**
     * Captured in findViews before updateUI can change any background, so resetFeedViews can put
     * the layout's own drawable back after a repost style has replaced it.
     */
    private Drawable contentLayoutBackground;//Feed外层布局默认背景


    public View unsupportLayout;//不支持的布局
    public TextView unsupportText;//消息类型

    public ChatMsgCommentHolder(LayoutInflater inflater, ViewGroup parent, int viewResId) {
        super(inflater, parent, viewResId);
    }

    /**
     * Each view is null-checked, so these status calls do nothing to a view that findViews left
     * unset; clearStatus below produces the same state.
     */
    @Override
    public void hideStatus() {
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The retry icon and the progress bar are kept mutually exclusive: failure shows the icon and
     * hides the bar, and showProgress does the reverse.
     */
    @Override
    public void showFail() {
        if (failView != null) {
            failView.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void clearStatus() {
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves the fail icon, the bubble body and the feed preview, and onClick
     * separates them by id. contentView has no null check, so it must be set before this runs.
     */
    @Override
    public void setListeners() {
        super.setListeners();
        if (failView != null) {
            failView.setOnClickListener(this);
        }
        contentView.setOnClickListener(this);
        if (includeFeed != null) {
            includeFeed.setOnClickListener(this);
        }
    }

    /**
     * <p>
     * 恢复默认样式
     */
    public final void resetFeedViews() {
        // Every view that a branch of updateUI may show or restyle returns to its default here, so
        // the layout from an earlier bind cannot carry over. feedContent becomes INVISIBLE rather
        // than GONE, which keeps its space in the layout.
        feedImage.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setBackground(contentLayoutBackground);
        voiceImage.setVisibility(View.GONE);
        feedLogoLayout.setVisibility(View.GONE);
        feedLogo.setVisibility(View.GONE);
        feedContent.setVisibility(View.INVISIBLE);
        feedText.setVisibility(View.GONE);
        if (unsupportLayout != null) {
            unsupportLayout.setVisibility(View.GONE);
        }

    }

    /**
     * <p>
     * 设置箭头的高度用以配合FEED对齐
     */

    public final void setMarkHeight(int markHeight) {
        ((LinearLayout.LayoutParams) leftMark.getLayoutParams()).height = markHeight;
        ((LinearLayout.LayoutParams) rightMark.getLayoutParams()).height = markHeight;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the rapid-click check, so it still sees clicks that are
        // dropped below.
        super.onClick(v);
        if (ClickGuard.isClickTooFast()) {
            return;
        }
        // An empty or null jump URL leaves the click without effect; no fallback page is opened.
        switch (v.getId()) {
            case R.id.iv_fail:
                // 重试按钮
                TextureRenderer.resendMessage(mData);
                break;
            case R.id.content_view:
                if (!TextUtils.isEmpty(mData.feedComment.commentJumpUrl)) {
                    WebPageLauncher.openWithBundle(context, mData.feedComment.commentJumpUrl, null);
                }
                break;
            case R.id.includeFeed:
                if (!TextUtils.isEmpty(mData.feedComment.commentFeedJumpUrl)) {
                    WebPageLauncher.openWithBundle(context, mData.feedComment.commentFeedJumpUrl, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateMarginsAndAlign() {
        super.updateMarginsAndAlign();
        // The bubble gets 10 on each side, converted by DensityUtils.toPx. The params are set back
        // so the new margins take effect.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        p.leftMargin = DensityUtils.toPx(context, 10);
        p.rightMargin = DensityUtils.toPx(context, 10);
        contentView.setLayoutParams(p);

        // feedLayout is pinned to the sender's side, and only the arrow on that side shows. The
        // opposite rule is removed first because the same params stay on the view from call to
        // call, and holding both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT would stretch the view
        // across its parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedLayout.getLayoutParams();
        if (mData.isSelfSend()) {
            if (rightMark != null)
                rightMark.setVisibility(View.VISIBLE);
            if (leftMark != null)
                leftMark.setVisibility(View.GONE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // -1 equals RelativeLayout.TRUE, the value that switches a verb-style rule on.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        } else {
            if (rightMark != null)
                rightMark.setVisibility(View.GONE);
            if (leftMark != null)
                leftMark.setVisibility(View.VISIBLE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        }
    }

    @Override
    public void updateBackground() {
        // The comment image's round colour takes the same branch as the background (Ylw_1 or
        // Blk_8), so it matches the fill the row has just been given.
        if (mData.isSelfSend()) {
            rootView.setBackgroundResource(R.drawable.shape_rect_three_corner_10_bg_ylw1);
            if (commentImage != null) {
                commentImage.setRoundColor(context.getResources().getColor(R.color.Ylw_1));
            }
        } else {
            rootView.setBackgroundResource(R.drawable.shape_rect_three_corner_10_border_bg_blk8);
            if (commentImage != null) {
                commentImage.setRoundColor(context.getResources().getColor(R.color.Blk_8));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_msg_comment;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (titleText != null)
            titleText.setText("评论来自@" + mData.feedComment.commentUsername);

        // insertAtTagText combines the comment text with its commentAt data. The visibility check
        // below reads the formatted result, so a comment that formats to empty text is hidden.
        if (commentContent != null)
            commentContent.setText(TextFormatUtils.insertAtTagText(mData.feedComment.commentContent, mData.feedComment.commentAt));

        if (!TextUtils.isEmpty(commentContent != null ? commentContent.getText() : null)) {
            commentContent.setVisibility(View.VISIBLE);
        } else if (commentContent != null) {
            commentContent.setVisibility(View.GONE);
        }
        // The picture shows only for a non-empty commentPicUrl. Otherwise it is GONE and takes no
        // space.
        if (!TextUtils.isEmpty(mData.feedComment.commentPicUrl)) {
            commentImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageLogError(commentImage, mData.feedComment.commentPicUrl);
        } else {
            commentImage.setVisibility(View.GONE);
        }


        // Arrow heights: 78 matches the square preview box sized in findViews, 37 is used when
        // only the audio icon shows, and 26 is used for the unsupported-type notice. The default
        // of 78 assumes the preview box stays visible.
        int voicePx = DensityUtils.dp2px(context, 78);
        int logoPx = DensityUtils.dp2px(context, 37);
        int imageNoPx = DensityUtils.dp2px(context, 26);


        setMarkHeight(voicePx);

        //默认状态为左右等高，适合于Feed存在的状况

        resetFeedViews();

        // A nonzero commentFeedTpl that isOriginalTpl rejects takes the repost style and returns
        // early, so commentFeedStpl is never read. A commentFeedTpl of 0 short-circuits the check
        // and always falls through to the switch.
        if (mData.feedComment.commentFeedTpl != 0 && !FeedBeanUtils.isOriginalTpl(mData.feedComment.commentFeedTpl)) {//转帖样式
            contentLayout.setBackgroundResource(R.drawable.bg_gray_repost_text);
            feedContent.setVisibility(View.INVISIBLE);
            feedText.setVisibility(View.VISIBLE);
            feedText.setText(TextFormatUtils.insertAtTagText(mData.feedComment.commentFeedContent, mData.feedComment.commentFeedAt));
            return;
        }

        // With a null commentFeedContent, cases 1 and 16 and the default change nothing and leave
        // the reset state: the preview box visible with its default background and all of its
        // styled children hidden.
        switch (mData.feedComment.commentFeedStpl) {
            case 1:
                // 图文
                if (mData.feedComment.commentFeedContent != null) {
                    feedImage.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImageWithPlaceholder(feedImage, mData.feedComment.commentFeedImageUrl, R.color.Bg_1);
                    feedContent.setVisibility(View.VISIBLE);
                    feedContent.setText(TextFormatUtils.insertAtTagText(mData.feedComment.commentFeedContent, mData.feedComment.commentFeedAt));
                }
                break;
            case 3:
            case 7:
            case 12:
                // 链接样式
                feedImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageWithPlaceholder(feedImage, mData.feedComment.commentFeedImageUrl, R.color.Bg_1);
                feedLogo.setVisibility(View.VISIBLE);
                feedLogoLayout.setVisibility(View.VISIBLE);
                feedLogo.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_lianjie_1, 50, R.color.Blk_12));
                break;
            case 2:
                // 视频
                feedImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageWithPlaceholder(feedImage, mData.feedComment.commentFeedImageUrl, R.color.Bg_1);
                feedLogo.setVisibility(View.VISIBLE);
                feedLogoLayout.setVisibility(View.VISIBLE);
                feedLogo.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_zanting_1, 50, R.color.Blk_12));
                break;
            case 16:
                // 投票
                if (mData.feedComment.commentFeedContent != null) {
                    if (feedImage != null) {
                        feedImage.setVisibility(View.VISIBLE);
                        // This case sets a fixed drawable and does not load commentFeedImageUrl.
                        feedImage.setImageResource(R.drawable.img_vote_normal);
                    }
                    feedContent.setVisibility(View.VISIBLE);
                    feedContent.setText(TextFormatUtils.insertAtTagText(mData.feedComment.commentFeedContent, mData.feedComment.commentFeedAt));
                }
                break;
            case 9:
                // 音频
                contentLayout.setVisibility(View.GONE);
                voiceImage.setVisibility(View.VISIBLE);
                setMarkHeight(logoPx);
                break;
            case 4:
            case 14:
                //转帖样式
                contentLayout.setBackgroundResource(R.drawable.bg_gray_repost_text);
                feedContent.setVisibility(View.INVISIBLE);
                feedText.setVisibility(View.VISIBLE);
                feedText.setText(TextFormatUtils.insertAtTagText(mData.feedComment.commentFeedContent, mData.feedComment.commentFeedAt));
                break;
            default:
                // 不支持的类型
                if (mData.feedComment.commentFeedContent != null) {
                    if (feedImage != null)
                        feedImage.setVisibility(View.GONE);
                    if (contentLayout != null)
                        contentLayout.setVisibility(View.GONE);
                    feedContent.setVisibility(View.VISIBLE);
                    feedContent.setText(TextFormatUtils.insertAtTagText(mData.feedComment.commentFeedContent, mData.feedComment.commentFeedAt));
                    if (unsupportLayout != null)
                        unsupportLayout.setVisibility(View.VISIBLE);
                    if (unsupportText != null) {
                        unsupportText.setText(context.getString(R.string.chat_msg_unsupport_text));
                    }
                    setMarkHeight(imageNoPx);
                }
                break;


        }
    }

    @Override
    public void findViews() {
        // Base-class lookups run first. The rest of this method then fills the fields that every
        // other method reads.
        super.findViews();
        progressBar = findView(R.id.pb_progress);
        failView = findView(R.id.iv_fail);
        // titleText, feedText and feedContent are found by ids from a different R class than the
        // other views.
        titleText = findView(com.sohu.scad.R.id.title);// 标题文字
        commentContent = findView(R.id.commentContent);// 评论内容
        commentImage = findView(R.id.commentImg);// 发布图片
        feedLayout = findView(R.id.feedLayout);// 连接布局
        leftMark = findView(R.id.leftMark);// 左侧箭头
        rightMark = findView(R.id.rightMark);// 右侧箭头
        includeFeed = findView(R.id.includeFeed);// Feed布局与其控件
        // The preview children are looked up inside includeFeed rather than the whole row, so ids
        // such as img or content resolve only within the included layout.
        contentLayout = includeFeed.findViewById(R.id.contentLayout);// 图片布局
        contentLayoutBackground = contentLayout.getBackground();
        feedImage = includeFeed.findViewById(R.id.img);// 图片
        feedLogo = includeFeed.findViewById(R.id.logo);// 链接符号
        feedLogoLayout = includeFeed.findViewById(R.id.logoLayout);// 链接符号
        feedText = includeFeed.findViewById(com.sohu.scad.R.id.text);// 图片主要的摘要信息
        feedContent = includeFeed.findViewById(com.sohu.scad.R.id.content);// 图片主要的摘要信息
        voiceImage = includeFeed.findViewById(R.id.imgVoice);// 音频的布局
        unsupportLayout = findView(R.id.includeUnsupport);//不支持布局
        unsupportText = unsupportLayout == null ? null : unsupportLayout.findViewById(R.id.tv_msg);

        // The feed text size is fixed at 10 in density-independent units, whatever the included
        // layout declares.
        feedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        // The preview box and its image are forced to a 78 square, the same figure updateUI uses
        // for the default arrow height; the logo is forced to 36.
        int feedSize = DensityUtils.dp2px(context, 78);
        int logoSize = DensityUtils.dp2px(context, 36);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams1.width = feedSize;
        layoutParams1.height = feedSize;

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) feedImage.getLayoutParams();
        layoutParams2.width = feedSize;
        layoutParams2.height = feedSize;

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) feedLogo.getLayoutParams();
        layoutParams3.width = logoSize;
        layoutParams3.height = logoSize;
    }
}
