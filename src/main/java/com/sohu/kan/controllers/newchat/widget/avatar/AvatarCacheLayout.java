/*
 * Stacks five AvatarLayout children, one for each avatar count from 1 to 5, and shows only the one
 * matching the current count. Slot i of itemLayout holds the layout built for i + 1 avatars.
 * setShowItem picks the visible layout, and getItemImageView returns image views from that layout,
 * so setShowItem must be called first.
 */
package com.sohu.kan.controllers.newchat.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AvatarCacheLayout extends FrameLayout {
    private AvatarLayout[] itemLayout;
    /**
     * Avatar count currently shown, 1 to 5 once set; it starts at 0 before the first setShowItem.
     */
    private int nowShowItem;

    public AvatarCacheLayout(Context context) {
        this(context,null);
    }

    public AvatarCacheLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AvatarCacheLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        itemLayout = new AvatarLayout[5];
        // Built from five down to one, so the one-avatar layout is added last and sits on top of
        // the stack.
        itemLayout[4]=createItemView(5);
        itemLayout[3] = createItemView(4);
        itemLayout[2] = createItemView(3);
        itemLayout[1] = createItemView(2);
        itemLayout[0] = createItemView(1);
    }


    private AvatarLayout createItemView(int showItem) {
        AvatarLayout itemView = new AvatarLayout(getContext());
        itemView.setShowItem(showItem);
        addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return itemView;
    }


    /**
     * Returns the image view at index, from 0 to 4, inside the visible layout; e.g. after
     * setShowItem(3), index 1 comes from itemLayout[2].
     */
    public ImageView getItemImageView(int index){
        if (index >= 5) {
            throw new IllegalArgumentException("获取子控件超过限制"+" index="+index+"  max=5");
        }
        if (index < 0) {
            throw new IllegalArgumentException("获取子控件超过限制"+" index="+index+"  min=0");
        }
        return itemLayout[nowShowItem-1].getItemImageView(index);
    }

    public void setShowItem(int showItem){
        if (showItem > 5 || showItem < 1) {
            throw new IllegalArgumentException("不支持的显示个数"+" showItem="+showItem+"  max=5  min=1");
        }
        // All five layouts are hidden and only the chosen one shown; INVISIBLE keeps every layout
        // measured and laid out so switching needs no relayout.
        if(showItem!=nowShowItem){
            nowShowItem=showItem;
            for(int i=0;i<itemLayout.length;i++){
                itemLayout[i].setVisibility(INVISIBLE);
            }
            itemLayout[nowShowItem-1].setVisibility(VISIBLE);
        }
        postInvalidate();
    }
}
