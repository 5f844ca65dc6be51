/*
 * Diary version of AbstractRichEditor, bound to DiaryBean and backed by a DiaryRichEditorAdapter.
 * Data given to loadData goes straight to the adapter. Pending custom toasts are cleared when the
 * view leaves the window, and the adapter reports the current image count.
 */
package com.sohu.kan.controllers.diary.editor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.diary.editor.util.CustomToast;
import com.sohu.kan.controllers.diary.editor.viewholder.DiaryRichEditorAdapter;

import officialaccounts.editor.AbstractRichEditor;

public class DiaryRichEditor extends AbstractRichEditor<DiaryBean> {

    private static final String TAG = "Editor_RichEditor";
    
    public DiaryRichEditor(Context context) {
        super(context);
    }

    public DiaryRichEditor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DiaryRichEditor(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new DiaryRichEditorAdapter(mContext, this);
    }

    @Override
    public void loadData(DiaryBean data) {
        LogUtils.d(TAG, "loadData");
        // Creates the adapter on demand if initAdapter has not yet set it, so data loaded early is
        // not dropped.
        if (mAdapter == null) {
            mAdapter = new DiaryRichEditorAdapter(mContext, this);
        }
        mAdapter.setDatas(data);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so any pending CustomToast is cleared once the editor
        // is off screen.
        CustomToast.clearIfNeccessry();
    }

    public int getCurImageCount(){
    	// The instanceof check also rejects null. A missing adapter or one of another type reports
    	// 0 images.
    	if(mAdapter != null && mAdapter instanceof DiaryRichEditorAdapter){
    		return ((DiaryRichEditorAdapter)mAdapter).getCurImageCount();
    	}
    	
    	return 0;
    }
}
