package hy.sohu.com.app.relation.mutual_follow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderAdapter;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import unnamed.UserManager2;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 好友列表的adapter
 */

public class RelationAdapter extends HyBaseNormalAdapter<UserDataBean, RelationAdapter.ViewHolder> implements LetterHeaderAdapter<RelationAdapter.HeaderHolder> {

    private char lastChar = '\0';
    private List<LetterBean> nameLetterList = new ArrayList<>();

    public RelationAdapter(Context context) {
        super(context);
        mContext = context;
    }

    private void updateFriendItem(ViewHolder holder, int position, UserDataBean bean) {
        if (holder.mHolderView == null) {
            return;
        }

        // 当前用户自己的条目不填充名字和头像
        if (!UserManager2.getInstance().isCurrentUser(bean.getUser_id())) {
            holder.mHolderView.setTitleText(bean.getUserNameWithAlias()).loadAvatar(bean.getAvatar());
            return;
        }
    }

    @Override
    public long getHeaderId(int position) {
        char c = '%';
        if (position >= nameLetterList.size()) {
            return c;
        }
        String s = nameLetterList.get(position).letter;
        c = s.isEmpty() ? c : s.charAt(0);
        if (lastChar == '\u0000') {
            lastChar = c;
        } else if (lastChar == c) {
            return lastChar;
        } else {
            lastChar = c;
        }
        return c;
    }

    public void setNameLetterList(List<LetterBean> list) {
        nameLetterList.clear();
        nameLetterList.addAll(list);
    }

    @Override
    public String getHeaderString(HeaderHolder viewHolder) {
        return viewHolder.header.getText().toString();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewHolder, int position) {
        boolean isHeader = !nameLetterList.isEmpty() && position < nameLetterList.size();
        if (isHeader) {
            String s = nameLetterList.get(position).letter;
            if (s.isEmpty() || s.equals("%")) {
                isHeader = false;
            }
        }
        if (!isHeader) {
            viewHolder.header.setVisibility(View.GONE);
        } else {
            viewHolder.header.setVisibility(View.VISIBLE);
            viewHolder.header.setText("" + nameLetterList.get(position).letter.charAt(0));
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_letter_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onHyBindViewHolder(@NonNull ViewHolder holder, UserDataBean item, int position, boolean isLastItem) {
        if (holder.mHolderView != null) {
            holder.mHolderView.resetViews();
            holder.mHolderView.setStyleIfChanged(0);
            holder.mHolderView.setCheckEnabled(false);
        }
        updateFriendItem(holder, position, item);
    }

    @Override
    public ViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.relation_list_item, parent, false);
        return new ViewHolder(view);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_header);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        //好友关系
        @BindView(R.id.holder_view)
        @Nullable
        HyRelationFaceHolderView mHolderView;
        @BindView(com.sohu.sohuhy.R.id.tv_recommend)
        @Nullable
        View mTvRecommend;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
