/*
 * Feeds the shared team-up comment row from a DiscussListItemBean, turning its nullable getters
 * into the values CommentData takes.
 */
package hy.sohu.com.app.circle.teamup.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;

public final class TeamUpDiscussViewHolder extends AbsTeamUpCommentViewHolder<DiscussListItemBean> {

    public TeamUpDiscussViewHolder(
            @NotNull LayoutInflater inflater, @NotNull ViewGroup parent
    ) {
        super(inflater, parent);
    }

    @Override
    public @NotNull CommentData getCommentData() {
        // The comment type is fixed at 0; each nullable string falls back to "" and a null time id
        // to 0, while school authentication and badge are passed unchanged.
        return new CommentData(
                0,
                data.getAvatar() != null ? data.getAvatar() : "",
                data.getUserName() != null ? data.getUserName() : "",
                data.getTimeId() != null ? data.getTimeId() : 0,
                data.getContent() != null ? data.getContent() : "",
                data.getUserId() != null ? data.getUserId() : "",
                data.getSchoolIdentAuthed(),
                data.getBadge()
        );
    }
}
