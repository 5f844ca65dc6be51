/*
 * Builds and positions a popup menu of text items, with optional icons, that points at an anchor
 * view through a triangular arrow above or below its items. The constructor inflates the layout
 * and creates the AnimPopupWindow. setItems or populateItems then fills itemsLayout with one view
 * per Item, plus a divider between neighbours, laid out in a row or a column. showAt or
 * showAutoDirection estimates the popup size from the item count and the measured child views. It
 * then clamps the popup to the screen edges and shifts the visible arrow so it points at the
 * anchor's centre. Items must be set before showing, because both size estimates read the items
 * list, the orientation and itemsLayout's children.
 */
package hy.sohu.com.app.feedoperation.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.ui_lib.common.utils.StateListModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.RingProgressView;

public class NormalPopupWithArrow implements View.OnClickListener {
    public Context context;

    // items排列的样式
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Orientation {}
    /**
     * Only these two values are handled. Any other orientation leaves the LinearLayout orientation
     * unchanged, gives dividers no layout params and makes both measureHeight and measureWidth
     * return 0.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public int orientation;

    // 显示在锚点的方向
    public static final int DIRECTION_TOP = 2;
    /**
     * DIRECTION_TOP places the popup above the anchor and shows bottomArrow. DIRECTION_BOTTOM
     * places it below the anchor and shows topArrow. showAt treats any value other than
     * DIRECTION_TOP as below.
     */
    public static final int DIRECTION_BOTTOM = 3;

    // 记录箭头方向
    public int arrowDirection;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {}

    // 加载的项目
    public List items;
    // 单项高度
    public int itemHeight = DensityUtils.dp2px(HyApp.getContext(), 47);
    // 单项填充
    public int itemPadding = DensityUtils.dp2px(HyApp.getContext(), 16);
    // 分割线是否显示
    public boolean dividerVisible = true;

    public View contentView;
    public ImageView topArrow, bottomArrow;
    public LinearLayout itemsLayout,itemsParent;
    public RelativeLayout rootView;
    public ItemClickListener itemClickListener;
    public AnimPopupWindow popupWindow;
    public PopupWindow.OnDismissListener dismissListener;

    /**
     * Child view count including dividers, as returned by countItemRows, not the number of items.
     */
    public int itemCount;

    /**
     * Pixel sizes converted from 10dp, 9dp and 1dp in initViews. arrowOffset is subtracted from
     * the anchor's x so the arrow's left padding lands it under the anchor centre. arrowHeight is
     * added into the estimated popup height.
     */
    public int arrowHeight, arrowOffset, dividerSize;

    public int screenMargin;

    public ColorStateList textColor;
    public int textSize;
    public Rect iconBounds;
    public int iconPadding;

    /**
     * Recomputed on every showAt and passed to showAtLocation. The above-anchor case also uses
     * popupHeight to lift the popup so its bottom meets the anchor.
     */
    public int popupHeight;
    public int popupWidth;

    public NormalPopupWithArrow(Context context) {
        this.context = context;
        initViews(context);
        items = new ArrayList<>();
    }

