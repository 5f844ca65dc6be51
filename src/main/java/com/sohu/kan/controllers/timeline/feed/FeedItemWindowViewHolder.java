/*
 * Builds one reusable PopupWindow that lists tappable text rows, either as a vertical menu or as a
 * one-row horizontal bar, with an arrow image pointing at the view that opened it. Each set*Window
 * call works as a toggle. A repeat call on the same anchor while the window is showing closes it
 * with an animation. Any other call rebuilds the rows through updateDatas and compares free space
 * with calculateListViewHeight to pick above or below. It then shows the window at a provisional
 * spot and, in a one-shot global layout listener, moves it to its final coordinates, restores
 * loading spinners and plays the entrance animation. mData, mCacheView (the last anchor) and
 * mLoadingUserId (user ids whose follow rows are loading) are shared across calls, and item i
 * always sits at child i*2 of mItemLayout because rows and dividers alternate.
 */
package com.sohu.kan.controllers.timeline.feed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.IconTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The inflated content root is the popup's content, so changes to the views here show up in the
 * window directly.
 */
@Deprecated
public class FeedItemWindowViewHolder extends ViewHolders.Basic implements View.OnClickListener {
    /**
     * Replaced on every set*Window call and read when a row is tapped, so taps always go to the
     * listener of the most recent show.
     */
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Pixel sizes from calculateDimens, computed once per instance from the constructor's context
     * and reused by every show.
     */
    private int mTriangleViewWidth;
    private int mTriangleViewHeight;
    private int mTriangleShadowHeight;
    private int mItemShadowHeight;
    private int mMoreIconWidth;
    private int mMoreIconHeight;
    private int mStatusBarHeight;
    private int mHeaderBarHeight;
    private int mNativeBarHeight;
    private int mTabHeight;
    private int mItemHeight;
    private RelativeLayout mRootView;
    /**
     * Only one of the two arrows is visible at a time; dismissWithAnim picks the exit animation by
     * checking which one it is.
     */
    private ImageView mTriangleViewTop;
    private ImageView mTriangleViewBottom;
    private View mItemsParent;
    /**
     * Children alternate between text row and divider (row, divider, row, …), so item i is child
     * i*2 and the child count stays odd.
     */
    private LinearLayout mItemLayout;
    /**
     * Swapped by reference on each show; the layout listeners and the loading methods read
     * whatever list is current when they run.
     */
    private List<Item> mData;
    private int dp_10;
    private int dp_9;
    private int dp_7;
    private int dp_4;
    private int dp_60;
    private int dp_19;
    private int dp_16;
    private int dp_1;
    /**
     * User ids whose follow rows should show a spinner; it outlives a single show so a reopened
     * menu restores them.
     */
    private List<String> mLoadingUserId;
    /**
     * The anchor of the last show, compared by identity to decide whether a call should close the
     * window instead of reopening it.
     */
    private View mCacheView;

