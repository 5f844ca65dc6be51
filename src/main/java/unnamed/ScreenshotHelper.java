/*
 * Renders a feed's content off-screen into a Bitmap. Callers set the shared static state through
 * the chained with-methods, then attachView inserts an invisible FeedContentScreenShotLayout as
 * the container's first child. postCapture runs the capture asynchronously and hands the consumer
 * a Bitmap or null. The capture runs in three stages, each posted 50 ms after the last: the layout
 * renders the stored feed copy and reports an integer result; the scroll view is drawn into a
 * bitmap, or a fixed drawable is used, and shown in the image view; then that image view is drawn
 * at its layout size. release detaches the layout and clears the page references.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.widgets.FeedContentScreenShotLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.functions.Consumer;

/**
 * All state sits in static fields, so every reference to INSTANCE shares one fragment, activity,
 * container and FeedContentScreenShotLayout. Only one capture setup exists at a time.
 */
public final class ScreenshotHelper {

    public static final ScreenshotHelper INSTANCE = new ScreenshotHelper();

    public static NewFeedBean feedBean;
    public static Context context;

    public static androidx.fragment.app.Fragment fragment;

    public static FragmentActivity activity;

    public static ViewGroup container;

    public static FeedContentScreenShotLayout scrollShotView;

    public ScreenshotHelper() { }

    /**
     * The context also comes from the fragment, and attachView needs it to be non-null before it
     * can create the layout.
     */
    public final ScreenshotHelper withFragment(Fragment fragment) {
        ScreenshotHelper.fragment = fragment;
        context = fragment.getContext();
        return this;
    }

    /**
     * The activity itself becomes the context; whichever of withFragment or withActivity runs last
     * decides it.
     */
    public final ScreenshotHelper withActivity(FragmentActivity activity) {
        ScreenshotHelper.activity = activity;
        context = activity;
        return this;
    }

    public final ScreenshotHelper withFeedBean(NewFeedBean newFeedBean) {
        // Stores the result of FeedBeanUtils.copyFeed rather than the argument. Later captures read
        // only this field.
        feedBean = FeedBeanUtils.copyFeed(newFeedBean);
        return this;
    }

    /**
     * attachView needs this to be set; without a container it reports an error and returns.
     */
    public final ScreenshotHelper withContainer(ViewGroup container) {
        ScreenshotHelper.container = container;
        return this;
    }

    /**
     * The layout is removed and cleared only when it is attached and a container is set; otherwise
     * the field keeps its value and the next attachView reuses it. feedBean is left as it is.
     */
    public final void release() {
        if (scrollShotView != null && scrollShotView.getParent() != null && container != null) {
            container.removeView(scrollShotView);
            scrollShotView = null;
        }
        container = null;
        context = null;
        activity = null;
        fragment = null;
    }

    public static final NewFeedBean getFeedBean() {
        return feedBean;
    }

    public static final FeedContentScreenShotLayout getFeedContentScreenShotLayout() {
        return scrollShotView;
    }

    /**
     * Needs a fragment or an activity, plus a container; if either is missing it reports an error
     * and creates nothing. The layout is created only once, so calling this again while it exists
     * does nothing.
     */
    public final void attachView() {
        if (fragment == null && activity == null) {
            ErrorReporter.report("页面不能为空");
            return;
        }

        if (container == null) {
            ErrorReporter.report("父容器不能为空");
            return;
        }

        if (scrollShotView == null) {
            if (context == null) {
                throw null;
            }
            scrollShotView = new FeedContentScreenShotLayout(context);
            if (container != null) {
                container.addView(scrollShotView, 0);
            }
            if (scrollShotView != null) {
                // 4 is View.INVISIBLE. The layout still gets laid out and sized, which
                // createScrollBitmap relies on for the width, but it is not drawn on screen.
                scrollShotView.setVisibility(4);
            }
            if (scrollShotView != null) {
                scrollShotView.initView();
            }
        }
    }

