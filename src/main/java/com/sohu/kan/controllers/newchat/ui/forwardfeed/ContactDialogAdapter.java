/*
 * RecyclerView adapter that shows each UserBriefing as an avatar and a name, with a delete label
 * visible only in MODE_DELETE. Each delete label carries its item and bound position as view tags.
 * All labels share this adapter as their click handler, which passes both tags to the listener.
 * The adapter keeps the list it is given and changes it in place in removeOne.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.view.imageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 弹窗中“联系人”适配器
 */
public class ContactDialogAdapter extends RecyclerView.Adapter<ContactDialogAdapter.ContactViewHolder> implements View.OnClickListener {

    /**
     * Receives the bound position and the item whose delete label was tapped.
     */
    public interface onContactClickListener {
        void onDeleteBtnClick(int position, UserBriefing data);
    }


    /**
     * 模式：正常
     */
    public static final int MODE_NONE = 0;
    /**
     * 模式：删除
     */
    public static final int MODE_DELETE = 1;
    /**
     * Upper bound for setMode; values outside MODE_NONE to MODE_MAX fall back to MODE_NONE.
     */
    private static final int MODE_MAX = MODE_DELETE;
    /**
     * 数据
     */
    protected ArrayList<UserBriefing> mDataList;
    private LayoutInflater mLayoutInflater;
    private int mMode;

    private onContactClickListener mListener;

    public ContactDialogAdapter(Context context){
        super();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Example: setMode(5) stores MODE_NONE. No redraw is requested here, so a new mode shows on
     * the next bind.
     */
    public void setMode(int mode){
        if(mode < MODE_NONE || mode > MODE_MAX){
            mode = MODE_NONE;
        }
        mMode = mode;
    }


    public void setListener(onContactClickListener listener) {
        mListener = listener;
    }

    /**
     * An unchecked cast stores the caller's list itself, then the whole list is redrawn.
     */
    public <T extends UserBriefing> void setDataList(ArrayList<T>dataList){
        mDataList = (ArrayList<UserBriefing>)dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a missing list or an index out of range, and onBindViewHolder hides the row
     * in that case.
     */
    public UserBriefing getItem(int index){
        return mDataList != null && mDataList.size() > index && index >= 0 ? mDataList.get(index) : null;
    }

    /**
     * Removes the first element equal to data, does nothing if it is absent, and redraws
     * everything so positions in the tags are bound again.
     */
    public <T extends UserBriefing> void removeOne(T data){
        if(mDataList != null){
            mDataList.remove(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(mLayoutInflater.inflate(R.layout.newchat_listitem_feed_contact, null));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // The padding is in raw pixels. Example with 3 items: position 0 gets 7 on the right,
        // position 2 gets 7 on the left, position 1 gets none; a single item takes the first-item
        // branch.
        if(position == 0){
            holder.itemView.setPadding(0, 0, 7, 0);
        }else if(position == getItemCount()-1){
            holder.itemView.setPadding(7, 0, 0, 0);
        }else{
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        UserBriefing data = getItem(position);
        if(data == null){
            holder.itemView.setVisibility(View.GONE);
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
            holder.txtViewDelete.setVisibility(mMode == MODE_DELETE ? View.VISIBLE : View.GONE);
            ImageModel.setUserAvatar(holder.imgViewUserAvatar, data.avatar);
            holder.txtViewUserName.setText(data.userName);
            // These tags are how onClick learns which item and position the tapped label belongs
            // to.
            holder.txtViewDelete.setTag(R.id.newchat_tag_list_data, data);
            holder.txtViewDelete.setTag(R.id.newchat_tag_list_position, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgViewUserAvatar;
        TextView txtViewUserName;
        TextView txtViewDelete;

        ContactViewHolder(View itemView) {
            super(itemView);
            imgViewUserAvatar = (RoundedImageView) itemView.findViewById(R.id.newchat_imgView_listitem_feed_contact_avatar);
            txtViewUserName = (TextView) itemView.findViewById(R.id.newchat_emojiView_listitem_feed_contact_text);
            txtViewDelete = (TextView) itemView.findViewById(R.id.newchat_text_listitem_feed_contact_delete);
            // Each holder's delete label uses the adapter as its click handler.
            txtViewDelete.setOnClickListener(ContactDialogAdapter.this);
        }
    }

    /**
     * A tap is passed on only in delete mode with a listener set; the position tag is unboxed from
     * Integer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.newchat_text_listitem_feed_contact_delete:{
                if(mMode == MODE_DELETE && mListener != null){
                    mListener.onDeleteBtnClick((Integer)v.getTag(R.id.newchat_tag_list_position), (UserBriefing)v.getTag(R.id.newchat_tag_list_data));
                }
                break;
            }
        }
    }

}
