/*
 * A FrameLayout that inflates a three-slot layout and fills the header, content and footer slots
 * with parts from overridable factory methods. It then acts itself as a part whose apply merges
 * theirs. Each part is both a View placed in its slot and an ApplyDataListner kept in a field. On
 * apply, each part's Observable is subscribed on the main thread and the three latest booleans are
 * ANDed. The outer Observable emits that one value and completes. Replacing a field later changes
 * what apply uses but not what is shown.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sohu.sohuhy.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class ShareCommentView extends FrameLayout implements ApplyDataListner {

    public final String tag;

    public ApplyDataListner headerView;

    public ApplyDataListner contentView;

    public ApplyDataListner footerView;

    public ShareCommentView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.tag = "ShareCommentView";
        // Inflating with attachToRoot true makes this view the parent, so the slot lookups below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_share_comment, this, true);
        View headerContainer = findViewById(R.id.share_header);
        View contentContainer = findViewById(R.id.share_content);
        View footerContainer = findViewById(R.id.share_footer);
        // The factory methods run inside the constructor, so a subclass override runs before the
        // subclass's own fields are initialised; a null result leaves the slot empty and the field
        // null.
        ApplyDataListner shareHeader = getShareHeaderView();
        // Each part must be a View and each slot a FrameLayout, or the casts throw
        // ClassCastException.
        if (shareHeader != null) {
            ((FrameLayout) headerContainer).addView((View) shareHeader);
        } else {
            shareHeader = null;
        }
        this.headerView = shareHeader;
        ApplyDataListner shareContent = getShareContentView();
        if (shareContent != null) {
            ((FrameLayout) contentContainer).addView((View) shareContent);
        } else {
            shareContent = null;
        }
        this.contentView = shareContent;
        ApplyDataListner shareFooter = getShareFooterView();
        if (shareFooter != null) {
            ((FrameLayout) footerContainer).addView((View) shareFooter);
        } else {
            shareFooter = null;
        }
        this.footerView = shareFooter;
    }

    // 按位掩码决定哪些参数使用默认值
    public ShareCommentView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // Bit 2 drops the attributes and bit 4 the style; the factories pass mask 6, so both
        // default to null and 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public final ApplyDataListner getHeaderView() {
        return this.headerView;
    }

    public final ApplyDataListner getContentView() {
        return this.contentView;
    }

    public final ApplyDataListner getFooterView() {
        return this.footerView;
    }

    public final void setFooterView(ApplyDataListner contentLoader) {
        this.footerView = contentLoader;
    }

    public final void setContentView(ApplyDataListner contentLoader) {
        this.contentView = contentLoader;
    }

    public final void setHeaderView(ApplyDataListner contentLoader) {
        this.headerView = contentLoader;
    }

    public ApplyDataListner getShareHeaderView() {
        return new ShareHeaderView(Objects.requireNonNull(getContext()), null, 0, 6, null);
    }

    public ApplyDataListner getShareContentView() {
        return new ShareContentView2(Objects.requireNonNull(getContext()), null, 0);
    }

    public ApplyDataListner getShareFooterView() {
        return new ShareFooterView(Objects.requireNonNull(getContext()), null, 0, 6, null);
    }

    @Override
    public Observable apply(ShareController shareController) {
        // Only a CommentHolder is accepted here; any other ShareController fails the cast.
        return observeShare((CommentHolder) shareController);
    }

    public Observable observeShare(CommentHolder commentHolder) {
        // The work runs per subscription, so each subscriber triggers fresh apply calls on all
        // three parts.
        Observable observableCreate = Observable.create(emitter -> emitCombined(this, commentHolder, emitter));
        return observableCreate;
    }

    public static void emitCombined(ShareCommentView view, CommentHolder shareController, ObservableEmitter emitter) {
        ApplyDataListner header = view.headerView;
        Observable headerResult = header != null ? header.apply(shareController) : null;
        Observable headerObservable = headerResult != null ? headerResult.subscribeOn(AndroidSchedulers.mainThread()) : null;
        ApplyDataListner content = view.contentView;
        Observable contentResult = content != null ? content.apply(shareController) : null;
        Observable contentObservable = contentResult != null ? contentResult.subscribeOn(AndroidSchedulers.mainThread()) : null;
        ApplyDataListner footer = view.footerView;
        Observable footerResult = footer != null ? footer.apply(shareController) : null;
        Observable footerObservable = footerResult != null ? footerResult.subscribeOn(AndroidSchedulers.mainThread()) : null;
        // A missing part, or a part whose apply returns null, throws here; inside
        // Observable.create that reaches the subscriber as onError.
        Objects.requireNonNull(headerObservable);
        Objects.requireNonNull(contentObservable);
        // combineLatest waits until all three parts have emitted at least once; the disposable is
        // handed to the emitter so disposing the outer subscription tears down the inner one.
        Objects.requireNonNull(footerObservable);

        // 组合多个 Observable 的结果
        new ObservableChain().fromObservable(Observable.combineLatest(
                headerObservable,
                contentObservable,
                footerObservable,
                (headerDone, footerDone, contentDone) -> combineResults(view, (Boolean) headerDone, (Boolean) footerDone, (Boolean) contentDone)
        ).doOnSubscribe(d -> emitter.setDisposable((Disposable) d))).subscribeNext((Consumer<Boolean>) result -> emitResult(emitter, result));
    }

    // 综合所有结果，确定是否可以继续
    public static final boolean combineResults(ShareCommentView view, Boolean header, Boolean footer, Boolean content) {
        Logger2.debug(view.tag, "apply:   header = " + header + "   footer " + footer + "  content " + content);
        // Non-short-circuit AND of the unboxed values: all three true gives true, any false gives
        // false.
        return header & footer & content;
    }

    public static final void emitResult(ObservableEmitter emitter, Boolean result) {
        // Completing right after the first value means later combined values from the parts are
        // dropped by the emitter.
        emitter.onNext(result);
        emitter.onComplete();
    }
}
