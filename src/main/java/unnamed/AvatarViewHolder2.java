/*
 * Builds a feed video holder from the avatar timeline container layout and adds no behaviour of
 * its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class AvatarViewHolder2 extends FeedVideoHolder {
    public AvatarViewHolder2(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, com.sohu.sohuhy.R.layout.timeline_container_avatar_viewholder);
    }
}
