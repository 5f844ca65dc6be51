/*
 * Adapter for a list of StoryBuildingBean items that picks a holder class from each bean's type.
 * It passes the adapter's interactive flag and item callback into every holder. Type 1 gets a
 * StoryBuildingItemHolder and every other type a StoryInfoSingleHolder. On each bind the holder
 * receives its bean and the current interactive flag, then updates its UI.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;

public final class StoryBuildingAdapter extends ExposureAdapter<Object, RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion(null);

    public final Context context;

    public ItemCallback itemListener;
    /**
     * Starts true; holders read it when created and again on every bind.
     */
    public boolean interactive;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public StoryBuildingAdapter(Context context, ItemCallback itemCallback) {
        super(context, 0);
        this.context = context;
        this.itemListener = itemCallback;
        this.interactive = true;
    }

    public void bindData(BaseRecycleViewHolder holder, StoryBuildingBean storyBuildingBean, int i, boolean flag) {
        holder.setData(storyBuildingBean);
        // Only the two holder classes this adapter creates take the flag; any other holder just
        // gets its data and updateUI.
        if (holder instanceof StoryBuildingItemHolder) {
            ((StoryBuildingItemHolder) holder).setInteractive(this.interactive);
        } else if (holder instanceof StoryInfoSingleHolder) {
            ((StoryInfoSingleHolder) holder).setInteractive(this.interactive);
        }
        holder.updateUI();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != 0) {
            if (i != 1) {
                // Types other than 0 and 1 fall back to the same holder as type 0.
                return new StoryInfoSingleHolder(this.mInflater, viewGroup, 0, this.interactive, this.itemListener, 4, null);
            }
            return new StoryBuildingItemHolder(this.mInflater, viewGroup, 0, this.interactive, this.itemListener, 4, null);
        }
        return new StoryInfoSingleHolder(this.mInflater, viewGroup, 0, this.interactive, this.itemListener, 4, null);
    }

    /**
     * Changing the flag triggers no refresh; only holders created or bound afterwards see the new
     * value.
     */
    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public int getItemViewType(int i) {
        // Every item must be a StoryBuildingBean, or the cast throws ClassCastException.
        return ((StoryBuildingBean) getItem(i)).getType();
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int i, boolean flag) {
        bindData((BaseRecycleViewHolder) holder, (StoryBuildingBean) item, i, flag);
    }
}