    /**
     * Order matters: findViews must assign layout before initListeners, applyTheme and
     * setContentView use it, and calculateDimens must fill the sizes before any show.
     */
    public FeedItemWindowViewHolder(Context context) {
        this.mContext = context;
        findViews();
        initListeners();
        calculateDimens(mContext);
        applyTheme();
        mLayoutParams = new WindowManager.LayoutParams(1024, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mLayoutParams.format = PixelFormat.TRANSPARENT;
        // The popup wraps its content, so its size follows the measured rows and arrow.
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Transparent background resources for both themes, so only the content's own drawables
        // are seen.
        ThemeUtility.setPopupwindowBackground(mPopupWindow, R.color.transparent, R.color.transparent);
        mPopupWindow.setOutsideTouchable(false);
        // layout is the view inflated in findViews; the window shows it directly.
        mPopupWindow.setContentView(layout);
        mData = new ArrayList<>();
        mLoadingUserId = new ArrayList<>();
    }

    /**
     * Inflating with a null parent means the root gets no parent layout params; the child views
     * are cached here for all later steps.
     */
    private void findViews() {
        layout = LayoutInflater.from(mContext).inflate(R.layout.layout_more_info_full_screen, null, false);
        mTriangleViewTop = (ImageView) findViewById(R.id.triangle_view_top);
        mTriangleViewBottom = (ImageView) findViewById(R.id.triangle_view_bottom);
        mItemLayout = (LinearLayout) findViewById(R.id.items_layout);
        mRootView = (RelativeLayout) findViewById(R.id.root_view);
        mItemsParent = findViewById(R.id.items_parent);
    }

    /**
     * Public so it can be called again; each call passes a light and a night resource to
     * ThemeUtility for the items background and both arrows.
     */
    public void applyTheme() {
        ThemeUtility.setDrawableBackground(mItemsParent, R.drawable.feed_window_items_bg_light, R.drawable.feed_window_items_bg_night);
        ThemeUtility.setImageViewSrc(mTriangleViewTop, R.drawable.feed_item_window_triangle_up_light, R.drawable.feed_item_window_triangle_up_night);
        ThemeUtility.setImageViewSrc(mTriangleViewBottom, R.drawable.feed_item_window_triangle_down_light, R.drawable.feed_item_window_triangle_down_night);
    }

    private void initListeners() {
        // Taps on the content root reach onClick, which only acts when the tapped view's id is
        // root_view.
        layout.setOnClickListener(this);
    }

    /**
     * Arrow and icon sizes are density times dp, truncated; the rest go through ScreenUtils.dp2Px.
     * At density 3 the arrow is 54x30 px, its shadow 12 px, the icon 72x18 px, and the header and
     * tab are each 44dp with 48dp rows.
     */
    private void calculateDimens(Context context) {
        float deviceDensity = context.getResources().getDisplayMetrics().density;
        mTriangleViewWidth = (int) (18 * deviceDensity);
        mTriangleViewHeight = (int) (10 * deviceDensity);
        mTriangleShadowHeight = (int) (4 * deviceDensity);
        mMoreIconWidth = (int) (24 * deviceDensity);
        mMoreIconHeight = (int) (6 * deviceDensity);
        mItemShadowHeight = (int) (3 * deviceDensity);
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
        dp_1 = ScreenUtils.dp2Px(mContext, 1);
        dp_4 = ScreenUtils.dp2Px(mContext, 4);
        dp_7 = ScreenUtils.dp2Px(mContext, 7);
        dp_9 = ScreenUtils.dp2Px(mContext, 9);
        dp_10 = ScreenUtils.dp2Px(mContext, 10);
        dp_16 = ScreenUtils.dp2Px(mContext, 16);
        dp_19 = ScreenUtils.dp2Px(mContext, 19);
        dp_60 = ScreenUtils.dp2Px(mContext, 60);
        mHeaderBarHeight = ScreenUtils.dp2Px(mContext, 44);
        mTabHeight = ScreenUtils.dp2Px(mContext, 44);
        mItemHeight = ScreenUtils.dp2Px(mContext, 48);
        mNativeBarHeight = ScreenUtils.getNavigationBarHeight(mContext);
    }

    /**
     * show moreInfoWindow
     */
    public void setMoreInfoWindow(final View moreIcon, final List<Item> listData, OnItemClickListener listener) {
        //再次点击同一个view时收起弹窗
        boolean isFirstEnter = false;

        // The first call on a fresh holder records the anchor and marks isFirstEnter, so it always
        // takes the show branch even though mCacheView now equals moreIcon.
        if (null == mCacheView) {
            mCacheView = moreIcon;
            isFirstEnter = true;
        }

        // Tapping the same anchor again while the window is open clears the anchor and closes with
        // animation. A different anchor, or the same one after the window was closed another way,
        // falls through and shows again.
        if (mPopupWindow.isShowing() && (mCacheView == moreIcon) && isFirstEnter == false) {
            mCacheView = null;
            dismissWithAnim();

        } else {
            // dismiss() hides any open window at once, without animation, so it can be shown again
            // at the new anchor.
            this.mData = listData;
            this.mCacheView = moreIcon;
            dismiss();
            //moreIcon以window为参考系的绝对坐标，index 0:x, 1:y
            final int[] location = new int[2];
            // Window coordinates of the anchor; location[1] is its top edge and drives both the
            // space check and the final y.
            moreIcon.getLocationInWindow(location);
            this.onItemClickListener = listener;
            // Rows must be built before the space check because calculateListViewHeight uses the
            // list size.
            updateDatas(listData, LinearLayout.VERTICAL, false);

            //当前屏幕上已使用的像素数
            int pixAlreadyUsed = location[1] - dp_7 + mStatusBarHeight + mNativeBarHeight + mTabHeight;
            //屏幕高度
            int currentPageH = Global.screenHeight;

            //如果剩余高度够放自身,adjust layout showing below moreIcon
            if (currentPageH - pixAlreadyUsed > calculateListViewHeight(listData.size(), LinearLayout.VERTICAL)) {
                // Free space is Global.screenHeight minus (anchor y − 7dp + status bar +
                // navigation bar + tab). At density 3, with screen 1920, y 1500, status 72,
                // navigation 144 and tab 132, used space is 1827 and free space 93. Three items
                // need 3*144 + 2*3 + 30 = 468 px, so the menu opens above.
                ViewUtils.dismiss(mTriangleViewBottom);
                //adjust position of triangle
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewTop.getLayoutParams();
                // The arrow's layout params object is reused by every call; setRepostWindow sets
                // ALIGN_PARENT_LEFT, so it must be cleared here before aligning to the items'
                // right edge.
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.items_parent);
                // With rightMargin = dp_4 + (iconW − arrowW)/2, the arrow's centre ends up dp_4 +
                // iconW/2 from the right edge. At density 3 that is 12 + 9 = 21 px of margin and a
                // centre 48 px in.
                triangleLP.rightMargin = dp_4 + (mMoreIconWidth - mTriangleViewWidth) / 2;
                triangleLP.leftMargin = 0;
                ViewUtils.show(mTriangleViewTop);
                // Shown at 0,0 first, because the final x needs mRootView's width, which is only
                // known after layout; the listener moves it.
                mPopupWindow.showAtLocation(moreIcon, Gravity.NO_GRAVITY, 0, 0);

                // One-shot listener: it does its work on the first layout after showing and then
                // unregisters itself.
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Re-applies spinner state to each row from mLoadingUserId, since rows are
                        // reused between shows and may carry another item's state.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }

                        // Right-aligns the window with a 10dp gap. With screen width 1080, root
                        // width 400 and dp_10 = 30, x = 650.
                        int x = (Global.screenWidth - mRootView.getWidth() - dp_10);
                        // Places the top below the icon: at density 3 with anchor y 300, y = 300 +
                        // 18 + 27 − 12 = 333, where the arrow-shadow height is subtracted.
                        int y = location[1] + mMoreIconHeight + dp_9 - mTriangleShadowHeight;
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        int triangleOffset;
                        // Horizontal position of the arrow's centre inside the root, handed to the
                        // entrance animation.
                        triangleOffset = mRootView.getMeasuredWidth() - dp_4 - mTriangleViewWidth / 2;
                        AnimationUtils.showPopViewDown(layout, null, triangleOffset);

                        // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older
                        // releases need the deprecated name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

            }
            //not enough room below, show above moreIcon
            else {
                // Mirror of the branch below the icon: the downward arrow is aligned to the items'
                // right edge with the same margin rule.
                ViewUtils.dismiss(mTriangleViewTop);
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewBottom.getLayoutParams();
                int triangleMarginRight = dp_4 + (mMoreIconWidth - mTriangleViewWidth) / 2;
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.items_parent);
                triangleLP.rightMargin = triangleMarginRight;
                triangleLP.leftMargin = 0;
                ViewUtils.show(mTriangleViewBottom);
                mPopupWindow.showAtLocation(moreIcon, Gravity.NO_GRAVITY, 0, 0);

                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }
                        int x = (Global.screenWidth - mRootView.getWidth() - dp_10);
                        // The list height includes the arrow, so subtracting it puts the arrow tip
                        // near the anchor top, shifted down by 7dp.
                        int y = location[1] - calculateListViewHeight(listData.size(), LinearLayout.VERTICAL) + dp_7;
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        int triangleOffset = mRootView.getMeasuredWidth() - dp_4 - mTriangleViewWidth / 2;
                        AnimationUtils.showPopViewUp(layout, null, triangleOffset);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * show chat group more window
     */
    public void setChatGroupMoreWindow(final View moreIcon, final List<Item> listData, OnItemClickListener listener, final boolean isFirstItemShow) {
        //再次点击同一个view时收起弹窗
        boolean isFirstEnter = false;

        // Same toggle rule as the other show methods: a repeat tap on the showing anchor closes
        // it, and anything else reopens at the new anchor.
        if (null == mCacheView) {
            mCacheView = moreIcon;
            isFirstEnter = true;
        }

        if (mPopupWindow.isShowing() && (mCacheView == moreIcon) && isFirstEnter == false) {
            mCacheView = null;
            dismissWithAnim();

        } else {
            this.mData = listData;
            this.mCacheView = moreIcon;
            dismiss();
            //moreIcon以window为参考系的绝对坐标，index 0:x, 1:y
            final int[] location = new int[2];
            moreIcon.getLocationInWindow(location);
            this.onItemClickListener = listener;
            // When isFirstItemShow is true, updateDatas gives every visible row its leftIcon as a
            // 60x60 px drawable, so each item must carry a non-null leftIcon in that case.
            updateDatas(listData, LinearLayout.VERTICAL, isFirstItemShow);

            //当前屏幕上已使用的像素数
            int pixAlreadyUsed = location[1] - ScreenUtils.dp2Px(mContext, 15) + mStatusBarHeight + mNativeBarHeight + mTabHeight;
            //屏幕高度
            int currentPageH = Global.screenHeight;

            //如果剩余高度够放自身,adjust layout showing below moreIcon
            if (currentPageH - pixAlreadyUsed > calculateListViewHeight(listData.size(), LinearLayout.VERTICAL)) {
                // Differs from setMoreInfoWindow in its constants: 15dp in the used-space sum, a
                // 3dp arrow margin, an initial y of 500 and a 22dp final offset.
                ViewUtils.dismiss(mTriangleViewBottom);
                //adjust position of triangle
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewTop.getLayoutParams();
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.items_parent);
                triangleLP.rightMargin = ScreenUtils.dp2Px(mContext, 3) + (mMoreIconWidth - mTriangleViewWidth) / 2;
                triangleLP.leftMargin = 0;
                // Resets the arrow's top margin, which setWalletMoreInfoWindow sets to dp_4 on the
                // same reused params.
                triangleLP.topMargin = 0;
                ViewUtils.show(mTriangleViewTop);
                // Provisional position only; the layout listener replaces it with the computed x
                // and y.
                mPopupWindow.showAtLocation(moreIcon, Gravity.NO_GRAVITY, 0, 500);

                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }
                        int x = (Global.screenWidth - mRootView.getWidth() - dp_10);
                        // At density 3 with anchor y 300, y = 300 + 66 + 18 − 12 = 372.
                        int y = location[1] + ScreenUtils.dp2Px(mContext, 22) + mMoreIconHeight - mTriangleShadowHeight;
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        int triangleOffset;
                        triangleOffset = mRootView.getMeasuredWidth() - dp_4 - mTriangleViewWidth / 2;
                        AnimationUtils.showPopViewDown(layout, null, triangleOffset);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

            }
            //not enough room below, show above moreIcon
            else {
                // Above-anchor branch: the downward arrow uses the dp_4-based right margin, the
                // same as the other vertical menus.
                ViewUtils.dismiss(mTriangleViewTop);
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewBottom.getLayoutParams();
                int triangleMarginRight = dp_4 + (mMoreIconWidth - mTriangleViewWidth) / 2;
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.items_parent);
                triangleLP.rightMargin = triangleMarginRight;
                triangleLP.leftMargin = 0;
                ViewUtils.show(mTriangleViewBottom);
                mPopupWindow.showAtLocation(moreIcon, Gravity.NO_GRAVITY, 0, 0);

                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }
                        int x = (Global.screenWidth - mRootView.getWidth() - dp_10);
                        // Offset is 15dp here rather than the 7dp used by the other vertical
                        // menus.
                        int y = location[1] - calculateListViewHeight(listData.size(), LinearLayout.VERTICAL) + ScreenUtils.dp2Px(mContext, 15);
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        int triangleOffset = mRootView.getMeasuredWidth() - dp_4 - mTriangleViewWidth / 2;
                        AnimationUtils.showPopViewUp(layout, null, triangleOffset);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * show repost window
     */
    public void setRepostWindow(final View repostLayout, final List<Item> listData, OnItemClickListener listener) {
        //再次点击同一个view时收起弹窗
        boolean isFirstEnter = false;

        // Same first-call and repeat-tap toggle as the vertical menus, keyed on repostLayout.
        if (null == mCacheView) {
            mCacheView = repostLayout;
            isFirstEnter = true;
        }

        if (mPopupWindow.isShowing() && (mCacheView == repostLayout) && isFirstEnter == false) {
            // dismissWithAnim does not read mCacheView, so clearing it afterwards gives the same
            // result as clearing it first.
            dismissWithAnim();
            mCacheView = null;

        } else {
            this.mData = listData;
            this.mCacheView = repostLayout;
            dismiss();
            int iconTop;
            int iconY;
            int iconX;
            // The arrow target comes from the IconTextView's icon values. For any other view it is
            // estimated from the view's own top + 15dp, half its right edge − 5dp, and its bottom.
            if (repostLayout instanceof IconTextView) {
                iconTop = ((IconTextView) repostLayout).getIconTopValue();
                iconX = ((IconTextView) repostLayout).getIconRightValue();
                iconY = ((IconTextView) repostLayout).getIconBottomValue();
            } else {
                iconTop = repostLayout.getTop() + ScreenUtils.dp2Px(mContext, 15);
                iconX = repostLayout.getRight() / 2 - ScreenUtils.dp2Px(mContext, 5);
                iconY = repostLayout.getBottom();
            }

            onItemClickListener = listener;

            final int[] location = new int[2];
            repostLayout.getLocationInWindow(location);
            // Horizontal mode lays the items out in one row of wrap-content cells with vertical
            // dividers.
            updateDatas(listData, LinearLayout.HORIZONTAL, false);

            //上方空间不足时在下方显示,展示在一行,箭头指向转发图标
            if (location[1] + iconTop - mStatusBarHeight - mHeaderBarHeight < calculateListViewHeight(listData.size(), LinearLayout.HORIZONTAL)) {

                // Opens below when the space above the icon (anchor y + iconTop − status bar −
                // header) is less than one row plus the arrow. At density 3 that row needs 144 +
                // 30 = 174 px, so with y 200, iconTop 20, status 72 and header 132 the space is 16
                // and the bar goes below.
                ViewUtils.dismiss(mTriangleViewBottom);
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewTop.getLayoutParams();
                // Undoes the ALIGN_RIGHT rule left by the vertical menus and pins the arrow to the
                // left, so leftMargin alone positions it.
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                // The window's left edge is at dp_10, so this margin centres the arrow on the
                // icon. With x 100, iconX 60, dp_10 30 and arrow 54, the margin is 103 and the
                // arrow centre is at 30 + 103 + 27 = 160 = 100 + 60.
                int triangleMarginLeft = location[0] + iconX - dp_10 - mTriangleViewWidth / 2;
                triangleLP.leftMargin = triangleMarginLeft;
                triangleLP.rightMargin = 0;

                mTriangleViewTop.setVisibility(View.VISIBLE);
                mPopupWindow.showAtLocation(repostLayout, Gravity.NO_GRAVITY, 0, 0);

                // Fixed before showing because the bar starts at 10dp from the left and needs no
                // measured width; y is the icon bottom in window coordinates.
                final int x = dp_10;
                final int y = location[1] + iconY;
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        // The animation runs on mRootView, and its offset is the arrow's centre
                        // measured from the root's left.
                        AnimationUtils.showPopViewDown(mRootView,
                                null,
                                triangleMarginLeft + (mTriangleViewWidth / 2));

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

            }
            //如果在上方显示
            else {
                // Above the icon: the bar's top is the icon top minus one row plus the arrow, so
                // the downward arrow ends at the icon.
                ViewUtils.dismiss(mTriangleViewTop);
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewBottom.getLayoutParams();
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, 0);

                int triangleMarginLeft = location[0] + iconX - dp_10 - mTriangleViewWidth / 2;
                triangleLP.leftMargin = triangleMarginLeft;
                triangleLP.rightMargin = 0;

                mTriangleViewBottom.setVisibility(View.VISIBLE);
                mPopupWindow.showAtLocation(repostLayout, Gravity.NO_GRAVITY, 0, 0);

                final int x = dp_10;
                // With y 600, iconTop 20 and a row height of 174 px, the bar's top is 446.
                final int y = location[1] + iconTop - calculateListViewHeight(listData.size(), LinearLayout.HORIZONTAL);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        AnimationUtils.showPopViewUp(mRootView, null, triangleMarginLeft + (mTriangleViewWidth / 2));

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }

    }

