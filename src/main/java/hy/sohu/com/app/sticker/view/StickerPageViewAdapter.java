/*
 * Shows stickers as rows with a name and icon, and gives each row a press-and-hold preview.
 * bindItem tags each row view with its StickerFeed and makes the adapter the row's touch listener.
 * A press posts the shared ShowPopupTask with a 500 ms delay and highlights the icon background.
 * Release or cancel removes the pending task, dismisses the popup and clears the highlight, so the
 * preview appears only while a press is held past the delay. All rows share one popup and one
 * task.
 */
package hy.sohu.com.app.sticker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;
import unnamed.StickerFeed;
import unnamed.StickerImageLoader;
import unnamed.StickerPreviewPopup;

public final class StickerPageViewAdapter extends HyBaseNormalAdapter<StickerFeed, StickerPageViewAdapter.ViewHolder> implements View.OnTouchListener {
    /**
     * The simple class name, used as the log tag in onTouch.
     */
    public final String tag;
    @NotNull
    public StickerPreviewPopup popup;
    @NotNull
    public StickerPageViewAdapter.ShowPopupTask showTask;

    @Override
    public boolean onTouch(@Nullable View v, @Nullable MotionEvent event) {
        // The sticker comes from the tag set in bindItem. A view with no tag falls through, and
        // the event is ignored.
        StickerFeed sticker = v == null ? null : (StickerFeed) v.getTag();
        FrameLayout backgroudView = null;
        if (null != v) {
            // The fl_icon container's background serves as the press highlight.
            backgroudView = (FrameLayout) v.findViewById(R.id.fl_icon);
        }
        if (sticker != null) {
            Integer action = event == null ? null : event.getAction();
            if (action != null) {
                int actionValue = action;
                // The values are MotionEvent codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is
                // ACTION_CANCEL. Any other action, such as a move, changes nothing.
                if (actionValue != 0) {
                    if (actionValue != 1) {
                        if (actionValue == 3) {
                            if (v != null) {
                                // On cancel, the pending preview is removed and any open popup is
                                // closed, so it cannot appear after the gesture ends.
                                v.removeCallbacks((Runnable) this.showTask);
                            }

                            if (this.popup.isShowing()) {
                                this.popup.dismiss();
                            }

                            if (backgroudView != null) {
                                backgroudView.setBackgroundResource(0);
                            }
                        }
                    } else {
                        // Release mirrors cancel: it drops the pending preview, closes the popup
                        // and clears the highlight.
                        if (v != null) {
                            v.removeCallbacks((Runnable) this.showTask);
                        }

                        if (this.popup.isShowing()) {
                            this.popup.dismiss();
                        }

                        if (backgroudView != null) {
                            backgroudView.setBackgroundResource(0);
                        }

                        Logger2.e(this.tag, "onTouch:actionup");
                    }
                } else {
                    System.currentTimeMillis();
                    // The task's fields are set before posting, so run() sees this press's sticker
                    // and anchor.
                    this.showTask.setSticker(sticker);
                    this.showTask.setPopup(this.popup);
                    this.showTask.setAnchor(v);
                    if (v != null) {
                        // The preview shows only if neither release nor cancel removes the
                        // callback within 500 ms.
                        v.postDelayed((Runnable) this.showTask, 500L);
                    }

                    if (backgroudView != null) {
                        backgroudView.setBackgroundResource(R.drawable.shape_rect_corner_2_bg_blk7);
                    }
                }
            }
        }

        // Returning false leaves the events unconsumed, so the row's own touch and click handling
        // still receives them.
        return false;
    }

    public final String getTag() {
        return this.tag;
    }

    @NotNull
    public final StickerPreviewPopup getPopup() {
        return this.popup;
    }

    public final void setPopup(@NotNull StickerPreviewPopup popup) {
        this.popup = popup;
    }

    @NotNull
    public final StickerPageViewAdapter.ShowPopupTask getShowTask() {
        return this.showTask;
    }

