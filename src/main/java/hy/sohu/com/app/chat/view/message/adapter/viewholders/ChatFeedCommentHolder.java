/*
 * Binds a chat message that carries a comment on a feed: a header with the commenter's name, the
 * comment text and an optional picture, then a preview of the commented feed whose look depends on
 * the feed's template codes. initContentViews finds the views, fixes the preview sizes and saves
 * the preview's original background. bindData calls resetViews to clear the last bind, then picks
 * one preview layout. updateLayoutParams and updateBackground align and colour the bubble by
 * sender, and the send-state methods toggle the progress bar and fail icon. initContentViews must
 * run before bindData, resetViews or setMarkHeight, which use its views without null checks.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import unnamed.FeedBeanUtils;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.TextFormatUtils;
import unnamed.BitmapUtil;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * Every view field is nullable, but several (feedImage, contentLayout, feedContent, feedText,
 * voiceImage, logoImage, logoLayout, leftMark, rightMark) are used unchecked in binding, so they
 * must be present in the layout.
 */
public final class ChatFeedCommentHolder extends ChatBaseViewHolder {
    @Nullable
    public TextView titleText;
    @Nullable
    public TextView commentContentText;
    @Nullable
    public HyUIRoundImageView commentImage;
    /**
     * Side bar shown only for received messages; its height is changed together with rightMark
     * through setMarkHeight.
     */
    @Nullable
    public View leftMark;
    @Nullable
    public View rightMark;
    @Nullable
    public ProgressBar progressBar;
    @Nullable
    public ImageView failIcon;
    @Nullable
    public View feedLayout;
    /**
     * Container of the feed preview; the preview's child views are looked up inside it, and it has
     * its own click target separate from the bubble.
     */
    @Nullable
    public View feedInclude;
    @Nullable
    public View contentLayout;
    /**
     * Background contentLayout had when first found, kept so resetViews can undo the gray
     * background that some template branches set.
     */
    private Drawable contentLayoutBackground;
    @Nullable
    public ImageView feedImage;
    @Nullable
    public ImageView logoImage;
    @Nullable
    public View logoLayout;
    @Nullable
    public TextView feedText;
    @Nullable
    public TextView feedContent;
    @Nullable
    public ImageView voiceImage;
    /**
     * Optional notice shown for unknown sub-templates; it and unsupportText stay null if the
     * layout has no such view, so every use checks them.
     */
    @Nullable
    public View unsupportLayout;
    @Nullable
    public TextView unsupportText;

