/*
 * Timeline container holder that uses the no-avatar layout. After the base binding it resets
 * avatarOffset to 0, so any offset the base updateUI sets is dropped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

public class TimelineNoAvatarViewHolder2 extends TimelineContainerViewHolder{


    public TimelineNoAvatarViewHolder2(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.timeline_container_no_avatar_viewholder);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        avatarOffset = 0;
    }
}
