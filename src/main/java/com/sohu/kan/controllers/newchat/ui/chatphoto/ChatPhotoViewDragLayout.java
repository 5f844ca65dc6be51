/*
 * Drag layout for the chat photo page. Beyond the base drag behaviour on the small preview view,
 * it keeps the big image view's return offset in step with the drag.
 */
package com.sohu.kan.controllers.newchat.ui.chatphoto;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.sohu.kan.R;
import com.sohu.kan.common.view.draglayout.PhotoViewDragLayout;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;

public class ChatPhotoViewDragLayout extends PhotoViewDragLayout {
    private PhotoImageView mBigPhotoImageView;

    public ChatPhotoViewDragLayout(Context context) {
        super(context);
    }

    public ChatPhotoViewDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPhotoViewDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base class's mPhotoImageView is bound to the small view, and the big view is found by
     * its own id, so both ids must exist in the layout.
     */
    @Override
    protected void findView() {
        mPhotoImageView = (PhotoImageView) this.findViewById(R.id.newchat_imgView_chat_photo_small);
        mBigPhotoImageView = (PhotoImageView) this.findViewById(R.id.newchat_touchImgView_chat_photo_big);
    }

    @Override
    protected void onClose(int top) {
        super.onClose(top);
        mBigPhotoImageView.setTopWhenReturn(top);
    }

    @Override
    public void resetData() {
        super.resetData();
        mBigPhotoImageView.setTopWhenReturn(0);
    }
}
