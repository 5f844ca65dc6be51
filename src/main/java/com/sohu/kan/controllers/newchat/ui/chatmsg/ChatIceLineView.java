/*
 * Shows a strip with a feed preview: text, a thumbnail, an optional video mark and a close button.
 * Every constructor inflates the layout into this view and wires the views, the click listener and
 * the fade-out animation. showWithData fills the strip and makes it visible. closeView fades it
 * out and then hides it. The close button only tells the listener. isShowing follows the
 * overridden setVisibility and is cleared as soon as the fade starts.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextViewNoClip;

public class ChatIceLineView extends RelativeLayout implements View.OnClickListener {

    private View                        mViewBtnClose;
    private ImageView                   mImageViewIcon;
    private ImageView                   mImageViewVideo;
    private EmojiTextViewNoClip         mTextViewContent;

    private Context mContext;
    private View mBaseView;
    private OnChatIceLineViewListener mListener;
    private boolean                     isShowing;
    /**
     * This holds the text's layout margin, captured at init, and the thumbnail path restores it
     * because the text-only path replaces it with 14 dp.
     */
    private int                         mTextLeftMargin;

    public ChatIceLineView(Context context) {
        super(context);
        init(context);
    }

    public ChatIceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatIceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ChatIceLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {

        this.mContext = context;

        // 创建view
        mBaseView = inflate(this.mContext, R.layout.newchat_include_msg_ice_feed, null);
        // The layout is inflated with no parent and then added with match-parent size.
        this.addView(mBaseView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        initSize();
        initViews();
        initListeners();
        initAnims();
    }

    private void initSize() {
    }

    private void initViews() {
        mImageViewIcon = findSpecificViewById(R.id.newchat_imgView_ice_feed);
        mTextViewContent = findSpecificViewById(R.id.newchat_emojiView_ice_feed);
        // Read before any showWithData call can change the margin.
        mTextLeftMargin = ((LayoutParams) mTextViewContent.getLayoutParams()).leftMargin;
        mViewBtnClose = findSpecificViewById(R.id.newchat_emojiView_ice_feed_btn);
        mImageViewVideo = findSpecificViewById(R.id.newchat_imgView_ice_feed_video);
    }

    private void initListeners() {
        mViewBtnClose.setOnClickListener(this);
    }

    public void setListener(OnChatIceLineViewListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @SuppressWarnings("unchecked")
    protected final <T> T findSpecificViewById(final int id) {
        return (T) mBaseView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newchat_emojiView_ice_feed_btn:
                // With no listener set, tapping close does nothing, because the click itself never
                // changes visibility.
                if (mListener != null) {
                    mListener.onChatIceLineViewCancel();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // isShowing is updated on every visibility change, including the GONE set when the fade
        // ends.
        isShowing = (visibility == View.VISIBLE);
    }

    public interface OnChatIceLineViewListener {

        public abstract void onChatIceLineViewCancel();
    }

    public void showWithData(String content, String imageUrl, boolean isVideo) {
        // A null or empty content shows as empty text.
        mTextViewContent.setText(TextUtils.isEmpty(content) ? "" : content);
        // A null URL is passed as an empty string, and any failed load shows the default feed
        // image.
        Glide.with(getContext())
                .asBitmap().load(TextUtils.isEmpty(imageUrl) ? "" : imageUrl)
                .error(R.drawable.newchat_ic_feed_img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(mImageViewIcon);

        mImageViewVideo.setVisibility(isVideo ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    /**
     * With isIceFeed false, the icon and video mark are hidden and the text margin becomes 14 dp.
     * With true, the captured margin is restored. The three-argument overload touches neither, so
     * after a text-only call its icon stays hidden.
     */
    public void showWithData(String content, String imageUrl, boolean isVideo, boolean isIceFeed) {
        mTextViewContent.setText(TextUtils.isEmpty(content) ? "" : content);
        if(isIceFeed) {
            mImageViewIcon.setVisibility(VISIBLE);
            LayoutParams iceParams = (LayoutParams) mTextViewContent.getLayoutParams();
            iceParams.leftMargin = mTextLeftMargin;
            mTextViewContent.requestLayout();
            Glide.with(getContext())
                    .asBitmap().load(TextUtils.isEmpty(imageUrl) ? "" : imageUrl)
                    .error(R.drawable.newchat_ic_feed_img_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(mImageViewIcon);

            mImageViewVideo.setVisibility(isVideo ? VISIBLE : GONE);
        } else {
            mImageViewIcon.setVisibility(GONE);
            mImageViewVideo.setVisibility(GONE);
            LayoutParams params = (LayoutParams) mTextViewContent.getLayoutParams();
            params.leftMargin = ScreenUtils.dp2Px(mContext, 14);
            mTextViewContent.requestLayout();
        }

        setVisibility(VISIBLE);
    }

    public void closeView() {
        // Only a showing strip fades. The animation start clears isShowing, so a second call
        // during the fade does nothing.
        if(isShowing()) {
            startAnimation(animationClose);
        }
    }

    public void closeClick() {
        if(isShowing()) {
            // This simulates a tap on the close button to notify the listener, and only while the
            // strip is showing.
            onClick(mViewBtnClose);
        }
    }

    private Animation animationClose;
    private void initAnims() {
        animationClose = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_cancel);

        animationClose.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Cleared at the start, so isShowing reads false throughout the fade.
                isShowing = false;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // If showWithData made the strip visible again during the fade, isShowing is true
                // and the strip is not hidden.
                if (!isShowing) {
                    setVisibility(GONE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
