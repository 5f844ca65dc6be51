/*
 * Shows photo thumbnails in a RecyclerView, with each item a MediaFileBean bound into a layout
 * holding one round image view. Binding hands the bean to the holder, whose updateUI fills in
 * missing size and path fields. updateUI then sizes the view, sets the long-image type and icon,
 * and loads the image. Taps go to an optional listener, which receives the clicked view and the
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HySignTypeRoundImageView;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

public final class TeamUpPhotoAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * setData must run before updateUI, because updateUI reads mData. The click lambda captures
     * position as it was at bind time.
     */
    public void bindHolder(BaseRecycleViewHolder baseRecycleViewHolder, MediaFileBean bean,
                            int position, boolean handleScroll) {
        baseRecycleViewHolder.setData(bean);
        baseRecycleViewHolder.updateUI();
        baseRecycleViewHolder.itemView.setOnClickListener((v) -> {
            dispatchItemClick(TeamUpPhotoAdapter.this, position, v);
        });
    }

    /**
     * Reads the listener when the tap happens, so one set after binding still applies. With no
     * listener set, the tap is ignored.
     */
    public static void dispatchItemClick(TeamUpPhotoAdapter adapter, int position, View it) {
            Function2 listener = adapter.clickListener;
            if (listener != null) {
                listener.invoke(it, position);
            }
    }

    public TeamUpPhotoAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches item views itself.
     */
    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getMContext()).inflate(R.layout.layout_team_up_detail_photo, parent,
                false);
        return new PhotoViewHolder(Objects.requireNonNull(view), parent);
    }

    /**
     * Unchecked casts: every holder must be a BaseRecycleViewHolder and every item a
     * MediaFileBean.
     */
    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position,
                                      boolean handleScroll) {
        bindHolder((BaseRecycleViewHolder) holder, (MediaFileBean) data, position, handleScroll);
    }

    /**
     * Called with the view and the position. It may stay null.
     */
    public Function2 clickListener;

    public final void setClickListener(Function2 clickListener) {
        this.clickListener = clickListener;
    }

    public static final class PhotoViewHolder extends BaseRecycleViewHolder {
        public final String tag = "TeamUpDetailPhotoAdapte";
        public HySignTypeRoundImageView photoView;

        public PhotoViewHolder(View view,
                               ViewGroup parent) {
            super(view, parent);
            View findViewById = view.findViewById(R.id.iv_team_up_photo);

            this.photoView = (HySignTypeRoundImageView) findViewById;
        }

        /**
         * Repairs the bean in place rather than on a copy. A zero width or height is replaced by
         * bw and bh, and an empty absolute path by bp. Later size checks and the image load use
         * these repaired values.
         */
        @Override
        public void updateUI() {
            Logger2.debug(this.tag, "updateUI: " + ((MediaFileBean) this.mData).bp);
            Logger2.debug(this.tag, "updateUI: " + ((MediaFileBean) this.mData).tp);
            Logger2.debug(this.tag, "updateUI: " + ((MediaFileBean) this.mData).rp);
            if (((MediaFileBean) this.mData).getWidth() == 0 || ((MediaFileBean) this.mData).getHeight() == 0) {
                ((MediaFileBean) this.mData).setWidth(((MediaFileBean) this.mData).bw);
                ((MediaFileBean) this.mData).setHeight(((MediaFileBean) this.mData).bh);
            }
            if (StringUtil2.isEmpty(((MediaFileBean) this.mData).getAbsolutePath())) {
                ((MediaFileBean) this.mData).setAbsolutePath(((MediaFileBean) this.mData).bp);
            }
            // The tall layout applies only when getAllCount is 1 and that image is long.
            boolean isSinglePic = this.getAllCount() == 1 && BitmapSizeUtil.isLongImage(((MediaFileBean) this.mData).getWidth(), ((MediaFileBean) this.mData).getHeight());
            ViewGroup.LayoutParams mLayoutParams = this.photoView.getLayoutParams();
            // The base size is 60dp in pixels. A single long image gets width 60dp and height
            // 60*4/3, so at 3x density that is 180 by 240 px. All other items are square.
            int mImgSize = DensityUtils.dp2px(this.itemView.getContext(), 60.0F);
            if (isSinglePic) {
                mLayoutParams.height = mImgSize * 4 / 3;
                mLayoutParams.width = mImgSize;
                this.photoView.setType(2);
                this.photoView.setShowTypeIcon(true);
            } else {
                mLayoutParams.width = mImgSize;
                mLayoutParams.height = mImgSize;
                // In the multi-item case, a long image keeps the square size but still gets type 2
                // and the type icon.
                boolean isLongPic = BitmapSizeUtil.isLongImage(((MediaFileBean) this.mData).getWidth(), ((MediaFileBean) this.mData).getHeight());
                if (isLongPic) {
                    this.photoView.setType(2);
                    this.photoView.setShowTypeIcon(true);
                } else {
                    this.photoView.setType(0);
                    this.photoView.setShowTypeIcon(false);
                }
            }
            // Loads only after the size, type and icon are set.
            ViewTransitionUtils.loadMediaInto(this.photoView, (MediaFileBean) this.mData);
        }
    }
}
