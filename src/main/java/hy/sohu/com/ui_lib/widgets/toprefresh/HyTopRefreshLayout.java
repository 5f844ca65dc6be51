/*
 * Builds a collapsing header inside a FrameLayout. The styleType attribute picks one of two header
 * layouts, which is inflated and searched for its app bar, toolbar and title, middle and bottom
 * containers. Views from a ViewFactory given later are added to those containers; title views are
 * then looked up and pushed below the status bar. Scrolling the app bar fades the title bar in
 * through onOffsetChanged, unless an outside offset listener takes over.
 */
package hy.sohu.com.ui_lib.widgets.toprefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ViewFactory;

public class HyTopRefreshLayout extends FrameLayout {
    @NonNull
    public HyNavigation titleBar;

    /**
     * 1 selects the normal header layout and 2 the top header layout. This initializer runs before
     * initView, so it is the default when the attribute is absent.
     */
    public int refreshType = 1;

    public View topMarginView;
    public ImageView backImage;
    public ImageView transBackImage;
    public ImageView moreImage;
    public RelativeLayout rightContent;
    public ImageView coverImage;
    /**
     * Offset in pixels (44 dp) beyond which the title bar is fully opaque.
     */
    public float collapseThreshold;


    public Context context;
    public View contentView;
    public AppBarLayout appBarLayout;
    public FrameLayout middleContentLayout;
    public FrameLayout bottomContentLayout;
    public FrameLayout titleLayout;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public Toolbar toolbar;

    public ViewFactory createViewFactory;
    public AppBarLayout.OnOffsetChangedListener offsetListener;
    public AppBarLayout.OnOffsetChangedListener offsetProxyListener;   //外部设置的偏移监听，设置后代替默认的标题栏渐显处理
    public int headerHeight;

    public HyTopRefreshLayout(Context context) {
        this(context, null);
    }

