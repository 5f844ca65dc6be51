/*
 * Supplies the profile gallery grid. createItemViewHolder builds a ProfileGalleryViewHolder from
 * item_profile_gallery for each cell, and bindItem hands that cell its GalleryData before asking
 * it to draw.
 */
package hy.sohu.com.app.profile.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import hy.sohu.com.app.profile.bean.GalleryData;

/**
 * Grid adapter for the profile gallery; every cell is a ProfileGalleryViewHolder bound to one
 * GalleryData.
 */
public class ProfileGalleryAdapter extends HyBaseNormalAdapter<GalleryData, AbsViewHolder> {

    public ProfileGalleryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, GalleryData data, int position,boolean isInEditMode) {
        // The data is set first because bindData reads the holder's data and tags the image view
        // with it.
        holder.setData2(data);
        holder.bindData();
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfileGalleryViewHolder(inflater, parent, R.layout.item_profile_gallery);
    }
}
