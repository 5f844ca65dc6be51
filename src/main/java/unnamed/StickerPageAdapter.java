/*
 * RecyclerView adapter for a page of stickers, showing each sticker's name and small image. Each
 * bound item view stores its StickerBean as its tag and sends its touches to the adapter. Holding
 * a press for 500 ms shows a preview popup above the item through one shared ShowPopupTask;
 * release or cancel removes the pending task, dismisses the popup and clears the highlight.
 * onTouch always returns false.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.sticker.bean.StickerBean;

public final class StickerPageAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> implements View.OnTouchListener {
   private final String TAG;
   public StickerPopupWindow popup;
   /**
    * One task instance is shared by all items and reconfigured on each press, so only the most
    * recently pressed item's bean and anchor are used.
    */
   private ShowPopupTask showPopupTask;

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      Integer action = null;
      StickerBean bean = null;
      if (v != null) {
         Object tag = v.getTag();
         if (tag != null) {
            bean = (StickerBean) tag;
         }
      }

      FrameLayout iconLayout = null;
      if (v != null) {
         iconLayout = (FrameLayout) v.findViewById(R.id.fl_icon);
      }

      // Views without a sticker tag are ignored.
      if (bean == null) {
         return false;
      }

      if (event != null) {
         action = event.getAction();
      }

      // 0: ACTION_DOWN, 1: ACTION_UP, 3: ACTION_CANCEL
      if (action != null && action.intValue() == 0) {
         System.currentTimeMillis();
         this.showPopupTask.setBean(bean);
         this.showPopupTask.setPopup(this.popup);
         this.showPopupTask.setAnchor(v);
         if (v != null) {
            // The popup appears only if the press lasts 500 ms; an earlier release or cancel
            // removes this callback first.
            v.postDelayed(this.showPopupTask, 500L);
         }

         if (iconLayout != null) {
            // Highlights the icon while it is pressed; up and cancel reset the background to 0.
            iconLayout.setBackgroundResource(R.drawable.shape_rect_corner_2_bg_blk7);
         }

         return false;
      } else if (action != null && action.intValue() == 1) {
         if (v != null) {
            v.removeCallbacks(this.showPopupTask);
         }

         // Dismisses only a popup that is showing, which also covers a release that happens after
         // the delay has fired.
         if (this.popup.isShowing()) {
            this.popup.dismiss();
         }

         if (iconLayout != null) {
            iconLayout.setBackgroundResource(0);
         }

         Logger2.debug(this.TAG, "onTouch:actionup");
         return false;
      } else {
         // Cancel gets the same cleanup as release, for example when a parent takes over the
         // gesture.
         if (action != null && action.intValue() == 3) {
            if (v != null) {
               v.removeCallbacks(this.showPopupTask);
            }

            if (this.popup.isShowing()) {
               this.popup.dismiss();
            }

            if (iconLayout != null) {
               iconLayout.setBackgroundResource(0);
            }
         }

         return false;
      }
   }

   @Override
   public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isScrolling) {
      // Items must be StickerBean and holders StickerViewHolder, or these casts throw.
      this.bindItem((StickerViewHolder) holder, (StickerBean) item, position, isScrolling);
   }

   public void bindItem(StickerViewHolder holder, StickerBean item, int position, boolean isServerData) {
      if (item != null) {
         TextView nameView = holder.getNameView();
         if (nameView != null) {
            nameView.setText(item.getName());
         }

         StickerDownloader.Companion.getInstance().loadSmallSticker(holder.getIcon(), item, 2);
         // The tag is what onTouch reads back to find the pressed sticker.
         holder.itemView.setTag(item);
         holder.itemView.setOnTouchListener(this);
      }
   }

   @Override
   public StickerViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_page_view_item, parent, false);
      return new StickerViewHolder(view);
   }

   public StickerPageAdapter(Context context) {
      super(context);
      this.TAG = StickerPageAdapter.class.getSimpleName();
      this.popup = new StickerPopupWindow(context);
      this.showPopupTask = new ShowPopupTask();
   }

   public static final class ShowPopupTask implements Runnable {
      private StickerBean bean;
      private StickerPopupWindow popup;
      private View anchorView;

      public final void setPopup(StickerPopupWindow popup) {
         this.popup = popup;
      }

      public final void setBean(StickerBean bean) {
         this.bean = bean;
      }

      public final void setAnchor(View anchorView) {
         this.anchorView = anchorView;
      }

      @Override
      public void run() {
         // All three must be set; a run before the first press does nothing.
         if (this.bean != null && this.popup != null && this.anchorView != null) {
            try {
               this.popup.setSticker(this.bean);
               PopupWindow window = this.popup;
               // center horizontally over the anchor, placed above it
               int offsetX = -(this.popup.getWidth() - this.anchorView.getMeasuredWidth()) / 2;
               // showAsDropDown places the popup below the anchor, so shifting up by the popup
               // height plus the anchor height puts it above the item: 200 + 80 gives -280.
               int offsetY = -this.popup.getHeight() - this.anchorView.getHeight();
               window.showAsDropDown(this.anchorView, offsetX, offsetY);
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      }
   }

   public static final class StickerViewHolder extends RecyclerView.ViewHolder {
      private final ImageView icon;
      private final TextView nameView;

      public final ImageView getIcon() {
         return this.icon;
      }

      public final TextView getNameView() {
         return this.nameView;
      }

      public StickerViewHolder(View itemView) {
         super(itemView);
         this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
         this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
      }
   }
}
