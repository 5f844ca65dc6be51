/*
 * Builds a speech-bubble popup that lays its items out in a row or a column, with a small arrow
 * above or below that points at an anchor view. setPopupContent turns the PopupItem list into
 * LoadingTextViews, separated by thin divider views, inside itemsLayout. The popup is then opened
 * by showPopupAtLocation, or by showPopupAtLocationAutoAnim, which first picks the side from the
 * room above the anchor. Showing measures the existing children to get the bubble width, so
 * content has to be set before the popup is shown. Tapping an item closes the popup and reports
 * the item's index, text, resource id and tag to the listener; startItemLoading and
 * stopItemLoading address the same rows by index.
 */
package com.sohu.kan.common.view.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingTextView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * 带小三角的气泡
 * 手动取值，手动加小三角
 */

public class NormalPopupWithArrow implements View.OnClickListener {

    /**
     * Holds contentView for the object's whole life; showing goes through this one window, and so
     * does dismissing from dismissPopUp and item taps.
     */
    private AnimPopupWindow popupWindow;
    private Context context;
    public static final int HORIZONTAL = 0; //横向展示
    public static final int VERTICAL = 1; //纵向展示
    /**
     * This is only a lint check at source level, and at run time any int passes. A value other
     * than 0 or 1 leaves the layout orientation unchanged and makes both size calculations return
     * 0.
     */
    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Orientation {}
    @BindView(R.id.triangle_view_top)
    ImageView triangleViewTop; //上方小三角
    /**
     * Children alternate item, divider, item, so item k sits at child index 2k and the dividers
     * sit at the odd indexes.
     */
    @BindView(R.id.items_layout)
    LinearLayout itemsLayout; //所有item的容器
    @BindView(R.id.items_parent)
    LinearLayout itemsParent; //气泡布局
    @BindView(R.id.triangle_view_bottom)
    ImageView triangleViewBottom; //下方小三角
    @BindView(R.id.root_view)
    RelativeLayout rootView; //contentview的根容器
    private View contentView;
    /**
     * Starts empty and is replaced by the list given to setPopupContent; calculatePopupHeight
     * reads its size, not the child count.
     */
    private List<PopupItem> data; //popup中的item数据
    /**
     * Pixel gap kept between the bubble and a screen edge when the anchor is close to it; it is
     * 16dp by default and setScreenMargin takes pixels.
     */
    private int screenMargin; //气泡距离左右屏幕边缘距离
    private int itemHeight; //item的高度(px)
    private int itemPadding; //item的左右padding(px)
    /**
     * triangleHeight is added once to the bubble height; triangleHalfWidth is subtracted from the
     * anchor centre to get the arrow's left padding.
     */
    private int triangleHeight; //小三角高度(px)
    private int triangleHalfWidth; //小三角的半宽(px)
    private int animType; //bounce_up;bounce_down
    /**
     * Number of children to build: 1 for a single item, otherwise 2n-1, so three items give 5.
     */
    private int itemNum; //item条数（item和divider之和）
    /**
     * Half a dp in pixels; it is the divider height in a column, and in calculatePopupWidth it is
     * also the width each divider adds in a row.
     */
    private int dividerHeight; //divider高度(px)
    private int orientation; //item横向or纵向排列
    /**
     * Read through this field when a row is tapped, so it has to be set before any item is
     * clicked.
     */
    private onPopupItemClickListener onPopupItemClickListener; //点击回调

    /**
     * Fallback style for the shorter setPopupContent overloads: 16 is applied as dip, while the
     * 60x60 drawable bounds and the 20 padding are raw pixels.
     */
    private int defaultFontsize;
    private Rect defaultDrawableRect;
    private int defaultDrawablePadding;
    private ColorStateList defaultTextColor;

    /**
     * initView runs first because setPopupContent and the show methods depend on the bound views
     * it creates.
     */
    public NormalPopupWithArrow(Context context) {
        this.context = context;
        initView(context);
        this.data = new ArrayList<>();
    }

