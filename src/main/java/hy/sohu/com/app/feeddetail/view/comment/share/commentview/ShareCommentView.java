/*
 * Composite share card that puts a header, a content and a footer binder into three slots of its
 * inflated layout and binds all three to the same ShareCommentData. bind is lazy: on subscription,
 * bindChildren calls each part's bind, subscribes each result on the Android main thread and zips
 * the three through an AsyncTask. The combined value is true only when every part reported true,
 * and it is emitted once before completion. The part fields are filled in the constructor from the
 * getShare*View factories, so the setters change only which binders later bind calls use, not what
 * sits in the layout.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import hy.sohu.com.app.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Objects;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AsyncTask;
import unnamed.BaseAsyncTask;
import unnamed.Combiner;
import unnamed.ContentBinder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger2;
import unnamed.ShareCommentData;

public final class ShareCommentView extends FrameLayout implements ContentBinder<ShareCommentData> {
    @Nullable
    public ContentBinder<ShareCommentData> headerView;
    @Nullable
    public ContentBinder<ShareCommentData> contentView;
    @Nullable
    public ContentBinder<ShareCommentData> footerView;

    @NotNull
    public final String tag;

    
    @Nullable
    public ContentBinder<ShareCommentData> getShareHeaderView() {
        // Called once from the constructor; mask 6 gives the new header a null AttributeSet and
        // style 0.
        return new ShareCommentHeader(Objects.requireNonNull(this.getContext()), null, 0, 6, null);
    }
    
    @Nullable
    public ContentBinder<ShareCommentData> getShareContentView() {
        return new ShareCommentContent(Objects.requireNonNull(this.getContext()), null, 0, 6, null);
    }
    
    @Nullable
    public ContentBinder<ShareCommentData> getShareFooterView() {
        return new ShareCommentFooter(Objects.requireNonNull(this.getContext()), null, 0, 6, null);
    }

    @Override
    @NotNull
    public Observable<Boolean> bind(@NotNull final ShareCommentData shareCommentData) {
        Observable<Boolean> observable = Observable.create(emitter -> ShareCommentView.bindChildren(this, shareCommentData, emitter));
        return observable;
    }

    @JvmOverloads
    public ShareCommentView(@NotNull final Context context, @Nullable AttributeSet set, final int n) {
        super(context, set, n);
        this.tag = "ShareCommentView";
        // attachToRoot true puts the inflated children directly under this view, so the slot
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_share_comment, this, true);
        // Each slot is cast to FrameLayout when its part is added, so the layout must supply
        // FrameLayout views under these ids.
        final View header = this.findViewById(R.id.share_header);
        final View content = this.findViewById(R.id.share_content);
        final View footer = this.findViewById(R.id.share_footer);
        ContentBinder<ShareCommentData> shareHeaderView = this.getShareHeaderView();
        // A null part would leave its slot empty and its field null; the factories shown here
        // always return a new view.
        if (shareHeaderView != null) {
            ((FrameLayout) header).addView((View) shareHeaderView);
        } else {
            shareHeaderView = null;
        }
        this.headerView = shareHeaderView;
        ContentBinder<ShareCommentData> shareContentView = this.getShareContentView();
        if (shareContentView != null) {
            ((FrameLayout) content).addView((View) shareContentView);
        } else {
            shareContentView = null;
        }
        this.contentView = shareContentView;
        ContentBinder<ShareCommentData> shareFooterView = this.getShareFooterView();
        if (shareFooterView != null) {
            ((FrameLayout) footer).addView((View) shareFooterView);
        } else {
            shareFooterView = null;
        }
        this.footerView = shareFooterView;
    }

    public static void bindChildren(final ShareCommentView shareCommentView, final ShareCommentData shareCommentData, final ObservableEmitter<Boolean> observableEmitter) {

        Observable observable = null;
        Observable observable2;
        final ContentBinder<ShareCommentData> headerView = shareCommentView.headerView;
        Observable<Boolean> headerResult;
        // Calling bind here only builds the Observable; the part's view work runs when the zip
        // subscribes, and subscribeOn moves that subscription onto the main thread.
        if (headerView != null && (headerResult = headerView.bind(shareCommentData)) != null) {
            observable2 = headerResult.subscribeOn(AndroidSchedulers.mainThread());
        } else {
            // observable is always null, so a missing part or a null result leaves this slot null.
            observable2 = observable;
        }
        Observable observable3;
        final ContentBinder<ShareCommentData> contentView = shareCommentView.contentView;
        Observable<Boolean> contentResult;
        if (contentView != null && (contentResult = contentView.bind(shareCommentData)) != null) {
            observable3 = contentResult.subscribeOn(AndroidSchedulers.mainThread());
        } else {
            observable3 = observable;
        }
        Observable observable4;
        final ContentBinder<ShareCommentData> footerView = shareCommentView.footerView;
        Observable<Boolean> footerResult;
        if (footerView != null && (footerResult = footerView.bind(shareCommentData)) != null) {
            observable4 = footerResult.subscribeOn(AndroidSchedulers.mainThread());
        } else {
            observable4 = observable;
        }
        // The combiner receives the header, content and footer values in that order and its result
        // is forwarded to the outer emitter.
        final BaseAsyncTask async = new AsyncTask<>();
        // These getClass calls throw NullPointerException when any of the three is null, so the
        // zip below is reached only with all three parts present.
        observable2.getClass();
        observable3.getClass();
        observable4.getClass();
        ((AsyncTask) async.zip(observable2, observable3, observable4, (Combiner<Boolean, Boolean, Boolean, Boolean>) (header, content, footer) -> combineResults(shareCommentView, header, content, footer))).subscribe((Consumer<Boolean>) result -> {
            emitCombined(observableEmitter, result);
        });
    }

    public static boolean combineResults(final ShareCommentView shareCommentView, final Boolean b, final Boolean b2, final Boolean b3) {
        Logger2.e(shareCommentView.tag, "apply:   header = " + b + "   footer " + b2 + "  content " + b3);
        // Non-short-circuit AND on unboxed Booleans: true only when all three are true, e.g. true,
        // false, true gives false; a null value throws during unboxing.
        return b & b2 & b3;
    }

    public static void emitCombined(final ObservableEmitter<Boolean> observableEmitter, final Boolean b) {
        // Emits one value and then completes, the same single-shot pattern the header's listener
        // follows.
        observableEmitter.onNext(b);
        observableEmitter.onComplete();
    }

    @Nullable
    public final ContentBinder<ShareCommentData> getContentView() {
        return contentView;
    }

    @Nullable
    public final ContentBinder<ShareCommentData> getFooterView() {
        return footerView;
    }

    @Nullable
    public final ContentBinder<ShareCommentData> getHeaderView() {
        return headerView;
    }

    /**
     * Replacing a binder does not add its view to the layout; it only changes what the next bind
     * subscribes to.
     */
    public final void setContentView(@Nullable final ContentBinder<ShareCommentData> contentView) {
        this.contentView = contentView;
    }

    public final void setFooterView(@Nullable final ContentBinder<ShareCommentData> footerView) {
        this.footerView = footerView;
    }

    public final void setHeaderView(@Nullable final ContentBinder<ShareCommentData> headerView) {
        this.headerView = headerView;
    }

    @JvmOverloads
    public ShareCommentView(@NotNull final Context context, @Nullable final AttributeSet set) {
        this(context, set, 0, 4, null);
    }

    @JvmOverloads
    public ShareCommentView(@NotNull final Context context) {
        this(context, null, 0, 6, null);
    }

    public ShareCommentView(final Context context, final AttributeSet set, final int n, final int n2, final DefaultConstructorMarker defaultConstructorMarker) {
        // Same default-argument masks as the header: bit 2 nulls the AttributeSet and bit 4 sets
        // the style to 0.
        this(context, (n2 & 2) != 0 ? null : set, (n2 & 4) != 0 ? 0 : n);
    }
}
