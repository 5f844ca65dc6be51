/*
 * Frame that stacks five full-size AvatarLayout children, one for each avatar count from 1 to 5,
 * all built once in the constructor. layouts[n-1] holds the layout for n avatars. setShowItem
 * makes only that one VISIBLE and sets the rest INVISIBLE. getChildImage reads from the visible
 * layout. nowShowItem starts at 0, so setShowItem must run before getChildImage, otherwise the
 * array index would be -1.
 */
package hy.sohu.com.ui_lib.avatar.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.Logger2;

public class AvatarCacheLayout extends FrameLayout {

    public int nowShowItem;        //当前显示的是几个头像
    public AvatarLayout[] layouts;


    public AvatarCacheLayout(Context context) {
        this(context, null);
    }

    public AvatarCacheLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarCacheLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayouts();
    }


    /**
     * Each layout fills the frame. Children are added in call order, so a later layout sits above
     * earlier ones.
     */
    public final AvatarLayout createLayout(int showItem) {
        AvatarLayout layout = new AvatarLayout(getContext(), null);
        layout.setShowItem(showItem);
        this.addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * 注意  index的范围是  0~4
     *
     * @param index 子控件标记
     * @return 获取的子View
     */
    public ImageView getChildImage(int index) {
        // Valid indexes are 0 to 4. For example, index 5 or -1 logs an error and returns null.
        if (index < 5) {
            if (index >= 0) {
                return layouts[this.nowShowItem - 1].getChildView(index);
            } else {
                Logger2.error("AvatarCacheLayout", "获取子控件超过限制 index=" + index + "  min=0");
            }
        } else {
            Logger2.error("AvatarCacheLayout", "获取子控件超过限制 index=" + index + "  max=5");
        }
        return null;
    }

    public final void initLayouts() {
        layouts = new AvatarLayout[5];
        // Layouts are built from 5 down to 1, and each is stored at showItem-1, so the one-avatar
        // layout is the last child added.
        layouts[4] = createLayout(5);
        layouts[3] = createLayout(4);
        layouts[2] = createLayout(3);
        layouts[1] = createLayout(2);
        layouts[0] = createLayout(1);
    }

    // 返回当前显示的item个数  范围1~5
    public int getNowShowItem() {
        return nowShowItem;
    }

    // 设置当前显示个数 只能设置1~5
    public void setShowItem(int showItem) {
        if (showItem <= 5 && showItem >= 1) {
            // Repeating the current count skips the visibility loop but still posts an invalidate.
            // For example, setShowItem(3) hides all five layouts, then shows layouts[2]. A value
            // of 0 or 6 only logs an error and leaves the state unchanged.
            if (showItem != nowShowItem) {
                nowShowItem = showItem;
                for (int i = 0; i < layouts.length; i++) {
                    layouts[i].setVisibility(View.INVISIBLE);
                }
                layouts[nowShowItem - 1].setVisibility(View.VISIBLE);
            }
            postInvalidate();
        } else {
            Logger2.error("AvatarCacheLayout", "不支持的显示个数 showItem=" + showItem + "  max=5  min=1");
        }
    }


}
