package hy.sohu.com.app.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.dialog.commondialog.UserBriefing;

import java.util.ArrayList;
import java.util.List;

public class ContactDialogAdapter extends RecyclerView.Adapter {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DELETE = 1;

    protected ArrayList<UserDataBean> mDataList;
    private LayoutInflater mInflater;
    private int mMode;

    public ContactDialogAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setMode(int mode) {
        mMode = (mode < 0 || mode > 1) ? 0 : mode;

    }

    public void setOnBriefingRemovedListener(OnBriefingRemovedListener listener) {
        mRemovedListener = listener;
    }

    private OnBriefingRemovedListener mRemovedListener;

    public interface OnBriefingRemovedListener {
        void onBriefingRemoved(int position, UserBriefing briefing);
    }

    public <T extends UserDataBean> void setData(List<T> datas) {
        //noinspection unchecked
        mDataList = (ArrayList<UserDataBean>) datas;
        notifyDataSetChanged();
    }

    public UserDataBean getItem(int position) {
        if (mDataList == null || mDataList.size() <= position || position < 0) {
            return null;
        }
        return mDataList.get(position);
    }


    public <T extends UserBriefing> void removeItem(T item) {
        if (mDataList != null) {
            mDataList.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ContactViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ContactViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ContactViewHolder holder = new ContactViewHolder(mInflater.inflate(R.layout.item_feed_contact, null));
        return holder;
    }

    public void bindItem(ContactViewHolder holder, final int position) {
        if (position == 0) {
            holder.itemView.setPadding(0, 0, 7, 0);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setPadding(7, 0, 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        UserDataBean bean = getItem(position);
        if (bean == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }


        holder.mDeleteView.setVisibility(mMode == MODE_DELETE ? View.VISIBLE : View.GONE);
        GlideUtils.loadAvatar(holder.mAvatarView, bean.getAvatar());
        holder.mNameView.setText(bean.getUser_name());

        holder.mDeleteView.setTag(R.id.tag_list_data, bean);
        holder.mDeleteView.setTag(R.id.tag_list_position, position);

    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        HyAvatarView mAvatarView;
        TextView mNameView;
        TextView mDeleteView;

        ContactViewHolder(View view) {
            super(view);
            mAvatarView = view.findViewById(R.id.newchat_imgView_listitem_feed_contact_avatar);
            mNameView = view.findViewById(R.id.newchat_emojiView_listitem_feed_contact_text);
            mDeleteView = view.findViewById(R.id.newchat_text_listitem_feed_contact_delete);
        }
    }
}
