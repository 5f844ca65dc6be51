/*
 * Shows party activities as a looping, auto-playing image banner and reports clicks and seen
 * slides. The constructor runs initView, which sizes the container and configures the banner
 * through setupBanner; bindData then fills picUrls and partyBeans in the same order and starts it,
 * so one position indexes both lists. A click reports an AnalyticsEvent and opens the activity
 * URL; each counted page selection appends the activity id to collectedIds, and every tenth one
 * makes reportCollected send the batch as one exposure and clear it. Image loads crop each bitmap
 * and enable collectCurrentData.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.discover.bean.DiscoverPartyBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.banner.Banner;
import hy.sohu.com.ui_lib.widgets.banner.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 发现页顶部的banner自定义控件
 *
 */
public final class DiscoverBannerView extends FrameLayout {
    public static final Companion Companion = new Companion();
    public View rootView;
    public Banner banner;
    public boolean playing;
    /**
     * Activity ids seen since the last report, each followed by the separator "|||", which
     * reportCollected strips from the end before sending.
     */
    public final StringBuffer collectedIds = new StringBuffer();
    public final List<DiscoverPartyBean> partyBeans = new ArrayList<>();
    public int count;
    public final List<String> picUrls = new ArrayList();
    /**
     * Becomes true once an image finishes loading and gates collectCurrentData; nothing in this
     * class sets it back to false except setCollecting.
     */
    public boolean collecting;
    /**
     * While true, a selection of slide 0 is not counted, so starting on the first slide records
     * nothing; bindData sets it back to true.
     */
    public boolean firstRound = true;

