package hy.sohu.com.app.circle.teamup.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import unnamed.CommentDetailData;

/**
 * Comment row whose fields are read directly from CommentDetailData.
 */
public class TeamUpComnentViewHolder extends AbsTeamUpCommentViewHolder<CommentDetailData> {

    public TeamUpComnentViewHolder(
            @NotNull LayoutInflater inflater, @NotNull ViewGroup parent
    ) {
        super(inflater, parent);
    }

    @Override
    public @NotNull CommentData getCommentData() {
        // Fields are passed through as they are, with no null substitution, unlike the discuss
        // holder.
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
