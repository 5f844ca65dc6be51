/*
 * A RecyclerView adapter for media items that can prepend placeholder beans. A type -2 bean is
 * added whenever `showAddButton` is on. A type -4 bean is added when
 * `hasVisualUserSelectedPermission` is true and `hasVideoPermission` is false. `setShowAddButton`
 * rebuilds these beans, and `addData` inserts them at the front of incoming data. Each row is
 * bound through `MediaItemViewHolder`, which receives the click listener when the holder is
 * created.
 */
package unnamed;

import android.content.Context;

import com.sohu.sohuhy.R;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.ArrayList;
import java.util.List;

public final class MediaListAdapter extends ExposureAdapter<Object, RecyclerView.ViewHolder> {
    public final Context context; // 上下文

    /**
     * Rebuilt with new bean instances on each `rebuildExtraItems` call and read by
     * `addExtraItems`.
     */
    public final List<MediaFileBean> extraItems = new ArrayList<>();

    public boolean showAddButton; // 是否添加额外的item
    public OnItemClickListener2 clickListener; // 点击回调

    public MediaListAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    public final MediaListAdapter setShowAddButton(boolean eventListener) {
        showAddButton = eventListener;
        rebuildExtraItems();
        return this;
    }

    public final void addExtraItems(List datas) {
        // Skipped when there are no extra items or when all of them are already in the adapter's
        // data. Otherwise the caller's list is changed in place, with the extras placed before its
        // first item.
        if (!extraItems.isEmpty() && !getDatas().containsAll(extraItems)) {
            datas.addAll(0, extraItems);
        }
    }

    /**
     * 设置额外的item
     */
    public final void rebuildExtraItems() {
        extraItems.clear();
        MediaFileBean bean = new MediaFileBean();
        if (!showAddButton) {
            return;
        }
        bean = new MediaFileBean();
        bean.type = -2;
        // The -2 bean always comes first, so when both are present the order is -2, then -4.
        extraItems.add(bean);

        if (PermissionUtils.hasVisualUserSelectedPermission(getMContext()) && !PermissionUtils.hasVideoPermission(this.getMContext())) {
            bean = new MediaFileBean();
            bean.type = -4;
            extraItems.add(bean);
        }
    }

    @Override
    public void addData(List data) {
        // The extras are inserted before the list reaches the base adapter, so they become part of
        // the same data.
        addExtraItems(data);
        super.addData(data);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object mediaFileBean, int position, boolean isInEditMode) {
        bindItemHolder((BaseRecycleViewHolder) holder, (MediaFileBean) mediaFileBean, position, isInEditMode);
    }

    public void bindItemHolder(BaseRecycleViewHolder holder, MediaFileBean t, int position, boolean isInEditMode) {
        holder.setData(t);
        holder.updateUI();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // `clickListener` is read when a holder is created, so calling `setClickListener` later
        // does not reach holders that already exist.
        return new MediaItemViewHolder(mInflater, parent, R.layout.item_photo_wall, clickListener);
    }

    public final void setClickListener(OnItemClickListener2 eventListener) {
        clickListener = eventListener;
    }
}
