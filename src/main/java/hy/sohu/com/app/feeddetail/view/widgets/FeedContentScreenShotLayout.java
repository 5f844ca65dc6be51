/*
 * A RelativeLayout that builds a copy of a feed item so it can be captured as a screenshot.
 * initView inflates the screenshot layout and caches its content column, scroll view and image
 * view. screenShot then adds a newly built feed view to the column and reports the feed's view
 * type through a callback. The constructors never call initView, so initView or reset must run
 * before screenShot, which uses the cached views directly. The feed view is delivered through a
 * Callback, and both adding it and the final callback are posted to the Handler made at
 * construction.
 */
package hy.sohu.com.app.feeddetail.view.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import hy.sohu.com.app.R;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Callback;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedBeanUtils;
import unnamed.ScreenShotHelper;

/**
 * Description  Feed内容截图布局
 */
public final class FeedContentScreenShotLayout extends RelativeLayout {
    /**
     * Holds what inflate returns, which is this layout itself because it is passed as the parent.
     */
    @Nullable
    public android.view.View mRootView;

    /**
     * Receives the built feed view. screenShot first removes the last child when there are two or
     * more, so the first child is kept.
     */
    @Nullable
    public LinearLayout mContentView;

    @Nullable
    public ScrollView mScrollView;

    @Nullable
    public ImageView mImgView;

    /**
     * Created in the constructor, so posts run on the looper of the thread that built this view.
     */
    @NotNull
    public Handler mHandler;

    /**
     * If mRootView were null, each lookup would yield null and leave its field null instead of
     * throwing.
     */
    public final void initView() {
        this.mRootView = inflate(this.getContext(), R.layout.layout_feed_content_screenshot, this);
        android.view.View rootView = mRootView;
        this.mContentView = (LinearLayout) (rootView != null ? rootView.findViewById(R.id.content_layout) : null);
        rootView = mRootView;
        rootView = rootView != null ? rootView.findViewById(R.id.scrollView) : null;
        this.mScrollView = (ScrollView) rootView;
        rootView = mRootView;
        rootView = rootView != null ? rootView.findViewById(R.id.img) : null;
        this.mImgView = (ImageView) rootView;
    }

    /**
     * For types 34 and 35 no view is built, and the callback gets the type at once. For any other
     * type, the callback gets -1 when no view comes back, and otherwise gets the type after the
     * view has been added. The image view is hidden on every call.
     */
    public final void screenShot(@Nullable NewFeedBean feedBean, @NotNull final Consumer<Integer> callback) {
        try {
            // This drops the view added by an earlier call. With one child or none, nothing is
            // removed.
            if (this.mContentView.getChildCount() > 1) {
                this.mContentView.removeViewAt(this.mContentView.getChildCount() - 1);
            }

            this.mImgView.setVisibility(android.view.View.GONE);
            final int type = FeedBeanUtils.getFeedViewType(feedBean);
            if (type != 34 && type != 35) {
                ScreenShotHelper.Companion.createFeedView(this.mContentView, true, false, feedBean, new Callback<View>() {
                    @Override
                    public void onCallback(@Nullable final View view) {
                        try {
                            if (view != null) {
                                // The header is hidden only when the built view contains one.
                                View header = view.findViewById(R.id.feed_item_header);
                                if (header != null) {
                                    header.setVisibility(android.view.View.GONE);
                                }

                                // Adding the view is deferred to a later message on the Handler's
                                // thread, instead of happening inside the Callback.
                                mHandler.post(new Runnable() {
                                    public final void run() {
                                        addScreenShot(view, FeedContentScreenShotLayout.this, type, callback);
                                    }
                                });
                            } else {
                                // -1 is passed instead of a view type when no view came back.
                                callback.accept(-1);
                            }
                        } catch (Throwable thrown) {
                            // Consumer.accept declares Exception. Any throwable is rethrown
                            // unchanged without needing a checked declaration.
                            throw sneakyThrow(thrown);
                        }
                    }

                    // Adds the view with wrap_content size (-2), no padding and zero margins. It
                    // then sets the image view to CENTER_INSIDE for types 6, 7 and 17 to 20, and
                    // to CENTER_CROP for every other type.
                    static void addScreenShot(View v, FeedContentScreenShotLayout feedContentScreenShotLayout, int type, Consumer callback) {
                        v.setPadding(0, 0, 0, 0);
                        ViewGroup.MarginLayoutParams contentViewParams = new LinearLayout.LayoutParams(-2, -2);
                        contentViewParams.setMargins(0, 0, 0, 0);
                        feedContentScreenShotLayout.getMContentView().addView(v, contentViewParams);
                        feedContentScreenShotLayout.getMImgView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                        switch(type) {
                            case 6:
                            case 7:
                                feedContentScreenShotLayout.getMImgView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                break;
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                                feedContentScreenShotLayout.getMImgView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                break;
                        }

                        // Posting again makes the callback run in a later message than the addView
                        // call.
                        feedContentScreenShotLayout.getMHandler().post(new Runnable() {
                            public final void run() {
                                acceptIndex(callback, type);
                            }
                        });
                    }

                    static void acceptIndex(Consumer callback, int type) {
                        try {
                            callback.accept(type);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }
                });
            } else {
                callback.accept(type);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every child is removed, the inflated layout included, then inflated again, so all cached
     * view fields point at new views.
     */
    public final void reset() {
        removeAllViews();
        initView();
    }

    public FeedContentScreenShotLayout(@NotNull Context context) {
        this(context, null);
    }

    public FeedContentScreenShotLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedContentScreenShotLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mHandler = new Handler();
        // ViewGroups skip onDraw by default; clearing that flag lets this layout draw itself.
        this.setWillNotDraw(false);
    }

    @Nullable
    public final android.view.View getMRootView() {
        return this.mRootView;
    }

    public final void setMRootView(@Nullable android.view.View rootView) {
        this.mRootView = rootView;
    }

    @Nullable
    public final LinearLayout getMContentView() {
        return this.mContentView;
    }

    public final void setMContentView(@Nullable LinearLayout contentView) {
        this.mContentView = contentView;
    }

    @Nullable
    public final ScrollView getMScrollView() {
        return this.mScrollView;
    }

    public final void setMScrollView(@Nullable ScrollView scrollView) {
        this.mScrollView = scrollView;
    }

    @Nullable
    public final ImageView getMImgView() {
        return this.mImgView;
    }

    public final void setMImgView(@Nullable ImageView imgView) {
        this.mImgView = imgView;
    }

    @NotNull
    public final Handler getMHandler() {
        return this.mHandler;
    }

    public final void setMHandler(@NotNull Handler handler) {
        mHandler = handler;
    }

    // Rethrows checked exceptions from Consumer.accept without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast is unchecked and the
        // original throwable propagates as it is. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
