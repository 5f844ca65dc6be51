/*
 * Builds a dialog from a list of text rows plus an optional cancel view. build inflates a fresh
 * root, inflates one row per PopItemModel into the item container, sets each row's listener, text
 * and color, then hands the root to the inherited build(View). The cancel view is shown or hidden
 * by showCancel and dismisses the dialog when clicked, while a row click only runs that model's
 * own listener.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.CollectionUtils;

import java.util.List;

public class PopItemDialog extends PopDialog {

    private Context mContext = null;

    private View mRootView = null;
    private ViewGroup mItemContent = null;
    private View mCancelView = null;

    public PopItemDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PopItemDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void build(List<PopItemModel> ModelList,final boolean showCancel) {
        mRootView = mInflater.inflate(R.layout.pop_dialog_item_dialog, null);
        mItemContent = mRootView.findViewById(R.id.pop_dialog_item_container_layout);
        mCancelView = mRootView.findViewById(R.id.pop_dialog_cancel_image);
        int size = CollectionUtils.size(ModelList);
        for(int i=0;i< size;i++){
            ViewGroup itemLayout = (ViewGroup)mInflater.inflate(R.layout.pop_dialog_item, null);
            // A row whose listener is null gets no click handler, so tapping it neither runs code
            // nor dismisses the dialog.
            if(ModelList.get(i).listener!=null){
                itemLayout.setOnClickListener(ModelList.get(i).listener);
            }
            TextView tv = itemLayout.findViewById(R.id.pop_dialog_item_textView);
            tv.setText(ModelList.get(i).name);
            tv.setGravity(Gravity.CENTER);
            // A non-zero textColorRes is passed straight to setTextColor as a color value; zero
            // falls back to the Blk_1 color resource.
            if (ModelList.get(i).textColorRes != 0) {
                tv.setTextColor(ModelList.get(i).textColorRes);
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.Blk_1));
            }
            mItemContent.addView(itemLayout);
        }
        mCancelView.setVisibility(View.VISIBLE);
        if(!showCancel){
            mCancelView.setVisibility(View.GONE);
        }
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        build(mRootView);
    }

    /**
     * One row: name is its label and listener its click handler; tag and textColorRes are plain
     * fields, and tag is not read by this class.
     */
    public static class PopItemModel {
        public String name;
        public View.OnClickListener listener;
        public Object tag;
        public int textColorRes;
    }
}