    private void initView(Context context) {
        //inflate contentview
        contentView =
                LayoutInflater.from(context).inflate(R.layout.layout_more_info_full_screen, null, false);
        // Fills the @BindView fields from the inflated layout; itemsLayout and both arrow views
        // used below exist only after this call.
        ButterKnife.bind(this, contentView);
        popupWindow = new AnimPopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //布局参数初始化
        itemHeight = ScreenUtils.dp2Px(context, 48);
        itemPadding = ScreenUtils.dp2Px(context, 19);
        triangleHeight = ScreenUtils.dp2Px(context, 10);
        triangleHalfWidth = ScreenUtils.dp2Px(context, 9);
        dividerHeight = ScreenUtils.dp2Px(context, 0.5f);
        screenMargin = ScreenUtils.dp2Px(context, 16);

        //文本、drawable参数初始化
        defaultFontsize = 16;
        defaultTextColor = StateListModel.getColorStatelist(context, "Blk_4", true);
        defaultDrawableRect = new Rect(0, 0, 60, 60);
        defaultDrawablePadding = 20;
    }

    /**
     * 设置气泡距离屏幕边缘距离
     *
     * @param margin 新Margin
     */
    public void setScreenMargin(int margin) {
        this.screenMargin = margin;
    }

    /**
     * Description 设置item样式
     */
    public void setPopupContent(@Orientation int orientation, List<PopupItem> data,
            onPopupItemClickListener onPopupItemClickListener, ColorStateList colorStateList, int fontSize,
            Rect drawableRect, int drawablePadding) {

        this.orientation = orientation;
        this.data = data;
        this.onPopupItemClickListener = onPopupItemClickListener;
        //item排列方向
        if (orientation == HORIZONTAL) {
            itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (orientation == VERTICAL) {
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        //加载item
        if (itemsLayout.getChildCount() == 0 && data != null) {
            // An empty list yields -1 here, so the loop adds nothing.
            itemNum = calculateItemNum(data);
            for (int i = 0; i < itemNum; i++) {
                // Even i builds the row for data[i/2] and odd i builds a divider; with three
                // items, i runs 0..4 and places rows 0, 1 and 2 at children 0, 2 and 4.
                final int position = i / 2;
                final PopupItem item = data.get(i / 2);
                if (i % 2 == 0) {
                    final LoadingTextView loadingTextView = new LoadingTextView(context);
                    //设置配置
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
                    loadingTextView.setLayoutParams(layoutParams);
                    //文字内容
                    if (TextUtils.isEmpty(item.text)) {
                        loadingTextView.setText(item.textId);
                    } else {
                        loadingTextView.setText(item.text);
                    }
                    //padding
                    loadingTextView.setPadding(itemPadding, 0, itemPadding, 0);
                    loadingTextView.setGravity(Gravity.CENTER);
                    //文字样式
                    loadingTextView.setTextColor(colorStateList);
                    // fontSize is interpreted as dip.
                    loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                    //drawableEdge\padding
                    if (item.drawableIcon != null) {
                        Drawable drawable = item.drawableIcon;
                        // setBounds changes the PopupItem's own Drawable, so these bounds apply
                        // wherever that instance is drawn.
                        drawable.setBounds(drawableRect);
                        loadingTextView.setCompoundDrawables(drawable, null, null, null);
                        loadingTextView.setCompoundDrawablePadding(drawablePadding);
                    }
                    //add to itemsLayout
                    itemsLayout.addView(loadingTextView);
                    //事件处理
                    loadingTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击当前item后自动关闭气泡
                            popupWindow.dismissNoAnim();
                            // The listener is read from the field at click time, so the most
                            // recently set one is called; position is the index in data, not the
                            // child index.
                            NormalPopupWithArrow.this.onPopupItemClickListener.onPopupItemClicked(loadingTextView,
                                    position, item.text, item.textId, item.tag);
                        }
                    });
                } else if (i % 2 == 1) {
                    View divider = new View(context);
                    //设置配置
                    if (orientation == HORIZONTAL) {
                        LinearLayout.LayoutParams dividerLayoutParams =
                                new LinearLayout.LayoutParams(ScreenUtils.dp2Px(context, 0.5f),
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                        dividerLayoutParams.topMargin = ScreenUtils.dp2Px(context, 16);
                        dividerLayoutParams.bottomMargin = ScreenUtils.dp2Px(context, 16);
                        divider.setLayoutParams(dividerLayoutParams);
                    } else if (orientation == VERTICAL) {
                        LinearLayout.LayoutParams dividerLayoutParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                        dividerLayoutParams.leftMargin = itemPadding;
                        dividerLayoutParams.rightMargin = itemPadding;
                        divider.setLayoutParams(dividerLayoutParams);
                    }
                    // Light and night colours are chosen by ThemeUtility.
                    ThemeUtility.setDrawableBackground(divider, R.color.gray_divider_light_v3,
                            R.color.Blk_9_night);
                    itemsLayout.addView(divider);
                }
            }
        }
    }

