/*
 * Image carousel of discovery activities, sized to the screen width minus 28dp and built on the
 * Banner widget, that also records click and exposure statistics. setActivities() fills two
 * parallel lists, picture URLs for the banner and activity beans, so banner index i maps to
 * activityList index i for both click handling and exposure counting. Each page selection appends
 * the shown activity id plus "|||" to activityIdBuffer, and every tenth selection triggers
 * reportActivities(), which sends the joined ids and clears the buffer. Loaded bitmaps are shifted
 * and scaled through an image matrix so their bottom part fills the 347:126 frame.
 */
package hy.sohu.com.app.discover.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.banner.Banner;
import hy.sohu.com.ui_lib.widgets.banner.BannerDefaultAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean;
import unnamed.BannerImageLoader;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.TextLinkUtil;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * Descriptions:
 * 自动轮播banner
 */

public final class DiscoverBanner extends FrameLayout {

    @Nullable
    public Banner banner;
    /**
     * Reference aspect ratio for showBannerImage(): a bitmap of width w is expected to be w / 347
     * * 126 pixels tall.
     */
    public static final int BANNER_WIDTH = 347;
    public static final int BANNER_HEIGHT = 126;

    @Nullable
    public View rootView;

    /**
     * Starts false; startLoop() and stopLoop() only call the banner when this flag changes.
     */
    public boolean isStarted;

    /**
     * Pending exposure ids, each followed by "|||"; reportActivities() empties it after sending.
     */
    public final @NotNull StringBuffer activityIdBuffer = new StringBuffer();
    /**
     * Counts selections since the last report; reaching 10 sends a report and resets the count to
     * 0. collectCurrentData() appends ids without counting them.
     */
    public int reportCount;

    public final @NotNull List<DiscoverHotActivityResponseBean.ActivitiesBean> activityList = new ArrayList<>();

    public final @NotNull List<String> picUrls = new ArrayList<>();

    /**
     * Set on the first successful image load and never cleared here; collectCurrentData() does
     * nothing until it is set.
     */
    public boolean imageLoaded;

    /**
     * True until a page other than index 0 is selected; while it is set, selections of index 0 are
     * not counted. setActivities() sets it back to true.
     */
    public boolean isFirstRound = true;


    /**
     * The shorter constructors pass null attrs and style 0 to this one, so every path inflates the
     * layout through initView().
     */
    @JvmOverloads
    public DiscoverBanner(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @JvmOverloads
    public DiscoverBanner(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public DiscoverBanner(@NotNull Context context) {
        this(context, null, 0);
    }

    /**
     * Example: a 694x300 bitmap needs 694 / 347 * 126 = 252 rows, so yOffset is 48 and the top 48
     * rows are shifted out of view; a bitmap shorter than that gets an offset of 0. The bitmap is
     * set at once, and the matrix is applied in a posted runnable so adjustImageMatrix() can read
     * the view's size after layout.
     */
    public final void showBannerImage(final @NotNull ImageView imageView, final @NotNull Bitmap bitmap) {
        float imgH = (bitmap.getWidth() / (float) BANNER_WIDTH * BANNER_HEIGHT);
        final int yOffset = Math.max(bitmap.getHeight() - (int) imgH, 0);
        imageView.post(() -> adjustImageMatrix(yOffset, imageView, bitmap));
        imageView.setImageBitmap(bitmap);
    }

    public final void initView(final Context context) {
        // Inflating with this as the root attaches the layout to this FrameLayout and returns this
        // view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.discover_banner, this);

        View mFrameLayout = rootView != null ? rootView.findViewById(R.id.fl_discover_banner) : null;
        if (mFrameLayout != null) {
            ViewGroup.LayoutParams layoutParams = mFrameLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28.0F);
            }
        }

        banner = (Banner) (rootView != null ? rootView.findViewById(R.id.banner) : null);

        activityList.clear();
        picUrls.clear();
        initBanner();
    }

