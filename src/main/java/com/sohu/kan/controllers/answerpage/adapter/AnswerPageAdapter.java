/*
 * Feeds a RecyclerView from a list of answer tag models, where each model's itemType picks one of
 * three row kinds. A tag row shows an icon, a name and a star rating, a header row has two texts
 * that depend on the model's isLocked flag, and a divider is a plain separator. getItemViewType
 * reads itemType, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches
 * on the holder's class to fill it from the model at the same position. Clicks on tag rows go to
 * the optional AnswerPageItemListener. The constructor keeps the caller's list reference, so
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.sohu.kan.controllers.answerpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.answerpage.model.AnswerTagModel;
import com.sohu.kan.sns_pay.widget.cardview.CardView;

import java.util.List;

public class AnswerPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Held by reference from the constructor; it may be null, in which case the adapter reports no
     * rows.
     */
    List<AnswerTagModel> answerTagModels;
    AnswerPageItemListener answerPageItemListener;
    /**
     * View type values compared against each model's itemType; any other value falls back to a tag
     * row in onCreateViewHolder.
     */
    public static final int  ITEM_TYPE_TAG = 0;
    public static final int  ITEM_TYPE_TAG_STATE = 1;
    public static final int  ITEM_TYPE_DIVIDER = 2;

    public AnswerPageItemListener getAnswerPageItemListener() {
        return answerPageItemListener;
    }

    public void setAnswerPageItemListener(AnswerPageItemListener answerPageItemListener) {
        this.answerPageItemListener = answerPageItemListener;
    }

    public AnswerPageAdapter(Context mContext, List<AnswerTagModel> answerTagList) {
        this.mContext = mContext;
        this.answerTagModels = answerTagList;
    }

    @Override
    public int getItemCount() {
        // Null and empty both yield zero, so RecyclerView asks for no positions and the get calls
        // in the other methods never touch a missing list.
        return (answerTagModels == null || answerTagModels.size() == 0) ? 0 : answerTagModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TAG) {
            View item_view = View.inflate(mContext, R.layout.item_answer_page, null);
            TagViewHolder itemViewHolder = new TagViewHolder(item_view);
            return itemViewHolder;
        } else if (viewType == ITEM_TYPE_TAG_STATE) {
            View item_view = View.inflate(mContext, R.layout.item_answer_page_title, null);
            TitleViewHolder itemViewHolder = new TitleViewHolder(item_view);
            return itemViewHolder;
        } else if (viewType == ITEM_TYPE_DIVIDER) {
            View item_view = View.inflate(mContext, R.layout.item_answer_page_divider, null);
            DividerHolder itemViewHolder = new DividerHolder(item_view);
            return itemViewHolder;
        } else {
            // An unknown view type, for example an itemType of 7, gets the tag layout, and
            // onBindViewHolder then fills it as an ordinary tag row.
            View item_view = View.inflate(mContext, R.layout.item_answer_page, null);
            TagViewHolder itemViewHolder = new TagViewHolder(item_view);
            return itemViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is on the holder's class rather than the view type, so the fallback tag holders
        // from unknown types are bound as tags too.
        if (holder instanceof TitleViewHolder) {
            // The header's two texts are chosen only by the model's isLocked flag; tag name, icon
            // and score are not read for this row kind.
            if (answerTagModels.get(position).isLocked) {
                ((TitleViewHolder) holder).tvAnswerPageTitleTip1.setText("一 已解锁标签 一");
                ((TitleViewHolder) holder).tvAnswerPageTitleTip2.setText("点击刷分");
            } else {
                ((TitleViewHolder) holder).tvAnswerPageTitleTip1.setText("一 未解锁标签 一");
                ((TitleViewHolder) holder).tvAnswerPageTitleTip2.setText("点击解锁");
            }
        }else if (holder instanceof DividerHolder) {
            // dividers have nothing to bind
        } else if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).tvAnswerPageTagTitle.setText(answerTagModels.get(position).tagName);
            // Icon loading goes through GlideUtils using the model's tagIcon value.
            GlideUtils.setImageBmp(answerTagModels.get(position).tagIcon, ((TagViewHolder) holder).ivAnswerPageTagIcon);
            // The star card is shown only for a positive score: score 3 shows the card with
            // star_3, while score 0 hides the card but still sets star_0 on the hidden image.
            if (answerTagModels.get(position).score > 0) {
                ViewUtils.show(((TagViewHolder) holder).cardView);
            } else {
                ViewUtils.dismiss(((TagViewHolder) holder).cardView);
            }
            // Scores 0 through 5 pick the matching star drawable. Any other score, such as 6,
            // leaves whatever image this recycled holder showed last.
            switch (answerTagModels.get(position).score) {
                case 0:
                    ((TagViewHolder) holder).ivAnswerPageStar.setImageResource(R.drawable.star_0);
                    break;
                case 1:
                    ((TagViewHolder) holder).ivAnswerPageStar.setImageResource(R.drawable.star_1);
                    break;
                case 2:
                    ((TagViewHolder) holder).ivAnswerPageStar.setImageResource(R.drawable.star_2);
                    break;
                case 3:
                    ((TagViewHolder) holder).ivAnswerPageStar.setImageResource(R.drawable.star_3);
                    break;
                case 4:
                    ((TagViewHolder) holder).ivAnswerPageStar.setImageResource(R.drawable.star_4);
                    break;
                case 5:
                    ((TagViewHolder) holder).ivAnswerPageStar.setImageResource(R.drawable.star_5);
                    break;
                default:
                    break;
            }
            ((TagViewHolder) holder).llAnswerTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (answerPageItemListener != null) {
                        answerPageItemListener.onItemClick(position, answerTagModels.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the model's itemType. The null branch uses the base
        // adapter's default of 0, which equals ITEM_TYPE_TAG.
        return answerTagModels == null ? super.getItemViewType(position) : answerTagModels.get(position).itemType;
    }


    /**
     * Holds the tag row's views, which ButterKnife.bind fills through the generated TagViewHolder
     * binding, using the ids in the annotations.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_answer_page_tag_icon)
        ImageView ivAnswerPageTagIcon;
        @BindView(R.id.iv_answer_page_star)
        ImageView ivAnswerPageStar;
        @BindView(R.id.tv_answer_page_tag_title)
        TextView tvAnswerPageTagTitle;
        @BindView(R.id.ll_answer_tag)
        LinearLayout llAnswerTag;
        @BindView(R.id.card_answer_page_star)
        CardView cardView;
        TagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Header row holder whose two texts onBindViewHolder sets from the model's isLocked flag.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_answer_page_title_tip1)
        TextView tvAnswerPageTitleTip1;
        @BindView(R.id.tv_answer_page_title_tip2)
        TextView tvAnswerPageTitleTip2;
        TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Its image is bound by id, but onBindViewHolder never changes it, so the divider looks
     * exactly as its layout defines it.
     */
    static class DividerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_answer_page_divider)
        ImageView ivAnswerPageDivider;
        DividerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
