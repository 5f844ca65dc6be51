package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;

public final class TeamUpAdapter2 extends ExposureAdapter<Object, RecyclerView.ViewHolder> {
    public TeamUpAdapter2(Context fragment) {
        super((fragment));
    }

    /**
     * position and updateItem are ignored. Every bind sets the data and redraws the whole holder,
     * payload or not.
     */
    public void bindTeamUp(TeamUpFeedViewHolder teamUpFeedViewHolder, TeamUpBean.TeamUp feedBean, int position, boolean updateItem) {
        teamUpFeedViewHolder.setData(feedBean);
        teamUpFeedViewHolder.updateUI();
    }

    @Override
    public TeamUpFeedViewHolder onHyCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new TeamUpFeedViewHolder(LayoutInflater.from(this.getMContext()), parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean payloadsNotNull) {
        // Assumes every item is a TeamUp bound to a TeamUpFeedViewHolder; other types throw
        // ClassCastException.
        bindTeamUp(((TeamUpFeedViewHolder) holder), (TeamUpBean.TeamUp) data, position, payloadsNotNull);
    }
}