    /**
     * The height is the sum of the scroll view's children's heights and the width is the helper
     * layout's width. For example, one 2400 px child in a 1080 px wide layout gives a 1080×2400
     * RGB_565 bitmap. Any exception, such as createBitmap rejecting a zero width or height, makes
     * this return null.
     */
    public final Bitmap createScrollBitmap(ScrollView scrollView) {
        int h = 0;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        try {
            if (scrollShotView == null) {
                throw null;
            }
            Bitmap captureBitmap = Bitmap.createBitmap(scrollShotView.getWidth(), h, Bitmap.Config.RGB_565);
            scrollView.draw(new Canvas(captureBitmap));
            return captureBitmap;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Does nothing when attachView has not created the layout, and the consumer is then never
     * called.
     */
    public final void postCapture(final Consumer consumer) {
        View view = scrollShotView;
        if (view != null) {
            view.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    FeedContentScreenShotLayout scrollShotView = ScreenshotHelper.getFeedContentScreenShotLayout();
                    if (scrollShotView != null) {
                        // screenShot receives the stored feed copy and reports back an Integer; a
                        // null or -1 result sends null to the consumer.
                        scrollShotView.screenShot(ScreenshotHelper.getFeedBean(), new Consumer<Integer>() {
                            @Override
                            public void accept(final Integer info) throws Exception {
                                if (info != null && info != -1) {
                                    View view = ScreenshotHelper.getFeedContentScreenShotLayout();
                                    if (view != null) {
                                        view.postDelayed(new Runnable() {

                                            @Override
                                            public final void run() {
                                                try {
                                                    FeedContentScreenShotLayout scrollShotView = ScreenshotHelper.getFeedContentScreenShotLayout();
                                                    // If the layout or its scroll view is gone by now,
                                                    // for example after release removed it, the consumer
                                                    // receives null.
                                                    if ((scrollShotView != null ? scrollShotView.getMScrollView() : null) == null) {
                                                        consumer.accept(null);
                                                        return;
                                                    }
                                                    FeedContentScreenShotLayout scrollShotView2 = ScreenshotHelper.getFeedContentScreenShotLayout();
                                                    final ImageView imgView = scrollShotView2.getMImgView();
                                                    // For results 34 and 35 the image shows a fixed
                                                    // drawable instead of a drawing of the scroll view.
                                                    if (info != null && (info == 34 || info == 35)) {
                                                        if (imgView == null) {
                                                            throw null;
                                                        }
                                                        imgView.setImageResource(R.drawable.img_audiocard_wechat_normal);
                                                    } else {
                                                        FeedContentScreenShotLayout scrollShotView3 = ScreenshotHelper.getFeedContentScreenShotLayout();
                                                        ScrollView scrollView = scrollShotView3 != null ? scrollShotView3.getMScrollView() : null;
                                                        if (scrollView == null) {
                                                            throw null;
                                                        }
                                                        Bitmap createScrollBitmap = INSTANCE.createScrollBitmap(scrollView);
                                                        if (imgView == null) {
                                                            throw null;
                                                        }
                                                        imgView.setImageBitmap(createScrollBitmap);
                                                    }
                                                    // 0 is View.VISIBLE; the image is shown, and the
                                                    // final draw waits another 50 ms.
                                                    imgView.setVisibility(0);
                                                    imgView.postDelayed(new Runnable() {

                                                        @Override
                                                        public final void run() {
                                                            try {
                                                                // The output size comes from the image view's layout
                                                                // params rather than its measured size. These must
                                                                // be positive pixel values, because MATCH_PARENT and
                                                                // WRAP_CONTENT are negative and make createBitmap
                                                                // throw.
                                                                int w = imgView.getLayoutParams().width;
                                                                int h = imgView.getLayoutParams().height;
                                                                Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                                                                imgView.draw(new Canvas(dest));
                                                                consumer.accept(dest);
                                                            } catch (Exception e) {
                                                                // Any failure here, including one from the consumer,
                                                                // is rethrown unchecked on the view's thread instead
                                                                // of reaching the consumer.
                                                                throw sneakyThrow(e);
                                                            }
                                                        }
                                                    }, 50);
                                                } catch (Exception e) {
                                                    throw sneakyThrow(e);
                                                }
                                            }
                                        }, 50);
                                    }
                                } else {
                                    consumer.accept(null);
                                }
                            }
                        });
                    }
                }
            }, 50);
        }
    }

    // Rethrows a checked exception from a Runnable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is not checked at run time, so the original throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
