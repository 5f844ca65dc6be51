/*
 * Fills a photo grid cell for each local photo: a thumbnail, a selection icon, a gif label and a
 * mask view that covers items that cannot be picked. The mask decision reads the shared
 * ChatPhotoDataManager singleton (selection state and whether more items may be chosen), so it
 * changes as the user selects. Every clickable view in a cell is tagged with the cell's bean, and
 * one click handler maps the tapped view's id to the matching OnPhotoActionListener callback.
 */
package com.sohu.kan.controllers.newchat.ui.photoselect;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatPhotoDataManager;

public class PhotoGridAdapter extends ChatBaseAdapter<LocalPhotoBean> {
    /**
     * Shared selection model; the same instance the preview screen updates, so a redrawn grid
     * reflects choices made there.
     */
    private ChatPhotoDataManager photoDataManager;
    private OnPhotoActionListener mListener;

    public PhotoGridAdapter(Context mContext) {
        super(mContext);
        photoDataManager = ChatPhotoDataManager.getInstance(mContext);
    }

    @Override
    public int indexOfDataList(LocalPhotoBean target) {
        // Finds a bean by equals in the current data; returns -1 when no list has been set yet or
        // the bean is absent.
        return mDataList != null ? mDataList.indexOf(target) : -1;
    }

    public void setListener(OnPhotoActionListener listener) {
        mListener = listener;
    }

    @Override
    public int getConvertViewResId(int i) {
        return R.layout.newchat_griditem_photo;
    }

    @Override
    public BaseViewHolder getViewHolder(int position, View root) {
        return new PhotoItemView(root);
    }

    /**
     * Grid cell holder; all four views share this holder as click listener, and the view id
     * decides which callback fires.
     */
    public class PhotoItemView extends ChatBaseAdapter.BaseViewHolder<LocalPhotoBean> implements View.OnClickListener {
        CeilImageView imageViewPhoto;
        TextView textShowGif;
        View viewMask;
        ImageView imageViewSelect;

        public PhotoItemView(View root) {
            super(root);

            imageViewPhoto = (CeilImageView) findViewById(R.id.iv_photo);
            imageViewSelect = (ImageView) findViewById(R.id.iv_selector);
            viewMask = (View) findViewById(R.id.tv_ceil);
            textShowGif = (TextView) findViewById(R.id.tv_gif);

            viewMask.setOnClickListener(this);
            imageViewSelect.setOnClickListener(this);
            textShowGif.setOnClickListener(this);
            imageViewPhoto.setOnClickListener(this);
        }

        @Override
        public void onRefreshView(LocalPhotoBean data) {
            if (data != null) {

                // Mask rules, checked in order: a gif over 5242880 bytes is always masked; an item
                // whose stored width or height is 0 is probed from disk; any other item is masked
                // only when the data manager reports no room for more selections.
                if (data.getIsPicGif()) {
                    if (data.fileSize > 5242880L) {
                        viewMask.setVisibility(View.VISIBLE);
                    } else if (data.width == 0 || data.height == 0) {
                        // 只读取尺寸，判断图片能否解码
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(data.path, options);
                        // With inJustDecodeBounds no pixels are decoded, and BitmapFactory reports
                        // -1 for both sizes when the file cannot be read, so an unreadable file
                        // stays masked.
                        if (options.outWidth != -1 && options.outHeight != -1) {
                            viewMask.setVisibility(View.GONE);
                        } else {
                            viewMask.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For example, once the data manager's selection limit is reached,
                        // canSelect is false and every unselected cell with known dimensions
                        // becomes masked.
                        viewMask.setVisibility(photoDataManager.canSelect() ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Non-gif items skip the size limit but use the same probe and selection-limit
                    // rules as the gif branch.
                    if (data.width == 0 || data.height == 0) {
                        // 只读取尺寸，判断图片能否解码
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(data.path, options);
                        if (options.outWidth != -1 && options.outHeight != -1) {
                            viewMask.setVisibility(View.GONE);
                        } else {
                            viewMask.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewMask.setVisibility(photoDataManager.canSelect() ? View.GONE : View.VISIBLE);
                    }
                }

                // An item already selected is never masked, whatever the rules above chose, so the
                // user can still tap it to unselect.
                if (photoDataManager.isSelected(data)) {
                    imageViewSelect.setImageDrawable(ThemeUtility.getDrawable(R.drawable.sel_photo_wall_selected_light,R.drawable.sel_photo_wall_selected_night));
                    viewMask.setVisibility(View.GONE);
                } else {
                    imageViewSelect.setImageDrawable(ThemeUtility.getDrawable(R.drawable.sel_photo_wall_unselected_light,R.drawable.sel_photo_wall_unselected_night));
                }

                // Loaded as a still bitmap, so gifs show their first frame in the grid; a default
                // photo image replaces a failed load, and dontAnimate avoids a fade when recycled
                // cells are rebound.
                Glide.with(mContext).asBitmap().load(data.getShowPath())
                        .error(DrawableModel.getDefautlPhotoImage())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageViewPhoto);

                if (data.getIsPicGif()) {
                    textShowGif.setText("gif");
                    ThemeUtility.setTextViewColor(textShowGif,R.color.white,R.color.Blk_4_night);
                    textShowGif.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the label's space reserved, so the cell
                    // layout does not shift between gif and non-gif items.
                    textShowGif.setVisibility(View.INVISIBLE);
                }

                // Tags are refreshed for every bind because cells are recycled; stale tags would
                // report a different photo than the one on screen.
                textShowGif.setTag(R.id.newchat_tag_list_data, data);
                viewMask.setTag(R.id.newchat_tag_list_data, data);
                imageViewSelect.setTag(R.id.newchat_tag_list_data, data);
                imageViewPhoto.setTag(R.id.newchat_tag_list_data, data);

            }
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps do nothing.
            if (mListener==null){
                return;
            }
            LocalPhotoBean tempData = (LocalPhotoBean) view.getTag(R.id.newchat_tag_list_data);
            if (tempData != null) {
                // The photo and the gif label both open the item; the selector toggles selection;
                // the mask reports a tap on a blocked item.
                switch (view.getId()) {
                    case R.id.iv_photo:
                        mListener.onPhotoItemClick(tempData);
                        break;
                    case R.id.tv_gif:
                        mListener.onPhotoItemClick(tempData);
                        break;
                    case R.id.iv_selector:
                        mListener.onSelectClick(tempData);
                        break;
                    case R.id.tv_ceil:
                        mListener.onMaskClick(tempData);
                        break;
                }
            }
        }
    }
}