    /**
     * 获取popup的显示状态
     */
    public int getStatus() {
        // Returns AnimPopupWindow's own status field unchanged.
        return popupWindow.status;
    }

    /**
     * 消失PopUp
     */
    public void dismissPopUp() {
        popupWindow.dismiss();
    }

    /**
     * Description 设置item样式
     */
    public void setPopupContent(@Orientation int orientation, List<PopupItem> data,
            onPopupItemClickListener onPopupItemClickListener) {
        // Applies the default colour, font size, drawable bounds and padding set in initView.
        this.setPopupContent(orientation, data, onPopupItemClickListener, defaultTextColor, defaultFontsize,
                defaultDrawableRect, defaultDrawablePadding);
    }

    /**
     * Description 设置item样式
     */
    public void setPopupContent(@Orientation int orientation, List<PopupItem> data,
            onPopupItemClickListener onPopupItemClickListener, ColorStateList colorStateList, int fontSize) {
        // Keeps the caller's colour and size but uses the default drawable bounds and padding.
        this.setPopupContent(orientation, data, onPopupItemClickListener, colorStateList, fontSize,
                defaultDrawableRect, defaultDrawablePadding);
    }

    /**
     * Description 计算popup高度
     */
    private int calculatePopupHeight() {
        int heightPopup = 0;
        if (orientation == HORIZONTAL) {
            // A row is one item tall plus the arrow. A column of three items gives 3*itemHeight +
            // 2*dividerHeight + triangleHeight; this reads data.size(), so data must be non-null.
            heightPopup = itemHeight + triangleHeight;
        } else if (orientation == VERTICAL) {
            heightPopup =
                    itemHeight * data.size() + dividerHeight * (data.size() - 1) + triangleHeight;
        }
        return heightPopup;
    }

