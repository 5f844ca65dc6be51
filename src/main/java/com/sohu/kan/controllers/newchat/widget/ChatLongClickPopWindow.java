/*
 * Long-press menu popup for chat items, built on ChatBasePopupWindow's init hooks. The layout
 * supplies a fixed row of TextView slots. setItem fills the first n with text, tag, data and the
 * background set for n items, and hides the rest. show places the popup centered above the touched
 * view. A click dismisses the popup and reports the position, the tag, or the tag plus data,
 * depending on which listener sub-interface was set. Sizes are held in pixels from initData.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.controllers.newchat.core.ChatBasePopupWindow;

/**
 * <p>
 * 聊天长按出现的pop弹层
 */
public class ChatLongClickPopWindow extends ChatBasePopupWindow implements View.OnClickListener {

    private LinearLayout  mLayout;
    private OnPopWindowClickListener mListener;

    private int defaultPadding;
    private int defaultPaddingBottom;
    private int defaultHeight;
    private int defaultWidth;
    private int defaultHeaderHeight;

    public static ChatLongClickPopWindow newInstance(Context context)
    {
        return new ChatLongClickPopWindow(context);
    }
    ChatLongClickPopWindow(Context context) {
        super(context);



    }

    @Override
    protected int getContentLayoutResources() {
        return R.layout.newchat_pop_window;
    }

    @Override
    protected void initUtils() {

    }

    @Override
    protected void initSettings() {
        setBackgroundDrawable(new BitmapDrawable());// 设置背景，点击外部区域，关闭自己
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    @Override
    protected void initViews(View baseView) {
        mLayout = (LinearLayout) findViewById(R.id.sns_pop_layout);
    }

    @Override
    protected void initData() {
        defaultPadding      = DimenUtils.dipToPixel(mContext, 10) * 2;
        defaultPaddingBottom  = DimenUtils.dipToPixel(mContext, 9);
        defaultHeight       = DimenUtils.dipToPixel(mContext, 45);
        // 61 dp per slot plus padding; setItem recomputes this for the items actually shown. For
        // example, with dipToPixel(61) = 122 and dipToPixel(10) = 20, three items give 122*3 + 40
        // = 406.
        defaultWidth        = DimenUtils.dipToPixel(mContext, 61) * mLayout.getChildCount() + defaultPadding;
        defaultHeaderHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.base_header_bar_height);
    }

