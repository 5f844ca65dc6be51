/*
 * A FrameLayout that inflates layout_share_bg, looks up its containers, and places a content view
 * in feedImgContainer and a footer view in flBottom. Both child views come from overridable
 * factory methods. apply() runs both children's apply() on the main thread, zips their results,
 * and emits their logical AND once before completing. The constructor order matters: the mini flag
 * is set, then the layout is inflated and bound, then the children are added, and onViewsReady
 * runs last. When a subclass enables it, onLayout stretches the feed container if the view is
 * wider than it is tall.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.sohuhy.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public class ShareBgView extends FrameLayout implements ApplyDataListner {
    /**
     * Both listeners are added to containers as Views, so any replacement must also be a View.
     */
    public ApplyDataListner commentView;
    public ApplyDataListner footerView;


    public FrameLayout feedImgContainer;
    public FrameLayout flBottom;
    public boolean mini;
    public RelativeLayout shareLayout;
    public ImageView ivTopBg;

    public final String logTag = "ShareBgView_ViewStep";

    public ShareBgView(@NonNull Context context) {
        // Shorter constructors delegate with mini false, no attributes and defStyleAttr 0.
        this(context, false,null ,0);
    }

    public ShareBgView(@NonNull Context context, boolean mini) {
        this(context,mini,null,0);
    }
    public ShareBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, false, attrs,0);
    }

    public ShareBgView(@NonNull Context context, boolean mini, @Nullable AttributeSet attrs) {
        this(context, mini,attrs,0);
    }

    public ShareBgView(@NonNull Context context, boolean mini, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before inflation because getShareFooterView, called further down, reads it.
        this.mini = mini;
        LayoutInflater.from(context).inflate(R.layout.layout_share_bg, this);

        // Must run before the children are added, or both containers are still null and nothing is
        // attached.
        bindViews();
        // Overrides of getContentView run from this constructor, before the subclass's own field
        // initializers.
        commentView = getContentView();
        if (feedImgContainer != null) {
            // Every ApplyDataListner returned here must also be a View, or this cast throws.
            feedImgContainer.addView((View) commentView);
        }

        footerView = getShareFooterView();
        if (flBottom != null) {

            // The footer is cast the same way, so getShareFooterView overrides must return a View
            // too.
            flBottom.addView((View) footerView);
        }
        if (feedImgContainer != null) {
            feedImgContainer.setBackground(getResources().getDrawable(R.drawable.shape_share_top_white_bg, null));
        }
        // Runs after both children are attached and the background is set, but before any layout
        // pass.
        onViewsReady();
    }


    public final boolean isMini() {
        return mini;
    }

    public final void setMini(boolean mini) {
        this.mini = mini;
    }

    public final ApplyDataListner getCommentView() {
        return commentView;
    }

    @NonNull
    @Override
    public Observable<Boolean> apply(@NonNull ShareController model) {
        // Creating the observable this way defers the children's apply calls until someone
        // subscribes.
        Observable<Boolean> bindContentObservable = Observable.<Boolean>create(emitter -> {
            subscribeShareContent(model, emitter);
        });

        // The children's observables are also subscribed on the main thread, since they touch
        // views.
        return bindContentObservable.subscribeOn(AndroidSchedulers.mainThread());

    }

    private void subscribeShareContent(@NonNull ShareController model, ObservableEmitter<Boolean> emitter) {
        Observable<Boolean> footerState = footerView.apply(model).subscribeOn(AndroidSchedulers.mainThread());
        Observable<Boolean> commentState = commentView.apply(model).subscribeOn(AndroidSchedulers.mainThread());
        // zip pairs the first value from each child, and emitResult then completes the outer
        // stream, so only one combined value is ever emitted. An error from either child is
        // forwarded. setDisposable ties disposal of the outer stream to this inner subscription.
        emitter.setDisposable(Observable.zip(commentState, footerState, (first, second) -> combineStates(first, second))
                .subscribe(state -> emitResult(emitter, state), error -> emitter.onError(error)));

    }

    public static final boolean combineStates(Boolean first, Boolean second) {
        // Unboxing throws a NullPointerException if first is null; for example, true and false
        // give false.
        boolean firstValue = first;
        return firstValue & second;
    }

    /**
     * The emitter receives exactly one value and then completes.
     */
    private static void emitResult(@NonNull ObservableEmitter<Boolean> emitter, Boolean result) {
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * 各view初始化完成后返回
     * 可以获取各view的layout参数进行判断处理
     */

    public void onViewsReady() {

    }

    /**
     * 控制父容器是否根据子View的高度调整高度
     */
    public boolean isAdjustHeightEnabled() {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        // For example, with a measured width of 1080 and height of 900, delta is 180, so a feed
        // container measured at 600 is set to 780. Square or taller views are never changed.
        if (measuredWidth > 0 && measuredHeight > 0&& measuredHeight<measuredWidth&&isAdjustHeightEnabled()) {
            int delta = measuredWidth - measuredHeight;
            int feedItemHeight = (feedImgContainer != null ? feedImgContainer.getMeasuredHeight() : 0) + delta;
            // The new height is written into the existing params and takes effect only after the
            // requested layout.
            ViewGroup.LayoutParams layoutParams = feedImgContainer!=null?feedImgContainer.getLayoutParams():null;
            if ( layoutParams != null) {
                layoutParams.height = feedItemHeight;
            }
            if (feedImgContainer != null) {
                // Posted so the container is laid out again after this onLayout call returns,
                // rather than inside it.
                feedImgContainer.post(()-> requestFeedLayout());
            }
        }

    }

    private void requestFeedLayout() {
        if (feedImgContainer != null) {
            feedImgContainer.requestLayout();
        }
    }

    public ApplyDataListner getContentView() {
        // Default content view; a subclass may override this to return another ApplyDataListner
        // that is also a View.
        return new ShareCommentView(Objects.requireNonNull(getContext()), null, 0, 6, null);
    }

    /**
     * Changes only what apply() uses; the view already attached to feedImgContainer stays in
     * place.
     */
    public final void setCommentView(@NonNull ApplyDataListner commentView) {
        this.commentView = commentView;
    }

    public final FrameLayout getFeedImgContainer() {
        return feedImgContainer;
    }

    public final void setFeedImgContainer(FrameLayout feedImgContainer) {
        this.feedImgContainer = feedImgContainer;
    }

    public final FrameLayout getFlBottom() {
        return flBottom;
    }

    public final void setFlBottom(FrameLayout flBottom) {
        this.flBottom = flBottom;
    }

    public final ApplyDataListner getFooterView() {
        return footerView;
    }

    /**
     * Like setCommentView, this does not replace the footer already attached to flBottom.
     */
    public final void setFooterView(@NonNull ApplyDataListner footerView) {
        this.footerView = footerView;
    }

    public ApplyDataListner getShareFooterView() {
        // The footer receives the mini value as it stands during construction; calling setMini
        // later does not rebuild it.
        ShareFooterView2 view = new ShareFooterView2(Objects.requireNonNull(getContext()), null, 0, mini);
        view.setIsDownLoad(false);
        view.setLookResId(R.drawable.img_saoma_normal);
        return view;
    }

    public final RelativeLayout getShareLayout() {
        return shareLayout;
    }

    public final void setShareLayout(RelativeLayout shareLayout) {
        this.shareLayout = shareLayout;
    }

    public final ImageView getIvTopBg() {
        return ivTopBg;
    }

    public final void setIvTopBg(ImageView ivTopBg) {
        this.ivTopBg = ivTopBg;
    }
    public final void bindViews() {
        // findViewById returns null for an id missing from the inflated layout, which is why the
        // constructor and onLayout check these fields for null.
        feedImgContainer = findViewById(R.id.feed_img_container);
        flBottom = findViewById(R.id.fl_bottom);
        shareLayout = findViewById(R.id.share_layout);
        ivTopBg = findViewById(R.id.bg_share_downLoad);
    }
}
