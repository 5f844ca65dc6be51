/*
 * Holds the child views of one card in the horizontal slide list, looked up once from the card's
 * root view so binding code can reach them as public fields. The one-argument constructor binds a
 * fixed general set. The two-argument constructor binds tv_name and tv_desc, then a further set
 * that depends on the type code passed in. Any field a constructor does not look up, or whose id
 * is absent from the inflated layout, stays null. Callers must therefore only touch fields that
 * the layout and type used to build the holder actually provide.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.VideoLoadingBar;

public class SlideHolder extends BasicHolder {

    /**
     * Same object as the itemView passed to the constructor, kept under its own name so callers
     * can address the whole card.
     */
    public View cardView;

    public RoundedImageView iv_avatar;
    /**
     * Only looked up by the one-argument constructor, so it is null for every holder built with a
     * type code.
     */
    public ImageView iv_avatar_rect;
    public TextView tv_name;
    public EmojiTextView tv_desc;
    public NormalButton tv_btn; //关注按钮 控件
    public ImageView iv_delete;
    public View iv_delete_layout;//通用的关闭图标的布局
    public View content_layout;//卡片中间的内容：图片+文案
    public TextView tv_reason;//上面的标题文案
    public ImageView iv_bkg; //背景 图片
    public TextView tv_more;
    public ImageView iv_more;
    public View more_layout;//底部的更多title+图标的布局
    public View user_layout;//头像+名字+文案的布局
    public View feed_layout;//最新feed的 图片视频+标题文字 的布局
    /**
     * iv_pic, videoBar and divider_mid are only looked up when the type code is 16; in every other
     * case they remain null.
     */
    public ImageView iv_pic;
    public VideoLoadingBar videoBar;
    public View divider_mid;

    /**
     * Binds the general card set: avatar, name, description, button, delete icon and its layout,
     * and the content area. Fields for the more row, background, reason, user and feed areas stay
     * null.
     */
    public SlideHolder(View itemView) {
        super(itemView);
        cardView = itemView;
        iv_avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
        iv_avatar_rect = (ImageView) itemView.findViewById(R.id.iv_avatar_rect);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_desc = (EmojiTextView) itemView.findViewById(R.id.tv_desc);
        tv_btn = (NormalButton) itemView.findViewById(R.id.tv_btn);
        iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        iv_delete_layout = itemView.findViewById(R.id.iv_delete_layout);
        content_layout = itemView.findViewById(R.id.content_layout);
    }

    /**
     * Chooses which views to look up from the type code, compared as given. Each of 15, 16, 17, 18
     * and 19 binds its own subset, and any other value binds only tv_name and tv_desc. For
     * example, type 18 binds no button, so tv_btn stays null for it.
     */
    public SlideHolder(View itemView, int type) {
        super(itemView);
        cardView = itemView;
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_desc = (EmojiTextView) itemView.findViewById(R.id.tv_desc);
        // Types 15 and 16 are the only branches that bind tv_reason, the delete icon and the
        // delete layout.
        if (type == 15) {
            tv_btn = (NormalButton) itemView.findViewById(R.id.tv_btn);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            iv_avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            iv_bkg = (ImageView) itemView.findViewById(R.id.iv_background);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            more_layout = itemView.findViewById(R.id.more_layout);
            content_layout = itemView.findViewById(R.id.content_layout);
            iv_delete_layout = itemView.findViewById(R.id.iv_delete_layout);
        } else if (type == 17) {
            tv_btn = (NormalButton) itemView.findViewById(R.id.tv_btn);
            iv_avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            more_layout = itemView.findViewById(R.id.more_layout);
            content_layout = itemView.findViewById(R.id.content_layout);
        } else if (type == 19) {
            tv_btn = (NormalButton) itemView.findViewById(R.id.tv_btn);
            iv_bkg = (ImageView) itemView.findViewById(R.id.iv_background);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            more_layout = itemView.findViewById(R.id.more_layout);
            content_layout = itemView.findViewById(R.id.content_layout);
        } else if (type == 18) {
            content_layout = itemView.findViewById(R.id.content_layout);
            iv_bkg = (ImageView) itemView.findViewById(R.id.iv_background);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            more_layout = itemView.findViewById(R.id.more_layout);
        } else if (type == 16) {
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            tv_btn = (NormalButton) itemView.findViewById(R.id.tv_btn);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            more_layout = itemView.findViewById(R.id.more_layout);
            content_layout = itemView.findViewById(R.id.content_layout);
            user_layout = itemView.findViewById(R.id.user_layout);
            feed_layout = itemView.findViewById(R.id.feed_layout);
            iv_avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            videoBar = (VideoLoadingBar) itemView.findViewById(R.id.video_bar);
            divider_mid = itemView.findViewById(R.id.divider_mid);
            iv_delete_layout = itemView.findViewById(R.id.iv_delete_layout);
        }
    }
}
