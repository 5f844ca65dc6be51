/*
 * Renders text chat messages. It picks either the raw message or the builder's display text,
 * converts full-width characters to half-width, and places the bubble on the right for your own
 * messages and on the left otherwise. The loading spinner is shown only if the send is still
 * pending 500 ms later, and the fail and sent states cancel that pending show. A long press opens
 * the action menu with the shown text and tags the pressed view for one second.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.widgets.HttpGifEmojiTextView;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ChatMsgTextBuilder;

public class ChatTextViewHolder extends ChatBaseViewHolder {

    public HttpGifEmojiTextView contentView3;
    public ProgressBar progressBar;
    public ImageView failIcon;

    public ChatTextViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();
        if (data != null) {
            // Type 16 always shows the raw msg. Other types prefer the builder text and fall back
            // to msg when it is empty.
            if(data.type == 16){
                contentView3.setUrlText(toHalfWidth(data.msg));
            }else{
                String text = ChatMsgTextBuilder.getPlainDisplayText(data);
                if(TextUtils.isEmpty(text)){
                    contentView3.setUrlText(toHalfWidth(data.msg));
                }else{
                    contentView3.setUrlText(toHalfWidth(text));
                }
            }

        }
    }

    /**
     * Null becomes "". U+3000 becomes an ASCII space, and characters strictly between U+FF00 and
     * U+FF5F are shifted down by 65248. For example, full-width A (65313) minus 65248 gives 65,
     * which is ASCII A. The bounds themselves are left unchanged.
     */
    public static String toHalfWidth(String input) {
        if (input == null) {
            return "";
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    @Override
    public void updateLayoutParams() {
        // Both casts require the bubble and the loading layout to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentBg.getLayoutParams();
        RelativeLayout.LayoutParams progressWrapperParams = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        // 内容背景与容器之间留48dp间隙，发送状态布局以-48dp边距贴靠内容背景
        if (data.isSelfSend()) {
            // Holders are recycled, so the opposite side's alignment rule left from an earlier
            // bind is removed before the new rule is added.
            contentParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            contentParams.rightMargin = 0;
            contentParams.leftMargin = DensityUtils.dp2px(context, 48);
            contentBg.setLayoutParams(contentParams);

            progressWrapperParams.removeRule(RelativeLayout.RIGHT_OF);
            progressWrapperParams.addRule(RelativeLayout.LEFT_OF, contentBg.getId());
            progressWrapperParams.rightMargin = DensityUtils.dp2px(context, -48);
            loadingLayout.setLayoutParams(progressWrapperParams);
        } else {
            contentParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            contentParams.leftMargin = 0;
            contentParams.rightMargin = DensityUtils.dp2px(context, 48);
            contentBg.setLayoutParams(contentParams);

            progressWrapperParams.removeRule(RelativeLayout.LEFT_OF);
            progressWrapperParams.addRule(RelativeLayout.RIGHT_OF, contentBg.getId());
            progressWrapperParams.leftMargin = DensityUtils.dp2px(context, -48);
            loadingLayout.setLayoutParams(progressWrapperParams);
        }
    }

    @Override
    public void updateBackground() {
        // No super call is made here: each side sets its own drawable.
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_10_bg_ylw1);

        } else {

            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_10_border_bg_blk8);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_textview;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        contentView3 = (HttpGifEmojiTextView) findViewInContent(R.id.content_view);
        contentView3.mode = viewType;
        progressBar = (ProgressBar) findViewInContent(R.id.pb_progress);
        failIcon = (ImageView) findViewInContent(R.id.iv_fail);
    }

    @Override
    public void resetSendState() {
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFailState() {
        failIcon.setVisibility(View.VISIBLE);
        progressBar.removeCallbacks(showProgressRunnable);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSentState() {
        failIcon.setVisibility(View.GONE);
        progressBar.removeCallbacks(showProgressRunnable);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingState() {
        failIcon.setVisibility(View.GONE);
        // Only schedules the show, so the spinner never appears for a send that settles within 500
        // ms.
        progressBar.postDelayed(showProgressRunnable,500L);
    }

    /**
     * When it runs, it shows the bar only if the bar is hidden and sendStatus is still 1, so a
     * status change during the delay keeps it hidden.
     */
    public Runnable showProgressRunnable = new Runnable() { //如果状态在500ms内变动，进度条不显示
        @Override
        public void run() {
            if (progressBar!=null&&progressBar.getVisibility() != View.VISIBLE) {
                if (data.sendStatus == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        // Long presses on content_view or ll_content_bg open the menu, hav_left calls
        // onItemRecall, and any other id is consumed with no action. Every path returns true.
        if (id != R.id.content_view) {
            if (id == R.id.hav_left) {
                listener.onItemRecall(data);
                return true;
            }
            if (id != R.id.ll_content_bg) {
                return true;
            }
        }
        setLongClickTag(v);
        //添加长按监听
        listener.onItemAction(data, longClickMenu);
        // The menu gets the view's current text, meaning the half-width version, along with the
        // touch coordinates held by the base holder.
        longClickMenu.showMenu(data, contentView3.getText().toString(), v, data.isSelfSend(), data.isCanRecall(), touchRawX, touchRawY,viewType);
        return true;
    }


    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemForward(data);
            }
        });
    }

    /**
     * Tags the view with "long_click_event" and clears the tag after 1000 ms. The clear happens
     * unconditionally, so an earlier timer can also clear a tag set by a later long press.
     */
    public final void setLongClickTag(View v) {
        v.setTag("long_click_event");
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setTag(null);
            }
        }, 1000L);
    }
}