    @Override
    protected void initListeners() {
        // Every slot gets the listener once; setItem only changes visibility, so hidden slots keep
        // theirs.
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            TextView mTextViewItem = (TextView) mLayout.getChildAt(i);
            mTextViewItem.setOnClickListener(this);
        }
    }



    /**
     * 设置事件监听
     */
    public ChatLongClickPopWindow setListener(OnPopWindowClickListener listener)
    {
        mListener = listener;
        return this;
    }

    /**
     * 设置菜单项
     */
    public ChatLongClickPopWindow setItem(Item...items)
    {
        // Rejects zero items, more items than layout slots, or more than the four background rows
        // in RES_GROUP.
        if(items.length <= 0 || items.length > mLayout.getChildCount() || items.length > RES_GROUP.length)
        {
            throw new RuntimeException("不支持的弹窗个数:"+items.length);
        }
        defaultWidth        = DimenUtils.dipToPixel(mContext, 61) * items.length + defaultPadding;
        // Row n-1 holds the backgrounds for an n-item menu, one per slot in order.
        int[] resGroup = RES_GROUP[items.length - 1];
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            TextView mTextViewItem = (TextView) mLayout.getChildAt(i);

            if(i >= items.length)
            {
                mTextViewItem.setVisibility(View.GONE);
            }
            else
            {
                // onClick reads the tag and data back for the tag and data listener types.
                mTextViewItem.setTag(R.id.newchat_tag_pop_tag,items[i].tag);
                mTextViewItem.setTag(R.id.newchat_tag_pop_data,items[i].data);
                mTextViewItem.setVisibility(View.VISIBLE);
                mTextViewItem.setText(items[i].toString());
                mTextViewItem.setBackgroundResource(resGroup[i]);
            }
        }
        return this;
    }

    /**
     * 设置菜单项
     */
    public ChatLongClickPopWindow setItem(String... strs) {
        Item[] items = new Item[strs.length];
        for(int index = 0 ; index < strs.length; ++index)
        {
            // Each string's tag is its index, so tag listeners receive the same number as position
            // listeners.
            items[index] = new Item(strs[index],index);
        }
        return setItem(items);
    }


    /**
     * 设置菜单项
     */
    public ChatLongClickPopWindow setItem(int...resIds)  {
        String[] strs = new String[resIds.length];
        for(int index = 0 ; index < resIds.length; ++index)
        {
            strs[index] = mContext.getString(resIds[index]);
        }
        return setItem(strs);
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the listener runs; a listener that implements none of the three
        // sub-interfaces is never called.
        dismiss();
        if(null != mListener)
        {
            // The first matching sub-interface wins. The position is the child index in the
            // layout, which equals the item index because items fill the slots from the start.
            if(mListener instanceof OnPopWindowItemClickListener) {
                ((OnPopWindowItemClickListener)mListener).onPopItemClick(v, mLayout.indexOfChild(v));
            }
            else if(mListener instanceof OnPopWindowTagItemClickListener)
            {
                ((OnPopWindowTagItemClickListener)mListener).onPopItemClick(v,(Integer)v.getTag(R.id.newchat_tag_pop_tag));
            }
            else if(mListener instanceof OnPopWindowDataItemClickListener){
                ((OnPopWindowDataItemClickListener)mListener).onPopItemClick(v,(Integer)v.getTag(R.id.newchat_tag_pop_tag),v.getTag(R.id.newchat_tag_pop_data));
            }
        }
    }

    public void show(View touchView) {
        int w = defaultWidth;
        int h = defaultHeight ;
        // showAsDropDown anchors below the view, so subtracting the view's height and the popup
        // height places the popup directly above the view.
        int offsetY = -touchView.getHeight() - h ;

        int[] location = new int[2];
        touchView.getLocationInWindow(location);
        // Near the top of the window the popup is pushed down by the shortfall. With a 48 px
        // header and a 45 px height the limit is 117, so a view at y 60 moves the popup 57 px
        // lower.
        if (location[1] < 1.5 * defaultHeaderHeight + defaultHeight) {
            offsetY = (int)(offsetY + Math.abs(location[1] - 1.5 * defaultHeaderHeight - defaultHeight));
        }

        // Centers horizontally; a popup wider than the view gets a negative x offset.
        int offsetX = (touchView.getWidth() - w) / 2;
        // A positive offset is capped at 0, so the popup starts no lower than the view's bottom
        // edge.
        offsetY = offsetY > 0 ?0:offsetY;
        showAsDropDown(touchView, offsetX, offsetY);
    }

    public void show(View touchView, float touchX, float touchY) {
        int w = defaultWidth;
        int h = defaultHeight ;
        int offsetY = -touchView.getHeight() - h ;

        int[] location = new int[2];
        touchView.getLocationInWindow(location);
        if (location[1] < 1.5 * defaultHeaderHeight + defaultHeight) {
            // Near the top the offset is instead moved down by touchY and up by half the popup
            // height, then capped at 0 like show(View).
            offsetY += Math.round(touchY);
            offsetY -= h /2 ;
        }
        int offsetX = (touchView.getWidth() - w) / 2;
        offsetY = offsetY > 0 ?0:offsetY;
        showAsDropDown(touchView, offsetX, offsetY);
    }

    /**
     * 弹框之间的区别是图片资源的不同
     * 弹框数目发生变化需要关联资源数目
     */
    private static int[][] RES_GROUP = {
        {R.drawable.pop_copy_light},
        {R.drawable.sns_pop_window_second_01, R.drawable.sns_pop_window_second_02},
        {R.drawable.sns_pop_window_third_01, R.drawable.sns_pop_window_third_02, R.drawable.sns_pop_window_third_03},
        {R.drawable.sns_pop_window_fourth_01, R.drawable.sns_pop_window_fourth_02, R.drawable.sns_pop_window_fourth_03, R.drawable.sns_pop_window_fourth_04}
    };


    public interface OnPopWindowClickListener
    {

    }

    public interface OnPopWindowItemClickListener extends OnPopWindowClickListener
    {
        void onPopItemClick(View view,int position);
    }

    public interface OnPopWindowTagItemClickListener extends OnPopWindowClickListener
    {
        void onPopItemClick(View view,int tag);
    }
    public interface OnPopWindowDataItemClickListener extends OnPopWindowClickListener
    {
        void onPopItemClick(View view,int tag, Object data);
    }

    public static class Item
    {
        String item;
        int tag;
        Object data;
        public Item(String item,int tag)
        {
            this.item = item;
            this.tag = tag;
        }
        public Item(String item,int tag, Object data)
        {
            this.item = item;
            this.tag = tag;
            this.data = data;
        }

        @Override
        public String toString() {
            // Never returns null, so setText gets an empty string for a missing label.
            return TextUtils.isEmpty(item) ? "" :item;
        }
    }

}
