/*
 * Builds a dialog whose rows each pair an image with a label, plus an optional cancel view. build
 * inflates a new root and then one row per PopItemModel, using an inflater from getContext(). For
 * each row it loads the model's uri into the image through GlideUtils, sets the label and attaches
 * the listener, then passes the root to the inherited build(View). The cancel view is hidden when
 * showCancel is false and dismisses the dialog on click.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.glide.GlideUtils;

import java.util.List;

public class PopItemImgDialog extends PopDialog {

    private Context mContext = null;

    private View mRootView = null;
    private ViewGroup mItemContent = null;
    private View mCancelView = null;

    public PopItemImgDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PopItemImgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void build(List<PopItemModel> ModelList,final boolean showCancel) {
        mRootView = mInflater.inflate(R.layout.pop_dialog_item_dialog, null);
        mItemContent = mRootView.findViewById(R.id.pop_dialog_item_container_layout);
        mCancelView = mRootView.findViewById(R.id.pop_dialog_cancel_image);
        // The list is read directly through size() and get(), so ModelList must be non-null when
        // build is called.
        for(int i=0;i<ModelList.size();i++){
            ViewGroup itemLayout = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.pop_dialog_item_img, null);
            if(ModelList.get(i).listener!=null){
                itemLayout.setOnClickListener(ModelList.get(i).listener);
            }
            ImageView img = itemLayout.findViewById(R.id.pop_dialog_item_image);
            TextView tv = itemLayout.findViewById(R.id.pop_dialog_item_textView);
            GlideUtils.setImageBmp(ModelList.get(i).uri,img);
            tv.setText(ModelList.get(i).name);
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
     * uri has package access and is read only by build; a row whose listener is null gets no click
     * handler.
     */
    public static class PopItemModel {
        public String name;
        String uri;
        public View.OnClickListener listener;
    }
}
