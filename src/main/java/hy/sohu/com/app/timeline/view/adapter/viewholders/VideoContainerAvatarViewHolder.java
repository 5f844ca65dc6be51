/*
 * Video container holder that differs from its base only by inflating the avatar layout; all
 * binding comes from BaseContainerVideoViewHolder.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

/**
 * 包含头像的容器ViewHolder
 */
public class VideoContainerAvatarViewHolder extends BaseContainerVideoViewHolder {
    public VideoContainerAvatarViewHolder(
        LayoutInflater inflater,
        ViewGroup parent) {
        super(inflater, parent, R.layout.timeline_container_avatar_viewholder);
    }

}