    public HyTopRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @SuppressLint("InflateParams")
    public HyTopRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    /**
     * 初始化视图
     */
    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        collapseThreshold = DensityUtils.dp2px(this.context, 44);
        readAttributes(context, attrs);
        // Only 1 and 2 assign contentView, and every lookup below reads from it.
        if (refreshType == 1) {
            /*附加头部视图*/
            contentView = LayoutInflater.from(context).inflate(R.layout.hy_header_normal_refresh_content, null, false);
        } else if (refreshType == 2) {
            contentView = LayoutInflater.from(context).inflate(R.layout.hy_header_top_refresh_content, null, false);
        }
        appBarLayout = contentView.findViewById(R.id.appbar_layout);
        middleContentLayout = contentView.findViewById(R.id.fl_middle_content_layout);
        bottomContentLayout = contentView.findViewById(R.id.fl_bottom_content_layout);
        collapsingToolbarLayout = contentView.findViewById(R.id.collapsingToolbarLayout);
        titleLayout = contentView.findViewById(R.id.fl_title_layout);
        toolbar = contentView.findViewById(R.id.toolbar);
        initListeners();
        addView(contentView);
    }

    public final void initListeners() {
        updateOffsetListener();
    }

    /**
     * The proxy is read on every offset change, so it can be set or cleared at any time without
     * re-registering. While it is set, the default title fade is skipped.
     */
    public void setOffsetProxyChangedListener(AppBarLayout.OnOffsetChangedListener proxyListener) {
        offsetProxyListener = proxyListener;
    }

    /**
     * 更新头部偏移监听
     */
    public final void updateOffsetListener() {
        // Removing the old listener first keeps a single default listener on the app bar, however
        // often this is called.
        if (offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        offsetListener = (appBarLayout, verticalOffset) -> onOffsetChanged(appBarLayout, verticalOffset);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 初始化头部视图
     */
    public final void findTitleViews() {
        // Runs after the factory views have been added, so these ids can match views inside them
        // as well as in the inflated layout; an id that is not found leaves its field null.
        transBackImage = contentView.findViewById(R.id.ivTransBack);
        moreImage = contentView.findViewById(R.id.ivMore);
        rightContent = contentView.findViewById(R.id.rl_right_content);
        topMarginView = contentView.findViewById(R.id.viewTopMargin);
        titleBar = (HyNavigation) contentView.findViewById(R.id.vTitleBar);
    }


    /**
     *  滑动的时候逐步显示
     * */
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offsetProxyListener != null) {
            offsetProxyListener.onOffsetChanged(appBarLayout, offset);
        } else {
            // Below the threshold, alpha is the absolute offset over the total scroll range. With
            // a threshold of 132 px and a range of 400, offset -100 gives 0.25, while offset -200
            // gives 1.
            if (Math.abs(offset) < collapseThreshold) {
                setTitleBarAlpha((float) Math.abs(offset) / (float) appBarLayout.getTotalScrollRange());
            } else {
                setTitleBarAlpha(1f);
            }
        }
    }

    /**
     * 获取自己的合理的ViewFactory
     *
     * @return ViewFactory
     */
    @NonNull
    public ViewFactory getCreateViewFactory() {
        return createViewFactory;
    }

    public @NonNull
    HyNavigation getHyNavigation() {
        // titleBar is filled in by findTitleViews, so this returns the navigation only after
        // setCreateViewFactory has run.
        return titleBar;
    }

    /**
     * 读取样式判断类型
     */
    public final void readAttributes(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // The attribute set may be null, as from the one-argument constructor. The value is copied
        // only when present, and recycle returns the TypedArray.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SupportType);
        if (typedArray.hasValue(R.styleable.SupportType_styleType)) {
            refreshType = typedArray.getInt(R.styleable.SupportType_styleType, refreshType);
        }
        typedArray.recycle();
    }

    public void setBehavior(@NonNull AppBarLayout.Behavior behavior) {
        if (appBarLayout != null) {
            // The cast needs the app bar's parent in the inflated layout to be a
            // CoordinatorLayout.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            if (params != null) {
                params.setBehavior(behavior);
            }
        }
    }

    /**
     * 将组装好的view添加到指定位置
     */
    public final void attachFactoryViews() {
        // Both layout types attach views the same way; any other type attaches nothing.
        switch (refreshType) {
            case 1:
                // Each factory view is added only when both it and its container exist, and the
                // middle container is shown only when it receives a view.
                if (createViewFactory != null && context != null) {
                    if (titleLayout != null && createViewFactory.getTitleView() != null) {
                        // Earlier children are not removed, and addView throws if the returned
                        // view already has a parent, so a second pass with the same views fails.
                        titleLayout.addView(createViewFactory.getTitleView());
                    }
                    if (middleContentLayout != null && createViewFactory.getMiddleView() != null) {
                        middleContentLayout.setVisibility(View.VISIBLE);
                        middleContentLayout.addView(createViewFactory.getMiddleView());
                    }
                    if (bottomContentLayout != null && createViewFactory.getBottomView() != null) {
                        bottomContentLayout.addView(createViewFactory.getBottomView());
                    }
                    applyStatusBarMargins();
                }
                break;
            case 2:
                if (createViewFactory != null && context != null) {
                    if (titleLayout != null && createViewFactory.getTitleView() != null) {
                        titleLayout.addView(createViewFactory.getTitleView());
                    }
                    if (middleContentLayout != null && createViewFactory.getMiddleView() != null) {
                        middleContentLayout.setVisibility(View.VISIBLE);
                        middleContentLayout.addView(createViewFactory.getMiddleView());
                    }
                    if (bottomContentLayout != null && createViewFactory.getBottomView() != null) {
                        bottomContentLayout.addView(createViewFactory.getBottomView());
                    }
                    applyStatusBarMargins();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 处理状态栏偏移
     */
    public final void applyStatusBarMargins() {
        if (context != null) {
            findTitleViews();
            // The collapsed header keeps the 44 dp toolbar plus the status bar: at density 3 with
            // a 72 px status bar, that is 132 + 72 = 204 px.
            collapsingToolbarLayout.setMinimumHeight(DensityUtils.dp2px(context, 44) + DensityUtils.getStatusBarHeight(context));
            if (topMarginView != null) {   //title要向下移动状态栏的高度
                // The cast needs viewTopMargin to sit in a LinearLayout; its height becomes the
                // status bar height, so the title starts below it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topMarginView.getLayoutParams();
                layoutParams.height = DensityUtils.getStatusBarHeight(context);
                topMarginView.setLayoutParams(layoutParams);
            }
            if (transBackImage != null) { //半透明返回键同上
                // These casts need FrameLayout parents.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) transBackImage.getLayoutParams();
                layoutParams.topMargin = DensityUtils.getStatusBarHeight(context);
                transBackImage.setLayoutParams(layoutParams);
            }
            if (rightContent != null) { //右侧内容同上
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightContent.getLayoutParams();
                layoutParams.topMargin = DensityUtils.getStatusBarHeight(context);
                rightContent.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Stores the factory and attaches its views at once, so the factory must be ready to return
     * its views when passed in.
     */
    public final void setCreateViewFactory(@NonNull ViewFactory createViewFactory) {
        this.createViewFactory = createViewFactory;
        attachFactoryViews();
    }

    /**
     * 设置title背景透明度
     */
    public void setTitleBarAlpha(float alpha) {
        if (topMarginView != null) {
            topMarginView.setAlpha(alpha);
        }
        if (titleBar != null) {
            titleBar.setAlpha(alpha); //alpha的设置
        }
        if (titleLayout != null && context != null && context.getResources() != null) {
            // Only the background drawable's alpha changes below, so child views in titleLayout
            // keep full opacity while the white fades.
            titleLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            // An alpha of 0.25 gives (int) 63.75 = 63.
            titleLayout.getBackground().setAlpha((int) (alpha * 255)); //alpha的设置


        }

    }


}
