/*
 * Container image row without an avatar: the base container holder with its own layout, with
 * fancyMode set to 0 on each bind.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

/**
 * Description:圈子详情内，图文消息，不带头像
 *
 */
public class ImageContainerViewHolder extends BaseContainerImageViewHolder {

    public ImageContainerViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.timeline_container_no_avatar_viewholder);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Written only after the parent's binding has finished.
        fancyMode = 0;
    }
}
