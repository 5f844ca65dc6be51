/*
 * Grid-style PopDialog. build inflates a grid layout, fills a GridView from PopGridItemModel
 * entries through the inner adapter, wires the cancel button, and hands the root to
 * PopDialog.build. Each cell shows its model's drawable and name and forwards clicks to the
 * model's listener; a cell click does not dismiss the dialog. The cancel button calls the listener
 * from addCancelClickListener, or runs the animated dismiss when none is set.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;

import java.util.List;

public class PopGridDialog extends PopDialog {
    //-----------parameters-----------
    private Context mContext = null;
    private View mRootView = null;
    private ViewGroup mItemContent = null;
    private View mCancelView = null;
    private GridView mGridView = null;
    private PopDialogGridAdapter mSNSPopGridAdapter = null;
    /**
     * When non-null, replaces the default dismiss on the cancel button; it is read at click time,
     * so it can be set after build.
     */
    private View.OnClickListener mCancellistener = null;

    public PopGridDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PopGridDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void addCancelClickListener(View.OnClickListener listener) {
        mCancellistener = listener;
    }

    /**
     * Each call inflates a fresh layout and replaces the previous content. With exactly two items
     * the grid switches to two columns; other counts keep the layout's column setting. A null list
     * gives an empty grid, because the adapter counts it as zero items.
     */
    public void build(List<PopGridItemModel> list, boolean showCancel) {
        mRootView = mInflater.inflate(R.layout.pop_dialog_grid_dialog, null);
        mItemContent = (ViewGroup) mRootView.findViewById(R.id.pop_dialog_item_container_layout);
        mCancelView = mRootView.findViewById(R.id.pop_dialog_cancel_image);

        mGridView = (GridView) mRootView.findViewById(R.id.pop_dialog_item_grid);

        mSNSPopGridAdapter = new PopDialogGridAdapter(getContext(), list);
        if (null != list && 2 == list.size()) {
            mGridView.setNumColumns(2);
        }

        mGridView.setAdapter(mSNSPopGridAdapter);
        // Shown first, then hidden when showCancel is false.
        mCancelView.setVisibility(View.VISIBLE);
        if (!showCancel) {
            mCancelView.setVisibility(View.GONE);
        }
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCancellistener != null) {
                    mCancellistener.onClick(view);
                } else {
                    dismiss();
                }

            }
        });


        build(mRootView);
    }

    /**
     * Binds PopGridItemModel entries to cells. getItem and getItemId return null and 0 for every
     * position, so items are identified only by position.
     */
    private class PopDialogGridAdapter extends BaseAdapter {
        private final String TAG = PopDialogGridAdapter.class.getSimpleName();
        private List<PopGridItemModel> mSelectedPhotos = null;
        private Context mContext;
        private LayoutInflater mInflater;

        public PopDialogGridAdapter(Context context, List<PopGridItemModel> list) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mSelectedPhotos = list;
        }

        public int getCount() {
            return mSelectedPhotos == null ? 0 : mSelectedPhotos.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles cells through the ViewHolder tag. The click listener is reassigned on every
         * bind, so a recycled cell forwards to its current model and not to the one it was created
         * for.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pop_dialog_grid_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.pop_dialog_grid_imageView);
                holder.textView = (TextView) convertView.findViewById(R.id.pop_dialog_grid_textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PopGridItemModel itemModel = mSelectedPhotos.get(position);

            holder.imageView.setImageDrawable(itemModel.drawable);
            holder.textView.setText(itemModel.name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d(TAG, "onClick: " + itemModel.name);
                    if (itemModel.listener != null) {
                        itemModel.listener.onClick(view);
                    }
                }
            });


            return convertView;

        }

        final class ViewHolder {
            public ImageView imageView;
            public TextView textView;
        }

    }

    /**
     * One cell's icon, label and click action; with a null listener a click only logs the name.
     */
    public static class PopGridItemModel {
        public Drawable drawable;
        public String name;
        public View.OnClickListener listener;
    }
}