    public ChatFeedCommentHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group, int viewType) {
        super(inflater, group, viewType);
    }

    /**
     * The setters only swap the stored reference; they do not repeat the sizing done in
     * initContentViews, so a view set this way keeps its own layout size.
     */
    public final void setRightMark(@Nullable View view) {
        this.rightMark = view;
    }

    public final void setTitleText(@Nullable TextView view) {
        this.titleText = view;
    }

    public final void setCommentContentText(@Nullable TextView view) {
        this.commentContentText = view;
    }

    public final void setFeedLayout(@Nullable View view) {
        this.feedLayout = view;
    }

    public final void setProgressBar(@Nullable ProgressBar bar) {
        this.progressBar = bar;
    }

    public final void setFailIcon(@Nullable ImageView view) {
        this.failIcon = view;
    }

    public final void setLeftMark(@Nullable View view) {
        this.leftMark = view;
    }

    public final void setFeedInclude(@Nullable View view) {
        this.feedInclude = view;
    }

    public final void setLogoLayout(@Nullable View view) {
        this.logoLayout = view;
    }

    @Nullable
    public final ImageView getFeedImage() {
        return this.feedImage;
    }

    public final void setUnsupportText(@Nullable TextView view) {
        this.unsupportText = view;
    }

    public final void setUnsupportLayout(@Nullable View view) {
        this.unsupportLayout = view;
    }

    public final void setFeedImage(@Nullable ImageView view) {
        this.feedImage = view;
    }

    public final void setCommentImage(@Nullable HyUIRoundImageView view) {
        this.commentImage = view;
    }

    @Nullable
    public final ImageView getFailIcon() {
        return this.failIcon;
    }

    @Nullable
    public final View getLogoLayout() {
        return this.logoLayout;
    }

    @Nullable
    public final TextView getCommentContentText() {
        return this.commentContentText;
    }

    @Nullable
    public final View getUnsupportLayout() {
        return this.unsupportLayout;
    }

    @Nullable
    public final HyUIRoundImageView getCommentImage() {
        return this.commentImage;
    }

    @Nullable
    public final TextView getTitleText() {
        return this.titleText;
    }

    @Nullable
    public final TextView getFeedText() {
        return this.feedText;
    }

    @Nullable
    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Nullable
    public final ImageView getVoiceImage() {
        return this.voiceImage;
    }

    @Nullable
    public final View getRightMark() {
        return this.rightMark;
    }

    @Nullable
    public final TextView getUnsupportText() {
        return this.unsupportText;
    }

    public final void setLogoImage(@Nullable ImageView view) {
        this.logoImage = view;
    }

    @Nullable
    public final View getLeftMark() {
        return this.leftMark;
    }

    public final void setContentLayout(@Nullable View view) {
        this.contentLayout = view;
    }

    @Nullable
    public final View getFeedLayout() {
        return this.feedLayout;
    }

    @Nullable
    public final TextView getFeedContent() {
        return this.feedContent;
    }

    @Nullable
    public final ImageView getLogoImage() {
        return this.logoImage;
    }

    public final void setVoiceImage(@Nullable ImageView view) {
        this.voiceImage = view;
    }

    @Nullable
    public final View getFeedInclude() {
        return this.feedInclude;
    }

    public final void setFeedContent(@Nullable TextView view) {
        this.feedContent = view;
    }

    public final void setFeedText(@Nullable TextView view) {
        this.feedText = view;
    }

    @Nullable
    public final View getContentLayout() {
        return this.contentLayout;
    }

    @Override
    public int getLayoutResId() {
        return hy.sohu.com.app.R.layout.item_chat_msg_comment;
    }

    @Override
    public void bindData() {
        // The base binding runs first; everything below reads the comment data through this.data
        // cast to ChatMsgBean.
        super.bindData();
        TextView titleView = this.titleText;
        if (titleView != null) {
            // A fixed label ending in @ is prefixed to the commenter's username; a null username
            // is appended as the text "null" by string concatenation.
            titleView.setText((CharSequence) ("评论来自@" + ((ChatMsgBean) this.data).feedComment.commentUsername));
        }

        TextView commentTextView = this.commentContentText;
        if (commentTextView != null) {
            // insertAtTagText merges the mention data in commentAt into the raw comment text
            // before it is shown.
            commentTextView.setText(TextFormatUtils.insertAtTagText(((ChatMsgBean) this.data).feedComment.commentContent, ((ChatMsgBean) this.data).feedComment.commentAt));
        }

        // Visibility is decided from the text the view actually holds after formatting, not from
        // the raw field; 8 is View.GONE so an empty comment takes no space, and 0 is View.VISIBLE,
        // needed to undo a GONE left by an earlier bind of this reused holder.
        if (TextUtils.isEmpty(this.commentContentText != null ? this.commentContentText.getText() : null)) {
            if (this.commentContentText != null) {
                this.commentContentText.setVisibility(8);
            }
        } else if (this.commentContentText != null) {
            this.commentContentText.setVisibility(0);
        }

        // The comment picture is shown and loaded only for a non-empty URL; otherwise it is GONE,
        // so a blank URL never leaves an empty frame.
        if (!TextUtils.isEmpty(((ChatMsgBean) this.data).feedComment.commentPicUrl)) {
            HyUIRoundImageView commentImageView = this.commentImage;
            commentImageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this.commentImage, ((ChatMsgBean) this.data).feedComment.commentPicUrl);
        } else {
            HyUIRoundImageView commentImageView = this.commentImage;
            commentImageView.setVisibility(View.GONE);
        }

        // 78dp matches the square preview size set in initContentViews, so by default the side
        // marks span the whole preview; voice previews shrink them to 37dp and the unsupported
        // notice to 26dp.
        int voiceMarkHeight = DensityUtils.dpToPx(context, 37f);
        int defaultMarkHeight = DensityUtils.dpToPx(context, 78f);
        int unsupportMarkHeight = DensityUtils.dpToPx(context, 26f);
        // Resetting height and views first matters because each branch below only turns on what it
        // needs; without it, a recycled holder would keep the shown views and mark height from its
        // previous message.
        setMarkHeight(defaultMarkHeight);
        this.resetViews();
        int feedStpl;
        // Feed templates that cannot be previewed are shown as plain text only
        if (((ChatMsgBean) this.data).feedComment.commentFeedTpl != 0 && !FeedBeanUtils.isSupportedType(((ChatMsgBean) this.data).feedComment.commentFeedTpl)) {
            // Reached only when commentFeedTpl is non-zero and not supported; a template of 0
            // skips this check. The early return means commentFeedStpl is never read, and the gray
            // background lasts until resetViews restores the saved one on the next bind.
            this.contentLayout.setBackgroundResource(hy.sohu.com.app.R.drawable.bg_gray_repost_text);
            this.feedContent.setVisibility(View.INVISIBLE);
            this.feedText.setVisibility(View.VISIBLE);
            TextView feedTextView = this.feedText;
            feedTextView.setText(TextFormatUtils.insertAtTagText(((ChatMsgBean) this.data).feedComment.commentFeedContent, ((ChatMsgBean) this.data).feedComment.commentFeedAt));
            return;
        }

        // The preview layout depends on the sub-template of the commented feed
        feedStpl = ((ChatMsgBean) this.data).feedComment.commentFeedStpl;
        // Sub-template dispatch: 1 shows image and text, 2 and 3/7/12 show the image with a logo
        // glyph, 4 and 14 show gray text only, 9 shows the voice icon, 16 shows the vote image and
        // text, and any other value shows the unsupported notice. For example, 7 fails the checks
        // for 1, 2 and 4, then matches the 3/7/12 test and takes the branch at 340. For 1, 16 and
        // other values a null commentFeedContent leaves the reset state untouched.
        if (feedStpl != 1) {
            if (feedStpl != 2) {
                if (feedStpl != 4) {
                    if (feedStpl != 3 && feedStpl != 7 && feedStpl != 12) {
                        if (feedStpl != 14) {
                            // Voice feeds hide the whole preview box and show only the voice icon,
                            // so the marks drop to 37dp to match its smaller height.
                            if (feedStpl == 9) {
                                this.contentLayout.setVisibility(View.GONE);
                                this.voiceImage.setVisibility(View.VISIBLE);
                                this.setMarkHeight(voiceMarkHeight);
                            } else if (feedStpl == 16) {
                                // Votes use a fixed drawable rather than a loaded URL, and nothing
                                // is changed unless the feed has content.
                                if (((ChatMsgBean) this.data).feedComment.commentFeedContent != null) {
                                    if (this.feedImage != null) {
                                        this.feedImage.setVisibility(View.VISIBLE);
                                    }

                                    if (this.feedImage != null) {
                                        this.feedImage.setImageResource(hy.sohu.com.app.R.drawable.img_vote_normal);
                                    }

                                    this.feedContent.setVisibility(View.VISIBLE);
                                    TextView feedContentView = this.feedContent;
                                    feedContentView.setText(TextFormatUtils.insertAtTagText(((ChatMsgBean) this.data).feedComment.commentFeedContent, ((ChatMsgBean) this.data).feedComment.commentFeedAt));
                                }
                            } else if (((ChatMsgBean) this.data).feedComment.commentFeedContent != null) {
                                // Fallback for unknown sub-templates: the image and preview box
                                // are hidden, the feed text is shown, the unsupported notice
                                // appears with its string, and the marks drop to 26dp.
                                if (this.feedImage != null) {
                                    this.feedImage.setVisibility(View.GONE);
                                }

                                if (this.contentLayout != null) {
                                    this.contentLayout.setVisibility(View.GONE);
                                }

                                this.feedContent.setVisibility(View.VISIBLE);
                                TextView feedContentView = this.feedContent;
                                feedContentView.setText(TextFormatUtils.insertAtTagText(((ChatMsgBean) this.data).feedComment.commentFeedContent, ((ChatMsgBean) this.data).feedComment.commentFeedAt));
                                if (this.unsupportLayout != null) {
                                    this.unsupportLayout.setVisibility(View.VISIBLE);
                                }

                                if (this.unsupportText != null) {
                                    this.unsupportText.setText(this.context.getString(hy.sohu.com.app.R.string.chat_msg_unsupport_text));
                                }

                                this.setMarkHeight(unsupportMarkHeight);
                            }
                        } else {
                            // Sub-template 14 is drawn exactly like an unsupported template: gray
                            // background, feedContent hidden but keeping its space, and feedText
                            // showing the formatted feed content.
                            this.contentLayout.setBackgroundResource(hy.sohu.com.app.R.drawable.bg_gray_repost_text);
                            this.feedContent.setVisibility(View.INVISIBLE);
                            this.feedText.setVisibility(View.VISIBLE);
                            TextView feedTextView = this.feedText;
                            feedTextView.setText(TextFormatUtils.insertAtTagText(((ChatMsgBean) this.data).feedComment.commentFeedContent, ((ChatMsgBean) this.data).feedComment.commentFeedAt));
                        }
                    } else {
                        // Sub-templates 3, 7 and 12 load the feed image with the Bg_1 colour
                        // resource passed to GlideUtils, then overlay a logo bitmap that
                        // BitmapUtil builds from a string resource at size 50 in Blk_12. Both
                        // logoLayout and logoImage must be made visible, since resetViews hides
                        // each one.
                        this.feedImage.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(this.feedImage, ((ChatMsgBean) this.data).feedComment.commentFeedImageUrl, hy.sohu.com.app.R.color.Bg_1);
                        this.logoImage.setVisibility(View.VISIBLE);
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.logoImage.setImageBitmap(BitmapUtil.createBitmap(hy.sohu.com.app.R.string.ic_lianjie_1, 50, hy.sohu.com.app.R.color.Blk_12));
                    }
                } else {
                    // Sub-template 4 takes the same gray text-only layout as 14.
                    this.contentLayout.setBackgroundResource(hy.sohu.com.app.R.drawable.bg_gray_repost_text);
                    this.feedContent.setVisibility(View.INVISIBLE);
                    this.feedText.setVisibility(View.VISIBLE);
                    TextView feedTextView = this.feedText;
                    feedTextView.setText(TextFormatUtils.insertAtTagText(((ChatMsgBean) this.data).feedComment.commentFeedContent, ((ChatMsgBean) this.data).feedComment.commentFeedAt));
                }
            } else {
                // Same image-plus-logo layout as 3/7/12, differing only in the string resource
                // used to build the logo bitmap.
                this.feedImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this.feedImage, ((ChatMsgBean) this.data).feedComment.commentFeedImageUrl, hy.sohu.com.app.R.color.Bg_1);
                this.logoImage.setVisibility(View.VISIBLE);
                this.logoLayout.setVisibility(View.VISIBLE);
                this.logoImage.setImageBitmap(BitmapUtil.createBitmap(hy.sohu.com.app.R.string.ic_zanting_1, 50, hy.sohu.com.app.R.color.Blk_12));
            }
        } else if (((ChatMsgBean) this.data).feedComment.commentFeedContent != null) {
            // Sub-template 1 shows image and text with no logo, and only when the feed content is
            // non-null; the image URL itself is not checked here.
            this.feedImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this.feedImage, ((ChatMsgBean) this.data).feedComment.commentFeedImageUrl, hy.sohu.com.app.R.color.Bg_1);
            this.feedContent.setVisibility(View.VISIBLE);
            TextView feedContentView = this.feedContent;
            feedContentView.setText(TextFormatUtils.insertAtTagText(((ChatMsgBean) this.data).feedComment.commentFeedContent, ((ChatMsgBean) this.data).feedComment.commentFeedAt));
        }

    }

    // Restores the feed preview views to their default visibility before binding
    public final void resetViews() {
        // Defaults: image, voice icon, logo and feedText are GONE, while feedContent is INVISIBLE
        // so it still holds its space in the preview.
        this.feedImage.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        // Re-applies the background saved in initContentViews, undoing setBackgroundResource from
        // the gray text-only branches.
        this.contentLayout.setBackground(this.contentLayoutBackground);
        this.voiceImage.setVisibility(View.GONE);
        this.logoLayout.setVisibility(View.GONE);
        this.logoImage.setVisibility(View.GONE);
        this.feedContent.setVisibility(View.INVISIBLE);
        this.feedText.setVisibility(View.GONE);
        if (this.unsupportLayout != null) {
            this.unsupportLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateBackground() {
        // The bubble drawable and the comment image's round colour are chosen together by sender,
        // so the picture's corner colour follows the bubble colour.
        if (this.data.isSelfSend()) {
            this.contentBg.setBackgroundResource(hy.sohu.com.app.R.drawable.shape_rect_three_corner_10_bg_ylw1);
            if (this.commentImage != null) {
                HyUIRoundImageView commentImageView = this.commentImage;
                commentImageView.setRoundColor(this.context.getResources().getColor(hy.sohu.com.app.R.color.Ylw_1));
            }
        } else {
            this.contentBg.setBackgroundResource(hy.sohu.com.app.R.drawable.shape_rect_three_corner_10_border_bg_blk8);
            if (this.commentImage != null) {
                HyUIRoundImageView commentImageView = this.commentImage;
                commentImageView.setRoundColor(this.context.getResources().getColor(hy.sohu.com.app.R.color.Blk_8));
            }
        }

    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        // Both sides get a 10dp margin; the cast expects RelativeLayout params and throws a
        // NullPointerException with a message if the view has none.
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        if (layoutParams == null) {
            throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
            params.leftMargin = DensityUtils.dpToPx(this.context, 10.0F);
            params.rightMargin = DensityUtils.dpToPx(this.context, 10.0F);
            this.contentView.setLayoutParams((ViewGroup.LayoutParams)params);
            layoutParams = this.feedLayout.getLayoutParams();
            if (layoutParams == null) {
                throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
            } else {
                params = (RelativeLayout.LayoutParams)layoutParams;
                // Only the mark on the sender's side is shown. In RelativeLayout rule codes, 9 is
                // ALIGN_PARENT_LEFT, 11 is ALIGN_PARENT_RIGHT and -1 is TRUE. The opposite rule is
                // removed first because a reused holder may have been aligned for the other side,
                // and having both rules would pin the feed layout to both edges.
                if (this.data.isSelfSend()) {
                    if (this.rightMark != null) {
                        this.rightMark.setVisibility(View.VISIBLE);
                    }

                    if (this.leftMark != null) {
                        this.leftMark.setVisibility(View.GONE);
                    }

                    params.removeRule(9);
                    params.addRule(11, -1);
                } else {
                    if (this.rightMark != null) {
                        this.rightMark.setVisibility(View.GONE);
                    }

                    if (this.leftMark != null) {
                        this.leftMark.setVisibility(View.VISIBLE);
                    }

                    params.removeRule(11);
                    params.addRule(9, -1);
                }

            }
        }
    }

    /**
     * Clears both send indicators, the same result as showSentState.
     */
    @Override
    public void resetSendState() {
        if (this.failIcon != null) {
            this.failIcon.setVisibility(View.GONE);
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void showSentState() {
        if (this.failIcon != null) {
            this.failIcon.setVisibility(View.GONE);
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Only the progress bar is shown while sending; the fail icon is hidden so the two never
     * appear together.
     */
    @Override
    public void showLoadingState() {
        if (this.failIcon != null) {
            this.failIcon.setVisibility(View.GONE);
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows only the fail icon; clicking it is handled in onClick and passes the message to the
     * listener's onItemForward.
     */
    @Override
    public void showFailState() {
        if (this.failIcon != null) {
            this.failIcon.setVisibility(View.VISIBLE);
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Writes the same height into both marks' LinearLayout params in place, so both marks need
     * LinearLayout parents and existing params, or the method throws. leftMark and rightMark must
     * already be found by initContentViews.
     */
    public final void setMarkHeight(int height) {
        ViewGroup.LayoutParams layoutParams = this.leftMark.getLayoutParams();
        if (layoutParams == null) {
            throw new NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout.LayoutParams");
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layoutParams;
            params.height = height;
            layoutParams = this.rightMark.getLayoutParams();
            if (layoutParams == null) {
                throw new NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout.LayoutParams");
            } else {
                params = (LinearLayout.LayoutParams)layoutParams;
                params.height = height;
            }
        }
    }

    @Override
    public void initContentViews() {
        // The base views are set up first, so findViewInContent can search the content view.
        super.initContentViews();

        View foundView = this.findViewInContent(hy.sohu.com.app.R.id.pb_progress);
        this.progressBar = (ProgressBar)foundView;
        foundView = this.findViewInContent(hy.sohu.com.app.R.id.iv_fail);
        this.failIcon = (ImageView)foundView;
        this.titleText = (TextView)this.findViewInContent(hy.sohu.com.app.R.id.title);
        View commentView = this.findViewInContent(hy.sohu.com.app.R.id.commentContent);
        this.commentContentText = (TextView)commentView;
        commentView = this.findViewInContent(hy.sohu.com.app.R.id.commentImg);
        this.commentImage = (HyUIRoundImageView)commentView;
        this.feedLayout = this.findViewInContent(hy.sohu.com.app.R.id.feedLayout);
        this.leftMark = this.findViewInContent(hy.sohu.com.app.R.id.leftMark);
        this.rightMark = this.findViewInContent(hy.sohu.com.app.R.id.rightMark);
        this.feedInclude = this.findViewInContent(hy.sohu.com.app.R.id.includeFeed);
        // Preview children are searched inside feedInclude, not the whole content, so generic ids
        // such as img, text and content resolve within the included preview.
        this.contentLayout = this.feedInclude.findViewById(hy.sohu.com.app.R.id.contentLayout);
        // Saved once here, before any bind can change it, so resetViews always has the original
        // background to restore.
        this.contentLayoutBackground = this.contentLayout.getBackground();
        this.feedImage = (ImageView)this.feedInclude.findViewById(hy.sohu.com.app.R.id.img);
        this.logoImage = (ImageView)this.feedInclude.findViewById(hy.sohu.com.app.R.id.logo);
        this.logoLayout = this.feedInclude.findViewById(hy.sohu.com.app.R.id.logoLayout);
        this.feedText = (TextView)this.feedInclude.findViewById(hy.sohu.com.app.R.id.text);
        this.feedContent = (TextView)this.feedInclude.findViewById(hy.sohu.com.app.R.id.content);
        this.voiceImage = (ImageView)this.feedInclude.findViewById(hy.sohu.com.app.R.id.imgVoice);

        this.unsupportLayout = this.findViewInContent(hy.sohu.com.app.R.id.includeUnsupport);
        // The unsupported notice is optional; unsupportText stays null when its container is
        // missing.
        this.unsupportText = this.unsupportLayout != null ? (TextView)this.unsupportLayout.findViewById(hy.sohu.com.app.R.id.tv_msg) : null;

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the gray-branch feed text is 10dp tall.
        this.feedText.setTextSize(1, 10.0F);
        int logoSize = DensityUtils.dpToPx(this.context, 36.0F);
        // The 78dp preview size is also bindData's default mark height; the 36dp logo sits inside
        // that square.
        int previewSize = DensityUtils.dpToPx(this.context, 78.0F);
        ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
        if (layoutParams == null) {
            throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
            // contentLayout and feedImage are given the same square size so the loaded image fills
            // the whole preview box.
            params.width = previewSize;
            params.height = previewSize;
            layoutParams = this.feedImage.getLayoutParams();
            if (layoutParams == null) {
                throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
            } else {
                params = (RelativeLayout.LayoutParams)layoutParams;
                params.width = previewSize;
                params.height = previewSize;
                layoutParams = this.logoImage.getLayoutParams();
                if (layoutParams == null) {
                    throw new NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams");
                } else {
                    params = (RelativeLayout.LayoutParams)layoutParams;
                    params.width = logoSize;
                    params.height = logoSize;
                }
            }
        }
    }

    @Override
    public void bindClickListeners() {
        // The bubble and the preview box have separate listeners, so a tap on the preview opens
        // the feed while a tap elsewhere opens the comment; failIcon and feedInclude are
        // null-checked, contentView is not.
        super.bindClickListeners();
        if (this.failIcon != null) {
            this.failIcon.setOnClickListener(this);
        }

        this.contentView.setOnClickListener(this);
        if (this.feedInclude != null) {
            this.feedInclude.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(@NotNull View view) {
        super.onClick(view);
        // super.onClick always runs, but rapid repeat taps that ClickGuard reports as fast clicks
        // skip the actions below.
        if (!ClickGuard.isFastClick()) {
            int id = view.getId();
            // Views are told apart by id: the bubble opens commentJumpUrl and the preview opens
            // commentFeedJumpUrl, each passed to CircleRouter.openUrl with a null third argument;
            // an empty or null URL makes the tap do nothing.
            if (id == hy.sohu.com.app.R.id.content_view) {
                if (!TextUtils.isEmpty(((ChatMsgBean) this.data).feedComment.commentJumpUrl)) {
                    CircleRouter.openUrl(this.context, ((ChatMsgBean) this.data).feedComment.commentJumpUrl, null);
                }
            } else if (id == hy.sohu.com.app.R.id.includeFeed) {
                if (!TextUtils.isEmpty(((ChatMsgBean) this.data).feedComment.commentFeedJumpUrl)) {
                    CircleRouter.openUrl(this.context, ((ChatMsgBean) this.data).feedComment.commentFeedJumpUrl, null);
                }
            } else if (id == hy.sohu.com.app.R.id.iv_fail) {
                // A tap on the fail icon passes the whole message to the listener's onItemForward.
                this.listener.onItemForward(this.data);
            }
        }

    }
}
