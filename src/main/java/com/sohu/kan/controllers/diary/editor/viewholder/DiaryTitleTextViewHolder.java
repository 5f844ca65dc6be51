/*
 * Title holder for the diary editor: after the base setup it caps the title field at 72 with a
 * warning message and turns on emoji input, and it replaces the inherited theme step with an empty
 * one.
 */
package com.sohu.kan.controllers.diary.editor.viewholder;

import android.view.View;

import officialaccounts.editor.viewholder.AbstractEditorAdapter;
import officialaccounts.editor.viewholder.ArticleTitleTextViewHolder;

/**
 * 富文本编辑器标题文本段落持有者
 */
public class DiaryTitleTextViewHolder extends ArticleTitleTextViewHolder {


    public DiaryTitleTextViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEtTitle.setMaxLength(72, true, true, true, "标题字数已达上限");
        mEtTitle.enableEmoji(true);
        if (!mAdapter.isEditable()) {
        }
    }

    @Override
    protected void applyTheme() {
        // no theme applied
    }

}
