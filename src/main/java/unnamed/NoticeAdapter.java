/*
 * Shows comment notices in a RecyclerView, inflating each row from one comment layout into a
 * CommentViewHolder. When it creates a holder, the adapter copies its current click listener into
 * it. Binding calls the holder's updateUI. updateUI reads the holder's data as a MessageNoticeBean
 * and fills in the avatar, name, relative time, content and an optional picture. Content is built
 * as a span when the notice has at-users or anchors. Tapping the delete view passes the notice's
 * comment id to the listener.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.message.bean.HeadBean;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;

import java.util.List;
import java.util.Objects;

public final class NoticeAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public CommentClickListener listener;

    public interface CommentClickListener {
        void onCommentClick(String str);
    }

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isRepeated) {
        // Every item is cast to MessageNoticeBean, so the list must hold only that type or binding
        // throws ClassCastException.
        bindNotice((BaseRecycleViewHolder) holder, (MessageNoticeBean) data, position, isRepeated);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getMContext()).inflate(R.layout.item_fillcontent_comment, parent, false);
        CommentViewHolder holder = new CommentViewHolder(v, parent);
        // The listener is copied at creation time. A later setListener on the adapter reaches only
        // holders created after it.
        holder.setListener(listener);
        return holder;
    }

    public void bindNotice(BaseRecycleViewHolder holder, MessageNoticeBean data, int position, boolean isRepeated) {
        // Only updateUI is called, and it reads the holder's mData, not the data, position or
        // isRepeated arguments.
        holder.updateUI();
    }

    public final void setListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public static final class CommentViewHolder extends BaseRecycleViewHolder {
        public ImageView avatar;
        public TextView time;
        public TextView userName;
        public View delete;
        public TextView content;
        public ImageView pic;
        public CommentClickListener listener;

        public CommentViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
        }

        // Click on the delete view: passes the comment id to the listener
        public static void onDeleteClick(CommentViewHolder holder, View it) {
            CommentClickListener commentClickListener = holder.listener;
            if (commentClickListener != null) {
                // If a listener is set, a null commentId makes requireNonNull throw before the
                // listener runs.
                String commentId = ((MessageNoticeBean) holder.mData).commentId;
                Objects.requireNonNull(commentId);
                commentClickListener.onCommentClick(commentId);
            }
        }

        @Override
        public void findViews() {
            super.findViews();
            View findViewById = this.itemView.findViewById(R.id.avatar);
            this.avatar = (ImageView) findViewById;
            // Unlike the other views, the time view's id comes from the com.sohu.scad resource
            // class.
            View findViewById2 = this.itemView.findViewById(com.sohu.scad.R.id.time);
            this.time = (TextView) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.userName);
            this.userName = (TextView) findViewById3;
            this.delete = this.itemView.findViewById(R.id.delete);
            View findViewById4 = this.itemView.findViewById(R.id.textContent);
            this.content = (TextView) findViewById4;
            View findViewById5 = this.itemView.findViewById(R.id.pic);
            this.pic = (ImageView) findViewById5;
        }

        public final SpannableStringBuilder buildSpannable(String text, List<AtIndexUserBean> atUsers, List<ActionInfo> anchorUsers) {
            // Returns null when both lists are null or empty. updateUI calls this only after
            // checking that at least one list is non-empty.
            if ((atUsers == null || atUsers.size() == 0) && (anchorUsers == null || anchorUsers.size() == 0)) {
                return (SpannableStringBuilder) null;
            }
            return TextFormatUtils.buildAnchoredText(text, atUsers, anchorUsers, 1, 0);
        }

        public final void setListener(CommentClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateUI() {
            View deleteView = this.delete;
            if (deleteView != null) {
                // A new click handler replaces the previous one on each bind. It reads mData when
                // tapped, so a recycled row reports its current notice.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        NoticeAdapter.CommentViewHolder.onDeleteClick(NoticeAdapter.CommentViewHolder.this, view);
                    }
                });
            }
            ImageView imageView = this.avatar;
            // Avatar and name come from the first actor in headInfo. A missing list, an empty list
            // or a null first actor gives an empty string. headInfo itself must be non-null.
            List<HeadBean> actors = ((MessageNoticeBean) this.mData).headInfo.getActors();
            String headUrl = null;
            if (actors != null && !actors.isEmpty()) {
                HeadBean headBean = actors.get(0);
                if (headBean != null) {
                    headUrl = headBean.getPicUrl();
                }
            }
            if (headUrl == null) {
                headUrl = "";
            }
            ImageLoadUtils.loadImageLogError(imageView, headUrl);
            TextView textView = this.time;
            if (textView != null) {
                // The timestamp must be a non-null Number, or requireNonNull throws. Its long
                // value is shown as relative time.
                Number number = (Number) ((MessageNoticeBean) this.mData).timestamp;
                Objects.requireNonNull(number);
                textView.setText(TimeUtils.getRelativeTime(number.longValue()));
            }
            TextView textView2 = userName;
            if (textView2 != null) {
                List<HeadBean> actors2 = ((MessageNoticeBean) this.mData).headInfo.getActors();
                String str2 = null;
                if (actors2 != null && !actors2.isEmpty()) {
                    HeadBean headBean2 = actors2.get(0);
                    if (headBean2 != null) {
                        str2 = headBean2.getName();
                    }
                }
                if (str2 == null) {
                    str2 = "";
                }
                textView2.setText(str2);
            }
            SpannableStringBuilder contentSpan = new SpannableStringBuilder();
            MessageNoticeBean messageNoticeBean3 = (MessageNoticeBean) this.mData;
            List<AtIndexUserBean> atUsers = messageNoticeBean3 != null ? messageNoticeBean3.atUsers : null;
            List<ActionInfo> anchorIndices = messageNoticeBean3 != null ? messageNoticeBean3.anchorIndices : null;
            // With at-users or anchors the content is built as a span, otherwise it is shown as plain text
            boolean hasLinks = (atUsers != null && atUsers.size() > 0)
                    || (anchorIndices != null && anchorIndices.size() > 0);
            // On the span branch the content must be non-null. Otherwise plain content is appended
            // only when it is non-empty, so the builder may stay empty.
            if (hasLinks) {
                String str = ((MessageNoticeBean) this.mData).content;
                Objects.requireNonNull(str);
                contentSpan.append((CharSequence) buildSpannable(str, ((MessageNoticeBean) this.mData).atUsers,
                        ((MessageNoticeBean) this.mData).anchorIndices));
            } else if (!TextUtils.isEmpty(messageNoticeBean3 != null ? messageNoticeBean3.content : null)) {
                contentSpan.append((CharSequence) String.valueOf(messageNoticeBean3.content));
            }
            TextView textView3 = this.content;
            if (textView3 != null) {
                textView3.setText(contentSpan);
            }
            TextView textView4 = this.content;
            // The content view is hidden (GONE) whenever its final text is empty and shown
            // (VISIBLE) otherwise, so rows without text take no space.
            if (TextUtils.isEmpty(textView4 != null ? textView4.getText() : null)) {
                if (textView4 != null) {
                    textView4.setVisibility(8);
                }
            } else if (textView4 != null) {
                textView4.setVisibility(0);
            }
            String url = "";
            boolean isGif;
            MessageNoticeBean messageNoticeBean4 = (MessageNoticeBean) this.mData;
            // Only the first picture is used. With no pictures the url stays empty and isGif stays
            // false.
            if (messageNoticeBean4.pics != null && !messageNoticeBean4.pics.isEmpty()) {
                url = ((MessageNoticeBean) this.mData).pics.get(0).getUrl();
                isGif = ((MessageNoticeBean) this.mData).pics.get(0).isGif();
            } else {
                isGif = false;
            }
            // An empty or null url hides the picture view and ends binding, so no image load
            // starts.
            if (TextUtils.isEmpty(url)) {
                ImageView imageView2 = this.pic;
                if (imageView2 != null) {
                    imageView2.setVisibility(8);
                }
                return;
            }
            ImageView imageView3 = this.pic;
            if (imageView3 != null) {
                imageView3.setVisibility(0);
            }
            // GIFs load with a drawable placeholder; other images load with 4 rounded corners.
            if (isGif) {
                ImageView imageView4 = this.pic;
                ImageLoadUtils.loadGifWithPlaceholder(imageView4, url, HyApp.getInstance().getDrawable(R.drawable.shape_rect_bg_blk8));
                return;
            }
            ImageLoadUtils.loadImageWithCorners(this.pic, url, 4);
        }
    }
}
