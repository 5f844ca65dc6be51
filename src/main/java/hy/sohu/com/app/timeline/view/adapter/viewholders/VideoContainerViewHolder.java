/*
 * Video container holder for the layout without an avatar. bindData adds nothing to
 * BaseContainerVideoViewHolder's binding.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

/**
 * 不含头像的容器ViewHolder,无头像的视频容器显示
 */
public class VideoContainerViewHolder extends BaseContainerVideoViewHolder {
    public VideoContainerViewHolder(
        LayoutInflater inflater,
        ViewGroup parent) {
        super(inflater, parent, R.layout.timeline_container_no_avatar_viewholder);
    }

    @Override
    public void bindData() {
        super.bindData();
    }
}
