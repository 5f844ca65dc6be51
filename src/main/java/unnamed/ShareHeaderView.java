/*
 * Header view for a shared comment that fills in the commenter's name, a fixed hint and the
 * avatar, and reports through an Observable whether the avatar image loaded. apply casts the
 * controller to a CommentHolder and returns a cold Observable. Each subscription reruns
 * loadHeaderData, which sets the texts at once; later, from the Glide listener, it emits a single
 * boolean and completes. bindViews must run after the layout is inflated, and the main constructor
 * does them in that order.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 文件描述 分享浮层评论的header
 */
public final class ShareHeaderView extends FrameLayout implements ApplyDataListner {
    public HyAvatarView avatarView;
    public TextView nameView;
    public TextView descView;
    /**
     * Log tag that the image listener reads through access$getTag$p.
     */
    public final String tag;

    public ShareHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tag = "ShareViewHeader";
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // bindViews can find them next.
        LayoutInflater.from(context).inflate(R.layout.view_share_header, this);
        this.bindViews();
    }

    // Default-argument constructor: bit 2 of mask defaults attrs to null, bit 4 defaults defStyleAttr to 0
    public ShareHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public Observable apply(ShareController controller) {
        // The controller must be a CommentHolder, or the cast throws a ClassCastException.
        return this.createObservable((CommentHolder)controller);
    }

    public Observable createObservable(final CommentHolder header) {
        Observable observable = Observable.create((ObservableOnSubscribe)(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter emitter) {
                // Nothing loads until subscription, and subscribing twice loads the header twice.
                loadHeaderData(ShareHeaderView.this, header, emitter);
            }
        }));
        return observable;
    }

    public final void bindViews() {
        this.avatarView = (HyAvatarView)this.findViewById(R.id.hy_av);
        this.nameView = (TextView)this.findViewById(R.id.tv_name);
        this.descView = (TextView)this.findViewById(R.id.tv_desc);
    }

    public static void loadHeaderData(final ShareHeaderView view, final CommentHolder header, final ObservableEmitter emitter) {
        TextView nameView = view.nameView;
        if (nameView != null) {
            CommentReplyBean bean = header.getCommentReplyBean();
            // A missing reply bean passes null, which leaves the name text empty.
            nameView.setText(bean != null ? bean.userName : null);
        }

        TextView descView = view.descView;
        if (descView != null) {
            descView.setText(StringUtil2.getStringRes(R.string.share_comment_header_hint));
        }

        CommentReplyBean avatarBean = header != null ? header.getCommentReplyBean() : null;
        // Both callbacks return false, so Glide still updates the avatar target as usual; the
        // callbacks only add the emission.
        ImageLoadUtils.loadImageWithListenerDefault(view.avatarView, avatarBean != null ? avatarBean.avatar : null, (RequestListener)(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                Logger2.debug(access$getTag$p(view), "onLoadFailed: ");
                // A failed load still ends normally: subscribers get false and then completion,
                // not onError.
                emitter.onNext(false);
                emitter.onComplete();
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Logger2.debug(access$getTag$p(view), "onResourceReady: ");
                emitter.onNext(true);
                emitter.onComplete();
                return false;
            }
        }));
    }

    /**
     * Static accessor that returns the view's tag field for the listener's log calls.
     */
    public static final String access$getTag$p(ShareHeaderView $this) {
        return $this.tag;
    }
}