    public final void initView(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.discover_banner, this);
        if (this.rootView != null) {
            FrameLayout container = (FrameLayout)this.rootView.findViewById(R.id.fl_discover_banner);
            if (container != null) {
                ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams)container.getLayoutParams();
                if (layoutParams != null) {
                    // The container is as wide as the screen minus 28dp; for example a 1080px
                    // screen at 3px per dp gives 1080 - 84 = 996px.
                    layoutParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28.0F);
                }
            }
        }

        View root = this.rootView;
        this.banner = root != null ? (Banner)root.findViewById(R.id.banner) : null;
        this.partyBeans.clear();
        this.picUrls.clear();
        this.setupBanner();
    }

    public final void setupBanner() {
        Banner bannerWidget = this.banner;
        // getClass() makes a missing banner fail here with a NullPointerException instead of deep
        // in the builder chain.
        bannerWidget.getClass();
        // Auto plays and loops with a 4000 ms delay and 600 ms scrolls, keeps three offscreen
        // pages, and draws 6dp indicator dots 3dp apart, raised 48dp from the bottom.
        bannerWidget.setAutoPlay(true).setLoop(true).setDelayTime(4000).setShowIndicator(true).setScrollable(true).setIndicatorStyle(0).setIndicatorPosition(Banner.IndicatorPosition.BOTTOM).setIndicatorGravity(17).setIndicatorBottomMargin(DensityUtils.dp2px(this.getContext(), 48.0F)).setIndicatorWidth(DensityUtils.dp2px(this.getContext(), 6.0F)).setIndicatorHeight(DensityUtils.dp2px(this.getContext(), 6.0F)).setIndicatorSpacing(DensityUtils.dp2px(this.getContext(), 3.0F)).setIndicatorNormalDrawable(R.drawable.shape_default_indicator_normal).setIndicatorSelectedDrawable(R.drawable.shape_default_indicator_select).setOffscreenPageLimit(3).setScrollDuration(600).setOnItemClickListener((BannerPagerAdapter.OnItemClickListener)(new BannerPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                if (!ClickGuard.isFastClick()) {
                    // Positions are checked against partyBeans, which bindData fills in the same
                    // order as the images, so clicks before data is bound are ignored.
                    if (position >= 0 && !DiscoverBannerView.this.partyBeans.isEmpty() && position <= DiscoverBannerView.this.partyBeans.size()) {
                        Logger2.log("lh", "--position-- " + position);
                        DiscoverPartyBean bean = (DiscoverPartyBean)DiscoverBannerView.this.partyBeans.get(position);
                        if (bean != null) {
                            AnalyticsEvent event = new AnalyticsEvent();
                            event.setStatus(28);
                            event.setSourceId(295);
                            // activityInfo joins type and id with a bar, so type "a" and id "7"
                            // give "a|7".
                            event.setActivityInfo(bean.getActivityType() + "|" + bean.getActivityId());
                            ReportManager manager = ReportManager.getInstance();
                            if (manager != null) {
                                manager.reportEvent(event);
                            }

                            Context context = DiscoverBannerView.this.getContext();
                            String url = bean.getUrl();
                            WebPageLauncher.openWithBundle(context, TextLinkUtil.appendSource$default(url, "SC_DISCOVERY_ACTIVITY", null, 4, null), null);
                        }
                    }
                }
            }
        })).setImageLoader((ImageLoader)(new ImageLoader() {
            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = new ImageView(context);
                // FIT_XY applies only until the image loads; setCroppedImage then switches the
                // view to a matrix that shows the bottom band.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return (ImageView)imageView;
            }

            @Override
            public void load(Context context, final ImageView view, Object model) {
                model.getClass();
                ImageLoadUtils.loadPlaceholderImage((ImageView)view, (String)model, R.color.Bg_1, (RequestListener)(new RequestListener() {
                    // Crops the loaded bitmap onto the view itself and returns true, which in
                    // Glide's RequestListener tells Glide not to set the resource on the target,
                    // so the cropped image is not overwritten.
                    public boolean onImageReady(  final Bitmap resource, Object model,   Target target,   DataSource dataSource, boolean isFirstResource) {
                        resource.getClass();
                        model.getClass();
                        dataSource.getClass();
                        DiscoverBannerView owner = DiscoverBannerView.this;
                        ImageView imageView = view;
                        imageView.getClass();
                        owner.setCroppedImage(imageView, resource);
                        // Marks that at least one slide image is on screen, which enables
                        // collectCurrentData.
                        DiscoverBannerView.this.collecting = true;
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed( GlideException e, Object model,   Target target, boolean isFirstResource) {
                        target.getClass();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Glide calls this generic form; it forwards to onImageReady, so the
                        // request must deliver a Bitmap or the cast throws.
                        return this.onImageReady((Bitmap)resource, model, (Target)target, (DataSource)dataSource, isFirstResource);
                    }
                }));
            }
        }));
        Banner current = this.banner;
        if (current != null) {
            ViewPager viewPager = current.getViewPager();
            if (viewPager != null) {
                viewPager.d((ViewPager.OnPageChangeListener)(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        Banner b = DiscoverBannerView.this.banner;
                        LoopViewPager pager;
                        // Uses the real data index from the looping pager, or -1 if the banner or
                        // pager is missing.
                        int index = b != null && (pager = b.getViewPager()) != null ? pager.getCurrentRealItem() : -1;
                        // Skips only slide 0 during the first round; e.g. with three slides the
                        // first 0 is ignored, 1 clears firstRound, and a later return to 0 is
                        // counted.
                        if (!DiscoverBannerView.this.firstRound || index != 0) {
                            if (index > 0) {
                                DiscoverBannerView.this.firstRound = false;
                            }

                            Logger2.log("DiscoverBanner", "--onLoopNext--- index = " + index);
                            if (index >= 0) {

                                DiscoverPartyBean bean;
                                if (!DiscoverBannerView.this.partyBeans.isEmpty() && index <= DiscoverBannerView.this.partyBeans.size()) {
                                    bean = (DiscoverPartyBean)DiscoverBannerView.this.partyBeans.get(index);
                                    if (bean != null) {
                                        DiscoverBannerView.this.collectedIds.append(bean.getActivityId()).append("|||");
                                        // Each counted selection adds one; the tenth triggers
                                        // reportCollected, which sends the ids and resets count to
                                        // 0.
                                        DiscoverBannerView.this.count = DiscoverBannerView.this.count + 1;
                                        if (DiscoverBannerView.this.count == 10) {
                                            DiscoverBannerView.this.reportCollected();
                                        }

                                        Logger2.log("lh", "--onLoopNext--- result = " + DiscoverBannerView.this.collectedIds);
                                    }
                                }
                            }

                        }
                    }
                }));
            }
        }

    }

     public final void bindData( List data) {
        // data must be non-null and hold DiscoverPartyBean elements; collectedIds and count are
        // not cleared, so ids gathered for the old data are still sent with the next report.
        data.getClass();
        this.picUrls.clear();
        this.partyBeans.clear();
        this.firstRound = true;

        for (DiscoverPartyBean bean : (List<DiscoverPartyBean>) data) {
            this.picUrls.add(bean.getPic());
        }

        this.partyBeans.addAll((Collection)data);
        Banner banner = this.banner;
        banner = banner != null ? banner.setImages(this.picUrls) : null;
        if (banner != null) {
            banner.start();
        }

    }

    public final void startAutoPlay() {
        if (!this.playing) {
            this.playing = true;
            Banner banner = this.banner;
            if (banner != null) {
                banner.startAutoPlay();
            }
        }

    }

    public final void stopAutoPlay() {
        if (this.playing) {
            this.playing = false;
            Banner banner = this.banner;
            if (banner != null) {
                banner.stopAutoPlay();
            }
        }

    }

    /**
     * Adds the current slide's id without touching count, so it never triggers a report by itself;
     * it runs only after collecting has become true and the pager gives a real index.
     */
    public final void collectCurrentData() {
        if (collectedIds != null && this.collecting) {
            Logger2.log("DiscoverBanner", "collectCurrentData:   收集");
            Banner aBanner = this.banner;
            LoopViewPager viewPager;
            int pos = aBanner != null && (viewPager = aBanner.getViewPager()) != null ?
                    viewPager.getCurrentRealItem() : -1;

            if (pos != -1) {
                String id = null;
                List beans = this.partyBeans;
                DiscoverPartyBean bean;
                if (beans == null || (bean = (DiscoverPartyBean)beans.get(pos)) == null) {
                    bean = null;
                }

                if (bean != null) {
                    id = bean.getActivityId();
                }

                Logger2.log("DiscoverBanner", "collectCurrentData:   收集" + id);
                this.collectedIds.append(id).append("|||");
            }
        }


    }

    public final void reportCollected() {
        // Sends only when more than the three separator characters are buffered; e.g. "12|||34|||"
        // is sent as "12|||34", then the buffer is emptied and count reset to 0.
        if (this.collectedIds.length() > 0 && this.collectedIds.length() > 3) {
            Logger2.log("DiscoverBanner", "上报 ---: " + this.collectedIds);
            (ReportManager.getInstance()).reportExposure(54, null, null, null, this.collectedIds.substring(0, this.collectedIds.length() - 3), 0, null, 0, null, 0, "1");
            this.collectedIds.delete(0, this.collectedIds.length());
            this.count = 0;
        }

    }

     /**
      * Shifts the bitmap up by scaleY pixels, then scales it to the view width; the shift is
      * scaled too, so scaleY 348 at scale 0.5 moves it up 174 view pixels. With no width yet, it
      * is shifted but not scaled.
      */
     public static void applyImageMatrix(int scaleY, ImageView view, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(0.0F, (float)(-scaleY));
        float width = (float)view.getWidth();
        if (width <= 0.0F) {
            width = (float)view.getMeasuredWidth();
        }

        if (width > 0.0F) {
            float scale = width / (float)bitmap.getWidth();
            matrix.postScale(scale, scale);
        }

        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(matrix);
    }

    // 按347:126的宽高比只显示图片底部区域
    public final void setCroppedImage(final ImageView view, final Bitmap bitmap) {
        view.getClass();
        bitmap.getClass();
        // Visible height follows the 347:126 ratio of the bitmap width; e.g. a 694x600 bitmap
        // gives 252, so scaleY is 600 - 252 = 348 rows cut from the top.
        float visibleHeight = (float)bitmap.getWidth() / 347.0F * 126.0F;
        // The floor of 0 keeps short images unshifted: a 694x200 bitmap gives 200 - 252 = -52,
        // clamped to 0.
        int scaleY = RangeUtilsKt.coerceAtLeast(bitmap.getHeight() - (int)visibleHeight, 0);
        // The bitmap is set at once, while the matrix is posted to run later, when the view is
        // more likely to have a width; scaleY is computed now and captured.
        view.post(() -> applyImageMatrix(scaleY, view, bitmap));
        view.setImageBitmap(bitmap);
    }

    public DiscoverBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context.getClass();
        this.initView(context);
    }

    public static final List getPartyBeans(DiscoverBannerView view) {
        return view.partyBeans;
    }

    public static final int getCount(DiscoverBannerView view) {
        return view.count;
    }

    public static final Banner getBanner(DiscoverBannerView view) {
        return view.banner;
    }

    public static final StringBuffer getCollectedIds(DiscoverBannerView view) {
        return view.collectedIds;
    }

    public static final boolean isFirstRound(DiscoverBannerView view) {
        return view.firstRound;
    }

    /**
     * Changes when the next report fires; e.g. setting 9 makes the next counted selection send the
     * batch.
     */
    public static final void setCount(DiscoverBannerView view, int count) {
        view.count = count;
    }

    public static final void setFirstRound(DiscoverBannerView view, boolean firstRound) {
        view.firstRound = firstRound;
    }

    public static final void setCollecting(DiscoverBannerView view, boolean collecting) {
        view.collecting = collecting;
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
