/*
 * Shows a list of comment notices, one row per MessageNoticeBean, built from the
 * item_fillcontent_comment layout. The adapter inflates each row and passes its delete listener to
 * the CommentViewHolder it creates. The holder looks up its child views in init() and fills them
 * in bindData() from its own data field. Each row shows the first actor's avatar and name, a
 * formatted time, the text with mention and anchor spans when any are present, and the first
 * picture as a GIF or a rounded image. A tap on the delete view sends the comment id back through
 * the listener.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter;

import hy.sohu.com.app.timeline.bean.ActionInfo;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoadUtils;
import unnamed.TimeUtils;
import unnamed.TextFormatUtils;
import hy.sohu.com.app.message.bean.HeadBean;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import unnamed.CollectionUtils2;

public final class FillContentCommentAdapter extends HyBaseNormalAdapter<MessageNoticeBean, HyBaseViewHolder<MessageNoticeBean>> {
    public FillContentCommentAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * Receives the id of the comment whose delete view was tapped; the holder calls it only when a
     * listener has been set.
     */
    public interface OnCommentDeleteListener {
        void onCommentDelete(@NotNull String commentId);
    }

    /**
     * The item and position are not used here; bindData() reads the holder's own data field, so
     * the row's bean has to be in that field before this call.
     */
    @Override
    public void bindItem(@NotNull HyBaseViewHolder<MessageNoticeBean> holder, @Nullable MessageNoticeBean item, int position, boolean isInflate) {
        holder.bindData();
    }

    @NotNull
    @Override
    public HyBaseViewHolder<MessageNoticeBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext2()).inflate(R.layout.item_fillcontent_comment, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view,parent);
        // The listener is copied into each holder when the holder is created, so a listener set on
        // the adapter later reaches only holders created after that call.
        holder.setListener(this.listener6);
        return holder;
    }

    /**
     * Shared delete listener, null until setListener is called; while it is null, taps on delete
     * do nothing.
     */
    @Nullable
    public OnCommentDeleteListener listener6;

    @Nullable
    public final OnCommentDeleteListener getListener6() {
        return this.listener6;
    }

    public final void setListener(@Nullable OnCommentDeleteListener listener) {
        this.listener6 = listener;
    }



    /**
     * Holds the views of one comment row. The public fields stay null until init() looks them up,
     * and bindData() checks most of them for null before using them.
     */
    public static final class CommentViewHolder extends HyBaseViewHolder<MessageNoticeBean> {
        public TextView timeView;
        public TextView userNameView;
        public ImageView avatarView;
        public TextView contentView;
        public OnCommentDeleteListener listener;
        public ImageView picView;
        public View deleteView;

        public CommentViewHolder(@NotNull View itemView, @NotNull  ViewGroup parent) {
            super(itemView, parent);
        }

        @Nullable
        public final ImageView getAvatarView() {
            return avatarView;
        }

        @Nullable
        public final View getDeleteView() {
            return deleteView;
        }

        @Nullable
        public final ImageView getPicView() {
            return picView;
        }

        @Nullable
        public final OnCommentDeleteListener getListener() {
            return listener;
        }

        @Nullable
        public final TextView getContentView() {
            return contentView;
        }

        @Nullable
        public final TextView getTimeView() {
            return timeView;
        }

        @Nullable
        public final TextView getUserNameView() {
            return userNameView;
        }

        public final void setAvatarView(@Nullable ImageView avatarView) {
            this.avatarView = avatarView;
        }

        public final void setDeleteView(@Nullable View deleteView) {
            this.deleteView = deleteView;
        }

        public final void setPicView(@Nullable ImageView picView) {
            this.picView = picView;
        }

        public final void setListener(@Nullable OnCommentDeleteListener listener) {
            this.listener = listener;
        }

        public final void setContentView(@Nullable TextView contentView) {
            this.contentView = contentView;
        }

        public final void setTimeView(@Nullable TextView timeView) {
            this.timeView = timeView;
        }

        public final void setUserNameView(@Nullable TextView userNameView) {
            this.userNameView = userNameView;
        }


        /**
         * Finds each child view by id once per holder; an id missing from the layout leaves that
         * field null.
         */
        @Override
        public void init() {
            super.init();
            avatarView = itemView.findViewById(R.id.avatar);
            timeView = itemView.findViewById(R.id.time);
            userNameView = itemView.findViewById(R.id.userName);
            deleteView = itemView.findViewById(R.id.delete);
            contentView = itemView.findViewById(R.id.textContent);
            picView = itemView.findViewById(R.id.pic);
        }


        @Override
        public void bindData(){
            if(deleteView != null){
                // The lambda reads this.data when the tap happens, not when it is bound, so a
                // recycled holder reports the bean it shows at that moment.
                deleteView.setOnClickListener(v -> onDeleteClick(this.data));
            }

            // Only the first actor is used; a null or empty actor list gives an empty avatar URL
            // here and an empty name below.
            List<HeadBean> actors = this.data.headInfo.getActors();
            HeadBean firstActor = actors != null && !actors.isEmpty() ? actors.get(0) : null;
            String picUrl = firstActor != null ? firstActor.getPicUrl() : null;
            ImageLoadUtils.loadImageLogError(
                    avatarView,
                    picUrl != null ? picUrl : ""
            );
            if(timeView != null){
                timeView.setText(TimeUtils.formatTime(this.data.timestamp));
            }

            if (userNameView != null) {
                List<HeadBean> nameActors = this.data.headInfo.getActors();
                HeadBean nameActor = nameActors != null && !nameActors.isEmpty() ? nameActors.get(0) : null;
                String name = nameActor != null ? nameActor.getName() : null;
                userNameView.setText(name != null ? name : "");
            }

            SpannableStringBuilder content = new SpannableStringBuilder();
            if(TextUtils.isEmpty(this.data.content)){
                // Without text, only mentions or anchors produce content
                if ((this.data.atUsers != null && this.data.atUsers.size() > 0)
                        || (this.data.anchorIndices != null && this.data.anchorIndices.size() > 0)) {
                    content.append(buildContentSpannable(this.data.content, this.data.atUsers, this.data.anchorIndices));
                }
            }else{
                // With text present, spans come from buildContentSpannable when either list has
                // entries; otherwise the text is set as it is through String.valueOf.
                if ((this.data.atUsers != null && this.data.atUsers.size() > 0)
                        || (this.data.anchorIndices != null && this.data.anchorIndices.size() > 0)) {
                    content.append(buildContentSpannable(this.data.content, this.data.atUsers, this.data.anchorIndices));
                } else {
                    content.append(String.valueOf(this.data.content));

                }
            }
            if(contentView != null) {
                contentView.setText(content);
            }

            // Visibility follows the text that was actually set, so a row with no text, mentions
            // or anchors hides the content view instead of leaving a blank line.
            if(TextUtils.isEmpty(contentView != null ? contentView.getText() : null)){
                if(contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            }else{
                if(contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            // Only the first picture is shown; a null or empty list, or a first picture with an
            // empty URL, hides the image view.
            String url = "";
            boolean isGif = false;
            if(this.data.pics != null && CollectionUtils2.isNotEmpty(this.data.pics)){
                url = this.data.pics.get(0).getUrl();
                isGif = this.data.pics.get(0).isGif();
            }
            if(TextUtils.isEmpty(url)){
                if(picView != null) {
                    picView.setVisibility(View.GONE);
                }
            }else{
                if(picView != null) {
                    picView.setVisibility(View.VISIBLE);
                }
                // GIFs load with the shape_rect_bg_blk8 drawable as a placeholder; other images
                // load with a corner value of 4.
                if(isGif){
                    ImageLoadUtils.loadGifWithPlaceholder(picView, url,  HyApp.getContext().getDrawable(R.drawable.shape_rect_bg_blk8) );
                }else{
                    ImageLoadUtils.loadImageWithCorners(picView, url, 4);
                }
            }

        }


        /**
         * Takes the comment id from the bean passed in; nothing happens when no listener was set.
         */
        private void onDeleteClick(MessageNoticeBean item) {
            if(listener != null){
                listener.onCommentDelete(item.commentId);
            }
        }


        /**
         * Returns null when both lists are null or empty, but bindData() calls it only after
         * checking that one of them has entries, so the null never reaches the builder.
         */
        @Nullable
        public final SpannableStringBuilder buildContentSpannable(@NotNull String content, @Nullable List<? extends AtIndexUserBean> atUserList, @Nullable List<ActionInfo> anchorList) {
            if ((atUserList != null && atUserList.size() != 0) || (anchorList != null && anchorList.size() != 0)) {
                // These two constants are passed unchanged as the mention and hyperlink colour
                // arguments of buildAnchoredText; the raw List cast lets the wildcard
                // AtIndexUserBean list through to that call.
                int atTextColor = 1;
                int hyperLinkTextColor = 0;
                return TextFormatUtils.buildAnchoredText(content, (List) atUserList, anchorList, atTextColor, hyperLinkTextColor);
            } else {
                return null;
            }
        }
    }
}
