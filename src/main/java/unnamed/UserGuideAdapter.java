/*
 * Shows GuideUser rows. Each new holder inflates item_guide_usercare with the context given at
 * construction and wraps it in GuideUserCareHolder, and binding only asks the holder to refresh
 * through updateUI.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.userguide.bean.GuideUser;

import java.util.Objects;

public final class UserGuideAdapter extends ExposureAdapter<Object, RecyclerView.ViewHolder> {
    public Context context;

    public UserGuideAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setUserGuideUI(BaseRecycleViewHolder holder, GuideUser user, int position, boolean flag) {
        holder.updateUI();
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean flag) {
        setUserGuideUI((BaseRecycleViewHolder) holder, (GuideUser) data, position, flag);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent only
        // supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide_usercare, parent, false);
        return new GuideUserCareHolder(Objects.requireNonNull(view), parent);
    }
}
