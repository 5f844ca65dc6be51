/*
 * Footer for a photo viewer with repost, comment and a right-hand area holding a page label and
 * download icon. The constructor inflates the layout into this frame, makes the background
 * transparent, finds the views and registers itself as their click listener. onClick routes each
 * click by view id to a ClickListener set later through setClickListener. setFooterData fills the
 * comment and repost labels and styles the repost control from a Feed.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.snsbridge.StringUtils;

public class FooterViewForViewPhoto extends FrameLayout implements View.OnClickListener {
    private Context mContext;

    public LinearLayout llRepost;
    public TextView tvRepostText;
    public ImageView ivRepostIcon;
    public LinearLayout llComment;
    public TextView tvCommitText;
    public ImageView ivCommentIcon;
    public AnimationSet animation;
    public RelativeLayout footerView;
    public LinearLayout llFooterRight;
    public TextView tvPage;
    public ImageView ivDownload;
    private ClickListener clickListener;
    public View rootView;

    /**
     * onClick ignores the booleans these methods return.
     */
    public interface ClickListener {
        boolean onRepostClick();

        boolean onCommentClick();

        boolean onDownloadClick();
    }

    public FooterViewForViewPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.footerline_for_view_photo, this);
        // Sets the background drawable's alpha to 0, so the footer starts fully transparent.
        // getBackground() is dereferenced directly, so the view needs a background from its
        // attributes or layout.
        getBackground().setAlpha(0);
        findViews(rootView);
        setListeners();
    }

    private FooterViewForViewPhoto findViews(View view) {
        footerView = (RelativeLayout) view.findViewById(R.id.footer_view);
        llRepost = (LinearLayout) view.findViewById(R.id.ll_repost);
        ivRepostIcon = (ImageView) view.findViewById(R.id.iv_repost_icon);
        tvRepostText = (TextView) view.findViewById(R.id.tv_repost_text);

        llComment = (LinearLayout) view.findViewById(R.id.ll_comment);
        ivCommentIcon = (ImageView) view.findViewById(R.id.iv_comment_icon);
        tvCommitText = (TextView) view.findViewById(R.id.tv_commit_text);

        llFooterRight = (LinearLayout) view.findViewById(R.id.ll_footer_right);
        ivDownload = (ImageView) view.findViewById(R.id.iv_download);
        tvPage = (TextView) view.findViewById(R.id.tv_page);
        return this;
    }

    private void setListeners() {
        llRepost.setOnClickListener(this);
        // The whole right-hand area, not only ivDownload, receives the click that maps to
        // download.
        llFooterRight.setOnClickListener(this);
        llComment.setOnClickListener(this);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setClickListener is called are dropped.
        if (clickListener != null) {
            int id = view.getId();
            if (id == llComment.getId()) {
                clickListener.onCommentClick();
            } else if (id == llRepost.getId()) {
                clickListener.onRepostClick();
            } else if (id == llFooterRight.getId()) {
                clickListener.onDownloadClick();
            }
        }
    }

    /**
     * A null feed leaves the footer unchanged.
     */
    public void setFooterData(Feed feed) {
        if (feed != null) {
            // A positive count shows the number and zero shows a label; for example commentCount
            // 12 shows "12", while 0 shows "评论".
            tvCommitText.setText(feed.commentCount > 0 ? "" + feed.commentCount : "评论");
            tvRepostText.setText(feed.pureRepostsCount > 0 ? "" + feed.pureRepostsCount : "转");

            // An empty pureRepostId gives the unsupported icon and the top-post colour. Any other
            // value gives the supported icon and the clickable blue style.
            if (StringUtils.isEmpty(feed.pureRepostId)) {
                DrawableModel.setUnSupportFeed(ivRepostIcon);
                tvRepostText.setTextColor(ColorModel.getFeedTopPost());
            } else {
                DrawableModel.setSupportFeed(ivRepostIcon);
                ColorModel.setBlue1DoubleClickable(tvRepostText);
            }
        }
    }
}
