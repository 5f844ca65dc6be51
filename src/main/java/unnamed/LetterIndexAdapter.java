package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;
import java.util.List;

public class LetterIndexAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> implements RecyclerAdapterDelegate {
    public List<LetterBean> letters = new ArrayList<>();
    public char lastLetter = '\0';

    public LetterIndexAdapter(Context context) {
        super(context);
    }

    @Override
    public LetterHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.item_letter_header, parent, false);
        return new LetterHeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLetterHeader((LetterHeaderViewHolder) holder, position);
    }

    public void bindLetterHeader(LetterHeaderViewHolder holder, int position) {
        boolean isValid = !this.letters.isEmpty() && position < this.letters.size();
        if (isValid) {
            String letter = this.letters.get(position).letter;
            if (letter.isEmpty() || letter.equals("%")) {
                isValid = false;
            }
        }

        if (!isValid) {
            holder.headerText.setVisibility(View.GONE);
            return;
        }

        holder.headerText.setVisibility(View.VISIBLE);
        holder.headerText.setText(this.letters.get(position).letter.charAt(0) + "");
    }

    public void bindRelationViewHolder(RelationViewHolder holder,
                                       UserDataBean data,
                                       int position,
                                       boolean inScrolling) {
        if (holder.faceView != null) {
            holder.faceView.resetAvatarSize();
            holder.faceView.setStyleIfChanged(0);
            holder.faceView.setCheckVisible(false);
        }
        bindUserItem(holder, position, data);
    }

    @Override
    public RelationViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getMContext())
                .inflate(R.layout.relation_list_item, parent, false);
        return new RelationViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        int size = letters.size();
        if (position >= size) {
            return "%".charAt(0);
        }
        String text = letters.get(position).letter;
        char letter = (text.isEmpty() ? "%" : text).charAt(0);
        if (lastLetter == '\u0000') {
            lastLetter = letter;
            return letter;
        }
        if (lastLetter == letter) {
            return lastLetter;
        }
        lastLetter = letter;
        return letter;
    }

    @Override
    public String getSectionTitle(RecyclerView.ViewHolder viewHolder) {
        return this.getHeaderTextFrom((LetterHeaderViewHolder) viewHolder);
    }

    public String getHeaderTextFrom(LetterHeaderViewHolder item) {
        return item.headerText.getText().toString();
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        bindRelationViewHolder((RelationViewHolder) holder,
                               (UserDataBean) data,
                               position,
                               isScrolling);
    }

    public final void bindUserItem(RelationViewHolder holder, int position, UserDataBean data) {
        if (holder.faceView == null || ChatUtils.isRecommendHeader(data.getUser_id()))
            return;
        holder.faceView
                .setTitleText(data.getUserNameWithAlias())
                .loadAvatar(data.getAvatar());
    }

    public void setLetters(List<LetterBean> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
    }

    public static class RelationViewHolder extends RecyclerView.ViewHolder {
        public HyRelationFaceHolderView faceView;
        public View recommendView;

        public RelationViewHolder(View view) {
            super(view);
            this.faceView = view.findViewById(R.id.holder_view);
            this.recommendView = view.findViewById(R.id.tv_recommend);
        }
    }

    public static class LetterHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public LetterHeaderViewHolder(View view) {
            super(view);
            headerText = view.findViewById(R.id.tv_header);
        }
    }
}
