/*
 * Binds each recommended user to a row with avatar, name, description, sex icon and a check box,
 * and keeps the selection in a position-to-userId map supplied by the caller. The map must be
 * given through updateData before any row binds. Tapping a row or its check box flips the check
 * mark, then adds or removes that position's entry, then calls the SelectionListener if one is
 * set. Row backgrounds alternate by position.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.profilesettings.bean.RecommendUserListBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseListAdapter;
import unnamed.ImageLoadUtils;

public class RecommendUserAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * This map is the caller's own object, not a copy. Keys are adapter positions and values are
     * userId strings.
     */
    public HashMap selectedUsers;
    public SelectionListener listener;

    public RecommendUserAdapter(Context context) {
        super(context);
    }


    @Override
    public UserViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // Each child view is looked up once here and kept on the holder, so binding does not
        // search the view tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_care, parent, false);
        UserViewHolder holder = new UserViewHolder(view);
        holder.avatarView = (HyAvatarView) view.findViewById(R.id.iv_avatar);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.sexIcon = (ImageView) view.findViewById(R.id.iv_sex);
        holder.descView = (TextView) view.findViewById(R.id.tv_desc);
        holder.checkBox = (CheckedTextView) view.findViewById(R.id.members_checkbox);
        return holder;
    }

    /**
     * selectedUsers must be assigned before any row binds, since bindItemView reads it without a
     * null check.
     */
    public void updateData(ArrayList<RecommendUserListBean> data, HashMap selectedUsers) {
        setData(data);
        this.selectedUsers = selectedUsers;
    }

    public void bindItemView(UserViewHolder holder, RecommendUserListBean recommendUserListBean, int position, boolean isHeader) {
        final UserViewHolder finalHolder = holder;
        final RecommendUserListBean bean = recommendUserListBean;
        final int finalPosition = position;
        holder.itemView.setTag(R.id.recommend_user_list_position, position);
        // The checked state comes only from whether this position is a key in the map, so a
        // recycled row never keeps its old check mark.
        if (selectedUsers.containsKey(finalPosition)) {
            finalHolder.checkBox.setChecked(true);
        } else {
            finalHolder.checkBox.setChecked(false);
        }
        // The row and the check box share this listener, so a tap on either toggles once. The box
        // state is changed by hand and the map is updated to match, keyed by the position captured
        // at bind time.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.checkBox.isChecked()) {
                    finalHolder.checkBox.setChecked(false);
                    if (selectedUsers.containsKey(finalPosition)) {
                        selectedUsers.remove(finalPosition);
                    }
                } else {
                    finalHolder.checkBox.setChecked(true);
                    if (!selectedUsers.containsKey(finalPosition)) {
                        selectedUsers.put(finalPosition, bean.userId);
                    }
                }
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        };
        holder.checkBox.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
        // Odd positions get Blk_11 and even ones white, so rows 0 and 2 are white while rows 1 and
        // 3 use Blk_11.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Blk_11));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(com.sohu.scad.R.color.white));
        }


        ImageLoadUtils.loadImageDefault(holder.avatarView, recommendUserListBean.avatar);
        holder.nameView.setText(recommendUserListBean.userName);
        holder.descView.setText(recommendUserListBean.desc);
        // 0 shows the female icon and 1 the male icon. Any other value leaves the icon's
        // background as it was.
        switch (recommendUserListBean.sex) {
            case 0:
                holder.sexIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_female_norma));
                break;
            case 1:
                holder.sexIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_male_norma));
                break;
            default:
                break;
        }
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isHeader) {
        bindItemView((UserViewHolder) holder, (RecommendUserListBean) data, position, isHeader);
    }


    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called after every toggle, with no arguments. The listener must read the shared map to learn
     * the new selection.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public HyAvatarView avatarView;
        public TextView nameView;
        public ImageView sexIcon;
        public TextView descView;
        public CheckedTextView checkBox;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