    /**
     * Runs from the constructor, so every view reference and default style exists before any
     * setItems call. The defaults set here are what the shorter setItems overloads pass on to
     * populateItems.
     */
    public final void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_more_info_full_screen, null, false);
        topArrow = contentView.findViewById(R.id.triangle_view_top);
        itemsLayout = contentView.findViewById(R.id.items_layout);
        itemsParent = contentView.findViewById(R.id.items_parent);
        bottomArrow = contentView.findViewById(R.id.triangle_view_bottom);
        rootView = contentView.findViewById(R.id.root_view);
        // Created focusable and sized to wrap content. Its dismiss callback is forwarded to
        // whatever listener setOnDismissListener2 stored, so callers never attach to the window
        // directly.
        popupWindow = new AnimPopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(()->{
            notifyDismiss();
        });
        arrowHeight = DensityUtils.dp2px(context, 10f);
        arrowOffset = DensityUtils.dp2px(context, 9f);
        dividerSize = DensityUtils.dp2px(context, 1f);

        screenMargin = DensityUtils.dp2px(context, 5f);

        // Interpreted in dip units, because populateItems applies it with
        // TypedValue.COMPLEX_UNIT_DIP.
        textSize = 15;
        textColor = StateListModel.getColorStateList(context, "Blk_1", true);
        // Raw pixel bounds, not converted from dp, applied to every icon drawable through
        // setBounds.
        iconBounds = new Rect(0, 0, 60, 60);
        iconPadding = 20;
    }

    /**
     * Goes through AnimPopupWindow.dismiss. dismissPopup calls dismissNoAnim instead, the same
     * call used when an item is clicked.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public void dismissPopup() {
        popupWindow.dismissNoAnim();
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    public final void notifyDismiss() {
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    public void setFocusable(boolean focusable) {
        if (popupWindow != null)
            popupWindow.setFocusable(focusable);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setOnDismissListener2(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Intentionally empty. Item clicks are handled by the per-view listeners created in
     * populateItems, not by this class-level listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 设置各项内容
     *
     * @param orientation   item项的排列样式
     * @param items         item项
     * @param itemClickListener 监听回调
     */
    public void setItems(@Orientation int orientation, List items, ItemClickListener itemClickListener) {
        populateItems(orientation, items, itemClickListener, textColor, textSize, iconBounds, iconPadding);
    }

    /**
     * 设置各项内容
     *
     * @param orientation   item项的排列样式
     * @param items         item项
     * @param itemClickListener 监听回调
     * @param textColor     字体颜色
     * @param textSize      字体大小
     */
    public void setItems(@Orientation int orientation, List items, ItemClickListener itemClickListener, ColorStateList textColor, int textSize) {
        populateItems(orientation, items, itemClickListener, textColor, textSize, iconBounds, iconPadding);
    }

    /**
     * 设置各项内容
     *
     * @param orientation  item项的排列样式
     * @param items        item项
     * @param itemClickListener  监听回调
     * @param textColor    字体颜色
     * @param textSize     字体大小
     * @param iconBounds   图标在自身坐标系的位置
     * @param iconPadding  图标与文字距离
     */
    public void populateItems(@Orientation int orientation, List items, ItemClickListener itemClickListener, ColorStateList textColor, int textSize, Rect iconBounds, int iconPadding) {
        // Clearing first means each call rebuilds the list from scratch. As a result, the
        // child-count check below passes whenever items is non-null.
        itemsLayout.removeAllViews();
        this.orientation = orientation;
        this.items = items;
        this.itemClickListener = itemClickListener;

        if (orientation == HORIZONTAL) {
            itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (orientation == VERTICAL) {
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if (itemsLayout.getChildCount() == 0 && items != null) {
            // 项目数目(含分割线)
            itemCount = countItemRows(items);
            // Even positions are item views and odd positions are dividers. For 3 items,
            // countItemRows gives 5, so children 0, 2 and 4 show items 0, 1 and 2, with dividers
            // at 1 and 3. An empty list gives -1 and the loop adds nothing.
            for (int i = 0; i < itemCount; i++) {
                // Integer halving maps a child position back to its item, for example positions 4
                // and 5 both give 2. Divider positions also fetch an item but do not use it.
                int itemIndex = i / 2;
                Item item = (Item) items.get(itemIndex);
                if (i % 2 == 0) {
                    final RingProgressView itemView = new RingProgressView(context);

                    itemView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight));
                    // A non-empty text string wins. Only when text is null or empty is the string
                    // resource id used.
                    if (TextUtils.isEmpty(Item.getText(item))) {
                        itemView.setText(Item.getTextRes(item));
                    } else {
                        itemView.setText(Item.getText(item));
                    }

                    // 控制文字位置,居中,用padding控制
                    itemView.setPadding(itemPadding, 0, itemPadding, 0);
                    itemView.setGravity(Gravity.CENTER);
                    // 字体样式
                    itemView.setTextColor(textColor);
                    itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

                    // 配置Drawable
                    if (Item.getIcon(item) != null) {
                        Drawable iconDrawable = Item.getIcon(item);
                        iconDrawable.setBounds(iconBounds);
                        // Only LEFT and RIGHT attach the drawable. Any other position leaves the
                        // icon off, although the drawable padding below is still applied.
                        int iconPosition = Item.getIconPosition(item);
                        switch (iconPosition) {
                            case Item.LEFT:
                                itemView.setCompoundDrawables(iconDrawable, null, null, null);
                                break;
                            case Item.RIGHT:
                                itemView.setCompoundDrawables(null, null, iconDrawable, null);
                                break;
                            default:
                                break;
                        }
                        // 图标与文字距离
                        itemView.setCompoundDrawablePadding(iconPadding);
                    }

                    itemsLayout.addView(itemView);
                    // The callback receives itemIndex, the position in the items list, not the
                    // child position. It reads the listener field at click time.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the popup before the callback runs, so a callback that opens
                            // another popup or dialog does so after this one is gone.
                            popupWindow.dismissNoAnim();
                            NormalPopupWithArrow.this.itemClickListener.onItemClick(itemView, itemIndex, Item.getText(item), Item.getTextRes(item), item.tag);
                        }
                    });
                } else {
                    // 添加分割线
                    View divider = new View(context);
                    // Horizontal dividers are 1dp-wide vertical bars inset 16dp top and bottom.
                    // Vertical dividers are dividerSize-high lines inset by itemPadding left and
                    // right.
                    if (orientation == HORIZONTAL) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1f), LayoutParams.MATCH_PARENT);
                        layoutParams.topMargin = DensityUtils.dp2px(context, 16f);
                        layoutParams.bottomMargin = DensityUtils.dp2px(context, 16f);
                        divider.setLayoutParams(layoutParams);
                    } else if (orientation == VERTICAL) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerSize);
                        layoutParams.leftMargin = layoutParams.rightMargin = itemPadding;
                        divider.setLayoutParams(layoutParams);
                    }
                    divider.setBackgroundColor(context.getResources().getColor(R.color.gray_divider_light_v3));
                    // INVISIBLE rather than GONE keeps the divider's space, so the size estimates,
                    // which always count dividers, still match the layout.
                    if (dividerVisible) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.INVISIBLE);
                    }
                    itemsLayout.addView(divider);
                }
            }
        }
    }

    public void setScreenMargin(int screenMargin) {
        this.screenMargin = screenMargin;
    }

    /**
     * Each neighbouring pair of items gets a divider between them. For example, 1 item gives 1
     * row, 2 items give 3 and 4 items give 7. A null list gives 0.
     */
    public final int countItemRows(List items) {
        int rowCount;
        if (items != null) {
            rowCount = items.size() == 1 ? 1 : items.size() * 2 - 1;// 插入分割线
            return rowCount;
        }
        return 0;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    /**
     * offsetY is in dp and is converted here. The arrow's x is the horizontal centre of the
     * anchor's visible rectangle on screen. There are three horizontal cases for each vertical
     * side. The popup is pinned to the left margin when it would cross it, pinned to the right
     * margin when it would cross that, and otherwise centred on the anchor. The arrow's left
     * padding is then set so it points at the anchor.
     */
    public void showAt(View anchor, int offsetY, int arrowDirection) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);

        int[] arrowLocationOnScreen = new int[2];
        arrowLocationOnScreen[0] = (rect.left + rect.right) / 2;// 箭头的x坐标在anchor中心
        // Both values are computed from the current items and children, so setItems must have run
        // first.
        popupHeight = measureHeight();
        popupWidth = measureWidth();

        // topMargin is written in both branches because the layout params persist between shows.
        // Writing it here undoes the -3dp the below-anchor branch may have set.
        if (arrowDirection == DIRECTION_TOP) {// 弹窗在锚点上方
            ((RelativeLayout.LayoutParams)itemsParent.getLayoutParams()).topMargin = DensityUtils.dp2px(context,0);
            // The y here is the popup's bottom edge. Subtracting popupHeight in showAtLocation
            // gives its top.
            arrowLocationOnScreen[1] = rect.top - DensityUtils.dp2px(context, offsetY);
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);

            // 距离左边是否低于预留值
            if (arrowLocationOnScreen[0] < screenMargin + popupWidth / 2) {
                // Example with screenMargin 10, popupWidth 300 and arrowOffset 18: an anchor
                // centre at x=100 is below 10+150. The popup is therefore placed at x=10 and the
                // padding is 100-18-10=72, which puts the arrow under x=100 less the offset.
                int trianglePadding = arrowLocationOnScreen[0] - arrowOffset - screenMargin;
                bottomArrow.setPadding(trianglePadding, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, screenMargin, arrowLocationOnScreen[1] - popupHeight, DIRECTION_TOP, trianglePadding, popupHeight);
            } else if (arrowLocationOnScreen[0] > DensityUtils.getScreenWidth(context) - screenMargin - popupWidth / 2) {// 距离右边是否低于预留值
                // container左侧位置到临界线的长度
                int l = DensityUtils.getScreenWidth(context) - popupWidth - screenMargin;
                // 三角形到临界线的距离
                int trianglePadding = arrowLocationOnScreen[0] - arrowOffset - l;
                // Example with screen width 1080, popupWidth 300, screenMargin 10 and arrowOffset
                // 18: l=770. A centre at x=1000 is beyond 920, so the popup is placed at x=770 and
                // the padding is 1000-18-770=212.
                bottomArrow.setPadding(trianglePadding, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, DensityUtils.getScreenWidth(context) - screenMargin - popupWidth, arrowLocationOnScreen[1] - popupHeight, DIRECTION_TOP, trianglePadding, popupHeight);
            } else {// 其他情况居中显示
                // When centred, the popup's left edge is the anchor centre minus half the width.
                // The arrow sits at the middle of the popup, less arrowOffset.
                int trianglePadding = popupWidth / 2 - arrowOffset;
                bottomArrow.setPadding(trianglePadding, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, arrowLocationOnScreen[0] - popupWidth / 2,  arrowLocationOnScreen[1] - popupHeight, DIRECTION_TOP, trianglePadding, popupHeight);
            }
        } else {// 弹窗在锚点下方
            // Below the anchor, the y is the popup's top edge itself. The -3dp margin pulls the
            // items up toward the top arrow.
            arrowLocationOnScreen[1] = rect.bottom + DensityUtils.dp2px(context, offsetY);
            ((RelativeLayout.LayoutParams)itemsParent.getLayoutParams()).topMargin = DensityUtils.dp2px(context, -3);
            // Only one arrow is visible at a time. Hiding the other with GONE also removes its
            // height from the layout.
            bottomArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.VISIBLE);
            if (arrowLocationOnScreen[0] < screenMargin + popupWidth / 2) {// 距离左边是否低于预留值
                int trianglePadding = arrowLocationOnScreen[0] - arrowOffset - screenMargin;
                topArrow.setPadding(trianglePadding, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, screenMargin, arrowLocationOnScreen[1], DIRECTION_BOTTOM, trianglePadding, popupHeight);
            } else if (arrowLocationOnScreen[0] > DensityUtils.getScreenWidth(context) - screenMargin - popupWidth / 2) {// 距离右边是否低于预留值
                // container左侧位置到临界线的长度
                int l = DensityUtils.getScreenWidth(context) - popupWidth - screenMargin;
                // 三角形到临界线的距离
                int trianglePadding = arrowLocationOnScreen[0] - arrowOffset - l;
                topArrow.setPadding(trianglePadding, 0, 0, 0);
                Logger2.log("rowan", "trianglePadding = " + (trianglePadding) + ",screenMargin = " + screenMargin + ",finalWidth = " + popupWidth);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, DensityUtils.getScreenWidth(context) - screenMargin - popupWidth, arrowLocationOnScreen[1], DIRECTION_BOTTOM, trianglePadding, popupHeight);
            } else {// 其他情况居中显示
                int trianglePadding = popupWidth / 2 - arrowOffset;
                topArrow.setPadding(trianglePadding, 0, 0, 0);
                popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, arrowLocationOnScreen[0] - popupWidth / 2, arrowLocationOnScreen[1], DIRECTION_BOTTOM, trianglePadding, popupHeight);
            }
        }
    }

    public void showAuto(View anchor, int offsetY){
        showAutoDirection(anchor, offsetY, true);
    }


    /**
     * Picks the side from the estimated height. With priorTop set, the popup goes above unless its
     * top would fall within the status bar plus 44dp, in which case it goes below. Without
     * priorTop, it goes below unless its bottom would come within 50dp of the screen bottom, in
     * which case it goes above.
     */
    public void showAutoDirection(View anchor, int offsetY, boolean priorTop){
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        if (priorTop) {
            if (rect.top - DensityUtils.dp2px(context, offsetY) - measureHeight() < DensityUtils.getStatusBarHeight(context)+ DensityUtils.dp2px(context, 44)) {
                arrowDirection = DIRECTION_BOTTOM;
            } else {
                arrowDirection = DIRECTION_TOP;
            }
        } else {
            if (rect.bottom + DensityUtils.dp2px(context, offsetY) + measureHeight() < DensityUtils.getScreenHeight(context) - DensityUtils.dp2px(context, 50)) {
                arrowDirection = DIRECTION_BOTTOM;
            } else {
                arrowDirection = DIRECTION_TOP;
            }
        }
        showAt(anchor, offsetY, arrowDirection);
    }

    /**
     * The text, text resource, icon, icon side and tag of one entry. populateItems casts each list
     * element to this type.
     */
    public static class Item {
        public static final int LEFT = 0;
        public static final int RIGHT = 1;

        // 文字
        public String text;
        // 文字资源ID
        public int textRes;
        // 绑定标识
        public Object tag;
        // ID
        public int key;
        // 图标
        public Drawable icon;
        // 图标位置
        public int iconPosition;

        /**
         * Values are copied from the builder, so later changes to the builder do not affect a
         * built Item.
         */
        public Item(Builder builder) {
            this.key = Builder.getKey(builder);
            this.text = Builder.getText(builder);
            this.textRes = Builder.getTextRes(builder);
            this.icon = Builder.getIcon(builder);
            this.iconPosition = Builder.getIconPosition(builder);
            this.tag = builder.tag;
        }

        /**
         * Each constructor sets either a string or a resource id. The icon constructor pairs a
         * resource id with an icon and a LEFT or RIGHT position. tag is a public field that
         * callers assign directly.
         */
        public static class Builder {
            public String text;
            public int textRes;
            public int key;
            public Drawable icon;
            public int iconPosition;
            public Object tag;

            public Builder(int textRes){
                this.textRes = textRes;
            }
            public Builder(String text){
                this.text = text;
            }

            public Builder(int textRes, Drawable icon, int iconPosition) {
                this.textRes = textRes;
                this.icon = icon;
                this.iconPosition = iconPosition;
            }

            public static Drawable getIcon(Builder builder) {
                return builder.icon;
            }

            public static int getIconPosition(Builder builder) {
                return builder.iconPosition;
            }

            public static String getText(Builder builder) {
                return builder.text;
            }

            public static int getTextRes(Builder builder) {
                return builder.textRes;
            }

            public static int getKey(Builder builder) {
                return builder.key;
            }

            public Item build() {
                return new Item(this);
            }
        }

        public static Drawable getIcon(Item item) {
            return item.icon;
        }

        public static int getIconPosition(Item item) {
            return item.iconPosition;
        }

        public static String getText(Item item) {
            return item.text;
        }

        public static int getTextRes(Item item) {
            return item.textRes;
        }
    }

    public interface ItemClickListener {
        void onItemClick(RingProgressView view, int index, String text, int textRes, Object tag);
    }

    /**
     * The estimate adds the arrow height, with dividers counted as in countItemRows. With
     * VERTICAL, 3 items at 47dp, 1dp dividers and a 10dp arrow give 3*47 + 2*1 + 10 = 153dp in
     * pixels. With HORIZONTAL, the height is a single row plus the arrow.
     */
    public final int measureHeight(){
        int allHeight = 0;
        if (orientation == VERTICAL) {
            allHeight = itemHeight * items.size() + dividerSize * (items.size() - 1) + arrowHeight;
        } else if (orientation == HORIZONTAL) {
            allHeight = itemHeight + arrowHeight;
        }
        return allHeight;
    }

    /**
     * Measures the actual child views with unspecified constraints, so the result reflects each
     * item's text, padding and icon. HORIZONTAL sums the widths of all items and dividers.
     * VERTICAL takes the widest item only.
     */
    public final int measureWidth() {
        int width = 0;
        if (orientation == HORIZONTAL) {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
               int w = 0;
               // The cast relies on populateItems always placing item views at even positions and
               // dividers at odd ones.
               if (i %2 == 0) {
                   ((RingProgressView)itemsLayout.getChildAt(i)).measure(0, 0);
                   w = ((RingProgressView)itemsLayout.getChildAt(i)).getMeasuredWidth();
               } else {
                   w = dividerSize;
               }
               width += w;
            }
        } else if (orientation == VERTICAL) {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                if (itemsLayout.getChildAt(i) instanceof RingProgressView) {
                    itemsLayout.getChildAt(i).measure(0, 0);
                    int w = itemsLayout.getChildAt(i).getMeasuredWidth();
                    if (w > width) width = w;
                }
            }
        }
        return width;
    }
}
