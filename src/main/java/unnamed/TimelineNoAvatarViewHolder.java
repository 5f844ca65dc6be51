/*
 * Feed video holder inflated from the no-avatar timeline container layout; its updateUI only
 * delegates to the parent class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class TimelineNoAvatarViewHolder extends FeedVideoHolder {

    public TimelineNoAvatarViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, com.sohu.sohuhy.R.layout.timeline_container_no_avatar_viewholder);
    }

    @Override
    public void updateUI() {
        super.updateUI();
    }

}
