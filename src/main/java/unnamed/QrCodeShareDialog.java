/*
 * A share view whose content is a ProfileShareContentView and which always enables height
 * adjustment. The downLoad flag given at construction decides whether the top background gets the
 * share drawable, and it is passed to the footer when the footer is a ShareFooterView2.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.sohuhy.R;

import java.util.Objects;

public final class QrCodeShareDialog extends DownlShareBgView {
   public boolean downLoad;

   public QrCodeShareDialog(Context context, boolean flag, AttributeSet attrs, int defStyleAttr, boolean downLoad) {
      super(context, flag, attrs, defStyleAttr);
      this.downLoad = downLoad;
      // Only the variant without download gets this top background; with downLoad true, whatever
      // the base class set is kept.
      if (!downLoad) {
         View topBg = this.getIvTopBg();
         if (topBg != null) {
            topBg.setBackground(this.getResources().getDrawable(R.drawable.shape_share_top_bg, null));
         }
      }

      // A footer of any other type gets neither the flag nor the look image.
      if (this.getFooterView() instanceof ShareFooterView2) {
         ApplyDataListner footerView = this.getFooterView();
         ShareFooterView2 footer = (ShareFooterView2)footerView;
         footer.setIsDownLoad(this.downLoad);
         footer.setLookResId(R.drawable.img_saoma_qukankan_normal);
      }

   }

   @Override
   public ApplyDataListner getContentView() {
      return new ProfileShareContentView(Objects.requireNonNull(this.getContext()), null, 0, 6, null);
   }

   @Override
   public boolean isAdjustHeightEnabled() {
      return true;
   }

   /**
    * Only updates the field. The footer and background set up in the constructor are not
    * refreshed.
    */
   public final void setDownLoad(boolean downLoad) {
      this.downLoad = downLoad;
   }

   // Fills in the defaulted arguments selected by the bits of mask.
   public QrCodeShareDialog(Context context, boolean flag, AttributeSet attrs, int defStyleAttr, boolean downLoad, int mask, DefaultConstructorMarker marker) {
      // Example: mask 0x1E replaces flag, attrs, defStyleAttr and downLoad with false, null, 0 and
      // false. Bit 1 is not checked, so context is always passed through.
      this(context, (mask & 2) != 0 ? false : flag, (mask & 4) != 0 ? null : attrs, (mask & 8) != 0 ? 0 : defStyleAttr,
            (mask & 0x10) != 0 ? false : downLoad);
   }
}
