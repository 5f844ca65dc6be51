/*
 * RecyclerView adapter that shows team-up items, each in a TeamupFeedViewHolder inflated from the
 * adapter's context. Binding casts the holder and the item, stores the item in the holder with
 * setData2 and then calls bindData, so the holder has its data before it binds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;
import hy.sohu.com.app.circle.teamup.view.TeamupFeedViewHolder;

public final class TeamUpAdapter2 extends ExposureAdapter<Object, RecyclerView.ViewHolder> {
    public TeamUpAdapter2(Context fragment) {
        super((fragment));
    }

    public void bindTeamUp(TeamupFeedViewHolder teamUpFeedViewHolder, TeamUpBean.TeamUp feedBean, int position, boolean updateItem) {
        teamUpFeedViewHolder.setData2(feedBean);
        teamUpFeedViewHolder.bindData();
    }

    @Override
    public TeamupFeedViewHolder onHyCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every view type gets the same holder class, so the list holds only one kind of row.
        return new TeamupFeedViewHolder(LayoutInflater.from(this.getMContext()), parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean payloadsNotNull) {
        // Assumes every item is a TeamUp bound to a TeamupFeedViewHolder; other types throw
        // ClassCastException.
        bindTeamUp(((TeamupFeedViewHolder) holder), (TeamUpBean.TeamUp) data, position, payloadsNotNull);
    }
}
