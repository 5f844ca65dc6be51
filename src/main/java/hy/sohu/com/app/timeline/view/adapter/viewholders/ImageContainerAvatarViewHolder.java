/*
 * Container image row with an avatar: the base container holder with an avatar layout, plus a
 * fixed fancyMode.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

/**
 * Description:圈子详情内，图文消息，带头像
 *
 */
public class ImageContainerAvatarViewHolder extends BaseContainerImageViewHolder {

    public ImageContainerAvatarViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.timeline_container_avatar_viewholder);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Set after super.initViews, so it replaces any value the parent set there.
        fancyMode = 268435456;
    }
}