    public final void setShowTask(@NotNull StickerPageViewAdapter.ShowPopupTask showTask) {
        this.showTask = showTask;
    }

    @Override
    @NotNull
    public StickerPageViewAdapter.ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_page_view_item, parent, false);
        return new StickerPageViewAdapter.ViewHolder(Objects.requireNonNull(view));
    }

    @Override
    public void bindItem(@NotNull StickerPageViewAdapter.ViewHolder holder, @Nullable StickerFeed item, int position, boolean isInEditMode) {
        if (item != null) {
            TextView name = holder.getName();
            if (name != null) {
                name.setText(item.getName());
            }
            // requireNonNull throws if the layout has no iv_icon view.
            StickerImageLoader.Companion.getInstance().loadSticker(Objects.requireNonNull(holder.getIcon()), item, 2);
            // This tag is how onTouch later finds the pressed sticker.
            holder.itemView.setTag(item);
            // Every row shares this adapter as its touch listener, which is why onTouch works out
            // the sticker from the view rather than from a position.
            holder.itemView.setOnTouchListener(this);
        }
    }

    public StickerPageViewAdapter(@NotNull Context context) {
        super(context);
        this.tag = StickerPageViewAdapter.class.getSimpleName();
        this.showTask = new StickerPageViewAdapter.ShowPopupTask();
        this.popup = new StickerPreviewPopup(context);
    }

    public interface OnStickerClickListener {
        void onStickerSelected(@NotNull StickerFeed sticker);
    }

    /**
     * The Runnable that onTouch posts after a press. It shows the preview popup above the anchor
     * view when it runs.
     */
    public static final class ShowPopupTask implements Runnable {
        @Nullable
        public final StickerPreviewPopup getPopup() {
            return this.popup;
        }

        public final void setPopup(@Nullable StickerPreviewPopup popup) {
            this.popup = popup;
        }

        @Nullable
        public final StickerFeed getSticker() {
            return this.sticker;
        }

        public final void setSticker(@Nullable StickerFeed sticker) {
            this.sticker = sticker;
        }

        @Nullable
        public final View getAnchor() {
            return this.anchor;
        }

        public final void setAnchor(@Nullable View anchor) {
            this.anchor = anchor;
        }

        @Override
        public void run() {
            // All three fields must be set; otherwise the run does nothing.
            if (this.sticker != null && this.popup != null && this.anchor != null) {
                try {
                    StickerPreviewPopup previewPopup = this.popup;
                    previewPopup.bindSticker(this.sticker);
                    View anchorView = this.anchor;
                    // Center the popup horizontally above the anchor
                    int xOffset = -(previewPopup.getWidth() - anchorView.getMeasuredWidth()) / 2;
                    int anchorHeight = anchorView.getHeight();
                    // For a popup 200 wide and an anchor 80 wide, xOffset = -(200-80)/2 = -60,
                    // which aligns their centers. showAsDropDown places the popup below the
                    // anchor, so with a popup 150 tall and an anchor 80 tall, the y offset of -230
                    // lifts it to sit just above the anchor.
                    previewPopup.showAsDropDown(anchorView, xOffset, -previewPopup.getHeight() - anchorHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Nullable
        public StickerFeed sticker;
        @Nullable
        public StickerPreviewPopup popup;
        @Nullable
        public View anchor;
    }

    /**
     * Looks up the icon and name views once. Either may be null if the layout lacks the id.
     */
    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_icon);
            this.name = itemView.findViewById(R.id.tv_name);
        }

        @Nullable
        public final ImageView getIcon() {
            return this.icon;
        }

        public final void setIcon(@Nullable ImageView icon) {
            this.icon = icon;
        }

        @Nullable
        public final TextView getName() {
            return this.name;
        }

        public final void setName(@Nullable TextView name) {
            this.name = name;
        }

        @Nullable
        public ImageView icon;
        @Nullable
        public TextView name;
    }
}
