/*
 * Binds a list of users for a RecyclerView, each row shown by HyRelationFaceHolderView, and
 * supplies letter section headers through LetterHeaderAdapter. The headers read the letters list,
 * set by setLetters, by item position, so that list must be in the same order and have the same
 * length as the items. getHeaderId gives a header id from the first character of each entry's
 * letter, so neighbouring rows that share a first letter share one header. bindHeaderView shows
 * that character, or hides the header for a missing, empty or "%" entry.
 */
package hy.sohu.com.app.relation.mutual_follow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.ConversationItemMapper;
import unnamed.NameLetter;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderAdapter;

public class RelationMutualAdapter extends HyBaseNormalAdapter<UserDataBean,RelationMutualAdapter.FaceViewHolder>
        implements LetterHeaderAdapter<RelationMutualAdapter.LetterViewHolder> {

    public static class FaceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Nullable because findViewById returns null when the inflated layout has no view with
         * that id.
         */
        @Nullable
        public HyRelationFaceHolderView faceView;
        @Nullable
        public View recommendView;

        public FaceViewHolder(@NonNull View itemView) {
            super(itemView);
            faceView = itemView.findViewById(R.id.holder_view);
            recommendView = itemView.findViewById(R.id.tv_recommend);
        }

    }

    public static class LetterViewHolder extends RecyclerView.ViewHolder {
        public TextView letterView;

        public LetterViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.tv_header);
        }
    }

    public RelationMutualAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NonNull RelationMutualAdapter.FaceViewHolder holder, UserDataBean data, int position, boolean isLastItem) {
        if (holder.faceView != null) {
            // Holders are recycled, so the face view is reset and forced to level 0 and not
            // clickable before the new user is bound.
            holder.faceView.reset();
            holder.faceView.setLevel(0);
            holder.faceView.setClickable(false);
        }
        bindUserHolder(holder, position, data);
    }

    public final void bindUserHolder(RelationMutualAdapter.FaceViewHolder holder, int position, UserDataBean circleMember) {
        // Users with a blank id are skipped, and the recycled view keeps only its reset state.
        if (holder.faceView != null && !ConversationItemMapper.isBlankId(circleMember.getUser_id())) {
            holder.faceView.setName(circleMember.getUserNameWithAlias())
                    .loadAvatar(circleMember.getAvatar());
        }
    }

    @Override
    public RelationMutualAdapter.FaceViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RelationMutualAdapter.FaceViewHolder(LayoutInflater.from(getContext2()).inflate(R.layout.relation_list_item, parent, false));
    }

    /**
     * Records the first character returned by the last getHeaderId call.
     */
    public char lastLetter = 0;

    @Override
    public long getHeaderId(int position) {
        // Positions with no letter entry, or entries with an empty letter, all share the id '%'.
        if (position >= letters.size()) {
            return '%';
        }
        String letter = letters.get(position).letter;
        if (letter.isEmpty()) {
            letter = "%";
        }
        char curChar = letter.charAt(0);
        // Each branch returns curChar; lastLetter only records it. For the letters "Bob" then
        // "Bill", both calls return 'B' (66), so the two rows fall under one header.
        if (lastLetter == 0) {
            lastLetter = curChar;
            return curChar;
        } else if (lastLetter == curChar) {
            return lastLetter;
        }
        lastLetter = curChar;
        return curChar;
    }

    @Override
    public LetterViewHolder createHeaderViewHolder(ViewGroup parent) {
        View headerView = inflater.inflate(R.layout.item_letter_header, parent, false);
        return new LetterViewHolder(headerView);
    }

    @Override
    public void bindHeaderView(LetterViewHolder holder, int index) {
        boolean headVisible = true;
        if (letters.isEmpty() || index >= letters.size()) {
            headVisible = false;
        } else {
            String letter = letters.get(index).letter;
            // "%" is the same fallback that getHeaderId uses, so those rows get a header view that
            // stays hidden.
            if (letter.isEmpty() || letter.equals("%")) {
                headVisible = false;
            }
        }
        if (!headVisible) {
            holder.letterView.setVisibility(View.GONE);
        } else {
            holder.letterView.setVisibility(View.VISIBLE);
            // Only the first character is shown, matching the character getHeaderId grouped by.
            holder.letterView.setText(letters.get(index).letter.charAt(0) + "");
        }
    }

    @Override
    public String getHeaderText(RelationMutualAdapter.LetterViewHolder holder) {
        // Returns the text that bindHeaderView last set on this holder.
        return holder.letterView.getText().toString();
    }

    public List<NameLetter> letters = new ArrayList<>();

    public void setLetters(List<NameLetter> letters) {
        // Copies the given entries into this adapter's own list, so changes the caller makes to
        // its list later do not affect the headers.
        this.letters.clear();
        this.letters.addAll(letters);
    }
}
