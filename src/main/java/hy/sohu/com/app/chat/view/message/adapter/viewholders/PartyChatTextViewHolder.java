package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.util.ChatMsgTextExtractor;
import hy.sohu.com.app.chat.view.widgets.HttpGifEmojiTextView;
import hy.sohu.com.ui_lib.copy.TextViewItem;

/**
 * 文本
 */
public class PartyChatTextViewHolder extends ChatBaseViewHolder {
    public HttpGifEmojiTextView mContentView;
    public ProgressBar mPbProgress;
    public ImageView mIvFail;

    public PartyChatTextViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType, ConversationType.MASK_PARTY);
    }

    /**
     * Marks the view with the "long_click_event" tag after a long press; a delayed post clears it
     * 1000 ms later.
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
    protected void diffContentLayoutParams() {
        super.diffContentLayoutParams();
    }

    /**
     * 子类具体差异设置ui
     */
    @Override
    protected void diffOtherContentBg() {
        if (mData.isSelfSend()) {
            mLlContentBg.setBackgroundResource(R.drawable.ic_chat_me_normal);
        } else {
            mLlContentBg.setBackgroundResource(R.drawable.ic_chat_others_normal);
        }
    }

    /**
     * 初始化自己的view
     */
    @Override
    protected void initSubView() {
        super.initSubView();
        mContentView = findViewById(R.id.content_view);
        mPbProgress = findViewById(R.id.pb_progress);
        mIvFail = findViewById(R.id.iv_fail);
    }

    @Override
    public boolean onLongClick(View view) {
        // Only content_view and ll_content_bg open the popup; a long press on hav_left triggers
        // the @ action, and any other view is consumed with no menu.
        int i = view.getId();
        if (i != R.id.content_view) {
            if (i == R.id.hav_left) {
                mChatItemActionListener.onGroupAtPerson(mData);
                return true;
            }
            if (i != R.id.ll_content_bg) {
                return true;
            }
        }
        longClickAndLinkClickConflict(view);
        mChatItemActionListener.onLongLickMenuPop(mData, mTextPopManager);
        // The popup is placed at the last recorded touch point.
        mTextPopManager.show(mData, view, mData.isSelfSend(), mData.isCanRecall(), mLastX, mLastY, mViewType, TextViewItem.Theme.MASK_PARTY);
        return true;
    }

    /**
     * 发送时的默认状态
     */
    @Override
    protected void onSendDefault() {
        mIvFail.setVisibility(View.GONE);
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时失败状态
     */
    @Override
    protected void onSendFail() {
        mIvFail.setVisibility(View.VISIBLE);
        // Failure and success both cancel the pending post and set mRemoveRunnable, so a run
        // already queued will not show the spinner.
        mPbProgress.removeCallbacks(mRunnable);
        mRemoveRunnable = true;
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时成功状态
     */
    @Override
    protected void onSendSucess() {
        mIvFail.setVisibility(View.GONE);
        mPbProgress.removeCallbacks(mRunnable);
        mRemoveRunnable = true;
        mPbProgress.setVisibility(View.GONE);
    }

    /**
     * 发送时正在发送状态
     */
    @Override
    protected void onSending() {
        mIvFail.setVisibility(View.GONE);
        // The spinner appears only if the message is still sending after 500 ms, so quick sends
        // never flash it.
        mPbProgress.postDelayed(mRunnable, 500L);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void setListener() {
        super.setListener();
        mIvFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatItemActionListener.onMsgResend(mData);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_party_chat_msg_textview;
    }

    /**
     * 更新ui
     */
    @Override
    public void updateUI() {
        super.updateUI();
        if (mData == null) {
            return;
        }
        // Extracted text is preferred; the raw msg is shown when it is null or empty.
        String urlText = ChatMsgTextExtractor.extract(mData);
        if (TextUtils.isEmpty(urlText)) {
            mContentView.setUrlText(mData.msg);
        } else {
            mContentView.setUrlText(urlText);
        }
    }

    private boolean mRemoveRunnable = false;
    /**
     * Shows the spinner only if it is not already visible and no success or failure has been
     * recorded.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPbProgress != null && mPbProgress.getVisibility() != View.VISIBLE
                    && !mRemoveRunnable) {
                mPbProgress.setVisibility(View.VISIBLE);
            }
        }
    };
}
