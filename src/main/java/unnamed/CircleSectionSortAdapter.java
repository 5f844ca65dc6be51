/*
 * Lists circle sections with a check mark on the one whose section type equals the adapter's
 * position value. The adapter stores that value and a click listener, and copies both into each
 * holder on every bind before updateUI redraws the row. A tap on a row reports that row's section
 * type, not its list index, to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleSection;

import java.util.Objects;

public final class CircleSectionSortAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Compared with each section's getSectionType rather than a list index; -1 marks no row unless
     * some section type is -1.
     */
    public int position = -1;
    public Context context;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CircleSectionSortAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position, boolean isSticky) {
        // The casts require every item to be a CircleSection and every holder to come from
        // onHyCreateViewHolder.
        bindHolder((CircleSectionSortAdapter.SortViewHolder)viewHolder, (CircleSection)data, position, isSticky);
    }

    public void bindHolder(SortViewHolder holder, CircleSection data, int pos, boolean isSticky) {
        holder.mData = data;
        // Values are pushed on each bind, so a row picks up a new position or listener only when
        // it is rebound.
        holder.setPosition(this.position);
        holder.setListener(this.listener);
        holder.updateUI();
    }

    @Override
    public SortViewHolder onHyCreateViewHolder(ViewGroup viewGroup, final int type) {
        return new SortViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getMContext())), viewGroup);
    }

    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final void setPosition(int position) {
        // Only stores the value; rows already drawn keep their check icon until the list rebinds
        // them.
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }

    public final class SortViewHolder extends BaseRecycleViewHolder<CircleSection> {

        public TextView nameView;
        public ImageView moveIcon;
        public TextView tipsView;
        public ImageView checkIcon;
        public View rootView;
        public OnItemClickListener listener;
        public int position = -1;

        public final void setPosition(int position) {
            this.position = position;
        }

        public final void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateUI() {
            // The matching row shows the finished-photo drawable; every other row gets a bitmap
            // built by IconBitmapFactory.
            if (position == mData.getSectionType()) {
                this.checkIcon.setImageResource(R.drawable.ic_photo_finish_normal);
            } else {
                this.checkIcon.setImageBitmap(
                        IconBitmapFactory.getIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_5));
            }
            this.nameView.setText(mData.getName());
            // The listener is set again on each update, and the lambda reads the holder's data and
            // listener at tap time, so a tap uses whatever the holder holds then.
            this.rootView.setOnClickListener(
                    (v) -> {
                        if (listener != null) {
                            listener.onItemClick(mData.getSectionType());
                        }
                    });
        }

        public SortViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.item_circle_section_sort);
            View findViewById = itemView.findViewById(R.id.tv_name);
            this.nameView = (TextView)findViewById;
            findViewById = itemView.findViewById(R.id.iv_move);
            this.moveIcon = (ImageView)findViewById;
            findViewById = itemView.findViewById(R.id.tv_tips);
            this.tipsView = (TextView)findViewById;
            findViewById = itemView.findViewById(R.id.iv_check);
            this.checkIcon = (ImageView)findViewById;
            findViewById = itemView.findViewById(R.id.root_view);
            this.rootView = findViewById;
        }
    }
}
