/*
 * Abstract base for one page of the chat photo preview. The constructor inflates the layout from
 * getContentRes and keeps the context, adapter and message. Subclasses bind views in findView,
 * attach handlers in setListener and fill content in updateData, and callers supply the two
 * listeners through the setters.
 */
package hy.sohu.com.app.chat.view.chatphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

public abstract class ChatPhotoAbsViewHolder {

    public View itemView;
    protected Context mContext;
    protected ChatPhotoAdapter mAdapter;
    protected hy.sohu.com.app.chat.view.chatphoto.adapter.ChatPhotoAdapter.OnImageClickListener mImageClickListener;

    public void setmImageClickListener(hy.sohu.com.app.chat.view.chatphoto.adapter.ChatPhotoAdapter.OnImageClickListener mImageClickListener) {
        this.mImageClickListener = mImageClickListener;
    }

    protected ChatMsgBean mData;

    public ChatPhotoAbsViewHolder(Context context, ChatPhotoAdapter adapter,ChatMsgBean data) {
        mContext = context;
        mAdapter = adapter;
        // getContentRes runs here, before the subclass constructor body, so an override must not
        // read subclass fields. findView is not called here, so the caller must call it before
        // setListener or updateData.
        itemView = LayoutInflater.from(context).inflate(getContentRes(),null);
        mData = data;
    }

    protected hy.sohu.com.app.chat.view.chatphoto.adapter.ChatPhotoAdapter.onZoomInAnimationListener mZoomInAnimationListener;

    public void setmZoomInAnimationListener(hy.sohu.com.app.chat.view.chatphoto.adapter.ChatPhotoAdapter.onZoomInAnimationListener mZoomInAnimationListener) {
        this.mZoomInAnimationListener = mZoomInAnimationListener;
    }

    abstract public void updateData(int position);
    abstract public void findView();
    abstract public void setListener();
    abstract public int getContentRes();


}