    public final void initBanner() {
        // The carousel loops endlessly, advancing every 4000 ms with a 600 ms scroll, shows 6dp
        // dot indicators centered 48dp from the bottom, and uses an offscreen page limit of 3.
        banner.setAutoPlay(true)
                .setInfiniteLoop(true)
                .setDelayTime(4000)
                .setShowIndicator(true)
                .setScrollable(true)
                .setIndicatorStyle(0)
                .setIndicatorPosition(Banner.IndicatorPosition.BOTTOM)
                .setIndicatorGravity(Gravity.CENTER)
                .setIndicatorBottomMargin(DensityUtils.dp2px(this.getContext(), 48.0f))
                .setIndicatorWidth(DensityUtils.dp2px(this.getContext(), 6.0f))
                .setIndicatorHeight(DensityUtils.dp2px(this.getContext(), 6.0f))
                .setIndicatorMargin(DensityUtils.dp2px(this.getContext(), 3.0f))
                .setIndicatorNormalRes(R.drawable.shape_default_indicator_normal)
                .setIndicatorSelectedRes(R.drawable.shape_default_indicator_select)
                .setOffscreenPageLimit(3)
                .setScrollDuration(600)
                .setOnItemClickListener(new BannerDefaultAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object view) {
                        // Ignores rapid repeat taps detected by ClickGuard, negative positions,
                        // positions greater than the list size, and any tap while the list is
                        // empty.
                        if (ClickGuard.isFastClick() || position < 0 || activityList.isEmpty() || position > activityList.size()) {
                            return;
                        }

                        Logger2.e("lh", "--position-- " + position);
                        DiscoverHotActivityResponseBean.ActivitiesBean activity = activityList.get(position);

                        if (activity != null) {
                            // Records a click stat whose content is "type|activityId", then opens
                            // the activity URL after TextLinkUtil.appendUrlParams adds
                            // SC_DISCOVERY_ACTIVITY to it.
                            StatEvent statEvent = new StatEvent();
                            statEvent.setSourcePage(28);
                            statEvent.setSourceClick(295);
                            statEvent.setContent(activity.type + "|" + activity.activityId);
                            ReportManager statisticsManager = ReportManager.getInstance();
                            if (statisticsManager != null) {
                                statisticsManager.onEvent(statEvent);
                            }
                            CircleRouter.openUrl(DiscoverBanner.this.getContext(), TextLinkUtil.appendUrlParams(activity.url, "SC_DISCOVERY_ACTIVITY", ""), null);
                        }
                    }
                }).setImageLoader(new BannerImageLoader() {
                    @Override
                    public void loadImage(Context context, final ImageView imageView, Object url) {
                        // A background-color placeholder, so a reused ImageView does not keep
                        // showing its previous picture while Glide loads.
                        imageView.setImageResource(R.color.Bg_1);
                        GlideUtils.loadWithListener(imageView, (String) url, new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure in its usual way.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @Nullable Target<Bitmap> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                                showBannerImage(imageView, resource);
                                imageLoaded = true;
                                // Returning true tells Glide this listener has consumed the
                                // bitmap, so Glide does not set it on the target itself;
                                // showBannerImage() above does that.
                                return true;
                            }
                        });
                    }

                    @Override
                    public ImageView createImageView(Context context) {
                        ImageView imageView = new ImageView(context);
                        // FIT_XY applies only until a bitmap arrives; showBannerImage() then
                        // switches the view to MATRIX.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return imageView;
                    }
                });


        if (banner != null && banner.getViewPager() != null) {
            banner.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    Banner banner1 = banner;
                    // getCurrentRealItem() gives the index into activityList; -1 is used when
                    // there is no banner or view pager.
                    final int index = banner1 != null && banner1.getViewPager() != null ? banner1.getViewPager().getCurrentRealItem() : -1;
                    // On a fresh list the initial page 0 is skipped; once any later page has been
                    // selected, returns to index 0 are counted.
                    if (isFirstRound && index == 0) {
                        return;
                    }

                    if (index > 0) {
                        isFirstRound = false;
                    }

                    Logger2.e("DiscoverBanner", "--onLoopNext--- index = " + index);

                    if (index < 0 || activityList.isEmpty() || index > activityList.size()) {
                        return;
                    }

                    DiscoverHotActivityResponseBean.ActivitiesBean activity = activityList.get(index);

                    if (activity != null) {
                        // Example: after ids a and b the buffer holds "a|||b|||"; the tenth
                        // appended selection calls reportActivities().
                        activityIdBuffer.append(activity.activityId).append("|||");
                        reportCount++;
                        if (reportCount == 10) {
                            reportActivities();
                        }
                        Logger2.e("lh", "--onLoopNext--- result = " + activityIdBuffer);
                    }
                }
            });
        }
    }

    /**
     * The order of activities defines both picUrls and activityList, which keeps them
     * index-aligned. activityIdBuffer and reportCount are not reset, so exposures pending from an
     * earlier list are still sent with the next report.
     */
    public final void setActivities(@NotNull List<DiscoverHotActivityResponseBean.ActivitiesBean> activities) {
        picUrls.clear();
        activityList.clear();
        isFirstRound = true;

        for (DiscoverHotActivityResponseBean.ActivitiesBean activity : activities) {
            picUrls.add(activity.pic);
        }

        activityList.addAll(activities);
        Banner banner1 = banner;
        Banner banner2 = banner1 != null ? banner1.setImages(picUrls) : null;
        if (banner2 != null) {
            banner2.start();
        }
    }

    /**
     * Appends the activity currently on screen without increasing reportCount, so its id goes out
     * with the next reportActivities() call.
     */
    public final void collectCurrentData() {
        if (activityIdBuffer == null || !imageLoaded)
            return;
        Logger2.e("DiscoverBanner", "collectCurrentData:   收集");
        Banner mBanner = this.banner;
        int index = mBanner != null && mBanner.getViewPager() != null ? this.banner.getViewPager().getCurrentRealItem() : -1;
        if (index == -1) {
            return;
        }

        DiscoverHotActivityResponseBean.ActivitiesBean banner = activityList != null ? activityList.get(index) : null;
        String id = banner != null ? banner.activityId : null;
        Logger2.e("DiscoverBanner", "collectCurrentData:   收集" + id);
        activityIdBuffer.append(id).append("|||");
    }

    /**
     * Stops only when isStarted is true; before any startLoop() call, this leaves the banner's
     * auto play running.
     */
    public final void stopLoop() {
        if (isStarted) {
            isStarted = false;
            Banner mBanner = this.banner;
            if (mBanner != null) {
                mBanner.stopAutoPlay();
            }
        }
    }

    public final void reportActivities() {
        // A buffer of 3 characters or fewer cannot hold an id plus its separator, so nothing is
        // sent.
        if (activityIdBuffer.length() <= 0 || activityIdBuffer.length() <= 3) {
            return;
        }

        Logger2.e("DiscoverBanner", "上报 ---: " + activityIdBuffer);
        // Sends the buffer without its trailing "|||" (for example, "a|||b|||" becomes "a|||b"),
        // then clears the buffer and the count so the next batch starts empty.
        ReportManager statisticsManager = ReportManager.getInstance();
        (statisticsManager).reportExposure(54, null, null, null, activityIdBuffer.substring(0, activityIdBuffer.length() - 3), 0, null, 0, null, 0, "1");
        activityIdBuffer.delete(0, activityIdBuffer.length());
        reportCount = 0;
    }

    /**
     * The translation is applied before the scaling, so the offset is in bitmap pixels and is
     * scaled too: a 694-pixel-wide bitmap in a 347-pixel-wide view gets scale 0.5, and the 48-row
     * shift becomes 24 view pixels. If neither the width nor the measured width is positive, only
     * the translation is applied.
     */
    public static void adjustImageMatrix(int offset, final ImageView imageView, final Bitmap bitmap) {
        Matrix matrix = new Matrix(); //把该对象的状态设置为默认值
        matrix.postTranslate(0, -offset);
        float scale;
        //获取当前的控件的宽度
        float canvasWidth = imageView.getWidth();
        if (canvasWidth <= 0) {
            canvasWidth = imageView.getMeasuredWidth();
        }
        if (canvasWidth > 0) {
            scale = canvasWidth / bitmap.getWidth();
            matrix.postScale(scale, scale);
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    public final void startLoop() {
        if (!isStarted) {
            isStarted = true;
            Banner mBanner = this.banner;
            if (mBanner != null) {
                mBanner.startAutoPlay();
            }
        }
    }

    /**
     * Null when banner is null; otherwise the value of Banner.getIsLooping().
     */
    @Nullable
    public final Boolean isLooping() {
        Banner mBanner = this.banner;
        return mBanner != null ? mBanner.getIsLooping() : null;
    }
}
