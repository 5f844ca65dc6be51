/*
 * Displays party-chat text messages with link and emoji text. Long presses open the action menu or
 * request a recall. The sending progress bar is delayed: showLoadingState schedules mRunnable for
 * 500 ms later. The sent and failed states cancel that callback and set mRemoveRunnable, so a
 * quick send never flashes the spinner.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import hy.sohu.com.app.R;
import unnamed.ChatMsgTextBuilder;
import hy.sohu.com.app.chat.view.widgets.HttpGifEmojiTextView;

/**
 * 文本
 */
public class PartyChatTextViewHolder extends ChatBaseViewHolder {
    public HttpGifEmojiTextView mContentView;
    public ProgressBar mPbProgress;
    public ImageView mIvFail;

    public PartyChatTextViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    /**
     * Marks the view's tag with "long_click_event" for 1000 ms and then clears it with a posted
     * runnable. Any code reading the tag in that window sees the marker.
     */
    private void longClickAndLinkClickConflict(final View view) {
        view.setTag("long_click_event");
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setTag(null);
            }
        }, 1000);
    }

    /**
     * 子类如果有ContentView差异再重写
     */
    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
    }

    /**
     * 子类具体差异设置ui
     */
    @Override
    public void updateBackground() {
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.ic_chat_me_normal);
        } else {
            contentBg.setBackgroundResource(R.drawable.ic_chat_others_normal);
        }
    }

    /**
     * 初始化自己的view
     */
    @Override
    public void initContentViews() {
        super.initContentViews();
        mContentView = findViewInContent(R.id.content_view);
        mPbProgress = findViewInContent(R.id.pb_progress);
        mIvFail = findViewInContent(R.id.iv_fail);
    }

    @Override
    public boolean onLongClick(View view) {
        // Long presses on the content or its background open the menu. A press on hav_left
        // requests a recall. Every other id is consumed with no action.
        int i = view.getId();
        if (i != R.id.content_view) {
            if (i == R.id.hav_left) {
                listener.onItemRecall(data);
                return true;
            }
            if (i != R.id.ll_content_bg) {
                return true;
            }
        }
        longClickAndLinkClickConflict(view);
        listener.onItemAction(data, longClickMenu);
        // The menu gets the text currently shown, not the raw message, plus the last touch
        // coordinates for placement.
        longClickMenu.showMenu(data, mContentView.getText().toString(), view, data.isSelfSend(), data.isCanRecall(), touchRawX, touchRawY, viewType);
        return true;
    }

    /**
     * 发送时的默认状态
     */
    @Override
    public void resetSendState() {
        mIvFail.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时失败状态
     */
    @Override
    public void showFailState() {
        mIvFail.setVisibility(View.VISIBLE);
        // The callback is removed and the flag is also set. Together they stop the spinner from
        // appearing even if the runnable has already been dequeued and is about to run.
        mPbProgress.removeCallbacks(mRunnable);
        mRemoveRunnable = true;
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时成功状态
     */
    @Override
    public void showSentState() {
        mIvFail.setVisibility(View.GONE);
        mPbProgress.removeCallbacks(mRunnable);
        mRemoveRunnable = true;
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时正在发送状态
     */
    @Override
    public void showLoadingState() {
        mIvFail.setVisibility(View.GONE);
        // The flag is cleared before posting so the delayed runnable is allowed to show the
        // spinner. For example, if sending finishes at 300 ms, showSentState cancels it first and
        // nothing is shown. At 800 ms, the spinner appears at 500 ms and is hidden on completion.
        mRemoveRunnable = false;
        mPbProgress.postDelayed(mRunnable, 500L);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        mIvFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemForward(data);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_party_chat_msg_textview;
    }

    /**
     * 更新ui
     */
    @Override
    public void bindData() {
        super.bindData();
        if (data == null) {
            return;
        }
        // The plain display text is preferred. When it comes back empty, the raw message text is
        // shown instead.
        String urlText = ChatMsgTextBuilder.getPlainDisplayText(data);
        if (TextUtils.isEmpty(urlText)) {
            mContentView.setUrlText(data.msg);
        } else {
            mContentView.setUrlText(urlText);
        }
    }

    private boolean mRemoveRunnable = false;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The visibility and flag checks make a late or duplicate run harmless once a final
            // state has been shown.
            if (mPbProgress != null && mPbProgress.getVisibility() != View.VISIBLE
                    && !mRemoveRunnable) {
                mPbProgress.setVisibility(View.VISIBLE);
            }
        }
    };
}
