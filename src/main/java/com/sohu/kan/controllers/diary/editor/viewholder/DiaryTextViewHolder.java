/*
 * Diary text holder that enables emoji input and keeps each paragraph within the diary's shared
 * weighted length budget. On refresh and on gaining focus it recomputes the limit as this field's
 * own count plus MAX_DIARY_WORD_COUNT minus the adapter-wide total, then applies it with a warning
 * message.
 */
package com.sohu.kan.controllers.diary.editor.viewholder;

import android.text.InputFilter;
import android.view.View;

import com.sohu.kan.common.utils.LogUtils;

import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.viewholder.AbstractEditorAdapter;
import officialaccounts.editor.viewholder.ArticleTextViewHolder;

/**
 * 文本视图持有者： 文本段落 1、焦点获取失去等 2、文本初始化和内容更新
 */
public class DiaryTextViewHolder extends ArticleTextViewHolder {

    private static final String TAG = "DiaryTextViewHolder";

    public DiaryTextViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEditText.enableEmoji(true);
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        // 先清除长度限制，再刷新内容
        mEditText.setFilters(new InputFilter[0]);
        super.refreshView(position, data);
        // 剩余额度 = 上限 - 其它段落的字数
        if (data instanceof SegmentBean) {
            int count = ((DiaryRichEditorAdapter) mAdapter).getWordTotalCount();
            int curCount = ((DiaryRichEditorAdapter) mAdapter).countOfWord(mEditText.getText());
            // The total already includes this paragraph, so adding curCount back gives the room
            // left for it: with a total of 4800 and this field at 300, the limit is 300 + 5000 -
            // 4800 = 500.
            int remainCount = curCount + DiaryRichEditorAdapter.MAX_DIARY_WORD_COUNT - count;
            LogUtils.d(TAG, "position: " + position + " count: " + count + " remain: " + remainCount);
            mEditText.setMaxLength(remainCount, true, true, "日记字数已达上限");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        LogUtils.d(TAG, "onFocusChange v: " + v + " hasFocus: " + hasFocus);
        if (hasFocus) {
            if (mAdapter != null) {
                // Recomputed on focus because other paragraphs may have changed since this one was
                // bound.
                mAdapter.onFocusChange(this);
                int count = ((DiaryRichEditorAdapter) mAdapter).getWordTotalCount();
                int curCount = ((DiaryRichEditorAdapter) mAdapter).countOfWord(mEditText.getText());
                int remainCount = curCount + DiaryRichEditorAdapter.MAX_DIARY_WORD_COUNT - count;
                LogUtils.d(TAG, " count: " + count + " remain: " + remainCount);
                mEditText.setMaxLength(remainCount, true, true, "日记字数已达上限");
            }
        }

    }
}
