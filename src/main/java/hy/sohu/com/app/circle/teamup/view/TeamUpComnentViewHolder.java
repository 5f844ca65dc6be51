/*
 * Supplies the shared team-up comment row with its display values by copying fields of the bound
 * CommentReplyBean into a CommentData.
 */
package hy.sohu.com.app.circle.teamup.view;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;


/**
 * Comment row whose fields are read directly from CommentReplyBean.
 */
public class TeamUpComnentViewHolder extends AbsTeamUpCommentViewHolder<CommentReplyBean> {

    public TeamUpComnentViewHolder(
            @NotNull LayoutInflater inflater, @NotNull ViewGroup parent
    ) {
        super(inflater, parent);
    }

    @Override
    public @NotNull CommentData getCommentData() {
        // Fields pass straight through with no null substitution, unlike the discuss holder, and
        // the bean's own comment type is kept.
        return new CommentData(
                data.commentType,
                data.avatar,
                data.userName,
                data.timeId,
                data.content,
                data.userId,
                data.schoolIdentAuthed,
                data.badge
        );
    }
}
