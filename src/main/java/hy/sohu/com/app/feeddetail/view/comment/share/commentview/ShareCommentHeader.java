/*
 * Header view of a shared-comment card: it inflates its layout, fills the name from the comment
 * detail and a fixed hint text, and loads the avatar. Binding is lazy, since bind wraps bindData
 * in an Observable, so nothing is set until someone subscribes. The emitter is handed to
 * AvatarLoadListener, whose Glide callback emits whether the avatar loaded and then completes.
 * initViews must run after inflation in the constructor, or the three view fields stay null and
 * bindData skips them.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.commentview;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ContentBinder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageLoader;
import unnamed.StringUtil2;
import unnamed.ShareCommentData;

public final class ShareCommentHeader extends FrameLayout implements ContentBinder<ShareCommentData> {
    @NotNull
    public final String tag;

    @Nullable
    public HyAvatarView avatarView;

    @Nullable
    public TextView nameView;

    @Nullable
    public TextView descView;

    public final void initViews() {
        this.avatarView = (HyAvatarView) this.findViewById(R.id.hy_av);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);
        this.descView = (TextView) this.findViewById(R.id.tv_desc);
    }

    @Override
    @NotNull
    public Observable<Boolean> bind(@NotNull final ShareCommentData shareCommentData) {
        // Each subscription reruns bindData and starts a new avatar load; the only emission comes
        // from AvatarLoadListener, not from this method.
        Observable<Boolean> observable = Observable.create(emitter -> ShareCommentHeader.bindData(this, shareCommentData, emitter));
        return observable;
    }

    @JvmOverloads
    public ShareCommentHeader(@NotNull final Context context, @Nullable AttributeSet set, final int n) {
        super(context, set, n);
        this.tag = "ShareViewHeader";
        LayoutInflater.from(context).inflate(R.layout.view_share_header, this);
        this.initViews();
    }

    public static void bindData(final ShareCommentHeader shareCommentHeader, final ShareCommentData data, final ObservableEmitter<Boolean> observableEmitter) {
        final TextView nameView = shareCommentHeader.nameView;
        if (nameView != null) {
            final CommentReplyBean detail = data.getDetail();
            // A missing detail sets the name to null rather than leaving earlier text in place.
            nameView.setText(detail != null ? detail.userName : null);
        }
        final TextView descView = shareCommentHeader.descView;
        if (descView != null) {
            descView.setText(StringUtil2.getString(R.string.share_comment_header_hint));
        }

        String avatarUrl = null;
        // A null data or detail gives a null avatar URL, which is still passed on to ImageLoader
        // together with the listener.
        if (data != null) {
            final CommentReplyBean detail = data.getDetail();
            if (detail != null) {
                avatarUrl = detail.avatar;
            }
        }
        ImageLoader.loadAvatar(shareCommentHeader.avatarView, avatarUrl, new AvatarLoadListener(shareCommentHeader, observableEmitter));
    }

    /**
     * Static accessor used by AvatarLoadListener so its log lines carry this header's tag.
     */
    public static final String getTag(final ShareCommentHeader shareCommentHeader) {
        return shareCommentHeader.tag;
    }

    @JvmOverloads
    public ShareCommentHeader(@NotNull final Context context, @Nullable final AttributeSet set) {
        // Mask 4 marks the style as defaulted, so this delegates as (context, set, 0).
        this(context, set, 0, 4, null);
    }

    @JvmOverloads
    public ShareCommentHeader(@NotNull final Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Resolves Kotlin-style default arguments: bit 2 replaces the AttributeSet with null and bit 4
     * replaces the style with 0. For example, mask 6 turns any inputs into (context, null, 0).
     */
    public ShareCommentHeader(final Context context, final AttributeSet set, final int n, final int n2, final DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (n2 & 2) != 0 ? null : set, (n2 & 4) != 0 ? 0 : n);
    }
}
