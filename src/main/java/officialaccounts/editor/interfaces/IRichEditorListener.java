/*
 * Groups the editor's callback interfaces: delete and enter key presses on a holder, each
 * returning a boolean, plus focus changes, cover clicks and content status changes.
 */
package officialaccounts.editor.interfaces;

import officialaccounts.editor.viewholder.BaseViewHolder;

public interface IRichEditorListener {
    /**
     * SoftKey按键事件监听器
     */
    interface OnSoftKeyPressListener {
        /**
         * 删除事件
         *
         * @param holder
         */
        boolean onDelPress(BaseViewHolder holder);

        /**
         * 回车事件
         *
         * @param holder
         */
        boolean onEnterPress(BaseViewHolder holder);
    }

    interface OnEditTextFocusChangeListener {
        void onFocusChange(BaseViewHolder holder);
    }

    /**
     * 封面点击事件
     */
    interface OnCoverClickListener {
        void onAddCoverClick();
    }

    interface OnContentChangeListener {
        int NO_CONTENT = 0;
        int ONLY_HAS_CONTENT = 1;
        /**
         * Status values are 0, 1 and 2, so ONLY_HAS_CONTENT and HAS_TITLE_AND_CONTENT use distinct
         * bits.
         */
        int HAS_TITLE_AND_CONTENT = 1 << 1;

        void contentOrTitleChanged(int status);
    }
}