    /**
     * Same flow as setMoreInfoWindow, with identical space test, offsets and toggle; the only
     * difference is the top arrow's margin.
     */
    public void setWalletMoreInfoWindow(final View moreIcon, final List<Item> listData, OnItemClickListener listener) {
        boolean isFirstEnter = false;

        if (null == mCacheView) {
            mCacheView = moreIcon;
            isFirstEnter = true;
        }

        if (mPopupWindow.isShowing() && (mCacheView == moreIcon) && isFirstEnter == false) {
            mCacheView = null;
            dismissWithAnim();
        } else {
            this.mData = listData;
            this.mCacheView = moreIcon;
            dismiss();
            //moreIcon以window为参考系的绝对坐标，index 0:x, 1:y
            final int[] location = new int[2];
            moreIcon.getLocationInWindow(location);
            this.onItemClickListener = listener;
            updateDatas(listData, LinearLayout.VERTICAL, false);

            //当前屏幕上已使用的像素数
            int pixAlreadyUsed = location[1] - dp_7 + mStatusBarHeight + mNativeBarHeight + mTabHeight;
            //屏幕高度
            int currentPageH = Global.screenHeight;

            //如果剩余高度够放自身,adjust layout showing below moreIcon
            if (currentPageH - pixAlreadyUsed > calculateListViewHeight(listData.size(), LinearLayout.VERTICAL)) {
                ViewUtils.dismiss(mTriangleViewBottom);
                //adjust position of triangle
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewTop.getLayoutParams();
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.items_parent);
                triangleLP.rightMargin = dp_4 + (mMoreIconWidth - mTriangleViewWidth) / 2;
                triangleLP.leftMargin = 0;
                // Pushes the upward arrow 4dp down inside the root; later vertical calls reset it
                // only in setChatGroupMoreWindow.
                triangleLP.topMargin = dp_4;
                ViewUtils.show(mTriangleViewTop);
                mPopupWindow.showAtLocation(moreIcon, Gravity.NO_GRAVITY, 0, 0);

                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }
                        int x = (Global.screenWidth - mRootView.getWidth() - dp_10);
                        int y = location[1] + mMoreIconHeight + dp_9 - mTriangleShadowHeight;
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        int triangleOffset;
                        triangleOffset = mRootView.getMeasuredWidth() - dp_4 - mTriangleViewWidth / 2;
                        AnimationUtils.showPopViewDown(layout, null, triangleOffset);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

            }
            //not enough room below, show above moreIcon
            else {
                ViewUtils.dismiss(mTriangleViewTop);
                RelativeLayout.LayoutParams triangleLP = (RelativeLayout.LayoutParams) mTriangleViewBottom.getLayoutParams();
                int triangleMarginRight = dp_4 + (mMoreIconWidth - mTriangleViewWidth) / 2;
                triangleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                triangleLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.items_parent);
                triangleLP.rightMargin = triangleMarginRight;
                triangleLP.leftMargin = 0;
                ViewUtils.show(mTriangleViewBottom);
                mPopupWindow.showAtLocation(moreIcon, Gravity.NO_GRAVITY, 0, 0);

                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).userId != null && mLoadingUserId.contains(mData.get(i).userId))
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startLoading();
                            else
                                ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                        }
                        int x = (Global.screenWidth - mRootView.getWidth() - dp_10);
                        int y = location[1] - calculateListViewHeight(listData.size(), LinearLayout.VERTICAL) + dp_7;
                        mPopupWindow.update(x, y, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        int triangleOffset = mRootView.getMeasuredWidth() - dp_4 - mTriangleViewWidth / 2;
                        AnimationUtils.showPopViewUp(layout, null, triangleOffset);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Horizontal: one row plus the arrow, whatever the size. Vertical: size rows + (size − 1)
     * dividers counted at dp_1 + the arrow, so three rows at density 3 give 432 + 6 + 30 = 468.
     * Any other orientation gives 0, and vertical with size 0 gives arrow height − dp_1.
     */
    private int calculateListViewHeight(int size, int orientation) {
        int viewHeight = 0;

        if (orientation == LinearLayout.HORIZONTAL) {
            viewHeight = mItemHeight + mTriangleViewHeight;

        } else if (orientation == LinearLayout.VERTICAL) {
            viewHeight = mItemHeight * size + dp_1 * (size - 1) + mTriangleViewHeight;
        }
        return viewHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the content root with id root_view closes the window; row taps are handled by
            // their own listeners.
            case R.id.root_view: dismissWithAnim(); break;
        }
    }

    /**
     * Does nothing unless the window is showing with visible content, and the real dismiss runs
     * only when the exit animation ends. If neither arrow is visible, no animation starts and the
     * window stays open.
     */
    public void dismissWithAnim() {
        if (mPopupWindow != null && mPopupWindow.isShowing() && mItemLayout != null && layout.getVisibility() == View.VISIBLE) {
            if (mTriangleViewTop.getVisibility() == View.VISIBLE) {
                // The arrow's left plus half its width gives its centre, so the exit animation
                // matches the side and position the entrance used.
                int triangleOffset = mTriangleViewTop.getLeft() + mTriangleViewWidth / 2;
                AnimationUtils.dismissPopViewDown(layout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object object) {
                        FeedItemWindowViewHolder.this.dismiss();
                    }
                }, triangleOffset);
            } else if (mTriangleViewBottom.getVisibility() == View.VISIBLE) {
                int triangleOffset = mTriangleViewBottom.getLeft() + mTriangleViewWidth / 2;
                AnimationUtils.dismissPopViewUp(layout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object object) {
                        FeedItemWindowViewHolder.this.dismiss();
                    }
                }, triangleOffset);
            }
        }
    }

    /**
     * Closes at once with no animation; it neither clears mCacheView nor the loading ids.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * An empty list returns here, so rows from the previous show are left as they were while mData
     * becomes empty.
     */
    private void updateDatas(final List<Item> datas, int orientation, boolean isFirstItem) {
        if (datas.size() == 0) {
            return;
        }
        //create missing views
        int totalView = calculateTotalView(datas.size());
        // Children are never removed; the list only grows to the largest size seen, and extra
        // children are hidden below.
        int viewSum = mItemLayout.getChildCount();

        // First build: even indexes become 48dp text rows and odd ones 0.5dp dividers; three items
        // give row, divider, row, divider, row.
        if (viewSum == 0) {    //no child view exist,create it
            for (int i = 0; i < totalView; i++) {
                //child view
                if (i % 2 == 0) {
                    LoadingTextView autoloadingTextView = new LoadingTextView(mContext);
                    LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
                    autoloadingTextView.setLayoutParams(textLp);
                    autoloadingTextView.setPadding(dp_19, 0, dp_19, 0);
                    autoloadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    autoloadingTextView.setGravity(Gravity.CENTER_VERTICAL);
                    mItemLayout.addView(autoloadingTextView);
                    mItemLayout.setId(R.id.more_info_full);
                }
                //divider view
                else {
                    LoadingTextView divierView = new LoadingTextView(mContext);
                    LinearLayout.LayoutParams divierpLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2Px(mContext, 0.5F));
                    divierpLp.gravity = Gravity.CENTER;
                    divierpLp.leftMargin = dp_19;
                    divierpLp.rightMargin = dp_19;
                    divierView.setLayoutParams(divierpLp);
                    mItemLayout.addView(divierView);
                }
            }
        } else if (viewSum < totalView && mItemLayout.getChildCount() != 0) {
            for (int i = 0; i < totalView - viewSum; i++) {
                if (i % 2 == 1) {
                    LoadingTextView autoloadingTextView = new LoadingTextView(mContext);
                    LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
                    autoloadingTextView.setLayoutParams(textLp);
                    autoloadingTextView.setPadding(dp_19, 0, dp_19, 0);
                    autoloadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    autoloadingTextView.setGravity(Gravity.CENTER_VERTICAL);
                    mItemLayout.addView(autoloadingTextView);
                } else {
                    //divider view
                    LoadingTextView divierView = new LoadingTextView(mContext);
                    LinearLayout.LayoutParams divierpLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2Px(mContext, 0.5F));
                    divierpLp.gravity = Gravity.CENTER;
                    divierpLp.leftMargin = dp_19;
                    divierpLp.rightMargin = dp_19;
                    divierView.setLayoutParams(divierpLp);
                    mItemLayout.addView(divierView);
                }
            }
        }
        // Shows the first totalView children and hides the rest, then restyles each shown child
        // for the requested orientation.
        for (int i = 0; i < mItemLayout.getChildCount(); i++) {
            if (i <= totalView - 1) {
                ViewUtils.show(mItemLayout.getChildAt(i));
            } else {
                ViewUtils.dismiss(mItemLayout.getChildAt(i));
            }

            //show
            if (i <= totalView - 1) {
                //set child or divider view layout params
                if (orientation == LinearLayout.VERTICAL) {
                    if (i % 2 == 0) {
                        int index = i / 2;
                        // A fresh params object replaces the wrap-content one a previous
                        // horizontal show may have set on the same row.
                        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
                        mItemLayout.getChildAt(i).setLayoutParams(lP);
                        ColorModel.setGrayText2Clickable(((LoadingTextView) mItemLayout.getChildAt(i)));
                        mItemLayout.getChildAt(i).setClickable(true);
                        // des wins over strId. If both are empty or 0, setText is not called and
                        // the row keeps its earlier text.
                        if (!TextUtils.isEmpty(datas.get(index).des)) {
                            ((LoadingTextView) mItemLayout.getChildAt(i)).setText(datas.get(index).des);
                            // drawable.setBounds runs without a null check, so leftIcon must be
                            // set whenever isFirstItem is true; bounds and padding are raw pixels.
                            if (isFirstItem) {
                                Drawable drawable = datas.get(index).leftIcon;
                                drawable.setBounds(0, 0, 60, 60);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setCompoundDrawables(drawable, null, null, null);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setCompoundDrawablePadding(20);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setTextColor(StateListModel.getColorStatelist( mContext, "Blk_4", true));
                            }
                        } else if (datas.get(index).strId != 0) {
                            ((LoadingTextView) mItemLayout.getChildAt(i)).setText(datas.get(index).strId);
                            if (isFirstItem) {
                                Drawable drawable = datas.get(index).leftIcon;
                                drawable.setBounds(0, 0, 60, 60);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setCompoundDrawables(drawable, null, null, null);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setCompoundDrawablePadding(20);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setTextColor(StateListModel.getColorStatelist( mContext, "Blk_4", true));
                            }
                        }
                        // Rebinds the click handler to this index and item, since reused rows
                        // would otherwise keep the previous item's handler.
                        updateItemsClickListener(datas.get(index), ((LoadingTextView) mItemLayout.getChildAt(i)), index);
                    } else {
                        // Reuses the divider's params and turns it into a 0.5dp horizontal line
                        // with 19dp side margins, overwriting any vertical-divider settings.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mItemLayout.getChildAt(i).getLayoutParams();
                        lp.leftMargin = dp_19;
                        lp.rightMargin = dp_19;
                        lp.topMargin = 0;
                        lp.bottomMargin = 0;
                        lp.height = ScreenUtils.dp2Px(mContext, 0.5F);
                        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        ThemeUtility.setDrawableBackground(mItemLayout.getChildAt(i), R.color.gray_divider_light_v3, R.color.Blk_9_night);
                    }
                } else if (orientation == LinearLayout.HORIZONTAL) {
                    // Horizontal rows are 48dp tall and only as wide as their text.
                    if (i % 2 == 0) {
                        int dataIndex = i / 2;
                        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mItemHeight);
                        mItemLayout.getChildAt(i).setLayoutParams(lP);

                        // Bound before the colouring below so that, in the cancel case, clearing
                        // the third child's listener wins.
                        updateItemsClickListener(datas.get(dataIndex), ((LoadingTextView) mItemLayout.getChildAt(i)), dataIndex);
                        // When item 0 is the cancel-repost entry, matched by text or by resource,
                        // child 0 is coloured red and child 2 gets the pressed gray with its click
                        // handler removed. Other children then get no colour call.
                        if (!mContext.getResources().getString(R.string.cancel_direct_feed_repost).equals(datas.get(0).des)
                                && R.string.cancel_direct_feed_repost != datas.get(0).strId) {
                            ColorModel.setGrayText2Clickable(((LoadingTextView) mItemLayout.getChildAt(i)));
                        } else if (i == 0) {
                            ColorModel.setRed1DoubleClickable(((LoadingTextView) mItemLayout.getChildAt(i)));
                        } else if (i == 2) {
                            ColorModel.setGrayText2Pressed(((LoadingTextView) mItemLayout.getChildAt(i)));
                            mItemLayout.getChildAt(i).setOnClickListener(null);
                        }
                        if (!TextUtils.isEmpty(datas.get(dataIndex).des)) {
                            ((LoadingTextView) mItemLayout.getChildAt(i)).setText(datas.get(dataIndex).des);
                            if (isFirstItem) {
                                Drawable drawable = datas.get(dataIndex).leftIcon;
                                drawable.setBounds(0, 0, 60, 60);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setCompoundDrawables(drawable, null, null, null);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setTextColor(StateListModel.getColorStatelist( mContext, "Blk_4", true));
                            }
                        } else if (datas.get(dataIndex).strId != 0) {
                            ((LoadingTextView) mItemLayout.getChildAt(i)).setText(datas.get(dataIndex).strId);
                            if (isFirstItem) {
                                Drawable drawable = datas.get(dataIndex).leftIcon;
                                drawable.setBounds(0, 0, 60, 60);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setCompoundDrawables(drawable, null, null, null);
                                ((LoadingTextView) mItemLayout.getChildAt(i)).setTextColor(StateListModel.getColorStatelist( mContext, "Blk_4", true));
                            }
                        }
                    } else {
                        // The divider becomes a 0.5dp-wide vertical line inset 16dp at top and
                        // bottom.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mItemLayout.getChildAt(i).getLayoutParams();
                        lp.leftMargin = 0;
                        lp.rightMargin = 0;
                        lp.topMargin = dp_16;
                        lp.bottomMargin = dp_16;
                        lp.width = ScreenUtils.dp2Px(mContext, 0.5F);
                        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        ThemeUtility.setDrawableBackground(mItemLayout.getChildAt(i), R.color.gray_divider_light_v3, R.color.Blk_9_night);
                    }
                }
            }

        }
        // Orientation is set after all params are applied, so the layout pass sees consistent
        // children.
        mItemLayout.setOrientation(orientation);
    }

    /**
     * 1 item gives 1 child and n items give 2n − 1, such as 3 giving 5. Zero or negative input
     * returns −1, which updateDatas never passes because it returns early on an empty list.
     */
    private int calculateTotalView(int itemNum) {
        int totalView = -1;
        //计算子view总数（含分割线）
        if (itemNum == 1) {
            totalView = itemNum;
        } else if (itemNum > 1) {
            totalView = 2 * itemNum - 1;
        }
        return totalView;
    }

    private void updateItemsClickListener(final Item data, final LoadingTextView textView, final int itemPosition) {
        // Nothing is set when the item has neither des nor strId, or no listener was given, so the
        // row keeps any handler it had before.
        if ((data.des != null || data.strId != 0) && onItemClickListener != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(itemPosition, data.des, data.strId, data.tag);
                    // After the callback the window closes unless the item's strId text equals
                    // follow_user_sns; that follow row stays open so a loading spinner can show.
                    // Items with strId 0 always close.
                    if (data.strId == 0 || !mContext.getString(R.string.follow_user_sns).equals(mContext.getString(data.strId))) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * False when the window is closed, including between dismiss() and the next show.
     */
    public boolean isWindowShown() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Data for one row: shown text (des or strId), an optional left icon, a tag passed back on
     * click, and a userId that keys the loading state.
     */
    public static class Item {
        @StringRes
        public int strId;
        /**
         * Takes priority over strId wherever the row text is set.
         */
        public String des;
        public Object tag;
        /**
         * May be null; rows with a null userId never show a restored spinner.
         */
        public String userId;
        /**
         * Read only when updateDatas is called with isFirstItem true.
         */
        public Drawable leftIcon;

        private Item(Builder builder) {
            this.des = builder.des;
            this.tag = builder.tag;
            this.userId = builder.userId;
            this.strId = builder.strId;
            this.leftIcon = builder.leftIcon;
        }

        /**
         * Each constructor fixes the text source (string resource, icon plus resource, or literal
         * text); userId and tag are optional chained setters.
         */
        public static class Builder {
            private String des;
            private String userId;
            private Object tag;
            @StringRes
            private int strId;
            public Drawable leftIcon;

            public Builder(@StringRes int strId) {
                this.strId = strId;
            }

            public Builder(Drawable leftIcon, @StringRes int strId) {
                this.leftIcon = leftIcon;
                this.strId = strId;
            }

            public Builder(String des) {
                this.des = des;
            }

            public Builder userId(String userId) {
                this.userId = userId;
                return this;
            }

            public Builder tag(Object tag) {
                this.tag = tag;
                return this;
            }

            public Item build() {
                return new Item(this);
            }
        }
    }

    /**
     * Matches follow rows by des equal to the follow_sns text, or by strId whose text equals
     * follow_user_sns. The i*2 check skips items whose rows are not built, and each userId is
     * recorded once so a later show restores the spinner.
     */
    public void startLoadingCareBtnDelay(int delay) {
        for (int i = 0; i < mData.size(); i++) {
            if (mContext.getResources().getString(R.string.follow_sns).equals(mData.get(i).des)
                    || (mData.get(i).strId != 0 && mContext.getString(R.string.follow_user_sns).equals(mContext.getString(mData.get(i).strId)))) {
                if (i * 2 < mItemLayout.getChildCount()) {
                    ((LoadingTextView) mItemLayout.getChildAt(i * 2)).startDelayLoading(delay);
                    if (mData.get(i).userId != null && !mLoadingUserId.contains(mData.get(i).userId))
                        mLoadingUserId.add(mData.get(i).userId);
                }
            }
        }
    }

    /**
     * Undoes startLoadingCareBtnDelay for matching rows: it stops each built row's spinner and
     * drops its userId.
     */
    public void stopLoadingCareBtn() {
        for (int i = 0; i < mData.size(); i++) {
            // Matches by des against follow_sns, or by strId whose text equals follow_user_sns.
            if (mContext.getResources().getString(R.string.follow_sns).equals(mData.get(i).des)
                    || (mData.get(i).strId != 0 && mContext.getString(R.string.follow_user_sns).equals(mContext.getString(mData.get(i).strId)))) {
                if (i * 2 < mItemLayout.getChildCount()) {
                    ((LoadingTextView) mItemLayout.getChildAt(i * 2)).stopLoading();
                    // A null userId is not recorded by the start method, so the check simply finds
                    // nothing to remove.
                    if (mLoadingUserId.contains(mData.get(i).userId))
                        mLoadingUserId.remove(mData.get(i).userId);
                }
            }
        }
    }

    /**
     * Only forgets the id; a spinner on screen keeps running until a later show's layout pass
     * refreshes the rows.
     */
    public void removeLoadingCareData(String userId) {
        if (mLoadingUserId.contains(userId))
            mLoadingUserId.remove(userId);
    }

    /**
     * index is the item's position in the list passed to the show call; des, strId and tag are
     * copied from that Item.
     */
    public interface OnItemClickListener {
        void onItemClick(int index, String des, @StringRes int strId, Object tag);
    }

}