    /**
     * Description 计算popup宽度
     */
    private int calculatePopupWidth() {
        int widthPopup = 0;
        if (orientation == HORIZONTAL) {
            // HORIZONTAL sums every item's width plus one dividerHeight per divider. VERTICAL uses
            // the widest item.
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                if (i % 2 == 0) {
                    ((LoadingTextView) itemsLayout.getChildAt(i)).measure(0, 0);
                    widthPopup += itemsLayout.getChildAt(i).getMeasuredWidth();
                } else {
                    widthPopup += dividerHeight;
                }
            }
        } else if (orientation == VERTICAL) {
            // Stepping by 2 visits only item rows and skips the dividers.
            for (int i = 0; i < itemsLayout.getChildCount(); i += 2) {
                ((LoadingTextView) itemsLayout.getChildAt(i)).measure(0, 0);
                widthPopup = Math.max(widthPopup, itemsLayout.getChildAt(i).getMeasuredWidth());
            }
        }
        return widthPopup;
    }

    /**
     * Description 计算item数量（item与分隔符数量之和）
     */
    private int calculateItemNum(List<PopupItem> data) {
        int itemNum = 0;
        if (data != null) {
            // One item needs no divider; n items need n-1 dividers between them.
            if (data.size() == 1) {
                itemNum = 1;
            } else {
                itemNum = 2 * data.size() - 1;
            }
        }
        return itemNum;
    }

    /**
     * Description 显示在某个view的位置
     *
     * @param anchor view
     * @param margin dp
     * @param type {@link #BOUNCE_UP} or {@link #BOUNCE_DOWN}
     */
    public void showPopupAtLocation(View anchor, int margin, int type) {
        // The anchor's visible rectangle in screen coordinates gives the centre the arrow must
        // point at and the edge the popup is placed against.
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int popupWidth = calculatePopupWidth();
        int[] location = new int[2];
        //获取锚点地址
        location[0] = (rect.left + rect.right) / 2;
        // Only BOUNCE_UP takes this branch; any other value, not just BOUNCE_DOWN, takes the
        // downward branch below.
        if (type == BOUNCE_UP) {
            // margin is in dp; y is the anchor's top edge minus that gap, and the bottom arrow is
            // the one shown.
            location[1] = rect.top - ScreenUtils.dp2Px(context, margin);
            triangleViewTop.setVisibility(View.GONE);
            triangleViewBottom.setVisibility(View.VISIBLE);
            //popup放置在屏幕内
            if (location[0] < popupWidth / 2 + screenMargin) {
                //小三角位置
                int triangleMargin = location[0] - triangleHalfWidth - screenMargin;
                // Left clamp: a centred bubble would cross the left margin, so it is pinned at x =
                // screenMargin. With screenMargin 48, popupWidth 400, triangleHalfWidth 27 and
                // anchor centre 100 (100 < 248), the padding is 100 - 27 - 48 = 25, so the arrow
                // centre lands at 48 + 25 + 27 = 100.
                triangleViewBottom.setPadding(triangleMargin, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, screenMargin, location[1],
                        BOUNCE_UP, triangleMargin);
            } else if (location[0]
                    > SnsUtil.getScreenWidth(context) - screenMargin - popupWidth / 2) {
                int triangleMargin = location[0] - triangleHalfWidth - (
                        SnsUtil.getScreenWidth(context) - popupWidth - screenMargin);
                // Right clamp: the bubble's right edge is pinned screenMargin from the screen
                // edge. With screen width 1080, the same sizes and anchor centre 1000 (> 832), x =
                // 632 and the padding is 1000 - 27 - 632 = 341, putting the arrow centre at 632 +
                // 341 + 27 = 1000.
                triangleViewBottom.setPadding(triangleMargin, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                        SnsUtil.getScreenWidth(context) - screenMargin - popupWidth, location[1],
                        BOUNCE_UP, triangleMargin);
            } else {
                //小三角位置
                int triangleMargin = popupWidth / 2 - triangleHalfWidth;
                // Room on both sides: the bubble is centred on the anchor with the arrow in its
                // middle. Anchor centre 540 gives x = 340 and padding 200 - 27 = 173.
                triangleViewBottom.setPadding(triangleMargin, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                        location[0] - popupWidth / 2, location[1], BOUNCE_UP, triangleMargin);
            }
        } else {
            // Mirrors the branch above with the same arithmetic, but y starts the gap below the
            // anchor's bottom edge and the top arrow is shown.
            location[1] = rect.bottom + ScreenUtils.dp2Px(context, margin);
            triangleViewBottom.setVisibility(View.GONE);
            triangleViewTop.setVisibility(View.VISIBLE);
            //popup放置在屏幕内
            if (location[0] < popupWidth / 2 + screenMargin) {
                //小三角位置
                int triangleMargin = location[0] - triangleHalfWidth - screenMargin;
                triangleViewTop.setPadding(triangleMargin, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, screenMargin, location[1],
                        BOUNCE_DOWN, triangleMargin);
            } else if (location[0]
                    > SnsUtil.getScreenWidth(context) - screenMargin - popupWidth / 2) {
                int triangleMargin = location[0] - triangleHalfWidth - (
                        SnsUtil.getScreenWidth(context) - popupWidth - screenMargin);
                triangleViewTop.setPadding(triangleMargin, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                        SnsUtil.getScreenWidth(context) - screenMargin - popupWidth, location[1],
                        BOUNCE_DOWN, triangleMargin);
            } else {
                //小三角位置
                int triangleMargin = popupWidth / 2 - triangleHalfWidth;
                triangleViewTop.setPadding(triangleMargin, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                        location[0] - popupWidth / 2, location[1], BOUNCE_DOWN, triangleMargin);
            }
        }
    }

    /**
     * Description 根据空间，自动判断从上还是从下弹出
     *
     * @param anchor view
     * @param margin dp
     */
    public void showPopupAtLocationAutoAnim(View anchor, int margin) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // The room above is the anchor top minus the popup height and the gap; below the status
        // bar height plus 44dp, the popup opens downward. With height 174 px, gap 12 px and
        // threshold 204 px, an anchor top of 300 gives 114, so BOUNCE_DOWN is used; a top of 500
        // gives 314, so BOUNCE_UP is used.
        if (rect.top - calculatePopupHeight() - ScreenUtils.dp2Px(context, margin)
                < ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2Px(context, 44)) {
            animType = BOUNCE_DOWN;
        } else {
            animType = BOUNCE_UP;
        }
        showPopupAtLocation(anchor, margin, animType);
    }

    /**
     * item加载中
     */
    public void startItemLoading(int position) {
        // n rows make 2n-1 children, and (2n-1+1)/2 = n, so only positions 0..n-1 pass; row k is
        // child 2k.
        if (itemsLayout.getChildCount() == 0
                || (itemsLayout.getChildCount() + 1) / 2 <= position) {
            return;
        }
        final LoadingTextView loadingTextView =
                (LoadingTextView) itemsLayout.getChildAt(position * 2);
        loadingTextView.startLoading();
    }

    /**
     * item停止加载中
     */
    public void stopItemLoading(int position) {
        // Uses the same bounds and index mapping as startItemLoading.
        if (itemsLayout.getChildCount() == 0
                || (itemsLayout.getChildCount() + 1) / 2 <= position) {
            return;
        }
        final LoadingTextView loadingTextView =
                (LoadingTextView) itemsLayout.getChildAt(position * 2);
        loadingTextView.stopLoading();
    }

    //item数据
    public static class PopupItem {
        private int itemId; //自定义id
        private String text; //文案
        private @StringRes int textId; //文案id
        private Drawable drawableIcon; //左部Drawable
        /**
         * Handed back unchanged to the click listener.
         */
        public Object tag;

        private PopupItem(Builder builder) {
            this.itemId = builder.itemId;
            this.text = builder.text;
            this.textId = builder.textId;
            this.drawableIcon = builder.drawableIcon;
            this.tag = builder.tag;
        }

        public static class Builder {

            private int itemId;
            private String text;
            private @StringRes int textId;
            private Drawable drawableIcon;
            public Object tag;

            /**
             * textId stays 0, so setPopupContent shows this text whenever it is non-empty.
             */
            public Builder(String text) {
                this.text = text;
            }

            /**
             * text stays null, so setPopupContent falls back to this id and the listener receives
             * null text.
             */
            public Builder(@StringRes int textId) {
                this.textId = textId;
            }

            public Builder(@StringRes int textId, Drawable drawableIcon) {
                this.textId = textId;
                this.drawableIcon = drawableIcon;
            }

            /**
             * The only optional setter; it returns the builder for chaining.
             */
            public PopupItem.Builder tag(Object tag) {
                this.tag = tag;
                return this;
            }

            public PopupItem build() {
                return new PopupItem(this);
            }
        }
    }

    //点击回调接口
    public interface onPopupItemClickListener {
        /**
         * view is the tapped row, which is usable with startItemLoading; position is its index in
         * the data list, and text is null for items built from a resource id.
         */
        void onPopupItemClicked(LoadingTextView view, int position, String text, @StringRes int id, Object tag);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Lint-only constraint on the two animation types.
     */
    @IntDef({BOUNCE_UP, BOUNCE_DOWN})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface AnimType {}

    //与上锚点布局,从下到上显示
    public static final int BOUNCE_UP = 2;

    //与下锚点布局,从上到下显示
    public static final int BOUNCE_DOWN = 3;
}
